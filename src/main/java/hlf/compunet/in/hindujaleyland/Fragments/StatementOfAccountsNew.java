/*
 * Lists every row of tblNewFinanceTransaction in one RecyclerView through SoaAdapterNew and fills
 * seven TextViews with totals built in the same pass. onCreateView reads each cursor row and
 * reformats its two dates with dateFormatMethod. It rounds all four amount columns and adds them
 * to running int totals. From those totals it derives the debit side, the credit side and the
 * payable balance. The totals are instance fields zeroed before the loop, and the text views are
 * filled only after the cursor is exhausted.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hlf.compunet.in.hindujaleyland.Adapters.SoaAdapterNew;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.SoaModel;
import hlf.compunet.in.hindujaleyland.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class StatementOfAccountsNew extends Fragment {
    View view;
    Context context;
    SharedPreferences prefs;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    TextView dialogMsg;
    HashMap<String, String> params;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    String conNum, voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no,receipts;
    /**
     * Whole-number totals of the four amount columns plus the derived balance; payable is valid
     * only after the row loop completes.
     */
    int installmentSum,adj_plus_sum,receiptsSum,adj_minus_sum,payable;
    List<SoaModel> dataList;
    List<GeneralModel> dataList1;
    String responseTblStr2;
    RecyclerView recyclerView;
    String DocDateDate;
    String DocDateMth;
    String DocDateMthInWords;
    String DocDateYr;
    String DocDateNew;
    /**
     * Summary slots in order: installments, adj plus, receipts, adj minus, installments plus adj
     * plus, receipts plus adj minus, and payable.
     */
    TextView data1,data2,data3,data4,data5,data6,data7;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_statement_of_accounts_new, container, false);
        context = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        conNum = getActivity().getIntent().getStringExtra("conNumber");
        recyclerView = view.findViewById(R.id.recyclerView);
        data1=view.findViewById(R.id.data1);
        data2=view.findViewById(R.id.data2);
        data3=view.findViewById(R.id.data3);
        data4=view.findViewById(R.id.data4);
        data5=view.findViewById(R.id.data5);
        data6=view.findViewById(R.id.data6);
        data7=view.findViewById(R.id.data7);
        Log.e("conNum", conNum);
        dataList = new ArrayList<>();
        // Zeroed on every onCreateView because these fields persist across view recreation.
        installmentSum=0;
        receiptsSum=0;
        adj_plus_sum=0;
        adj_minus_sum=0;


        Cursor cursor2 = dbInstance.getData("tblNewFinanceTransaction");
        cursor2.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor2.getCount()));
        // An empty table skips the loop, so the list is empty and all seven summary views show 0.
        if (cursor2.getCount() > 0) {
            while (!cursor2.isAfterLast()) {

                voucherDate = cursor2.getString(cursor2.getColumnIndex("aft_VoucherDate"));
                voucherDate = dateFormatMethod(voucherDate);
                realisation_date = cursor2.getString(cursor2.getColumnIndex("aft_RealisationDt"));
                realisation_date = dateFormatMethod(realisation_date);
                particulars = cursor2.getString(cursor2.getColumnIndex("aft_TransNarration"));
                voucher_no = cursor2.getString(cursor2.getColumnIndex("aft_VoucherNo"));
                // Each amount is parsed as a double, rounded to 0 places by Utilities.round and
                // kept as text. A null or non-numeric column makes Double.parseDouble throw, and
                // the rounded text must be a plain integer for Integer.parseInt.
                installment = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Installment_Amt"))), 0);
                installmentSum = installmentSum + Integer.parseInt(installment);
                // Both adjustment columns are rounded and summed the same way as installments, so
                // each must also hold numeric text on every row.
                adj_plus = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Adj_Plus"))), 0);
                adj_plus_sum=adj_plus_sum+Integer.parseInt(adj_plus);
                adj_minus = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Adj_Minus"))), 0);
                adj_minus_sum=adj_minus_sum+Integer.parseInt(adj_minus);
                receipts = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Receipt_Amt"))), 0);
                receiptsSum = receiptsSum + Integer.parseInt(receipts);



                SoaModel soaModel = new SoaModel(voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no, receipts, false);
                dataList.add(soaModel);
                // Moving to the next row is what lets isAfterLast end the loop.
                cursor2.moveToNext();
            }
        }
        cursor2.close();
        Log.e("datalist.size", String.valueOf(dataList.size()));
        SoaAdapterNew soaAdapter = new SoaAdapterNew(dataList, context);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(soaAdapter);

        // Debits minus credits. Worked example: installments 5000, adj plus 200, receipts 4000 and
        // adj minus 100 give 5200 - 4100 = 1100. A negative result means the credits exceed the
        // debits.
        payable=installmentSum+adj_plus_sum-(receiptsSum+adj_minus_sum);
        data1.setText(String.valueOf(installmentSum));
        data2.setText(String.valueOf(adj_plus_sum));
        data3.setText(String.valueOf(receiptsSum));
        data4.setText(String.valueOf(adj_minus_sum));
        // data5 and data6 show the two sides of the subtraction whose result appears in data7.
        data5.setText(String.valueOf(installmentSum+adj_plus_sum));
        data6.setText(String.valueOf(receiptsSum+adj_minus_sum));
        data7.setText(String.valueOf(payable));

        return view;
    }

    /**
     * Turns yyyy-MM-dd text into dd-MMM-yyyy under Locale.US, so month abbreviations stay English
     * on any device. A parse failure is printed and yields an empty string rather than an
     * exception. DateFormat.parse can stop before the end of its input, so trailing time text
     * after the date does not prevent a parse.
     */
    public static String dateFormatMethod(String inputDate) {
        String dateToSend = "";
        Log.e("dateFormatMethod",inputDate);
        SimpleDateFormat formattedFrom = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat formattedTo = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            Date date = formattedFrom.parse(inputDate);
            dateToSend = formattedTo.format(date);
            Log.e("dateToSend",dateToSend);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToSend;
    }
}
