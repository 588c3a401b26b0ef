/*
 * Shows the dashboard for one loan contract. It reads the contract's row from the local SQLite
 * table tblContractData, using the contract number passed in the arguments under "Menu", fills the
 * summary fields from it and draws two progress rings from the other argument values. Most tiles
 * just start another activity and finish the host. The statement and transactions tiles first POST
 * to "soaData" and store the returned rows in tblNewFinanceTransaction; the query tile POSTs to
 * "getQueries" and stores rows in tblQueries. The next screen opens only after that storing
 * succeeds. onCreateView must run before any tile is used, because it sets context, prefs,
 * dbInstance, writableDb and con_number, which the request methods read.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.textfield.TextInputEditText;

import hlf.compunet.in.hindujaleyland.ActivityQuery;
import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.HelpUs;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.LoanDetailsInside;
import hlf.compunet.in.hindujaleyland.Models.SoaModel;
import hlf.compunet.in.hindujaleyland.PaymentsDcs;
import hlf.compunet.in.hindujaleyland.R;
import hlf.compunet.in.hindujaleyland.ReceiptHistory;
import hlf.compunet.in.hindujaleyland.RepaymentSchedule;
import hlf.compunet.in.hindujaleyland.RequestForclosure;
import hlf.compunet.in.hindujaleyland.RequestNoc;
import hlf.compunet.in.hindujaleyland.Transactions;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DemandFragment extends Fragment {
    /**
     * Holds a list of statement models; none of the shown methods read or write it.
     */
    List<SoaModel> dataList;
    /**
     * Holds the chart data last built by addChart; each call replaces it.
     */
    PieChartData data;
    ImageView logoToRotate;
    /**
     * Progress dialog shared by both request methods; each request builds a new one and assigns it
     * here, so the response handlers dismiss whichever dialog was created last.
     */
    AlertDialog loadDialog;
    HashMap<String, String> params;
    public TextInputEditText userInput;
    TextView dialogMsg;
    /**
     * Raw strings from the arguments bundle; addChart parses them as floats to size the two rings.
     */
    String amountPaid, totalTenure, financePerVehicle, conNumOfMonthsPaid;
    /**
     * Filled from the last matching tblContractData row in onCreateView; they stay null when no
     * row matches, and the try blocks there then show fallback text.
     */
    String Con_Start_date, Con_end_date, Con_overdue, Con_emi;
    String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:MM:SS.SSS").format(Calendar.getInstance().getTime());
    TextView text_con_amount, tv_payments, tv_repayment, tv_transactions, query;
    TextView Emidue_textview, text_contract_number;
    RecyclerView recyclerView;
    public String tbl_name;
    AlertDialog alertDialogcon, alertDialogotp;
    String drRcr;
    String particulars;
    String voucherDate;
    DatabaseHelper dbInstance;
    /**
     * Database handle shared by the insert helpers; it is opened in onCreateView, and
     * updateMasters fetches it again before its transaction.
     */
    SQLiteDatabase writableDb;
    StringRequest stringRequest;
    String DocDateDate;
    /**
     * addChart appends one ring to chart_container and one caption to heading_layout per call, so
     * both layouts grow in step.
     */
    LinearLayout chart_container, heading_layout, lay_soa, lay_payment, lay_req_noc, lay_req_foreclosure, lay_transactions, lay_help_us, lay_pay_schedule, lay_query, lay_receipts;
    TextView Contract_no, Start_date, End_date, txt_amount, Overdue, text_emi, text_total,txt_vehicle_type;
    ImageView new_contract;
    /**
     * con_number comes from the "Menu" argument and is both the key for the local lookup and the
     * value sent in both request bodies.
     */
    String con_number, con_amount, con_dueDate, con_vehicle_type;
    String strAmount;
    Context context;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    String responseTblStr2;
    /**
     * Row counter kept as a field; updateMastersSoaNew resets it to 0 at the start, while
     * updateMastersSoa adds to whatever value it already holds.
     */
    int Count;
    final String TAG = "DemandFragment";
    TextView foreclosure, noc, missing, loan, receipt_history;
    String DocDateNew, DocDateMth, DocDateYr, newcuscode, DocDateMthInWords;
    /**
     * Starts at 0 for each new instance, so only the first onCreateView of an instance writes the
     * "first" preference.
     */
    int count = 0;
    public String upd_date;
    String responseTblStr, ContractNumber, otp, otpmsg, userType, receipts, installment, conNum;
    int countTables;
    /**
     * Reused form-parameter map for the soaData request; each getParams call overwrites its single
     * "data" entry.
     */
    HashMap<String, String> map = new HashMap<>();
    View view;

    public DemandFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container, because the fragment framework adds the
        // returned view itself.
        view = inflater.inflate(R.layout.new_demand_fragment_layout, container, false);

        // Uses the application context so the shared helper is not tied to this activity's
        // lifetime.
        dbInstance = DatabaseHelper.getInstance(getActivity().getApplicationContext());
        context = getActivity();
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        writableDb = dbInstance.getWritableDatabase();

        //ids
        tv_payments = view.findViewById(R.id.tv_payments);
        noc = view.findViewById(R.id.noc);
        tv_transactions = view.findViewById(R.id.tv_transactions);
        foreclosure = view.findViewById(R.id.foreclosure);
        tv_repayment = view.findViewById(R.id.tv_repayment);
        loan = view.findViewById(R.id.tv_loan);
        query = view.findViewById(R.id.query);
        chart_container = view.findViewById(R.id.chart_container);
        text_con_amount = view.findViewById(R.id.text_demand_amount);
        heading_layout = view.findViewById(R.id.heading_layout);
        missing = view.findViewById(R.id.missing);
        Contract_no = view.findViewById(R.id.contract_no);
        Start_date = view.findViewById(R.id.start_date);
        End_date = view.findViewById(R.id.end_date);
        txt_amount = view.findViewById(R.id.txt_amount);
        receipt_history = view.findViewById(R.id.receipt_history);
        Overdue = view.findViewById(R.id.over_due);
        text_emi = view.findViewById(R.id.text_emi);
        text_total = view.findViewById(R.id.text_total);
        new_contract = view.findViewById(R.id.new_contract);
        lay_soa = view.findViewById(R.id.lay_soa);
        lay_payment = view.findViewById(R.id.lay_payment);
        lay_pay_schedule = view.findViewById(R.id.lay_pay_schedule);
        lay_transactions = view.findViewById(R.id.lay_transactions);
        lay_req_foreclosure = view.findViewById(R.id.lay_req_foreclosure);
        lay_req_noc = view.findViewById(R.id.lay_req_noc);
        lay_query = view.findViewById(R.id.lay_query);
        lay_help_us = view.findViewById(R.id.lay_help_us);
        lay_receipts = view.findViewById(R.id.lay_receipts);
        txt_vehicle_type = view.findViewById(R.id.txt_vehicle_type);

        // The fragment must be created with an arguments bundle, or getArguments() is null and
        // this call throws; a missing "Menu" key leaves con_number null, and that null then flows
        // into the lookup and the request bodies.
        con_number = getArguments().getString("Menu");

        // Sets the "first" preference to "yes" once per instance; the foreclosure tile reads it to
        // decide between opening its screen and showing a notice.
        if (count == 0) {
            editor.putString("first", "yes").apply();
            count++;
        }

        // Builds a column-to-value map so that getData selects tblContractData rows whose
        // con_ContractNo equals this contract number.
        HashMap<String, String> whereClause = new HashMap<>();
        whereClause.put("con_ContractNo", con_number);
        Cursor cursor = dbInstance.getData("tblContractData", whereClause);
        cursor.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor.getCount()));
        if (cursor.getCount() > 0) {
            // Each pass overwrites the same fields, so if several rows match, the values of the
            // last row are the ones shown.
            while (!cursor.isAfterLast()) {
                Con_Start_date = cursor.getString(cursor.getColumnIndex("con_StartDate"));
                Con_end_date = cursor.getString(cursor.getColumnIndex("con_EndDate"));
                Con_overdue = cursor.getString(cursor.getColumnIndex("con_OverDue"));
                Con_emi = cursor.getString(cursor.getColumnIndex("con_EMIAmount"));
                strAmount = cursor.getString(cursor.getColumnIndex("con_FinanPerVehicle"));
                con_vehicle_type = cursor.getString(cursor.getColumnIndex("con_ProductCategory"));
                Log.e("con_vals", Con_Start_date + " " + Con_end_date + Con_overdue);
                cursor.moveToNext();
            }
        }
        cursor.close();
        try {
            // getDate turns "2021-03-05" into "05-Mar-2021"; any exception thrown while
            // converting, such as one caused by a null date, shows "0" instead.
            Start_date.setText(getDate(Con_Start_date));
        } catch (Exception i) {
            Start_date.setText("0");
        }

        try {
            // Any exception from converting the finance amount leaves the field blank rather than
            // showing a number.
            txt_amount.setText(Utilities.convertToInt(strAmount));
        } catch (Exception i) {
            txt_amount.setText("");
        }

        try{
            // setText accepts null and shows an empty field, so a missing product category does
            // not reach the catch.
            txt_vehicle_type.setText(con_vehicle_type);
        }catch(IndexOutOfBoundsException i){
            txt_vehicle_type.setText("");
        }


        try {
            End_date.setText(getDate(Con_end_date));
        } catch (Exception i) {
            End_date.setText("0");
        }
        try {
            // parseDouble throws on null or on non-numeric text; both cases fall through to
            // showing "0".
            Overdue.setText(String.valueOf(Utilities.round(Double.parseDouble(Con_overdue), 0)));
        } catch (Exception i) {
            Overdue.setText("0");
        }
        try {
            text_emi.setText(String.valueOf(Utilities.round(Double.parseDouble(Con_emi), 0)));
        } catch (Exception i) {
            text_emi.setText("0");
        }
        try {
            // The total is overdue plus EMI, for example 2000 and 15000 give 17000 before
            // rounding. If either value fails to parse, the whole total shows "0", not just the
            // valid part.
            text_total.setText(String.valueOf(Utilities.round(Double.parseDouble(Con_overdue) + Double.parseDouble(Con_emi), 0)));
        } catch (Exception i) {
            text_total.setText("0");
        }
        Contract_no.setText(con_number);


        // The remaining arguments are used as follows: con_amount goes to the repayment schedule
        // screen, and the four tenure and amount strings feed the two rings drawn below.
        con_amount = getArguments().getString("Amount");
        con_dueDate = getArguments().getString("ConDueDate");
        conNumOfMonthsPaid = getArguments().getString("tenureCompleted");
        totalTenure = getArguments().getString("totalTenure");
        amountPaid = getArguments().getString("amountPaid");
        financePerVehicle = getArguments().getString("financePerVehicle");

        lay_soa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This tile does not open its screen directly; the screen opens only after the
                // statement rows are fetched and stored.
                volleyCallSoaNewData("soa");
            }
        });

        lay_query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches and stores the contract's queries before opening the query screen.
                volleyCall();
            }
        });

        lay_pay_schedule.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other navigation tiles, this one finishes the host activity after
                // starting the next screen, so pressing back does not return to this dashboard.
                Intent intent = new Intent(getActivity(), RepaymentSchedule.class);
                intent.putExtra("conNumber", con_number);
                intent.putExtra("ConAmount", con_amount);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                getActivity().finish();
            }
        });

        lay_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PaymentsDcs.class);
                intent.putExtra("conNumber", con_number);
                intent.putExtra("fromAct", "dash");
                // Passes the displayed text, not the raw database values, so fallback texts such
                // as "0" or "" are forwarded unchanged.
                intent.putExtra("amount", txt_amount.getText().toString());
                intent.putExtra("overDue", Overdue.getText().toString());
                intent.putExtra("EMI", text_emi.getText().toString());
                intent.putExtra("Total", text_total.getText().toString());
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                getActivity().finish();
            }
        });

        lay_req_noc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RequestNoc.class);
                intent.putExtra("conNumber", con_number);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                getActivity().finish();

            }

        });

        lay_req_foreclosure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // getString defaults to "", so a missing preference also takes the notice branch.
                // Only "yes" opens the foreclosure screen.
                if(prefs.getString("first","").equals("yes")){
                    Intent intent = new Intent(getActivity(), RequestForclosure.class);
                    // Sends the displayed contract number, which was set from con_number above,
                    // together with the shown amount and vehicle type.
                    intent.putExtra("conNumber", Contract_no.getText().toString());
                    intent.putExtra("amount", txt_amount.getText().toString());
                    intent.putExtra("vehicle_type", txt_vehicle_type.getText().toString());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                    getActivity().finish();
                  Log.e("for", prefs.getString("first",""));

                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // This local view shadows the fragment's root view field and holds only the
                    // dialog layout.
                    final View view = inflater.inflate(R.layout.alertdialog, null);
                    builder.setView(view);
                    Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                    TextView icon = view.findViewById(R.id.fa_icon_warning);
                    icon.setTypeface(font);
                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    final TextView sampletxt = view.findViewById(R.id.custom_message);
                    sampletxt.setText("Your request in progress!");
                    Button submit = view.findViewById(R.id.yes);
                    // The button only closes the notice; nothing else changes and no request is
                    // sent.
                    submit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            alertDialog.dismiss();
                        }
                    });
                }

            }
        });

        lay_transactions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same fetch-and-store path as the statement tile, and the strType value
                // picks which screen opens afterwards.
                volleyCallSoaNewData("transaction");
            }
        });

        lay_help_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HelpUs.class);
                intent.putExtra("conNumber", con_number);
                startActivity(intent);
                // Slides in from the left, unlike the other tiles, which slide in from the right.
                getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                getActivity().finish();
            }

        });

        try {
            lay_receipts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ReceiptHistory.class);
                    // Only the flag "value" = "1" is passed; no contract number is sent to the
                    // receipt history screen.
                    intent.putExtra("value", "1");
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                    getActivity().finish();
                }
            });
        } catch (Exception e) {

        }

        Log.e("valuess", conNumOfMonthsPaid + " " + totalTenure + " " + amountPaid + " " + financePerVehicle);

        // The tenure ring is added first and the contract amount ring second, and their captions
        // are added in the same order, so each caption sits above its own ring.
        addChart(getString(R.string.Tenure_Status), totalTenure, conNumOfMonthsPaid);
        addChart(getString(R.string.Contract_Amount), financePerVehicle, amountPaid);

        // Applies the icon font to the tile icon views. The views are looked up again by the same
        // ids, so these locals shadow the fields but refer to the same views.
        Typeface myTypeFace = FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf");

        final TextView payments = view.findViewById(R.id.tv_payments);
        payments.setTypeface(myTypeFace);

        final TextView repayment = view.findViewById(R.id.tv_repayment);
        repayment.setTypeface(myTypeFace);

        final TextView transactions = view.findViewById(R.id.tv_transactions);
        transactions.setTypeface(myTypeFace);

        final TextView foreclosure = view.findViewById(R.id.foreclosure);
        foreclosure.setTypeface(myTypeFace);

        final TextView noc = view.findViewById(R.id.noc);
        noc.setTypeface(myTypeFace);

        final TextView query = view.findViewById(R.id.query);
        query.setTypeface(myTypeFace);

        final TextView missing = view.findViewById(R.id.missing);
        missing.setTypeface(myTypeFace);

        final TextView loan = view.findViewById(R.id.tv_loan);
        loan.setTypeface(myTypeFace);

        try {
            final TextView receipt_history = view.findViewById(R.id.receipt_history);
            receipt_history.setTypeface(myTypeFace);
        } catch (Exception e) {

        }


        return view;
    }

    /**
     * Converts "yyyy-MM-dd" text to "dd-MMM-yyyy" using US month names, for example "2022-11-30"
     * becomes "30-Nov-2022". The parser ignores trailing text, so "2022-11-30 10:00:00" gives the
     * same result. Lenient parsing rolls out-of-range fields over, so "2022-13-01" becomes
     * "01-Jan-2023". Text that cannot be parsed logs the stack trace and returns "".
     */
    public static String getDate(String dateFormatMethod) {
        String dateToSend = "";
        Log.e("dateFormatMethod", dateFormatMethod);

        // New formatter instances are made on each call rather than shared, so concurrent calls
        // never use the same formatter.
        DateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        try {
            Date date = sdf1.parse(dateFormatMethod);
            dateToSend = sdf2.format(date);
            Log.e("dateToSend", dateToSend);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateToSend;
    }

    /**
     * Fetches the contract's statement rows, replaces tblNewFinanceTransaction with them and then
     * opens either the statement screen ("soa") or the transactions screen ("transaction"). Any
     * other strType stores the rows and closes the dialog but opens nothing.
     */
    public void volleyCallSoaNewData(final String strType) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(view);
        // Assigned to the field so the response and error handlers can dismiss this dialog.
        loadDialog = builder.create();
        logoToRotate = view.findViewById(R.id.logoToRotate);
        // Spins the dialog logo through 4000 degrees, about 11 turns, over 12 seconds.
        rotate(4000);
        // Touches outside do not close the progress dialog; it is closed from the response and
        // error handlers.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String url = ApiUrlHelper.getUrl() + "soaData";
        Log.e("test", url);
        stringRequest = new
                StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        try {
                            JSONObject jsonRootObject = new JSONObject(response);
                            // getInt throws JSONException when a key is missing or not numeric;
                            // that exception is only printed by the catch at the end of this
                            // handler.
                            int result = jsonRootObject.getInt("result");
                            int count = jsonRootObject.getInt("count");
                            Log.e("result11", String.valueOf(result));
                            if (result == 1) {

                                responseTblStr2 = jsonRootObject.getString("data");
                                // Empties the table before inserting, so it holds only the rows of
                                // the latest response.
                                DatabaseHelper.getInstance(context).truncate("tblNewFinanceTransaction");
                                Log.e("keysIterator", "out");
                                JSONArray jsonArray = new JSONArray(responseTblStr2);
                                // Returns the number of rows inserted, or 0 as soon as one insert
                                // or JSON read fails. An empty "data" array with a reported count
                                // of 0 therefore still matches and opens the screen.
                                int insertedCount = updateMastersSoaNew(dbInstance, "tblNewFinanceTransaction", jsonArray);
                                // The screen opens only when every row the server reported in
                                // "count" was stored locally, for example 18 reported and 18
                                // inserted. On any mismatch, including 0 from a failed insert, no
                                // screen opens and the failure dialog is shown.
                                if (insertedCount == count) {
                                    loadDialog.dismiss();
                                    try {
                                        // Unlike the navigation tiles, the host activity is not
                                        // finished here, so back returns to this dashboard.
                                        if (strType.equals("soa")) {
                                            Intent intent = new Intent(getActivity(), LoanDetailsInside.class);
                                            intent.putExtra("conNumber", Contract_no.getText().toString());
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                        } else if (strType.equals("transaction")) {
                                            Intent intent = new Intent(getActivity(), Transactions.class);
                                            intent.putExtra("conNumber", con_number);
                                            intent.putExtra("amount", txt_amount.getText().toString());
                                            intent.putExtra("vehicle_type", txt_vehicle_type.getText().toString());
                                            startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                        }
                                    } catch (NullPointerException e) {

                                    }
                                } else {
                                    loadDialog.dismiss();
                                    Utilities.showErrorAlert(context);
                                }

                            } else if (result == -1) {
                                Log.e("inside", "-1");
                                loadDialog.dismiss();
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View view = inflater.inflate(R.layout.alertdialog, null);
                                builder.setView(view);
                                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView icon = view.findViewById(R.id.fa_icon_warning);
                                icon.setTypeface(font);
                                final AlertDialog alertDialog = builder.create();
                                alertDialog.show();
                                final TextView sampletxt = view.findViewById(R.id.custom_message);
                                sampletxt.setText("Failed!");
                                Button submit = view.findViewById(R.id.yes);
                                submit.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP failures close the progress dialog and show the shared error
                // alert.
                Log.e("res", error + "");
                loadDialog.dismiss();
                Utilities.showErrorAlert(context);
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sends one form field, "data", whose value is JSON text built by string
                // concatenation; for contract X1 it is {"conNum":"X1"}.
                String params = "{" +
                        "\"" + "conNum" + "\"" + ":\"" + con_number + "\"" +
                        "}";
                map.put("data", params);
                return map;
            }
        };
        // The request is queued under the tag "cancelReq" in the app-wide request queue.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelReq");
    }

    /**
     * Inserts each object of the array as one row of table s within one transaction. It returns
     * the number of rows inserted, or 0 when any insert returns -1 or a JSON read fails. In those
     * cases the transaction ends without being marked successful, so SQLite rolls back every row
     * of this batch.
     */
    public int updateMastersSoaNew(DatabaseHelper dbInstance, String s, JSONArray jsonArray) {
        Count = 0;
        try {
            HashMap reqMap = new HashMap();
            writableDb.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Copies every key of the object into the row map; getString turns numbers into
                // text, so 1500 is stored as "1500".
                for (Iterator<String> keysIterator = jsonObject.keys(); keysIterator.hasNext(); ) {
                    String key = keysIterator.next();
                    reqMap.put(key, jsonObject.getString(key));
                }
                // The name is trimmed, so " tblX " and "tblX" refer to the same table.
                long _affectedRows = dbInstance.insert(writableDb, s.trim(), reqMap);
                if (_affectedRows == -1) {
                    writableDb.endTransaction();
                    return 0;
                } else {
                    Count++;
                    Log.e("count_val", String.valueOf(Count));
                    continue;
                }
            }
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (JSONException e) {
            e.printStackTrace();
            // Ends the transaction only if one is open, so the rollback also works when the
            // exception happens after it has ended.
            if (writableDb.inTransaction()) writableDb.endTransaction();

            return 0;
        }
        return Count;
    }

    /**
     * Runs the same transactional insert loop as updateMastersSoaNew, but without first resetting
     * Count. It returns Count's earlier value plus the rows inserted this time, or 0 on any
     * failure.
     */
    public int updateMastersSoa(DatabaseHelper dbInstance, String s, JSONArray jsonArray) {
        try {
            HashMap reqMap = new HashMap();
            writableDb.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                for (Iterator<String> keysIterator = jsonObject.keys(); keysIterator.hasNext(); ) {
                    String key = keysIterator.next();
                    reqMap.put(key, jsonObject.getString(key));
                }
                long _affectedRows = dbInstance.insert(writableDb, s.trim(), reqMap);
                if (_affectedRows == -1) {
                    writableDb.endTransaction();
                    return 0;
                } else {
                    Count++;
                }
            }
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (JSONException e) {
            e.printStackTrace();
            if (writableDb.inTransaction()) writableDb.endTransaction();

            return 0;
        }
        return Count;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Tells the host that this fragment takes part in options-menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Draws a two-slice ring of the total valTotal: the part still to go in red and valDone in
     * green. For totalTenure "36" and tenureCompleted "12" the green slice covers 12 / 36 of the
     * circle. Text that is not a number counts as 0.
     */
    private void addChart(String text, String valTotal, String valDone) {

        // Both values start at 0, so text that cannot be parsed leaves that value at 0 instead of
        // stopping the chart.
        float floatMax = 0f;
        float floatDone = 0f;
        try {
            floatMax = Float.valueOf(valTotal);
        } catch (NumberFormatException nfe) {
        }
        ;
        try {
            floatDone = Float.valueOf(valDone);
        } catch (NumberFormatException nfe) {
        }
        ;

        PieChartView chart_view = new PieChartView(context);
        List<SliceValue> values = new ArrayList<SliceValue>();
        // The red slice is the remainder, for example 36 - 12 = 24 against the green 12.
        SliceValue sliceValue = new SliceValue(floatMax - floatDone, Color.parseColor("#E74C3C"));
        values.add(sliceValue);
        sliceValue = new SliceValue(floatDone, Color.parseColor("#38ad7d"));
        values.add(sliceValue);

        data = new PieChartData(values);
        data.setHasCenterCircle(true);
        // Slice labels appear only when a slice is selected, and they are drawn outside the ring.
        data.setHasLabelsOnlyForSelected(true);
        data.setSlicesSpacing(1);
        data.setCenterCircleScale(0.8f);
        data.setHasLabels(true);
        data.setHasLabelsOutside(true);

        RelativeLayout pie_layout = new RelativeLayout(getActivity());
        // The wrapper and the chart both have a fixed size of 600 by 300 pixels, so each ring
        // takes the same space.
        pie_layout.setLayoutParams(new RelativeLayout.LayoutParams(600, 300));
        pie_layout.addView(chart_view);

        chart_view.setLayoutParams(new RelativeLayout.LayoutParams(600, 300));

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, pie_layout.getId());
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Each call adds a new wrapper, so calling addChart twice produces two rings in
        // chart_container.
        chart_container.addView(pie_layout);

        chart_view.setPieChartData(data);
        // The caption is given the same 600-pixel width as the chart, so a caption lines up over
        // its ring in heading_layout.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(600, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView head_view = new TextView(context);
        head_view.setLayoutParams(params);
        head_view.setText(text);
        head_view.setTextColor(ContextCompat.getColor(context, R.color.white));
        head_view.setGravity(Gravity.CENTER);
        heading_layout.addView(head_view);

    }

    /**
     * Rotates the dialog logo around its own centre from 0 to the given number of degrees over 12
     * seconds, and fillAfter keeps it at the final angle. logoToRotate must already point at the
     * current dialog's logo when this is called.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }

    /**
     * Fetches the contract's queries for the customer stored under "cusId". On result 1 it
     * replaces tblQueries and opens the query screen, finishing the host activity, but only if
     * every row was stored. On any other result it opens the query screen without touching
     * tblQueries and keeps the host activity.
     */
    public void volleyCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(view);
        loadDialog = builder.create();
        logoToRotate = view.findViewById(R.id.logoToRotate);
        // Spins the logo through 2000 degrees, about 5.6 turns, over 12 seconds.
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String url = ApiUrlHelper.getUrl() + "getQueries";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("response_queries", response);
                // The dialog is closed before parsing starts, so a JSON error leaves no dialog
                // open; it only prints the error.
                loadDialog.dismiss();
                try {
                    JSONObject jsonRootObject = new JSONObject(response);
                    int result = jsonRootObject.getInt("result");
                    if (result == 1) {

                        String responseTblStr = jsonRootObject.getString("data");
                        JSONArray jsonArray = new JSONArray(responseTblStr);
                        // updateMasters also empties this table before inserting, so the table is
                        // truncated twice; the result is the same.
                        dbInstance.truncate("tblQueries");
                        String tableName = "tblQueries";
                        if (updateMasters(dbInstance, tableName, jsonArray)) {
                            Log.e("tblnametoinsert", tableName);
                            Intent intent = new Intent(getActivity(), ActivityQuery.class);
                            intent.putExtra("conNumber", Contract_no.getText().toString());
                            startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                            getActivity().finish();
                        }
                    } else {
                        // Opens the query screen even for a non-success result; it then sees
                        // whatever tblQueries already held.
                        Intent intent = new Intent(getActivity(), ActivityQuery.class);
                        intent.putExtra("conNumber", Contract_no.getText().toString());
                        startActivity(intent);
                        getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("getQueries", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.alertdialog, null);
                builder.setView(view);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView icon = view.findViewById(R.id.fa_icon_warning);
                icon.setTypeface(font);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                final TextView sampletxt = view.findViewById(R.id.custom_message);
                sampletxt.setText("Failed!\n Try again");
                Button submit = view.findViewById(R.id.yes);
                submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        alertDialog.dismiss();
                    }
                });
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Sends one form field, "data", with JSON text such as {"contractNo":"X1",
                // "cusId":"C9"}; cusId falls back to "" when it is not stored in preferences.
                String param = "{" +
                        "\"" + "contractNo" + "\"" + ":\"" + con_number + "\"" + ", " +
                        "\"" + "cusId" + "\"" + ":\"" + prefs.getString("cusId", "") + "\"" +
                        "}";
                params = new HashMap<>();
                params.put("data", param);
                Log.e("getQueries", String.valueOf(params));

                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelgetQueries");
    }

    /**
     * Empties table s, then inserts each array object as a row in one transaction. It returns true
     * only when every insert succeeded and the transaction was committed, so an empty array
     * commits nothing and returns true. Returns false after a failed insert or JSON read, with the
     * batch rolled back.
     */
    public boolean updateMasters(DatabaseHelper dbInstance, String s, JSONArray jsonArray) {
        DatabaseHelper.getInstance(context).truncate(s);
        try {
            HashMap reqMap = new HashMap();
            // Fetches the writable handle again and stores it in the shared field that the other
            // insert helpers also use.
            writableDb = dbInstance.getWritableDatabase();
            writableDb.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                for (Iterator<String> keysIterator = jsonObject.keys(); keysIterator.hasNext(); ) {
                    String key = keysIterator.next();
                    reqMap.put(key, jsonObject.getString(key));
                }
                long _affectedRows = dbInstance.insert(writableDb, s.trim(), reqMap);
                if (_affectedRows == -1) {
                    writableDb.endTransaction();
                    return false;
                } else {

                    continue;
                }
            }
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (JSONException e) {
            e.printStackTrace();
            // Ends the transaction only if one is still open, then reports failure to the caller.
            if (writableDb.inTransaction()) writableDb.endTransaction();
            return false;
        }
        return true;
    }

}
