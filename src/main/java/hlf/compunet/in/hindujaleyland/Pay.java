/*
 * Shows the contracts, amounts, total and pay mode passed in the intent and, when the customer
 * confirms, writes the receipt to the local database in one transaction. onCreate fills two
 * parallel lists of contract numbers and their amounts, either from a JSON array or from a single
 * contract. recordReceipt takes the next number from generateReceiptNumber and inserts one
 * tblDcsData row. It then adds one tblDataPushedReceipt row per contract pointing at that row's
 * id, and replaces the stored series with the serial just used. A null result leaves the button
 * enabled for another try.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Direct (cash or cheque) payment from PaymentsDcs: shows the contracts and amounts and, on
 * confirmation, records the receipt where ReceiptHistory reads receipts (one tblDcsData row, one
 * tblDataPushedReceipt row per contract with dataPushId = receiptMapId) and advances the receipt
 * series.
 */
public class Pay extends AppCompatActivity {

    Context context;
    String totalAmount, payMode;
    /**
     * Parallel lists: entry i of conAmounts is the amount for contract i of conNumbers, and
     * recordReceipt walks both by the same index, so they must always grow together.
     */
    ArrayList<String> conNumbers = new ArrayList<>();
    ArrayList<String> conAmounts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        context = this;
        Intent intent = getIntent();
        totalAmount = intent.getStringExtra("ConAmount");
        payMode = intent.getStringExtra("CashorCheque");
        String data = intent.getStringExtra("data");
        // Only the existingUser screen passes a JSON array; any other caller, or a missing array,
        // is treated as one contract paying the whole total.
        if ("existingUser".equals(intent.getStringExtra("fromScreen")) && data != null) {
            // Several contracts: [{"Contract_no":…, "Contract_amount":…}, …]
            try {
                JSONArray jsonArray = new JSONArray(data);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    conNumbers.add(jsonObject.getString("Contract_no"));
                    // A missing Contract_amount is kept as an empty string so the two lists stay
                    // the same length.
                    conAmounts.add(jsonObject.optString("Contract_amount", ""));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            conNumbers.add(intent.getStringExtra("conNumber"));
            conAmounts.add(totalAmount);
        }

        ((TextView) findViewById(R.id.pay_contracts)).setText(TextUtils.join("\n", conNumbers));
        ((TextView) findViewById(R.id.pay_amounts)).setText(TextUtils.join("\n", conAmounts));
        ((TextView) findViewById(R.id.pay_total)).setText("Total: " + totalAmount);
        ((TextView) findViewById(R.id.pay_mode)).setText("Mode: " + payMode);
        final TextView result = findViewById(R.id.pay_result);
        final Button confirm = findViewById(R.id.pay_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String receiptNumber = recordReceipt();
                if (receiptNumber != null) {
                    // Disabling confirm after success stops a second tap from recording the same
                    // payment under a new receipt number.
                    confirm.setEnabled(false);
                    result.setText("Receipt " + receiptNumber + " recorded for " + totalAmount + " (" + payMode + ")");
                } else {
                    result.setText("Failed!\nTry again");
                }
            }
        });
    }

    // Records the receipt; returns its number, or null when nothing was stored
    private String recordReceipt() {
        String[] receipt = generateReceiptNumber(context);
        String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.US).format(new Date());
        String cusId = PreferenceManager.getDefaultSharedPreferences(context).getString("cusId", "");
        DatabaseHelper dbInstance = DatabaseHelper.getInstance(context);
        SQLiteDatabase db = dbInstance.getWritableDatabase();
        // Every early return null leaves the try without setTransactionSuccessful, so
        // endTransaction in the finally rolls back the rows already inserted, the tblDcsData row
        // included.
        db.beginTransaction();
        try {
            HashMap<String, String> dcs = new HashMap<>();
            // The DCS number reuses the receipt's serial: with last serial 1042 the receipt is
            // R1043 and the DCS number DCS1043.
            dcs.put("dcl_DcsNo", "DCS" + receipt[1]);
            dcs.put("dcl_DepositDate", today);
            // Only the exact string Cash maps to CH; any other mode, null included, is stored as
            // CQ.
            dcs.put("dcl_PayMode", "Cash".equals(payMode) ? "CH" : "CQ");
            dcs.put("dcl_DepositedAmount", totalAmount);
            // receiptMapId is the table's INTEGER PRIMARY KEY, so it equals the returned row id
            long receiptMapId = dbInstance.insert(db, "tblDcsData", dcs);
            if (receiptMapId == -1) {
                return null;
            }
            for (int i = 0; i < conNumbers.size(); i++) {
                HashMap<String, String> pushed = new HashMap<>();
                // Each contract row links back to the tblDcsData row through its row id, so a
                // payment over three contracts gives three rows sharing one dataPushId and one
                // receipt number.
                pushed.put("dataPushId", String.valueOf(receiptMapId));
                pushed.put("receiptNumber", receipt[0]);
                pushed.put("contractNumber", conNumbers.get(i));
                pushed.put("contractAmount", conAmounts.get(i));
                pushed.put("travelDebit", "");
                pushed.put("chCharges", "");
                pushed.put("rcCreatedBy", cusId);
                pushed.put("rcGeneratedOn", today);
                if (dbInstance.insert(db, "tblDataPushedReceipt", pushed) == -1) {
                    return null;
                }
            }
            HashMap<String, String> series = new HashMap<>();
            series.put("receiptNum", receipt[1]);
            // Clearing the table before the insert keeps it at a single row holding the serial
            // just used, which the next generateReceiptNumber call reads and increments.
            dbInstance.truncate(db, "tblReceiptSeries");
            if (dbInstance.insert(db, "tblReceiptSeries", series) == -1) {
                return null;
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return receipt[0];
    }

    /**
     * The next receipt from tblReceiptSeries: {receipt number, serial to store once it is used}.
     * The table holds the last serial used (the login's lastRecNo); "R1042" is serial 1042.
     */
    public static String[] generateReceiptNumber(Context context) {
        int last = 0;
        Cursor cursor = DatabaseHelper.getInstance(context).getData("tblReceiptSeries");
        // An empty table, or a value that is not an integer, leaves last at 0, so the first
        // receipt is R1 with serial 1.
        if (cursor.moveToLast()) {
            try {
                last = Integer.parseInt(cursor.getString(cursor.getColumnIndex("receiptNum")));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        cursor.close();
        String serial = String.valueOf(last + 1);
        return new String[]{"R" + serial, serial};
    }
}
