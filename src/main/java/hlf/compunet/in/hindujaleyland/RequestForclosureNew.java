/*
 * Shows the foreclosure breakdown for one contract and lets the user go on to pay the outstanding
 * balance. onCreate saves the contract number from the intent into shared preferences, starts a
 * notification fetch for the toolbar badge, and posts a foreclosure request to the server. When
 * that request succeeds, showRecyclerView builds the rows from the local tblFCOutstandingData
 * table, keyed by the stored "refNo", and appends a TOTAL row. The balance total it computes is
 * the amount the pay button passes on, so tapping pay before the list loads sends 0. Tapping the
 * notification icon sends an update request and opens the Notify screen.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestForclosureNew extends AppCompatActivity {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    LinearLayout layout1,layout2;
    Button buttonReqFc,buttonPay;
    Context context;
    Toolbar toolbar;
    DatabaseHelper dbInstance;
    ArrayList<GeneralModel> dataList;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    SQLiteDatabase writableDb;
    String particulars,toBePaid,Paid,Balance;
    /**
     * Running totals for the TOTAL row. They start at 0, and showRecyclerView only adds to them,
     * so their values build up over every call on this instance.
     */
    int ToBePaidSum,paidSum,balanceSum;
    HashMap<String,String> toInsert=new HashMap<>();
    String currentDate;
    HashMap<String, String> params;
    SharedPreferences preferences;
    LinearLayout layout_no_data,layout_data_available;
    RecyclerView recyclerView;
    NotificationBadge mBadge;
    TextView details,notify;
    String loc_id,conNumber,conAmount;
    String userNameNav,userMobileNav;
    String spinner_value="";
    JSONArray responseTblStr2;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Unread notification count built by fetchingJSON. It is a field and is never reset, so it
     * keeps adding across calls.
     */
    int count=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_forclosure);
        mBadge = findViewById(R.id.notifycount);

        //shared preference
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The badge shows the unread count cached under "status" by an earlier fetchingJSON run
        // until the fresh count fetched below is saved and shown.
        String s = preferences.getString("status", "");
        mBadge.setText(s);
        notify = findViewById(R.id.font3);
        // Runs before context and prefs are assigned below, which is fine here because
        // fetchingJSON gets its own preferences instance.
        fetchingJSON();
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is only queued, so Notify opens at once without waiting for
                // its response.
                VolleyCall_Notify();
                Intent in = new Intent(RequestForclosureNew.this, Notify.class);
                startActivity(in);

            }
        });



        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        conNumber = getIntent().getStringExtra("conNumber");
        // The contract number is stored under "ContractNum" because volleyCall's getParams reads
        // it from preferences when the request is sent, not from the field. It must therefore be
        // written before volleyCall runs at the end of onCreate.
        editor.putString("ContractNum", conNumber).apply();
        recyclerView = findViewById(R.id.recyclerView);
        buttonPay = findViewById(R.id.button_pay);
        buttonPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ii = new Intent(RequestForclosureNew.this, PaymentsDcs.class);
                ii.putExtra("conNumber", conNumber);
                ii.putExtra("fromAct", "RequestForclosure");
                // balanceSum is sent as a string. It stays 0 until showRecyclerView has added up
                // the rows.
                ii.putExtra("ConAmount", String.valueOf(balanceSum));
                startActivity(ii);
            }
        });
        // Formats today as four-digit year, month and day joined by dashes. currentDate must be
        // set before volleyCall because getParams embeds it as "today".
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        currentDate = dateFormat.format(date);

        volleyCall();
    }

    public void volleyCall() {

        // Posts the request, but the success callback never reads the response body. It only
        // renders whatever is already in the local table. The error callback does nothing, so on
        // failure layout2 is never made visible by this code.
        String URL = ApiUrlHelper.getUrl() + "foreClosureData";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        showRecyclerView();

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the stored JWT. If "jwt" is missing, string concatenation produces the
                // header "Bearer null".
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                params = new HashMap<>();
                // The JSON is built by concatenation, for example {"contractno":"<number>",
                // "today":"<yyyy-MM-dd>"}, and sent as the single form field "data".
                String queryArray = "{\"contractno\":\"" + prefs.getString("ContractNum", "") + "\", \"today\":\"" + currentDate + "\"}";
                params.put("data", queryArray);

                return params;
            }

        };
        // Goes through the shared AppSingleton queue under a tag, unlike the two notification
        // calls, which each create a new Volley queue.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelTagForeClosure");
    }

    public void showRecyclerView() {
        editor.putString("reqDone", "yes").apply();
        dataList = new ArrayList<GeneralModel>();
        HashMap<String,String> hmap1=new HashMap<String, String>();
        // Selects only outstanding rows whose fcOut_FCReqId equals the stored "refNo". When no
        // refNo is saved, the empty string is used as the key.
        hmap1.put("fcOut_FCReqId",prefs.getString("refNo", ""));
        Cursor data= dbInstance.getData("tblFCOutstandingData",hmap1);
        data.moveToFirst();

        // With no matching rows the loop is skipped, and the list holds just the TOTAL row with
        // whatever the sums already contain.
        if( data.getCount() > 0 ) {
            while (!data.isAfterLast()) {

                particulars = (data.getString(data.getColumnIndex("fcOut_Particulars")));
                // Each amount is parsed as a double and rounded to 0 places by Utilities.round.
                // That string is both shown in the row and parsed as an int for the totals.
                toBePaid = Utilities.round(Double.parseDouble(data.getString(data.getColumnIndex("fcOut_ToBePaid"))), 0);
                Paid = Utilities.round(Double.parseDouble(data.getString(data.getColumnIndex("fcOut_Paid"))), 0);
                Balance = Utilities.round(Double.parseDouble(data.getString(data.getColumnIndex("fcOut_Balance"))), 0);
                ToBePaidSum += Integer.parseInt(toBePaid);
                paidSum += Integer.parseInt(Paid);
                // Worked example: two rows with balances 100 and 250 give a balanceSum of 350,
                // which becomes the TOTAL row and the amount sent by the pay button.
                balanceSum += Integer.parseInt(Balance);

                dataList.add(new GeneralModel(particulars, toBePaid, Paid, Balance, "", "", "", "", "", ""));

                data.moveToNext();
            }
        }
        data.close();
        // The TOTAL row is added last so the adapter shows it after every data row.
        dataList.add(new GeneralModel("TOTAL",String.valueOf(ToBePaidSum),String.valueOf(paidSum),String.valueOf(balanceSum),"","","","","",""));

        ForeClosureAdapter adapter_total = new ForeClosureAdapter(dataList, context);
        RecyclerView.LayoutManager mLayoutManager_total = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(mLayoutManager_total);
        recyclerView.setAdapter(adapter_total);
        // layout2 is only made visible here, after the list and totals are ready.
        findViewById(R.id.layout2).setVisibility(View.VISIBLE);

    }

    /**
     * Sends a GET to updateNotification/<cusId> on a new request queue. It dismisses Notify's
     * progress dialog through a static call and shows a "Try Again!!!" toast on network error.
     */
    private void VolleyCall_Notify() {
        String cusId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String URL = ApiUrlHelper.getUrl() + "updateNotification/"+cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject json = new JSONObject(response);
                            String responses = json.optString("msg");
                            if (responses.equals("Data updated successfully")) {
                                dataModelArrayList = new ArrayList<>();
                                json.getJSONArray("");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(),"Try Again!!!", Toast.LENGTH_LONG).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Sends a GET to getNotification/<cusId>. It counts entries whose notifi_ReadStatus is "0",
     * saves that count under "status" for the next onCreate, and shows it on the badge.
     */
    private void fetchingJSON() {
        String cusId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String URL = ApiUrlHelper.getUrl() + "getNotification/" + cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject json = new JSONObject(response);
                            String responses = json.optString("msg");
                            // "No data found" hides the badge. Only "Data available" goes on to
                            // parse the "data" array.
                            if (responses.equals("No data found")) {
                                // No notifications: the badge is hidden.
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            if (responses.equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonarray = json.getJSONArray("data");
                                for (int i = 0; i < jsonarray.length(); i++) {
                                    new NotificationModel();
                                    JSONObject dataobj = jsonarray.getJSONObject(i);
                                    // Worked example: read statuses "0", "1", "0" raise count by
                                    // 2, so the badge shows "2".
                                    if (dataobj.getString("notifi_ReadStatus").equals("0")) {
                                        count = count + 1;
                                    }
                                    if (dataobj.getString("notifi_ReadStatus").equals("1")) {
                                        // Any read entry hides the badge for the moment. The check
                                        // after the loop sets its final visibility from count.
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // The running count is written on every pass, so the last
                                    // write holds the final count.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(RequestForclosureNew.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();
                                }
                                mBadge.setText(String.valueOf(count));
                                // The badge is visible only when at least one unread entry has
                                // been counted, across all calls, since count is never reset.
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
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
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

}
