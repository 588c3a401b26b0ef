/*
 * Runs the screen where a customer asks to foreclose one loan contract, and keeps its notification
 * badge and navigation drawer working. The contract number arrives in the launching intent. The
 * user picks a request date, and volleyCall fetches a quote for that date. It stores the quote as
 * a JSON payload in strResponse and shows a per-charge breakdown table. Raising the request sends
 * that stored payload through volleyCallNew, which saves the returned proposal id as "refNo".
 * volleyCall1 and showRecyclerView load the outstanding rows for that id into SQLite and redraw
 * the table from there. balanceSum holds the amount the Pay button hands to the payment screen.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Adapters.ForeClosureAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity whose fields carry views and state between onCreate, the click listeners and the Volley
 * callbacks. Volley delivers responses on the main thread, so the callbacks can touch these views
 * directly.
 */
public class RequestForclosure extends AppCompatActivity {
    /**
     * strResponse is written only by a successful volleyCall response and read by volleyCallNew.
     * loc_id is read from SQLite in onCreate, and currentDate is today's date as yyyy-MM-dd.
     */
    String conNumber,Balance,Paid,toBePaid,particulars,loc_id,currentDate,spinner_value="",strResponse,conAmount;
    TextView details,txt_con_no,txt_amount,txt_vehicle_type,notify;
    Button button_raise_req,buttonReqFc,buttonPay;
    EditText edt_request_date;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AlertDialog loadDialog;
    HashMap<String, String> params;
    RecyclerView recyclerView;
    LinearLayout layout1,layout2,layout_no_data,layout_data_available;
    Context context;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    ArrayList<GeneralModel> dataList;
    StringRequest stringRequest;
    /**
     * Integer fields start at 0. volleyCall sets balanceSum outright, while showRecyclerView adds
     * to all three sums without resetting them first.
     */
    int ToBePaidSum,paidSum,balanceSum;
    ImageView logoToRotate;
    JSONArray responseTblStr2;
    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    String userNameNav;
    String userMobileNav;
    NotificationBadge mBadge;
    SharedPreferences preferences;
    /**
     * Captured once in onCreate as the date picker's initial selection; month is zero-based as
     * Calendar returns it.
     */
    private int year, month, day;
    private Calendar calendar;
    private TextView dateView;
    /**
     * Running count of unread notifications, kept across fetchingJSON responses for the lifetime
     * of this activity instance.
     */
    int count = 0;
    ArrayList<NotificationModel> dataModelArrayList;
    HashMap<String,String> toInsert = new HashMap<>();

    /**
     * Binds views, wires the click listeners and reads the contract and location data. It starts
     * the notification request before context is assigned, which is fine because that request's
     * callbacks use only mBadge and the activity itself.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_forclosure);

        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The badge first shows the count cached by an earlier fetchingJSON run, or an empty text
        // if none has been stored yet.
        String status = preferences.getString("status", "");
        mBadge.setText(status);
        fetchingJSON();


        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark-as-read request is only queued here; Notify is opened right away
                // without waiting for the response.
                VolleyCall_Notify();
                Intent go_profile = new Intent(RequestForclosure.this, Notify.class);
                startActivity(go_profile);
            }
        });

        // context must be set before any listener below can fire, because the dialogs, the
        // database helper and the Volley calls all take it.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        dbInstance = DatabaseHelper.getInstance(context);
        // This single writable handle is reused by updateMasters to run its transaction.
        writableDb = dbInstance.getWritableDatabase();

        Intent intent = getIntent();
        conNumber = intent.getStringExtra("conNumber");
        // Saved under "ContractNum" because volleyCall1 rebuilds its request body from
        // preferences, not from this field.
        editor.putString("ContractNum",conNumber).apply();
        txt_con_no = findViewById(R.id.txt_con_no);
        txt_amount = findViewById(R.id.txt_amount);
        txt_vehicle_type = findViewById(R.id.txt_vehicle_type);
        // The amount and vehicle type are shown exactly as passed in the intent; nothing on this
        // screen parses them.
        txt_con_no.setText(conNumber);
        txt_amount.setText(intent.getStringExtra("amount"));
        txt_vehicle_type.setText(intent.getStringExtra("vehicle_type"));

        layout_no_data = findViewById(R.id.layout_no_data);
        layout_data_available = findViewById(R.id.layout_data_available);
        layout1 = findViewById(R.id.layout1);
        layout2 = findViewById(R.id.layout2);
        recyclerView = findViewById(R.id.recyclerView);
        buttonPay = findViewById(R.id.button_pay);
        button_raise_req = findViewById(R.id.button_raise_req);
        edt_request_date = findViewById(R.id.edt_request_date);

        calendar = Calendar.getInstance();
        // Year, month and day of today become the date picker's starting selection.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        edt_request_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, datePicker, year, month, day);
                // The minimum is the current instant, so every day before today is disabled and
                // today stays selectable.
                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTimeInMillis());
                datePickerDialog.show();
            }
        });

        button_raise_req.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends strResponse as it stands, so a quote must have been loaded by volleyCall
                // with result "1" for a request to carry data.
                volleyCallNew();
            }
        });

        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RequestForclosure.this, PaymentsDcs.class);
                intent.putExtra("conNumber", conNumber);
                intent.putExtra("fromAct","RequestForclosure");
                // Before any quote or outstanding list has loaded, balanceSum is still 0 and "0"
                // is sent as ConAmount.
                intent.putExtra("ConAmount",String.valueOf(balanceSum));
                Log.e("ContractNoAndAmount=",conNumber+" "+String.valueOf(balanceSum));
                startActivity(intent);
            }
        });

        // Formating current date to yyyy-MM-dd format
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Uses the device clock and default time zone; the result is sent as effectiveDate and as
        // crc_EffectDate.
        Date date = new Date();
        currentDate = sdf.format(date);

        // Fetching loc_id from sqlite
        Cursor cursor = dbInstance.getData("tblContractData");
        // Walks every row, so loc_id ends as the last row's con_LocationId. On an empty table it
        // stays null, and string concatenation in getParams then writes the text null.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            loc_id = cursor.getString(cursor.getColumnIndex("con_LocationId"));
            cursor.moveToNext();
        }
        cursor.close();

        buttonReqFc = findViewById(R.id.button);
        buttonReqFc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateText = edt_request_date.getText().toString();
                // A quote is only requested once a date has been picked, since every date helper
                // below parses this field's text.
                if (dateText.isEmpty()) {
                    Utilities.showAlert(context, "Please select Request Date");
                } else {
                    volleyCall();
                }
            }
        });

        // When "forClosure" is "done", the visibilities stay as the layout declares them;
        // otherwise the request section is shown and the breakdown section is hidden.
        if (prefs.getString("forClosure", "").equals("done")) {
            Log.e("in", "done");
        } else {
            Log.e("in", "undone");
            layout1.setVisibility(View.VISIBLE);
            buttonReqFc.setVisibility(View.VISIBLE);
            layout2.setVisibility(View.GONE);
        }

        // NavigationDrawer code starts from here
        toolbar = findViewById(R.id.toolbar);
        // The toolbar must become the action bar before NavigationHelper wires the drawer toggle
        // to it.
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);


        TextView navUsername = findViewById(R.id.username);
        TextView navMobileNo = findViewById(R.id.mobile_no);
        ImageView profile_image = findViewById(R.id.profile_image);
        // The drawer header, menu and profile views are filled by NavigationHelper from the
        // preferences and the database instance.
        NavigationHelper.navigationMethod(prefs,navigationView,drawerLayout,context,toolbar,dbInstance,navUsername,navMobileNo,profile_image);
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Intent to go to Profile activity
                Intent intent = new Intent(context,Profile.class);
                // Tapping the drawer's profile image opens Profile without closing this screen.
                startActivity(intent);
            }
        });

        // The bell view at font3 shows an icon glyph, which only renders once this icon font is
        // applied.
        Typeface iconFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        ((TextView) findViewById(R.id.font3)).setTypeface(iconFont);

    }

    /**
     * i, i1 and i2 are year, zero-based month and day. The text is built without zero padding, so
     * day 5 with month index 2 starts as 5-3-.
     */
    private DatePickerDialog.OnDateSetListener datePicker = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
            // The +1 turns the zero-based month into the calendar month that the dd-MM-yyyy parser
            // in showDate expects.
            String selectedDate = i2 + "-" + (i1 + 1) + "-" + i;
            showDate(selectedDate);
        }
    };

    void showDate(String date) {

        // Lenient parsing accepts single digits, so 5-3-… parses and is formatted back as 05-03-….
        // The field therefore always holds dd-MM-yyyy, which both server-format helpers rely on.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date f_date = null;
        try {
            f_date = formatter.parse(date);
            // Comparing formatted strings ignores time of day, so the note appears whenever the
            // picked day is today and is cleared for any later day.
            if(formatter.format(f_date).equals(formatter.format(new Date()))) {
                edt_request_date.setError("Amount to be paid is calculated for the above date. Please pay on or before the closure requested date");
            } else {
                edt_request_date.setError(null);
            }
            // On ParseException the field keeps its old text and error state, because this line is
            // skipped.
            edt_request_date.setText(formatter.format(f_date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    // Changing date format to MM-dd-yyyy
    String dateSendToServer(String dateString) {

        // Reads the dd-MM-yyyy text of the date field; for example 05-03-Y becomes 03-05-Y. An
        // empty or unparsable text returns "".
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date f_date = null;
        String newDateString = "";
        try {
            f_date = formatter.parse(dateString);
            SimpleDateFormat newFormat = new SimpleDateFormat("MM-dd-yyyy");
            newDateString = newFormat.format(f_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;

    }

    // Changing date format to yyyy-MM-dd
    String serverDateFormat(String dateString) {

        // Same parsing as dateSendToServer, but yields yyyy-MM-dd for crc_ClosureDate, so 05-03-Y
        // becomes Y-03-05; failure returns "".
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        Date f_date = null;
        String newDateString = "";
        try {
            f_date = formatter.parse(dateString);
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            newDateString = newFormat.format(f_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newDateString;

    }

    /**
     * Fetches a foreclosure quote for the picked date behind a modal spinner. Result "1" builds
     * the request payload and the breakdown table, "-1" shows the no-data view, and any other
     * result changes nothing on screen.
     */
    public void volleyCall() {
        //Code to show rotate dialog when data loading
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialog);
        // The spinner dialog is rebuilt on every call, replacing loadDialog, so each callback
        // dismisses the dialog of the latest call.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);
        loadDialog = dialogBuilder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // logoToRotate must be looked up from the inflated view before rotate runs, because rotate
        // starts the animation on that view.
        rotate(2000);
        // Touches outside do not close the spinner; only the response or error callback dismisses
        // it.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url;
        url = ApiUrlHelper.getUrl() + "getForeClosureData";

        stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response_call0", response);
                        // Dismissed before parsing, so a malformed response still frees the
                        // screen.
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            String result = jsonResponse.getString("result");
                            if (!result.equals("-1")) {
                                if (result.equals("1")) {
                                    //Storing the current request date in case user changes the date while paying amount
                                    if(!prefs.getString("requestDate","").equals(edt_request_date.getText().toString())) {
                                        // The date is stored only when it differs from the saved
                                        // one, and the stale "payRequestDone" flag is dropped with
                                        // it. The final commit writes both changes synchronously.
                                        editor.putString("requestDate", edt_request_date.getText().toString()).apply();
                                        editor.remove("payRequestDone");
                                        editor.commit();
                                    }

                                    // Every getString below throws JSONException if its key is
                                    // missing, which abandons the payload and the table together.
                                    JSONObject jsonObject = jsonResponse.getJSONObject("data");

                                    JSONObject data = new JSONObject();
                                    // The contract number fills both the proposal number and the
                                    // contract number. crc_CreatedBy comes from the logged-in
                                    // customer id, and several fields are sent as empty strings.
                                    data.put("crc_ClosureProposalNo",conNumber);
                                    data.put("crc_ClosureDate",serverDateFormat(edt_request_date.getText().toString()));
                                    data.put("crc_EffectDate",currentDate);
                                    data.put("crc_ContractNo",conNumber);
                                    data.put("crc_ClosureType",jsonObject.getString("crc_ClosureType"));
                                    data.put("crc_PrincTobePaid",jsonObject.getString("crc_PrincTobePaid"));
                                    data.put("crc_PrincPaid",jsonObject.getString("crc_PrincPaid"));
                                    data.put("crc_PrincFetureBal",jsonObject.getString("crc_PrincFetureBal"));
                                    data.put("crc_InterTobePaid",jsonObject.getString("crc_InterTobePaid"));
                                    data.put("crc_InterPaid",jsonObject.getString("crc_InterPaid"));
                                    data.put("crc_InterWaiver",jsonObject.getString("crc_InterWaiver"));
                                    data.put("crc_InterFetureBal",jsonObject.getString("crc_InterFetureBal"));
                                    data.put("crc_AFCTobePaid",jsonObject.getString("crc_AFCTobePaid"));
                                    data.put("crc_AFCPaid",jsonObject.getString("crc_AFCPaid"));
                                    data.put("crc_AFCBalance",jsonObject.getString("crc_AFCBalance"));
                                    data.put("crc_AFCWaiver",jsonObject.getString("crc_AFCWaiver"));
                                    data.put("crc_AFCFetureBal",jsonObject.getString("crc_AFCFetureBal"));
                                    data.put("crc_GrossPayable",jsonObject.getString("crc_GrossPayable"));
                                    data.put("crc_NetPayable",jsonObject.getString("crc_NetPayable"));
                                    data.put("crc_AchievedIRR",jsonObject.getString("crc_AchievedIRR"));
                                    data.put("crc_StandardIRR",jsonObject.getString("crc_StandardIRR"));
                                    data.put("crc_ResaleValue",jsonObject.getString("crc_ResaleValue"));
                                    data.put("crc_ProfitLoss",jsonObject.getString("crc_ProfitLoss"));
                                    data.put("crc_Status",jsonObject.getString("crc_Status"));
                                    data.put("crc_ForeClosureCharges",jsonObject.getString("crc_ForeClosureCharges"));
                                    data.put("crc_ApprRejectUserId",jsonObject.getString("crc_ApprRejectUserId"));
                                    data.put("crc_ApprRejectRemarks",jsonObject.getString("crc_ApprRejectRemarks"));
                                    data.put("crc_ForeClosurePercent",jsonObject.getString("crc_ForeClosurePercent"));
                                    data.put("crc_CRAtobepaid",jsonObject.getString("crc_CRAtobepaid"));
                                    data.put("crc_CRApaid",jsonObject.getString("crc_CRApaid"));
                                    data.put("crc_CRAwaiver",jsonObject.getString("crc_CRAwaiver"));
                                    data.put("crc_CRAfuturebalance",jsonObject.getString("crc_CRAfuturebalance"));
                                    data.put("crc_Othertobepaid",jsonObject.getString("crc_Othertobepaid"));
                                    data.put("crc_Otherpaid",jsonObject.getString("crc_Otherpaid"));
                                    data.put("crc_Otherwaiver",jsonObject.getString("crc_Otherwaiver"));
                                    data.put("crc_Otherfuturebalance",jsonObject.getString("crc_Otherfuturebalance"));
                                    data.put("crc_LocationId",jsonObject.getString("crc_LocationId"));
                                    data.put("crc_AFCPercentage",jsonObject.getString("crc_AFCPercentage"));
                                    data.put("crc_CreatedBy",prefs.getString("cusId",""));
                                    Log.e("reqqq",prefs.getString("cusId",""));
                                    data.put("crc_CreatedDt",jsonObject.getString("crc_CreatedDt"));
                                    data.put("crc_ModifiedBy",jsonObject.getString("crc_ModifiedBy"));
                                    data.put("crc_OverDuesAmount",jsonObject.getString("crc_OverDuesAmount"));
                                    data.put("crc_InterestBrokenPeriod",jsonObject.getString("crc_InterestBrokenPeriod"));
                                    data.put("crc_ReceiptStatus",jsonObject.getString("crc_ReceiptStatus"));
                                    data.put("crc_SOAAFCAmount",jsonObject.getString("crc_SOAAFCAmount"));
                                    data.put("crc_ApproveLevel",jsonObject.getString("crc_ApproveLevel"));
                                    data.put("crc_ApproveStatus",jsonObject.getString("crc_ApproveStatus"));
                                    data.put("crc_ApproveRemarks",jsonObject.getString("crc_ApproveRemarks"));
                                    data.put("crc_LegalLoss",jsonObject.getString("crc_LegalLoss"));
                                    data.put("crc_InvoiceStatus","");
                                    data.put("crc_PrincWaiver",jsonObject.getString("crc_PrincWaiver"));
                                    data.put("crc_ApprStatus",jsonObject.getString("crc_ApprStatus"));
                                    data.put("crc_saleValue","");
                                    data.put("crc_clarificationapproval", "");
                                    data.put("crc_categTypeId","");
                                    data.put("crc_categrolename","");
                                    data.put("crc_childContractstaus","");
                                    data.put("crc_Buyername",jsonObject.getString("crc_Buyername"));

                                    // The payload is saved before any amount is parsed, so a
                                    // NumberFormatException below still leaves it ready for
                                    // volleyCallNew.
                                    strResponse = data.toString();

                                    dataList = new ArrayList<>();

                                    GeneralModel h1;
                                    GeneralModel b1;
                                    GeneralModel b2;
                                    GeneralModel b3;
                                    GeneralModel b4;
                                    GeneralModel f1;
                                    float princTobepaid,interTobepaid,AFCTobepaid,CRATobepaid,otherTobepaid,paidTot;
                                    float grossBal,balance,interGross,afcGross,craGross,otherGross;

                                    // Float.parseFloat throws NumberFormatException on a
                                    // non-numeric amount; the catch below only logs it, and the
                                    // table is not rebuilt.
                                    princTobepaid = Float.parseFloat(jsonObject.getString("crc_PrincTobePaid"));
                                    interTobepaid = Float.parseFloat(jsonObject.getString("crc_InterTobePaid"));
                                    AFCTobepaid = Float.parseFloat(jsonObject.getString("crc_AFCTobePaid"));
                                    CRATobepaid = Float.parseFloat(jsonObject.getString("crc_CRAtobepaid"));
                                    otherTobepaid = Float.parseFloat(jsonObject.getString("crc_Othertobepaid"));

                                    paidTot = Float.parseFloat(jsonObject.getString("crc_PaidTot"));

                                    // Example: principal 1000, interest 200, AFC 50, CRA 30 and
                                    // others 20 give grossBal 1300. With paidTot 300, balance is
                                    // 1000.
                                    grossBal = princTobepaid+interTobepaid+AFCTobepaid+CRATobepaid+otherTobepaid;

                                    // paidTot still holds the full paid total here; the rows below
                                    // consume it as they allot it.
                                    balance = grossBal-paidTot;
                                    // balanceSum is rounded like the TOTAL row, so the Pay button
                                    // sends the balance shown.
                                    balanceSum =Math.round(balance);

                                    // TOTAL row: due, paid and balance are the rounded aggregates.
                                    // Its last column is replaced later by the principal's future
                                    // figure.
                                    h1 = new GeneralModel();
                                    h1.setData1("TOTAL");
                                    h1.setData2(String.valueOf(Math.round(grossBal)));
                                    h1.setData3(String.valueOf(Math.round(paidTot)));
                                    h1.setData4(String.valueOf(Math.round(balance)));
                                    h1.setData5(String.valueOf(Math.round(0)));
                                    h1.setData6(String.valueOf(Math.round(0)));
                                    dataList.add(h1);

                                    // Amounts paid are allotted in a fixed order: Others first,
                                    // then CRA Charges, AFC, Interest, and Principle last. A row
                                    // whose due is fully covered shows its whole due as paid and
                                    // subtracts it from paidTot; otherwise it shows the current
                                    // paidTot as paid and nothing is left for the later rows. For
                                    // example, Others 100, CRA 50 and paidTot 400 show 100 and 50
                                    // paid and leave 250 for AFC.
                                    b4 = new GeneralModel();
                                    // Rows fill Data1 to Data6 as particulars, due, paid, balance,
                                    // future balance and total future; only the principal row has
                                    // nonzero future values.
                                    b4.setData1("Others");
                                    b4.setData2(String.valueOf(Math.round(otherTobepaid))); //to be paid
                                    if(paidTot>=otherTobepaid) {
                                        paidTot = paidTot-otherTobepaid;
                                        b4.setData3(String.valueOf(Math.round(otherTobepaid)));
                                    } else {
                                        b4.setData3(String.valueOf(Math.round(paidTot)));
                                        paidTot = 0;
                                    }
                                    // The balance is taken from the already-rounded strings, so
                                    // each row's balance equals its displayed due minus its
                                    // displayed paid.
                                    otherGross = Float.parseFloat(b4.getData2())-Float.parseFloat(b4.getData3());
                                    b4.setData4(String.valueOf(Math.round(otherGross)));
                                    b4.setData5(String.valueOf(Math.round(0)));
                                    b4.setData6(String.valueOf(Math.round(0)));
                                    dataList.add(b4);

                                    b3 = new GeneralModel();
                                    b3.setData1("CRA Charges");
                                    b3.setData2(String.valueOf(Math.round(CRATobepaid))); //to be paid
                                    if(paidTot>=CRATobepaid) {
                                        paidTot = paidTot-CRATobepaid;
                                        b3.setData3(String.valueOf(Math.round(CRATobepaid)));
                                    } else {
                                        b3.setData3(String.valueOf(Math.round(paidTot)));
                                        paidTot = 0;
                                    }
                                    // Same allotment step for CRA Charges, using whatever paidTot
                                    // is left after Others.
                                    craGross = Float.parseFloat(b3.getData2())-Float.parseFloat(b3.getData3());
                                    b3.setData4(String.valueOf(Math.round(craGross)));
                                    b3.setData5(String.valueOf(Math.round(0)));
                                    b3.setData6(String.valueOf(Math.round(0)));
                                    dataList.add(b3);

                                    b2 = new GeneralModel();
                                    b2.setData1("AFC");
                                    b2.setData2(String.valueOf(Math.round(AFCTobepaid))); //to be paid
                                    if(paidTot>=AFCTobepaid) {
                                        paidTot = paidTot-AFCTobepaid;
                                        b2.setData3(String.valueOf(Math.round(AFCTobepaid)));
                                    } else {
                                        b2.setData3(String.valueOf(Math.round(paidTot)));
                                        paidTot = 0;
                                    }
                                    // Same step for AFC, using what remains after Others and CRA
                                    // Charges.
                                    afcGross = Float.parseFloat(b2.getData2())-Float.parseFloat(b2.getData3());
                                    b2.setData4(String.valueOf(Math.round(afcGross)));
                                    b2.setData5(String.valueOf(Math.round(0)));
                                    b2.setData6(String.valueOf(Math.round(0)));
                                    dataList.add(b2);

                                    b1 = new GeneralModel();
                                    b1.setData1("Interest");
                                    b1.setData2(String.valueOf(Math.round(interTobepaid))); //to be paid
                                    if(paidTot>=interTobepaid) {
                                        paidTot = paidTot-interTobepaid;
                                        b1.setData3(String.valueOf(Math.round(interTobepaid)));
                                    } else {
                                        b1.setData3(String.valueOf(Math.round(paidTot)));
                                        paidTot = 0;
                                    }
                                    // Same step for Interest; anything paidTot still holds after
                                    // this row goes to the principal.
                                    interGross = Float.parseFloat(b1.getData2())-Float.parseFloat(b1.getData3());
                                    b1.setData4(String.valueOf(Math.round(interGross)));
                                    //no future balance for interest
                                    b1.setData5(String.valueOf(Math.round(0)));
                                    b1.setData6(String.valueOf(Math.round(0)));
                                    dataList.add(b1);

                                    f1 = new GeneralModel();
                                    f1.setData1("Principle");
                                    f1.setData2(String.valueOf(Math.round(princTobepaid)));
                                    float itemGross;
                                    float princFuture;
                                    // As the last row, the principal does not reduce paidTot. With
                                    // 400 left and principal 1000, it shows 400 paid and 600
                                    // balance.
                                    if(paidTot>=princTobepaid) {
                                        f1.setData3(String.valueOf(Math.round(princTobepaid)));
                                    } else {
                                        f1.setData3(String.valueOf(Math.round(paidTot)));
                                    }
                                    // Balance from the rounded display strings, like the other
                                    // rows.
                                    itemGross = Float.parseFloat(f1.getData2())-Float.parseFloat(f1.getData3());
                                    f1.setData4(String.valueOf(Math.round(itemGross)));
                                    //future balance of the principal
                                    f1.setData5(String.valueOf(Math.round(Float.parseFloat(jsonObject.getString("crc_PrincFetureBal")))));
                                    // Unpaid principal due plus the future principal balance; for
                                    // example 1000 - 400 + 5000 gives 5600.
                                    princFuture = Float.parseFloat(f1.getData2())-Float.parseFloat(f1.getData3())+Float.parseFloat(jsonObject.getString("crc_PrincFetureBal"));
                                    f1.setData6(String.valueOf(Math.round(princFuture)));
                                    dataList.add(f1);

                                    // Index 0 is still the TOTAL row here, before the reversal, so
                                    // its last column takes the principal's future total.
                                    dataList.get(0).setData6(String.valueOf(Math.round(princFuture)));

                                    // The reversal orders the rows Principle, Interest, AFC, CRA
                                    // Charges, Others, TOTAL, putting TOTAL last as
                                    // showRecyclerView does.
                                    Collections.reverse(dataList);

                                    // A new adapter replaces the previous one, so repeated quotes
                                    // redraw the table instead of appending to it.
                                    RecyclerView.Adapter adapter = new ForeClosureAdapter(dataList, context);
                                    LinearLayoutManager llm = new LinearLayoutManager(context);
                                    recyclerView.setLayoutManager(llm);
                                    recyclerView.setAdapter(adapter);

                                    // Both sections are shown, so the user can still change the
                                    // date and requote after seeing the breakdown.
                                    layout1.setVisibility(View.VISIBLE);
                                    buttonReqFc.setVisibility(View.VISIBLE);
                                    layout2.setVisibility(View.VISIBLE);
                                    layout_data_available.setVisibility(View.VISIBLE);
                                    layout_no_data.setVisibility(View.GONE);

                                }
                            } else {
                                // "-1" means the server has no quote for this request; the request
                                // section stays visible so another date can be tried.
                                if (result.equals("-1")) {
                                    layout1.setVisibility(View.VISIBLE);
                                    buttonReqFc.setVisibility(View.VISIBLE);
                                    layout2.setVisibility(View.VISIBLE);
                                    layout_data_available.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (JSONException | NumberFormatException e) {
                            // Only logged; the spinner is already gone and the screen keeps its
                            // earlier state.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // On a network or HTTP error the spinner is closed before the generic
                        // error alert is shown.
                        loadDialog.dismiss();
                        Utilities.showErrorAlert(context);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // Every request in this activity authenticates with the token saved under "jwt".
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                params = new HashMap<>();

                // getParams runs when Volley builds the body, so the date field is read at send
                // time. The body is a single form field "data" holding this hand-built JSON
                // string.
                String data = "{\"contractNo\":\"" + conNumber+"\", \"requestDate\":\""+dateSendToServer(edt_request_date.getText().toString())+"\", \"effectiveDate\": \""+currentDate+"\", \"locId\": \""+loc_id+"\", \"cusId\": \""+prefs.getString("cusId","")+"\"}";
                Log.e("data",data);

                params.put("data", data);
                return params;
            }
        };

        // Goes through the app-wide queue under a tag it shares with volleyCallNew.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelTagReqForeClosure");
    }

    /**
     * Loads the outstanding rows of the saved request. On "1" it hides the request section, shows
     * Pay, and stores the rows in SQLite before drawing them. On "-1" it shows the no-data view
     * and saves the contract number. Network errors are ignored and no spinner is shown.
     */
    public void volleyCall1() {

        String url = ApiUrlHelper.getUrl()+"foreClosureData";
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response_Call1", response);
                        try {
                            JSONObject jsonResponse = new JSONObject(response);

                            // getInt also accepts a numeric string, so "1" and 1 are both read as
                            // 1.
                            int result = jsonResponse.getInt("result");

                            if (result == 1) {

                                layout1.setVisibility(View.GONE);
                                buttonReqFc.setVisibility(View.GONE);
                                layout2.setVisibility(View.VISIBLE);
                                layout_data_available.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                buttonPay.setVisibility(View.VISIBLE);

                                // A missing "data" array throws JSONException here, after the
                                // visibility changes above have already been applied.
                                responseTblStr2 = jsonResponse.getJSONArray("data");
                                DatabaseHelper myDbHelper = DatabaseHelper.getInstance(context);
                                myDbHelper.truncate("tblFCOutstandingData");
                                // The table is redrawn only if every row was inserted; otherwise
                                // the previous table stays on screen.
                                boolean success = updateMasters(dbInstance, "tblFCOutstandingData", responseTblStr2);
                                if (success) {
                                    showRecyclerView();
                                }
                            } else {
                                if (result == -1) {

                                    layout1.setVisibility(View.GONE);
                                    buttonReqFc.setVisibility(View.GONE);
                                    layout2.setVisibility(View.VISIBLE);
                                    layout_data_available.setVisibility(View.GONE);
                                    layout_no_data.setVisibility(View.VISIBLE);

                                    // Stored under "conNum", a key separate from "ContractNum".
                                    editor.putString("conNum",conNumber).apply();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Failures are silently ignored, so the screen keeps whatever it showed before
                    // the call.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                params = new HashMap<>();

                // Both values come from preferences: "ContractNum" from onCreate and "refNo" from
                // volleyCallNew. Before any request has been raised, requestNo is empty.
                String data = "{\"contractNo\":\"" + prefs.getString("ContractNum","") + "\", \"requestNo\":\""+prefs.getString("refNo","")+"\"}";

                params.put("data", data);
                Log.e("RequestId", String.valueOf(params));
                return params;
            }
        };

        // Queued under its own tag, separate from the quote and submit requests.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelTagForeClosure");

    }

    /**
     * Submits the payload stored by volleyCall. On result "1" it records the proposal id and
     * confirms to the user; any other result, or a network error, shows the generic error alert.
     */
    public void volleyCallNew() {

        //Code to show rotate dialog when data loading
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context,R.style.AlertDialog);
        // A new spinner replaces loadDialog, as in volleyCall.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);
        loadDialog = dialogBuilder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url;
        // Posts to the update endpoint, unlike the quote endpoint used by volleyCall.
        url = ApiUrlHelper.getUrl() + "updateForeClosureData";

        stringRequest = new StringRequest(
                Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("response_call0", response);
                        loadDialog.dismiss();
                        try {
                            JSONObject jsonResponse = new JSONObject(response);
                            // getString throws JSONException when "result" is missing, and the
                            // catch below only logs it.
                            String result = jsonResponse.getString("result");

                            if (result.equals("1")) {

                                //Saving in sharedPreferences that the pay request is done
                                editor.putString("payRequestDone", "true").apply();
                                // The returned proposal id is saved as "refNo", which volleyCall1
                                // sends and showRecyclerView filters rows by.
                                editor.putString("refNo", jsonResponse.getString("crc_ClosureProposalId")).apply();
                                editor.commit();

                                // The confirmation dialog is built inside the callback, so it only
                                // appears after the server has accepted the request.
                                final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                final View dialogView = inflater.inflate(R.layout.alertdialog3, null);
                                dialogBuilder.setView(dialogView);
                                Typeface iconFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView font = dialogView.findViewById(R.id.fa_icon_warning_plan_clear);
                                font.setTypeface(iconFont);

                                final AlertDialog alertDialog = dialogBuilder.create();
                                alertDialog.show();
                                // Tapping outside only closes the dialog; the follow-up screen
                                // opens only from the Okay button.
                                alertDialog.setCanceledOnTouchOutside(true);
                                TextView customMessage = dialogView.findViewById(R.id.custom_message);
                                customMessage.setText("Your fore closure request "+conNumber+" is submitted. Our executives\nwill contact you shortly");
                                Button yesButton = dialogView.findViewById(R.id.yes);
                                Button noButton = dialogView.findViewById(R.id.no);
                                // The shared dialog layout has two buttons; hiding "no" turns it
                                // into a single acknowledgement.
                                noButton.setVisibility(View.GONE);
                                yesButton.setText("Okay");
                                yesButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        // Opens the request's follow-up and closes this screen once
                                        // the user acknowledges the submission.
                                        startActivity(new Intent(context, RequestForclosureAfterDataArrived.class).putExtra("conNumber", conNumber));
                                        // Finishes this screen so that going back from the
                                        // follow-up screen skips the request form.
                                        onBackPressed();
                                    }
                                });
                            } else {
                                Utilities.showErrorAlert(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        loadDialog.dismiss();
                        Utilities.showErrorAlert(context);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                params = new HashMap<>();

                // If volleyCall has not succeeded yet, strResponse is still null.
                params.put("data",strResponse);
                return params;
            }
        };

        // Same tag as volleyCall, through the shared app queue.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelTagReqForeClosure");
    }

    /**
     * Rebuilds the table from the SQLite rows of the current request. The fields particulars,
     * toBePaid, Paid and Balance are overwritten row by row, and the three sums are added to their
     * existing values.
     */
    public void showRecyclerView() {

        // Marks in preferences that the outstanding list has been shown.
        editor.putString("reqDone","yes").apply();

        dataList = new ArrayList<>();
        HashMap<String,String> toRetrieve = new HashMap<>();
        toRetrieve.put("fcOut_FCReqId",prefs.getString("refNo",""));
        // Only rows whose fcOut_FCReqId equals the saved "refNo" are read.
        Cursor cursor = dbInstance.getData("tblFCOutstandingData",toRetrieve);
        cursor.moveToFirst();
        Log.e("cursorCount",String.valueOf(cursor.getCount()));
        // On an empty cursor the loop is skipped, and the table shows only the TOTAL row.
        if(cursor.getCount()>0) {
            while (!cursor.isAfterLast()) {
                particulars = cursor.getString(cursor.getColumnIndex("fcOut_Particulars"));
                // Each amount is rounded to zero decimals and later fed to Integer.parseInt, so
                // the rounded text must have no decimal part or parsing throws.
                toBePaid = Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("fcOut_ToBePaid"))),0);
                Paid = Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("fcOut_Paid"))),0);
                Balance = Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("fcOut_Balance"))),0);

                // The sums are fields and are not reset here, so they add to whatever values they
                // already held, balanceSum from volleyCall included.
                ToBePaidSum += Integer.parseInt(toBePaid);
                paidSum += Integer.parseInt(Paid);
                balanceSum += Integer.parseInt(Balance);

                GeneralModel dataModel = new GeneralModel(particulars, toBePaid, Paid, Balance,
                        "", "", "", "",
                        "", "");

                dataList.add(dataModel);

                cursor.moveToNext();
            }
        }
        cursor.close();
        // TOTAL is appended after the detail rows, matching the last position that volleyCall
        // gives it after its reversal.
        GeneralModel dataModelTop = new GeneralModel("TOTAL", String.valueOf(ToBePaidSum), String.valueOf(paidSum),
                String.valueOf(balanceSum), "", "", "", "",
                "", "");
        dataList.add(dataModelTop);

        Log.e("datalist.size", String.valueOf(dataList.size()));

        // A fresh adapter with its own layout manager replaces whatever table volleyCall drew.
        RecyclerView.Adapter adapter = new ForeClosureAdapter(dataList, context);

        //use a linear layout manager
        LinearLayoutManager llm = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(llm);

        //set adapter
        recyclerView.setAdapter(adapter);
    }

    /**
     * Replaces the whole table with one row per JSON object, inside a single transaction. It
     * returns false and rolls back on the first failed insert or bad JSON, and true otherwise,
     * including for an empty array.
     */
    public boolean updateMasters(DatabaseHelper db, String table, JSONArray jArray) {

        DatabaseHelper myDbHelper = DatabaseHelper.getInstance(getApplicationContext());
        // The truncate runs before the transaction begins, so the table stays empty even if the
        // inserts are rolled back.
        myDbHelper.truncate(table);

        try {
            long id = 0;
            HashMap<String, String> insertTable = new HashMap<>();
            writableDb.beginTransaction();
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject jsonObject = jArray.getJSONObject(i);
                Iterator<String> iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = jsonObject.getString(key);
                    insertTable.put(key, value);
                }
                // A return of -1 marks a failed insert; ending the transaction without marking it
                // successful rolls back every row inserted so far.
                id = db.insert(writableDb, table.trim(), insertTable);
                if (id == -1) {
                    writableDb.endTransaction();
                    return false;
                }
            }
            // Only after every row has been inserted is the transaction marked successful, so the
            // rows commit together.
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
        } catch (JSONException e) {
            e.printStackTrace();
            // The guard avoids ending a transaction that was never begun, for example if the JSON
            // error happens before beginTransaction.
            if (writableDb.inTransaction()) writableDb.endTransaction();
            return false;
        }
        return true;
    }


    //set rotate values for logo
    private void rotate(float degree) {
        // Spins the logo from 0 to the given angle around its centre. rotate(2000) is about 5.6
        // turns over 12 seconds.
        final RotateAnimation rotateAnim = new RotateAnimation(0, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(12000);
        // fillAfter keeps the logo at its final angle once the animation ends instead of snapping
        // back.
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }


    /**
     * Tells the server that the customer's notifications have been read. The response is only
     * parsed, and errors are ignored.
     */
    private void VolleyCall_Notify() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String id = preferences.getString("cusId","");
        // The customer id is appended to the path; with no "cusId" saved, the path ends at
        // updateNotification/.
        String URL = ApiUrlHelper.getUrl()+"updateNotification/"+id;
        Log.e("notify",URL);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);

                        try {
                            // Called before parsing, the same way fetchingJSON does.
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("msg").equals("Data updated successfully")) {
                                jsonObject.getJSONArray("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });


        // add it to the RequestQueue
        RequestQueue queue = Volley.newRequestQueue(this);
        // Each call creates a new request queue instead of using the app-wide queue that the
        // foreclosure requests go through.
        queue.add(stringRequest);
    }

    /**
     * Counts unread notifications (notifi_ReadStatus "0") and stores the count as "status".
     * onCreate sets the badge from the stored value before this response arrives; the response
     * then sets the fresh count, shown when above zero. "No data found" hides the badge.
     */
    private void fetchingJSON() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String id = preferences.getString("cusId","");
        // Same customer-id path scheme as VolleyCall_Notify, but on the fetch endpoint.
        String URL = ApiUrlHelper.getUrl()+"getNotification/"+id;
        Log.e("iddd",URL);


        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // An empty result hides the badge and leaves count and the stored
                            // "status" unchanged.
                            if (jsonObject.optString("msg").equals("No data found")) {

                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            if (jsonObject.optString("msg").equals("Data available")) {

                                dataModelArrayList = new ArrayList<>();

                                JSONArray dataArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    NotificationModel notificationmodel = new NotificationModel();

                                    JSONObject data = dataArray.getJSONObject(i);

                                    // Only entries whose notifi_ReadStatus is "0" raise the count;
                                    // for example "0", "1", "0" leaves count at 2.
                                    if (data.getString("notifi_ReadStatus").equals("0")) {

                                        count = count + 1;

                                    }

                                    // The badge may be hidden here mid-loop, but the visibility
                                    // set after the loop overrides it.
                                    if (data.getString("notifi_ReadStatus").equals("1")) {
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // The running count is saved on every pass, so the stored
                                    // "status" ends equal to the final count.
                                    RequestForclosure.this.preferences = PreferenceManager.getDefaultSharedPreferences(RequestForclosure.this);
                                    SharedPreferences.Editor editor = RequestForclosure.this.preferences.edit();
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();

                                    Log.e("test",String.valueOf(count));
                                }
                                // The badge shows the total even when it is zero, but a zero count
                                // leaves it invisible.
                                mBadge.setText(String.valueOf(count));
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },

                new Response.ErrorListener() {
                    // Network failures are ignored, so the badge keeps the cached value set in
                    // onCreate.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });


        // add it to the RequestQueue
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }
}
