/*
 * Lists every row of the local tblNewFinanceTransaction table as a transaction summary. onCreate
 * reads the table through DatabaseHelper.getData and turns voucher and realisation dates into
 * dd-MMM-yyyy form. It rounds the installment, adjustment and receipt amounts with
 * Utilities.round, wraps each row in a SummaryModel and hands the list to SummaryAdapter in a
 * vertical RecyclerView. The "conNumber" extra is stored in conNum but is not used to filter the
 * rows.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Adapters.SummaryAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.SummaryModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class Summary extends AppCompatActivity {

    TextView data1,data2,data3,data4,data5,data6,data7,dialogMsg;
    HashMap<String, String> params;
    RecyclerView recyclerView;

    SharedPreferences prefs;
    SQLiteDatabase writableDb;
    DatabaseHelper dbInstance;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    View view;
    String responseTblStr2,realisation_date,DocDateNew;

    String voucherDate,particulars,installment,adj_plus,adj_minus,receipts,other_charges,other_adjustments;
    String voucher_no,DocDateDate,DocDateMth,DocDateMthInWords,DocDateYr,conNum;

    int payable,installmentSum,receiptsSum,adj_plus_sum,adj_minus_sum;

    List<SummaryModel> dataList;
    List<GeneralModel> dataList1;

    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);

        context = this;

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();

        // Null when the starting Intent has no "conNumber" extra.
        conNum = getIntent().getStringExtra("conNumber");

        recyclerView = findViewById(R.id.recyclerView);

        dataList = new ArrayList<>();

        installmentSum = 0;
        receiptsSum = 0;

        Cursor summary_data = dbInstance.getData("tblNewFinanceTransaction");
        // moveToFirst and the isAfterLast loop walk every row. An empty table gives count 0, so
        // the loop is skipped and the adapter gets an empty list.
        summary_data.moveToFirst();
        Log.e("cursorCount", String.valueOf(summary_data.getCount()));
        if (summary_data.getCount() > 0) {


            while (!summary_data.isAfterLast()) {


                voucherDate = summary_data.getString(summary_data.getColumnIndex("aft_VoucherDate"));

                voucherDate = dateFormatMethod(voucherDate);

                realisation_date = summary_data.getString(summary_data.getColumnIndex("aft_RealisationDt"));

                // A null realisation date becomes an empty string; the voucher date is formatted
                // without that check.
                realisation_date = realisation_date != null ? dateFormatMethod(realisation_date) : "";

                particulars = summary_data.getString(summary_data.getColumnIndex("aft_TransNarration"));

                voucher_no = summary_data.getString(summary_data.getColumnIndex("aft_VoucherNo"));

                installment  = summary_data.getString(summary_data.getColumnIndex("Installment_Amt"));

                // Double.parseDouble throws on null or non-numeric text, and nothing here catches
                // it, so one bad amount stops the screen from being built.
                installment = (Utilities.round(Double.parseDouble(installment), 0));

                adj_plus = summary_data.getString(summary_data.getColumnIndex("Adj_Plus"));

                adj_plus = (Utilities.round(Double.parseDouble(adj_plus), 0));

                adj_minus = summary_data.getString(summary_data.getColumnIndex("Adj_Minus"));

                adj_minus = (Utilities.round(Double.parseDouble(adj_minus), 0));

                receipts = summary_data.getString(summary_data.getColumnIndex("Receipt_Amt"));

                receipts = (Utilities.round(Double.parseDouble(receipts), 0));

                SummaryModel summaryModel = new SummaryModel(voucherDate,particulars,installment,adj_plus,adj_minus,realisation_date,voucher_no,receipts,false);

                dataList.add(summaryModel);

                summary_data.moveToNext();
            }

        }

        summary_data.close();

        Log.e("datalist.size", String.valueOf(dataList.size()));

        // installment and receipts still hold the last row's rounded values, or null when the
        // table is empty. other_charges and other_adjustments are never assigned here, so they are
        // passed as null.
        SummaryAdapter summaryAdapter = new SummaryAdapter(dataList, context,installment,receipts,other_charges,other_adjustments);
        RecyclerView.LayoutManager layoutManaver1 = new LinearLayoutManager(context);

        recyclerView.setLayoutManager(layoutManaver1);
        recyclerView.setAdapter(summaryAdapter);


    }

    /**
     * Turns a yyyy-MM-dd string into dd-MMM-yyyy with English month abbreviations, because of
     * Locale.US. SimpleDateFormat.parse reads only the leading part of the text, so input with a
     * trailing time still converts. Text that does not start with that pattern returns an empty
     * string.
     */
    public static String dateFormatMethod(String dt){

        String dateToSend = "";

        Log.e("dateFormatMethod", dt);

        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat targetFormat   = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        Date date;

        try {
            date = originalFormat.parse(dt);
            dateToSend = targetFormat.format(date);
            Log.e("dateToSend", dateToSend);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return dateToSend;
    }

}
