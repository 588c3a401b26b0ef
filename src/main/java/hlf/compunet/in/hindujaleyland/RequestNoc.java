/*
 * Runs the NOC (no-objection certificate) request screen for the one contract whose number arrives
 * in the "conNumber" intent extra. onCreate reads local SQLite contract and customer rows, may
 * prompt for missing documents, and posts to the server for the contract's current NOC request
 * state. Each NOC response drives either a four-segment progress bar or an eligibility message
 * built from local contract rows. Each response then triggers a foreclosure request, and its
 * figures become breakdown rows in a RecyclerView. The request callbacks share the activity's
 * fields (reqNum, loc_id, currentDate, prefs, loadDialog), so those must be set before any
 * response arrives.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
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
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestNoc extends AppCompatActivity {
    Context context;
    TextView tv_layout, text_status, notify;
    Button requestNOC;
    TextView status1, status2, status3, status4;
    LinearLayout status, btn_layout, statusText1;
    AlertDialog loadDialog;
    String courierDetails, userMobileNav, userNameNav;
    /**
     * Overwritten by each NOC status response in volleyCallRequestNOC; loc_id is filled from
     * tblContractData in onCreate and read later by volleyCall's payload.
     */
    String message, approvalStatus, dispatchStatus, rejectedStatus, rejectedReason, loc_id, message1, con_status, NOC_status;
    /**
     * balanceSum keeps the foreclosure balance cast to int, which truncates toward zero, so 1040.7
     * becomes 1040, while the displayed rows use Math.round and show 1041.
     */
    int result, balanceSum;
    /**
     * reqNum is the contract number from the intent and keys every lookup and request; strAddress
     * is the first customer row's current address; currentDate is today as yyyy-MM-dd; query holds
     * the last NOC JSON payload.
     */
    String spinner_value = "", query, strAddress, currentDate, reqNum;
    EditText edt_address;
    SharedPreferences prefs;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    LinearLayout layout_data_available;
    //Foreclosure
    HashMap<String, String> params;
    ArrayList<GeneralModel> dataList;
    RecyclerView recyclerView;
    CardView card_view;
    ImageView logoToRotate;
    Toolbar toolbar;
    DatabaseHelper dbInstance;
    SharedPreferences preferences;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Running count of unread notifications, raised by fetchingJSON and written to the "status"
     * preference that seeds the badge on the next launch.
     */
    int count = 0;
    TextView dialogMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_noc);

        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        status1 = findViewById(R.id.status1);
        status2 = findViewById(R.id.status2);
        status3 = findViewById(R.id.status3);
        status4 = findViewById(R.id.status4);
        layout_data_available = findViewById(R.id.layout_data_available);

        dbInstance = DatabaseHelper.getInstance(context);
        tv_layout = findViewById(R.id.tv_layout);
        text_status = findViewById(R.id.text_status);
        btn_layout = findViewById(R.id.btn_layout);
        requestNOC = findViewById(R.id.requestNOC);
        status = findViewById(R.id.status);
        statusText1 = findViewById(R.id.statusText01);
        edt_address = findViewById(R.id.edt_address);
        recyclerView = findViewById(R.id.recyclerView);
        card_view = findViewById(R.id.card_view);
        notify = findViewById(R.id.font3);

        // Must be read before start() and before any request, because both look up and send it; a
        // missing extra leaves it null, and start() then searches for the text "null".
        reqNum = getIntent().getStringExtra("conNumber");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Only the first customer row is used; with no rows, strAddress stays null and the address
        // box keeps whatever text the layout gives it.
        Cursor cursor = dbInstance.getData("tblMasCustomer");
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            strAddress = cursor.getString(cursor.getColumnIndex("cus_CurrenAddress"));
            edt_address.setText(strAddress);
        }

        // The document prompt inside start() is only shown, not awaited, so the rest of onCreate,
        // including the first NOC request, runs while it is on screen.
        start();

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);

        TextView username = findViewById(R.id.username);
        TextView mobile_no = findViewById(R.id.mobile_no);
        ImageView profile_image = findViewById(R.id.profile_image);

        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, username, mobile_no, profile_image);

        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent backToProfile = new Intent(context, Profile.class);
                startActivity(backToProfile);
            }
        });

        mBadge = findViewById(R.id.notifycount);
        // The badge shows the count saved by an earlier run. fetchingJSON() below updates the
        // stored value and the badge asynchronously.
        preferences = PreferenceManager.getDefaultSharedPreferences(RequestNoc.this);
        mBadge.setText(preferences.getString("status", ""));

        fetchingJSON();

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is fired and the Notify screen opens at once without waiting
                // for the response; the response handler later calls
                // Notify.removeSimpleProgressDialog.
                VolleyCall_Notify();
                Intent intent = new Intent(RequestNoc.this, Notify.class);
                startActivity(intent);


            }
        });

        // The first load asks the "requestNOCData" endpoint for the existing state; the button
        // posts the same payload to "requestNOC", and both responses go through the same handler.
        volleyCallRequestNOC("requestNOCData");

        requestNOC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Button click", "true");
                // Pressing the button calls the same method as the first load, so a fresh progress
                // dialog and a fresh response handler come with each press.
                volleyCallRequestNOC("requestNOC");
            }
        });

        Cursor cursorPD = dbInstance.getData("tblContractData");
        cursorPD.moveToFirst();
        // Every row overwrites loc_id, so the last contract row's location wins; an empty table
        // leaves it null, which volleyCall then sends as the text "null".
        while (!cursorPD.isAfterLast())
        {
            loc_id = cursorPD.getString(cursorPD.getColumnIndex("con_LocationId"));
            cursorPD.moveToNext();
        }
        cursorPD.close();
        Typeface myfont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView fa = findViewById(R.id.font3);
        fa.setTypeface(myfont);

        // currentDate is set at the end of onCreate but read only by volleyCall's getParams;
        // volleyCall runs only from the NOC response callback, which Volley delivers on the main
        // thread after onCreate has returned.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(new Date());
    }

    /**
     * Shows a spinning progress dialog, posts the contract payload to the endpoint named by
     * reqType, and updates the status card from the reply. Each successful reply, whatever its
     * result, also starts the foreclosure request through volleyCall().
     */
    private void volleyCallRequestNOC(final String reqType) {
        AlertDialog.Builder alertDialogBuilder2 = new AlertDialog.Builder(
                context, R.style.AlertDialog);
        LayoutInflater li2 = ((Activity) context).getLayoutInflater();
        View promptsView2 = li2.inflate(R.layout.custom_progress_dialog, null);
        alertDialogBuilder2.setView(promptsView2);
        loadDialog = alertDialogBuilder2.create();
        logoToRotate = promptsView2.findViewById(R.id.logoToRotate);
        // rotate() animates logoToRotate, so the view must be taken from the freshly inflated
        // dialog layout first, as the line above does.
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url = ApiUrlHelper.getUrl() + reqType;

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("noc_data", response);
                // The dismiss must come before volleyCall(), because volleyCall replaces the
                // loadDialog field with its own dialog; in the other order this dialog could no
                // longer be dismissed and would stay on screen.
                loadDialog.dismiss();
                volleyCall();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getInt throws JSONException when "result" is missing or not a number; the
                    // catch below then leaves the UI as it was. Values other than 1 and -1 also
                    // change nothing.
                    result = jObj.getInt("result");
                    message = jObj.getString("msg");


                    // Result 1 means a request exists: the first segment is coloured and 25% is
                    // shown, then the flags below raise it. For example, approvalStatus "1" with
                    // the other flags "0" colours two segments and shows 50%.
                    if (result==1){
                        btn_layout.setVisibility(View.GONE);
                        status.setVisibility(View.VISIBLE);
                        tv_layout.setVisibility(View.VISIBLE);
                        card_view.setVisibility(View.VISIBLE);

                        tv_layout.setText(message);

                        statusText1.setVisibility(View.VISIBLE);
                        text_status.setText("25%");
                        status1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));

                        approvalStatus = jObj.getString("approvalStatus");
                        dispatchStatus = jObj.getString("dispatchStatus");
                        rejectedStatus = jObj.getString("rejectedStatus");
                        courierDetails = jObj.getString("courierDetails");
                        rejectedReason = jObj.getString("rejectedReason");
                        // Checked in order of precedence: a rejection overrides dispatch and
                        // approval, and dispatch overrides approval. The fourth segment is
                        // coloured only on rejection, and then red.
                        if (rejectedStatus.equals("1")){
                            tv_layout.setText(rejectedReason);
                            tv_layout.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            status1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                            status2.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                            status3.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                            status4.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
                            text_status.setText("FAILED");
                            text_status.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
                            Log.e("rejectedStatus", "1");
                        }else if(dispatchStatus.equals("1")){
                            status1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));
                            status2.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));
                            status3.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));
                            text_status.setText("75%");
                            Log.e("dispatchStatus", "1");
                        }else if(approvalStatus.equals("1")){
                            status1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));
                            status2.setBackgroundColor(ContextCompat.getColor(context, R.color.colorBackgroundDashBoard));
                            text_status.setText("50%");
                            Log.e("approvalStatus", "1");
                        }

                    }else if(result==-1) {
                        HashMap<String, String> hashListPopulateData = new HashMap<>();
                        hashListPopulateData.put("con_ContractNo", reqNum);
                        Cursor cursorForPopulate = dbInstance.getData("tblContractData", hashListPopulateData);
                        cursorForPopulate.moveToFirst();
                        Log.e("cursorCount", String.valueOf(cursorForPopulate.getCount()));
                        if (cursorForPopulate.getCount() > 0) {
                            // Each matching row rewrites the same views, so with several rows for
                            // one contract number the last row decides the message and whether the
                            // button shows.
                            while (!cursorForPopulate.isAfterLast()) {

                                con_status = cursorForPopulate.getString(cursorForPopulate.getColumnIndex("con_status"));
                                NOC_status = cursorForPopulate.getString(cursorForPopulate.getColumnIndex("con_NOCStatus"));
                                Log.e("con_vals", con_status +" "+NOC_status);
                                // A missing NOC status is stored as "". Only a live ("L") contract
                                // with NOC status "T" gets the request button.
                                if (con_status.equals("L") && NOC_status.isEmpty()) {
                                    tv_layout.setVisibility(View.VISIBLE);
                                    card_view.setVisibility(View.VISIBLE);
                                    btn_layout.setVisibility(View.GONE);
                                    status.setVisibility(View.GONE);
                                    Log.e("con_status", "L");
                                    tv_layout.setText("Dear Customer, we found that there are some over due amount is pending for the contract no " + reqNum + " as per the above statement. Request you to pay the amount and raise NOC Request");

                                } else if (con_status.equals("L") && NOC_status.equals("T")) {
                                    tv_layout.setVisibility(View.VISIBLE);
                                    card_view.setVisibility(View.VISIBLE);
                                    btn_layout.setVisibility(View.VISIBLE);
                                    status.setVisibility(View.GONE);
                                    Log.e("con_status", "G");
                                    tv_layout.setText("You are eligible for raising NOC request " + reqNum + " \nClick Request button to raise a Request");
                                } else {
                                    tv_layout.setVisibility(View.VISIBLE);
                                    card_view.setVisibility(View.VISIBLE);
                                    btn_layout.setVisibility(View.GONE);
                                    status.setVisibility(View.GONE);
                                    Log.e("con_status", "L");
                                    tv_layout.setText("This contract " + reqNum + " is not \n eligible to request NOC\n Your contract is in live");

                                }
                                cursorForPopulate.moveToNext();
                            }
                        }
                        cursorForPopulate.close();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP failure only dismisses the spinner and shows a
                        // one-button "Failed" dialog; the status card keeps its previous state.
                        Log.e("requestNOCData", "Login Error: " + error.getMessage());
                        loadDialog.dismiss();

                        // custom dialog
                        AlertDialog.Builder alert = new AlertDialog.Builder(
                                context);
                        LayoutInflater inflater = (LayoutInflater) context
                                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialoglayout = inflater.inflate(R.layout.alertdialog, null);
                        alert.setView(dialoglayout);

                        Typeface myfont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa = dialoglayout.findViewById(R.id.fa_icon_warning);
                        fa.setTypeface(myfont);
                        final AlertDialog dialog = alert.create();
                        dialog.show();

                        String errorMsg = "Failed!\nTry again";

                        TextView dialogMsg = dialoglayout.findViewById(R.id.custom_message);
                        dialogMsg.setText(errorMsg);

                        Button buttonYes = dialoglayout.findViewById(R.id.yes);

                        buttonYes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // A missing "jwt" preference produces the header value "Bearer null" rather than
                // leaving the header out.
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(params));
                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                try {
                    JSONObject requestNocJson = new JSONObject();

                    requestNocJson.put("cusId", prefs.getString("cusId", null));
                    requestNocJson.put("contractNo", reqNum);
                    requestNocJson.put("NRQ_ReqDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
                    requestNocJson.put("NRQ_ReqType", "");
                    requestNocJson.put("NRQ_DuplReqReasonId", "");
                    requestNocJson.put("NRQ_ReqContractNo", reqNum);
                    requestNocJson.put("NRQ_CustBuyerId", "");
                    requestNocJson.put("NRQ_CustomerName", prefs.getString("cusName", null));
                    requestNocJson.put("NRQ_CustomerAddress", strAddress);
                    // The new address is whatever the user typed into the box that onCreate
                    // pre-filled with strAddress, so an unedited box sends the stored address
                    // twice.
                    requestNocJson.put("NRQ_NewAddress", edt_address.getText().toString());
                    requestNocJson.put("NRQ_AddressStatus", "");
                    requestNocJson.put("NRQ_Status", "");

                    query = requestNocJson.toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                params = new HashMap<>();
                params.put("data", query);

                Log.e("requestNOCData", String.valueOf(params));
                return params;
            }
        };

        AppSingleton.getInstance(context).addToRequestQueue(strReq,
                "requestNOCDataCancelTag");
    }

    /**
     * Fetches the contract's foreclosure charges, applies the total paid amount to them in a fixed
     * order, and shows one row per charge plus a TOTAL row. It is called only from the NOC
     * response handler, never directly from onCreate.
     */
    public void volleyCall() {
        AlertDialog.Builder alertDialogBuilder1 = new AlertDialog.Builder(
                context, R.style.AlertDialog);
        LayoutInflater li1 = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View promptsView1 = li1.inflate(R.layout.custom_progress_dialog, null);
        alertDialogBuilder1.setView(promptsView1);
        loadDialog = alertDialogBuilder1.create();
        logoToRotate = promptsView1.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url = ApiUrlHelper.getUrl() + "getForeClosureData";

        StringRequest strReq = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("response_call0", response);

                loadDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // getString also turns a numeric result into text, so both 1 and "1" in the
                    // reply match here.
                    if (jObj.getString("result").equals("1")) {
                        final JSONObject jobjectData = jObj.getJSONObject("data");
                        dataList = new ArrayList<>();

                        // Each amount arrives as a string and is parsed to float; the JSON catch
                        // below does not cover a value that is not a number.
                        float crc_PrincTobePaid = Float.parseFloat(jobjectData.getString("crc_PrincTobePaid"));
                        float crc_InterTobePaid = Float.parseFloat(jobjectData.getString("crc_InterTobePaid"));
                        float crc_AFCTobePaid = Float.parseFloat(jobjectData.getString("crc_AFCTobePaid"));
                        float crc_CRAtobepaid = Float.parseFloat(jobjectData.getString("crc_CRAtobepaid"));
                        float crc_Othertobepaid = Float.parseFloat(jobjectData.getString("crc_Othertobepaid"));
                        float crc_PaidTot = Float.parseFloat(jobjectData.getString("crc_PaidTot"));
                        // Example: principal 1000, interest 200, AFC 50, CRA 30 and others 20 give
                        // a grossBal of 1300; with 260 paid the balance is 1040.
                        float grossBal = crc_PrincTobePaid + crc_InterTobePaid + crc_AFCTobePaid + crc_CRAtobepaid + crc_Othertobepaid;

                        float balance = grossBal - crc_PaidTot;

                        balanceSum = (int) balance;

                        //TOTAL AMOUNT
                        GeneralModel generalModelProfile = new GeneralModel();
                        // TOTAL row columns: label, gross due, paid, balance, then two columns set
                        // to "0" here; the last of these is replaced later with the
                        // principal-plus-future figure.
                        generalModelProfile.setData1("TOTAL");
                        generalModelProfile.setData2(String.valueOf(Math.round(grossBal)));
                        generalModelProfile.setData3(String.valueOf(Math.round(crc_PaidTot)));
                        generalModelProfile.setData4(String.valueOf((Math.round(balance))));
                        generalModelProfile.setData5(String.valueOf(Math.round(0.00)));
                        generalModelProfile.setData6(String.valueOf(Math.round(0.00)));
                        dataList.add(generalModelProfile);

                        // The paid amount is applied to each charge in turn

                        //Others
                        GeneralModel generalModelProfile6 = new GeneralModel();
                        generalModelProfile6.setData1("Others");
                        generalModelProfile6.setData2(String.valueOf(Math.round(crc_Othertobepaid)));
                        // Worked example with 260 paid: Others takes 20, leaving 240; CRA takes
                        // 30, leaving 210; AFC takes 50, leaving 160; Interest is due 200 but only
                        // 160 remains, so it shows 160 paid and 40 left, and crc_PaidTot drops to
                        // 0.
                        if (crc_PaidTot >= crc_Othertobepaid) {
                            crc_PaidTot = crc_PaidTot - crc_Othertobepaid;
                            generalModelProfile6.setData3(String.valueOf(Math.round(crc_Othertobepaid)));
                        } else {
                            generalModelProfile6.setData3(String.valueOf(Math.round(crc_PaidTot)));
                            crc_PaidTot = 0;
                        }
                        // The row's balance is recomputed from the rounded strings already stored
                        // in columns two and three, not from the raw floats.
                        generalModelProfile6.setData4(String.valueOf((Math.round((Float.parseFloat(generalModelProfile6.getData2())) - (Float.parseFloat(generalModelProfile6.getData3()))))));
                        generalModelProfile6.setData5(String.valueOf(Math.round(0.00)));
                        generalModelProfile6.setData6(String.valueOf(Math.round(0.00)));
                        dataList.add(generalModelProfile6);

                        //CRA Charges
                        GeneralModel generalModelProfile5 = new GeneralModel();
                        generalModelProfile5.setData1("CRA Charges");
                        generalModelProfile5.setData2(String.valueOf(Math.round(crc_CRAtobepaid)));
                        if (crc_PaidTot >= crc_CRAtobepaid) {
                            crc_PaidTot = crc_PaidTot - crc_CRAtobepaid;
                            generalModelProfile5.setData3(String.valueOf(Math.round(crc_CRAtobepaid)));
                        } else {
                            generalModelProfile5.setData3(String.valueOf(Math.round(crc_PaidTot)));
                            crc_PaidTot = 0;
                        }
                        generalModelProfile5.setData4(String.valueOf((Math.round((Float.parseFloat(generalModelProfile5.getData2())) - (Float.parseFloat(generalModelProfile5.getData3()))))));
                        generalModelProfile5.setData5(String.valueOf(Math.round(0.00)));
                        generalModelProfile5.setData6(String.valueOf(Math.round(0.00)));
                        dataList.add(generalModelProfile5);

                        //AFC
                        GeneralModel generalModelProfile4 = new GeneralModel();
                        generalModelProfile4.setData1("AFC");
                        generalModelProfile4.setData2(String.valueOf(Math.round(crc_AFCTobePaid)));
                        if (crc_PaidTot >= crc_AFCTobePaid) {
                            crc_PaidTot = crc_PaidTot - crc_AFCTobePaid;
                            generalModelProfile4.setData3(String.valueOf(Math.round(crc_AFCTobePaid)));
                        } else {
                            generalModelProfile4.setData3(String.valueOf(Math.round(crc_PaidTot)));
                            crc_PaidTot = 0;
                        }
                        generalModelProfile4.setData4(String.valueOf((Math.round((Float.parseFloat(generalModelProfile4.getData2())) - (Float.parseFloat(generalModelProfile4.getData3()))))));
                        generalModelProfile4.setData5(String.valueOf(Math.round(0.00)));
                        generalModelProfile4.setData6(String.valueOf(Math.round(0.00)));
                        dataList.add(generalModelProfile4);

                        //Interest
                        GeneralModel generalModelProfile3 = new GeneralModel();
                        generalModelProfile3.setData1("Interest");
                        generalModelProfile3.setData2(String.valueOf(Math.round(crc_InterTobePaid)));
                        if (crc_PaidTot >= crc_InterTobePaid) {
                            crc_PaidTot = crc_PaidTot - crc_InterTobePaid;
                            generalModelProfile3.setData3(String.valueOf(Math.round(crc_InterTobePaid)));
                        } else {
                            generalModelProfile3.setData3(String.valueOf(Math.round(crc_PaidTot)));
                            crc_PaidTot = 0;
                        }
                        generalModelProfile3.setData4(String.valueOf((Math.round((Float.parseFloat(generalModelProfile3.getData2())) - (Float.parseFloat(generalModelProfile3.getData3()))))));
                        generalModelProfile3.setData5(String.valueOf(Math.round(0.00)));
                        generalModelProfile3.setData6(String.valueOf(Math.round(0.00)));
                        dataList.add(generalModelProfile3);

                        //Principle
                        GeneralModel generalModelProfile2 = new GeneralModel();
                        generalModelProfile2.setData1("Principle");
                        generalModelProfile2.setData2(String.valueOf(Math.round(crc_PrincTobePaid)));
                        // Principal is the last charge, so the leftover paid amount is read but
                        // not reduced. In the example, 0 remains, so principal shows 0 paid and
                        // 1000 left.
                        if (crc_PaidTot >= crc_PrincTobePaid) {
                            generalModelProfile2.setData3(String.valueOf(Math.round(crc_PrincTobePaid)));
                        } else {
                            generalModelProfile2.setData3(String.valueOf(Math.round(crc_PaidTot)));
                        }
                        generalModelProfile2.setData4(String.valueOf(Math.round(((Float.parseFloat(generalModelProfile2.getData2())) - (Float.parseFloat(generalModelProfile2.getData3()))))));
                        // Only the principal row gets a real future balance; every other row keeps
                        // "0" in these two columns.
                        generalModelProfile2.setData5(String.valueOf(Math.round(Float.parseFloat(jobjectData.getString("crc_PrincFetureBal")))));

                        // The amount needed to close principal now is the unpaid principal plus
                        // the future principal balance. With 1000 unpaid and a future balance of
                        // 5000 this gives 6000.
                        float now = Float.parseFloat(generalModelProfile2.getData2()) - Float.parseFloat(generalModelProfile2.getData3())
                                + Float.parseFloat(jobjectData.getString("crc_PrincFetureBal"));
                        generalModelProfile2.setData6(String.valueOf(Math.round(now)));

                        dataList.add(generalModelProfile2);
                        // The TOTAL row, still at index 0 before the reverse, shows the same
                        // principal-now figure instead of a sum over all rows.
                        dataList.get(0).setData6(String.valueOf(Math.round(now)));

                        // Rows were added as TOTAL, Others, CRA, AFC, Interest, Principal;
                        // reversing shows Principal first and TOTAL last.
                        Collections.reverse(dataList);
                        ForeClosureAdapter adapterForClosure = new ForeClosureAdapter(dataList, context);
                        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(context);
                        recyclerView.setLayoutManager(mLayoutManager);
                        recyclerView.setAdapter(adapterForClosure);
                        layout_data_available.setVisibility(View.VISIBLE);

                    } else if (jObj.getString("result").equals("-1")) {
                        // With no foreclosure data the whole breakdown section is hidden; a reply
                        // with any other result leaves its visibility unchanged.
                        layout_data_available.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the spinner is only dismissed; no message is shown and the
                        // breakdown keeps its earlier state.
                        loadDialog.dismiss();
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(params));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                params = new HashMap<String, String>();

                // The JSON is assembled by string concatenation, so the values must contain no
                // quotes or backslashes. requestDate uses MM-dd-yyyy while effectiveDate uses the
                // yyyy-MM-dd currentDate; a null reqNum or loc_id is sent as "null".
                String data = "{" + "\"contractNo\":" + "\"" + reqNum + "\"" + ", " +
                        "\"requestDate\":" + "\"" + new SimpleDateFormat("MM-dd-yyyy").format(new Date()) + "\"" + ", " +
                        "\"effectiveDate\": " + "\"" + currentDate + "\"" + ", " +
                        "\"locId\": " + "\"" + loc_id + "\"" + ", " +
                        "\"cusId\": " + "\"" + prefs.getString("cusId", "") + "\"}";

                Log.e("data", data);
                params.put("data", data);
                return params;
            }
        };
        // Adding request to request queue
        AppSingleton.getInstance(context).addToRequestQueue(strReq,
                "cancelTagReqForeClosure");
    }

    private void volleyCallStatusNOC(){

    }

    /**
     * Rotates the logo about its centre from 0 to i degrees over 12 seconds; 2000 degrees is about
     * five and a half turns. fillAfter keeps the final angle once the animation ends.
     */
    private void rotate(float i) {
        RotateAnimation rotate = new RotateAnimation(0, i, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        rotate.setDuration(12000);
        rotate.setFillAfter(true);
        logoToRotate.startAnimation(rotate);
    }

    private void start() {
        // The contract number is bound as a query argument rather than pasted into the SQL text.
        String sqlLastData = "SELECT * FROM " + "tblContractData" + " WHERE " + "con_ContractNo" + "=?";
        Log.e("sqlLastData", sqlLastData);

        DatabaseHelper databaseHelperInstance3 = DatabaseHelper.getInstance(context);
        SQLiteDatabase db3 = databaseHelperInstance3.getReadableDatabase();
        Cursor contractCursor = db3.rawQuery(sqlLastData, new String[]{String.valueOf(reqNum)});
        contractCursor.moveToFirst();
        // With no matching row, or with none of the three flags equal to "1", nothing is shown and
        // the screen continues normally.
        if (contractCursor.getCount() > 0) {
            String inVoice = contractCursor.getString(contractCursor.getColumnIndex("con_Invoice"));
            String rcBook = contractCursor.getString(contractCursor.getColumnIndex("con_RCBook"));
            String insurance = contractCursor.getString(contractCursor.getColumnIndex("con_Insurance"));
            final String insuranceYears = contractCursor.getString(contractCursor.getColumnIndex("con_InsuranceYears"));

            // Each document flagged "1" adds one line to the prompt; for example, only con_RCBook
            // being "1" gives a one-item message naming RC Book.
            if (inVoice.equals("1") || rcBook.equals("1") || insurance.equals("1")) {
                StringBuffer msg = new StringBuffer("We request you to upload Documents for");
                if (inVoice.equals("1")) {
                    msg.append(" \nInvoice");
                }
                if (rcBook.equals("1")) {
                    msg.append("\n RC Book");
                }
                if (insurance.equals("1")) {
                    msg.append("\n Insurance");
                }

                // custom dialog
                AlertDialog.Builder alert = new AlertDialog.Builder(
                        context);
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialoglayout = inflater.inflate(R.layout.alertdialog3, null);
                alert.setView(dialoglayout);

                Typeface myfont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fa = dialoglayout.findViewById(R.id.fa_icon_warning_plan_clear);
                fa.setTypeface(myfont);
                final AlertDialog dialog = alert.create();
                dialog.show();

                TextView dialogMsg = dialoglayout.findViewById(R.id.custom_message);

                dialogMsg.setText(msg);
                Button buttonYes = dialoglayout.findViewById(R.id.yes);
                buttonYes.setText("Upload Now");
                Button buttonNo = dialoglayout.findViewById(R.id.no);
                buttonNo.setText("Later");
                // Upload Now opens ClaimLayout with the contract number and insurance years, then
                // finishes this activity, so going back from there does not return to this screen.
                buttonYes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent=new Intent(context,ClaimLayout.class);
                        intent.putExtra("conNum",reqNum);
                        intent.putExtra("numYears",insuranceYears);
                        startActivity(intent);
                        finish();
                    }
                });

                buttonNo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                // Together with the key listener below, this leaves the two buttons as the only
                // way to close the prompt.
                dialog.setCanceledOnTouchOutside(false);

                // Swallow every key so the dialog cannot be dismissed with back
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });

            }
        }
        contractCursor.close();
    }

    /**
     * Sends a GET to updateNotification/ followed by the saved cusId; an empty cusId leaves the
     * path ending in a slash. Each call builds a new Volley queue instead of using AppSingleton,
     * and a failure only shows a toast.
     */
    private void VolleyCall_Notify() {
        String url;
        Context context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("cusId", "");
        url = ApiUrlHelper.getUrl() + "updateNotification/" + id;
        Log.e("notify",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response",response);

                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("msg").equals("Data updated successfully")) {
                                dataModelArrayList = new ArrayList<>();
                                jsonObject.getJSONArray("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),"Try Again!!!",Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    /**
     * Loads the customer's notifications and sets the badge to the number whose notifi_ReadStatus
     * is "0". It is called once from onCreate, and the result replaces the value restored from
     * preferences.
     */
    private void fetchingJSON() {
        String url;
        Context context = this;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String id = prefs.getString("cusId", "");
        url = ApiUrlHelper.getUrl() + "getNotification/" + id;
        Log.e("iddd",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res",response);
                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog
                            JSONObject jsonObject = new JSONObject(response);
                            // "No data found" hides the badge; any other message apart from "Data
                            // available" leaves the badge as it was.
                            if (jsonObject.optString("msg").equals("No data found")) {
                                mBadge.setVisibility(View.INVISIBLE);

                            }
                            if (jsonObject.optString("msg").equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // Example: read statuses "0", "1", "0" give a count of 2; the
                                // badge is hidden at the second item and shown again with 2 after
                                // the loop.
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    new NotificationModel();
                                    JSONObject json = jsonArray.getJSONObject(i);

                                    if(json.getString("notifi_ReadStatus").equals("0")){
                                        count = count + 1;

                                    }
                                    // A read item hides the badge; after the loop it is shown again
                                    // when any item is unread.
                                    if(json.getString("notifi_ReadStatus").equals("1")){
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // The preference is rewritten on every pass, so its final
                                    // value equals the count after the last item; an empty array
                                    // writes nothing.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(RequestNoc.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status",String.valueOf(count));
                                    editor.apply();
                                    Log.e("test",String.valueOf(count));
                                }
                                mBadge.setText(String.valueOf(count));
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent=new Intent(RequestNoc.this, LoanDetails.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }
}
