/*
 * Computes account totals from every row of tblNewFinanceTransaction and writes them into
 * TextViews from the summary_details layout, without listing the rows. onCreateView scans the
 * cursor once, rounding and summing the installment, adj plus, adj minus and receipt columns into
 * int fields. It then derives the payable balance as debits minus credits. Each row's voucher date
 * also passes through dateFormatMethod, so a badly formed date is logged on every row that has
 * one.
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

public class SumaryOfAccounts extends Fragment {
    View view;
    Context context;
    SharedPreferences prefs;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    TextView dialogMsg;
    HashMap<String, String> params;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    String conNum, voucherDate, particulars, installment, adj_plus, adj_minus,receipts;
    /**
     * Whole-number totals of the four amount columns plus the balance; all of them are final only
     * after the cursor loop ends.
     */
    int installmentSum,adj_plus_sum,receiptsSum,adj_minus_sum,payable;
    List<SoaModel> dataList;
    List<GeneralModel> dataList1;
    String responseTblStr2;
    String DocDateDate;
    String DocDateMth;
    String DocDateMthInWords;
    String DocDateYr;
    String DocDateNew;
    /**
     * Value slots data1 to data7 and four label views, all bound from summary_details in
     * onCreateView.
     */
    TextView data1,data2,data3,data4,data5,data6,data7,Installment,Other_Adjustments,Other_Charges,Receipts;
    String drRcr;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.summary_details, container, false);
        context = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        conNum = getActivity().getIntent().getStringExtra("conNumber");
        data1=view.findViewById(R.id.data1);
        data2=view.findViewById(R.id.data2);
        data3=view.findViewById(R.id.data3);
        data4=view.findViewById(R.id.data4);
        data5=view.findViewById(R.id.data5);
        data6=view.findViewById(R.id.data6);
        data7=view.findViewById(R.id.data7);
        Installment=view.findViewById(R.id.installments);
        Other_Charges=view.findViewById(R.id.other_charges);
        Receipts=view.findViewById(R.id.receipts);
        Other_Adjustments=view.findViewById(R.id.other_admnt);
        Log.e("conNum", conNum);
        dataList = new ArrayList<>();
        // Zeroed each time the view is built, since these fields outlive any one view.
        installmentSum=0;
        receiptsSum=0;
        adj_plus_sum=0;
        adj_minus_sum=0;


        Cursor cursor2 = dbInstance.getData("tblNewFinanceTransaction");
        cursor2.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor2.getCount()));
        // With no rows the loop is skipped and every summary view shows 0.
        if (cursor2.getCount() > 0) {
            while (!cursor2.isAfterLast()) {
                voucherDate = cursor2.getString(cursor2.getColumnIndex("aft_VoucherDate"));
                // A date that fails to parse only prints a stack trace; the row's amounts are
                // still added to the totals.
                voucherDate = dateFormatMethod(voucherDate);
                particulars = cursor2.getString(cursor2.getColumnIndex("aft_TransNarration"));
                // Each amount is parsed as a double, rounded to 0 places and kept as text. A null
                // or non-numeric column makes Double.parseDouble throw, and the rounded text must
                // be a plain integer for Integer.parseInt.
                installment = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Installment_Amt"))), 0);
                installmentSum = installmentSum + Integer.parseInt(installment);
                adj_plus = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Adj_Plus"))), 0);
                adj_plus_sum=adj_plus_sum+Integer.parseInt(adj_plus);
                adj_minus = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Adj_Minus"))), 0);
                adj_minus_sum=adj_minus_sum+Integer.parseInt(adj_minus);
                receipts = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Receipt_Amt"))), 0);
                receiptsSum = receiptsSum + Integer.parseInt(receipts);
                // Advancing here is what eventually makes isAfterLast true and stops the loop.
                cursor2.moveToNext();
            }
        }
        cursor2.close();
        // Worked example: installments 5000, adj plus 200, receipts 4000 and adj minus 100 give
        // 5200 - 4100 = 1100. A negative value means receipts and adj minus together exceed the
        // debits.
        payable=installmentSum+adj_plus_sum-(receiptsSum+adj_minus_sum);
        data1.setText(String.valueOf(installmentSum));
        data2.setText(String.valueOf(adj_plus_sum));
        data3.setText(String.valueOf(receiptsSum));
        data4.setText(String.valueOf(adj_minus_sum));
        // In this slot order, data5 carries the balance, data6 the debit side and data7 the credit
        // side, so the summary_details labels must be placed to match.
        data5.setText(String.valueOf(payable));
        data6.setText(String.valueOf(installmentSum+adj_plus_sum));
        data7.setText(String.valueOf(receiptsSum+adj_minus_sum));



        return view;
    }

    /**
     * Reformats yyyy-MM-dd text as dd-MMM-yyyy under Locale.US. Text that does not parse prints a
     * stack trace and returns an empty string instead of throwing. DateFormat.parse may stop
     * before the end of its input, so a time after the date does not stop the parse.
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
