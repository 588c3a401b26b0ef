/*
 * Builds a statement-of-accounts screen from every row of the local tblNewFinanceTransaction
 * table. onCreateView walks the cursor once and turns each row into a SoaModel for the main list,
 * passing both dates through dateFormatMethod. In the same pass it keeps running integer totals of
 * installments and receipts. It then hands four summary GeneralModel rows to a second, footer
 * list. All working state sits in instance fields that onCreateView resets, so each new view
 * starts its totals from zero.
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

import hlf.compunet.in.hindujaleyland.Adapters.RecyclerFooterAdapter;
import hlf.compunet.in.hindujaleyland.Adapters.SoaAdapter;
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

public class StatementOfAccounts extends Fragment {
    View view;
    Context context;
    SharedPreferences prefs;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    TextView dialogMsg;
    HashMap<String, String> params;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    /**
     * Per-row scratch values, overwritten for each cursor row before being packed into a SoaModel;
     * conNum holds the activity intent's "conNumber" extra.
     */
    String conNum, voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no, receipts;
    /**
     * Whole-number running totals across all rows; they are only complete once the cursor loop has
     * finished.
     */
    int installmentSum,receiptsSum;
    List<SoaModel> dataList;
    List<GeneralModel> dataList1;
    String responseTblStr2;
    RecyclerView recyclerView,recyclerViewfooter;
    String DocDateDate;
    String DocDateMth;
    String DocDateMthInWords;
    String DocDateYr;
    String DocDateNew;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_statement_of_accounts, container, false);
        context = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        conNum = getActivity().getIntent().getStringExtra("conNumber");
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerViewfooter=view.findViewById(R.id.recyclerView1);
        dataList = new ArrayList<>();
        // Reset here because the fields outlive the view, so recreating the view would otherwise
        // add on top of totals from an earlier pass.
        installmentSum=0;
        receiptsSum=0;


        Cursor cursor2 = dbInstance.getData("tblNewFinanceTransaction");
        cursor2.moveToFirst();
        // With an empty table the loop is skipped, the main list stays empty and both footer
        // totals show 0.
        if (cursor2.getCount() > 0) {
            while (!cursor2.isAfterLast()) {
                voucherDate = cursor2.getString(cursor2.getColumnIndex("aft_VoucherDate"));
                voucherDate = dateFormatMethod(voucherDate);
                particulars = cursor2.getString(cursor2.getColumnIndex("aft_TransNarration"));
                // The stored text is parsed as a double, rounded by Utilities.round to 0 places
                // and kept as text. A null or non-numeric column makes Double.parseDouble throw,
                // and the rounded text must be a plain integer for Integer.parseInt. Example: rows
                // holding 1250 and 1000 leave installmentSum at 2250.
                installment = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Installment_Amt"))), 0);
                installmentSum = installmentSum + Integer.parseInt(installment);
                // Adjustment columns go to the model as stored text, neither rounded nor added to
                // any total.
                adj_plus = cursor2.getString(cursor2.getColumnIndex("Adj_Plus"));
                adj_minus = cursor2.getString(cursor2.getColumnIndex("Adj_Minus"));
                receipts = Utilities.round(Double.parseDouble(cursor2.getString(cursor2.getColumnIndex("Receipt_Amt"))), 0);
                receiptsSum = receiptsSum + Integer.parseInt(receipts);
                realisation_date = cursor2.getString(cursor2.getColumnIndex("aft_RealisationDt"));
                realisation_date = dateFormatMethod(realisation_date);
                voucher_no = cursor2.getString(cursor2.getColumnIndex("aft_VoucherNo"));


                SoaModel soaModel = new SoaModel(voucherDate, particulars, installment, adj_plus, adj_minus, realisation_date, voucher_no, receipts, false);
                dataList.add(soaModel);
                // Advancing the cursor is what ends the loop: after the last row, isAfterLast
                // becomes true.
                cursor2.moveToNext();
            }
        }
        cursor2.close();

        // Footer rows in display order are the installment total, a fixed 0 for adj(-) charges,
        // the receipt total and a fixed 0 for adj(+) charges. Only the first two of each
        // GeneralModel's ten string arguments are filled.
        dataList1=new ArrayList<>();
        GeneralModel generalModel=new GeneralModel("Installments",String.valueOf(installmentSum),"","","","",
                "","","","");
        dataList1.add(generalModel);
        GeneralModel generalModel1=new GeneralModel("Charges(adj(-))","0","","","","","",
                "","","");
        dataList1.add(generalModel1);
        GeneralModel generalModel2=new GeneralModel("Receipts",String.valueOf(receiptsSum),"","","","",""
                ,"","","");
        dataList1.add(generalModel2);
        GeneralModel generalModel3=new GeneralModel("Charges(adj(+))","0","","","","",
                "","","","");
        dataList1.add(generalModel3);
        Log.e("datalist.size", String.valueOf(dataList.size()));
        SoaAdapter soaAdapter = new SoaAdapter(dataList, context);
        // Each RecyclerView gets its own LinearLayoutManager, since one layout manager cannot be
        // attached to two views.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(soaAdapter);

        Log.e("datalist.size", String.valueOf(dataList1.size()));
        RecyclerFooterAdapter recyclerFooterAdapter=new RecyclerFooterAdapter(dataList1,context);
        LinearLayoutManager mLayoutManager1 = new LinearLayoutManager(context);
        recyclerViewfooter.setLayoutManager(mLayoutManager1);
        recyclerViewfooter.setAdapter(recyclerFooterAdapter);

        return view;
    }

    /**
     * Converts yyyy-MM-dd text to dd-MMM-yyyy with English month abbreviations; Locale.US keeps
     * the device language out of both patterns. Text that does not parse only prints a stack
     * trace, and the method returns an empty string instead of throwing. DateFormat.parse may stop
     * before the end of its input, so a value with a time after the date still parses.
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
