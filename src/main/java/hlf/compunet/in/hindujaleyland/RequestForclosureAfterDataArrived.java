/*
 * Shows the outstanding amounts for a foreclosure request and lets the user confirm payment, with
 * a navigation drawer and a notification badge around it. onCreate sets the badge from a stored
 * unread count, fetches notifications, wires the pay button and drawer, fills the drawer header
 * from tblMasCustomer, and finally calls volleyCall1. volleyCall1 posts the contract and request
 * numbers kept in shared preferences. On result 1 it refills tblFCOutstandingData through
 * updateMasters, and showRecyclerView reads those rows back for the current refNo and appends a
 * TOTAL row. On result -1 it shows the no-data layout and starts RequestForeclosureService, which
 * is stopped again once data arrives.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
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
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Service.RequestForeclosureService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestForclosureAfterDataArrived extends AppCompatActivity {

    Context context;
    RecyclerView recyclerView;
    Button button;
    /**
     * Exactly one of these two layouts is made visible by volleyCall1, depending on the server
     * result.
     */
    LinearLayout layout_data_available, layout_no_data;
    /**
     * Both hold the default shared preferences; preferences is reassigned in the logout branch and
     * in fetchingJSON.
     */
    SharedPreferences prefs,preferences;
    SharedPreferences.Editor editor;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    HashMap<String, String> params;
    HashMap<String, String> toInsert = new HashMap<>();
    /**
     * Holds the "data" array of the last successful foreclosure response, the rows handed to
     * updateMasters.
     */
    JSONArray responseTblStr2;
    ArrayList<GeneralModel> dataList;
    /**
     * Per-row text reused while showRecyclerView walks the cursor.
     */
    String particulars, toBePaid, Paid, Balance;
    /**
     * Running totals for the TOTAL row; as fields they keep whatever earlier showRecyclerView
     * calls added.
     */
    int ToBePaidSum, paidSum, balanceSum;
    String userNameNav, userMobileNav;
    Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    TextView notify;
    NotificationBadge mBadge;

    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Unread notification counter, incremented by fetchingJSON for each row with read status "0".
     */
    int count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_foreclosure_data);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The badge starts with the unread count stored by an earlier fetchingJSON. The fetch
        // below rewrites that stored value and sets it on the badge.
        final String status = preferences.getString("status", "");
        mBadge.setText(status);
        // The fetch runs asynchronously, so the badge may still show the stored value when the
        // rest of onCreate runs.
        fetchingJSON();
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The update request is only queued; Notify opens at once without waiting for its
                // answer.
                VolleyCall_Notify();
                Intent intent = new Intent(RequestForclosureAfterDataArrived.this, Notify.class);
                startActivity(intent);
            }
        });
        // context must be set before the dialog, database and drawer code below use it.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // This editor is shared by the dialog's yes handler and by showRecyclerView, which both
        // write "reqDone".
        editor = prefs.edit();
        dbInstance = DatabaseHelper.getInstance(context);
        // updateMasters runs its transactions on this handle rather than on one it opens itself.
        writableDb = dbInstance.getWritableDatabase();
        layout_no_data = findViewById(R.id.layout_no_data);
        layout_data_available = findViewById(R.id.layout_data_available);
        recyclerView = findViewById(R.id.recyclerView);
        button = findViewById(R.id.button);
        // Opens a confirmation dialog naming the contract passed in the "conNumber" intent extra.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null);
                builder.setView(view);
                Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                ((TextView) view.findViewById(R.id.fa_icon_warning)).setTypeface(fontAwesomeFont);
                ((TextView) view.findViewById(R.id.fa_icon_warning)).setText(R.string.fa_icon_lock);
                ((TextView) view.findViewById(R.id.fa_icon_warning)).setTextColor(ContextCompat.getColor(context, R.color.colorYellow));
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                ((TextView) view.findViewById(R.id.custom_message)).setText("Paid successfully for the contract " + getIntent().getStringExtra("conNumber"));
                Button yes = view.findViewById(R.id.yes);
                yes.setBackgroundColor(ContextCompat.getColor(context, R.color.colorYellow));
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // Save to shared preferences
                        editor.putString("reqDone", "").apply();
                        Intent intent = new Intent(context, LoanDetails.class);
                        startActivity(intent);
                        finish();
                    }
                });
            }
        });
        //---------------Navigation View Functionality----------------

        Typeface fontAwesomeFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        ((TextView) findViewById(R.id.font3)).setTypeface(fontAwesomeFont);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);

        TextView userNameTV = findViewById(R.id.username);
        TextView userMobileTV = findViewById(R.id.mobile_no);
        // Every customer row is visited, so the header ends up with the values of the last row;
        // with no rows both stay null.
        Cursor cursor = dbInstance.getData("tblMasCustomer");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                userNameNav = cursor.getString(cursor.getColumnIndex("cus_Name"));
                userMobileNav = cursor.getString(cursor.getColumnIndex("cus_CurrenMobile"));
                cursor.moveToNext();


            }
        }
        cursor.close();
        userNameTV.setText(userNameNav);
        userMobileTV.setText(userMobileNav);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Flips the checked state of the tapped item before navigating.
                if (menuItem.isChecked()) menuItem.setChecked(false);
                else menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                Intent intent;
                switch (menuItem.getItemId()) {
                    case R.id.dashboard1:
                        // Only "New" and "Existing" navigate; any other stored userType just
                        // closes the drawer and stays here.
                        if (prefs.getString("userType", null).equals("New")) {
                            intent = new Intent(context, NewUserDashboard.class);
                            startActivity(intent);
                            finish();
                        } else {
                            if (prefs.getString("userType", null).equals("Existing")) {
                                intent = new Intent(context, ExistingUserDashboard.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        return true;
                    case R.id.loan_details:
                        intent = new Intent(context, LoanDetails.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.pay_my_loans:
                        intent = new Intent(context, PaymentsDcs.class);
                        intent.putExtra("fromAct", "Dashboard"); // Coming from navigation drawer.
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.request_loan:
                        intent = new Intent(context, Requestt.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.calculate_emi:
                        intent = new Intent(context, EmiCalculater.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.locate_us:
                        intent = new Intent(context, LocateUs.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.offers_for_me:
                        intent = new Intent(context, Offers.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.get_in_Touch:
                        intent = new Intent(context, GetInTouch.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.about:
                        intent = new Intent(context, AboutApp.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.profile:
                        intent = new Intent(context, Profile.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.FAQs:
                        intent = new Intent(context, FAQActivity.class);
                        startActivity(intent);
                        finish();
                        return true;
                    case R.id.settings:
                        intent = new Intent(context, SettingsActivity.class);
                        startActivity(intent);
                        // finishAffinity closes every activity of this task, not just this one.
                        finishAffinity();
                        return true;
                    case R.id.logout:

                        // This local editor shadows the field editor, so the logout writes go
                        // through a fresh editor.
                        SharedPreferences.Editor editor;

                        preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        editor = preferences.edit();

                        // Logout blanks "typecheck" and "re" rather than removing them, then
                        // clears the task and opens the login screen.
                        editor.putString("typecheck", "");
                        editor.putString("re", "");
                        editor.apply();

                        intent = new Intent(context, LoginActivity.class);
                        startActivity(intent);
                        finishAffinity();
                        return true;
                    default:
                        return true;
                }
            }
        });
        // The toggle links the drawer to the toolbar's menu button; syncState sets the icon to
        // match the drawer's current state.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.label_navigation_drawer_open,
                R.string.label_navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.syncState();
        // ----------------------------------------------------------
        volleyCall1();
    }

    public void volleyCall1() {
        // POST to the foreClosureData endpoint, queued on the shared AppSingleton queue under a
        // tag.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApiUrlHelper.getUrl() + "foreClosureData",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject respObj = new JSONObject(response);
                            // Only 1 and -1 are handled; any other result leaves both layouts as
                            // the XML set them.
                            int res = respObj.getInt("result");


                            if (res == 1) {
                                layout_data_available.setVisibility(View.VISIBLE);
                                layout_no_data.setVisibility(View.GONE);
                                responseTblStr2 = respObj.getJSONArray("data");
                                // tblFCOutstandingData is refilled with this answer's rows, and
                                // showRecyclerView picks this request's rows by fcOut_FCReqId.
                                dbInstance.truncate("tblFCOutstandingData");
                                if (updateMasters(dbInstance, "tblFCOutstandingData", responseTblStr2)) {
                                    showRecyclerView(prefs.getString("refNo", ""));
                                }
                                // Data has arrived, so the waiting service is no longer needed.
                                stopService(new Intent(getBaseContext(), RequestForeclosureService.class));
                            }
                            else if (res == -1) {
                                layout_data_available.setVisibility(View.GONE);
                                layout_no_data.setVisibility(View.VISIBLE);
                                // No data yet: the service is started and the no-data layout stays
                                // on screen.
                                startService(new Intent(getBaseContext(), RequestForeclosureService.class));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The token saved under "jwt" is sent as a Bearer authorization header.
                headers.put("Authorization",
                        "Bearer " + RequestForclosureAfterDataArrived.this.prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                params = new HashMap<String, String>();
                // The body is a single form field named data holding JSON text, e.g. contract C1
                // and request R9 give {"contractNo":"C1", "requestNo":"R9"}.
                String data = "{\"contractNo\":\"" + prefs.getString("ContractNum", "") + "\", \"requestNo\":\"" + prefs.getString("refNo", "") + "\"}";
                params.put("data", data);
                return params;
            }
        };
        // The tag lets this request be cancelled from the queue by "cancelTagForeClosure".
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelTagForeClosure");

    }

    /**
     * Builds the list from local rows for one request number, so updateMasters must have filled
     * the table first.
     */
    public void showRecyclerView(String requestNo) {
        editor.putString("reqDone", "yes").apply(); // Request done.
        // Inflate recyclerview
        dataList = new ArrayList<>();
        HashMap<String, String> whereClause = new HashMap<>();
        // Only rows whose fcOut_FCReqId equals requestNo are read; other requests' rows in the
        // table are skipped.
        whereClause.put("fcOut_FCReqId", requestNo);
        Cursor cursor = dbInstance.getData("tblFCOutstandingData", whereClause);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                particulars = cursor.getString(cursor.getColumnIndex("fcOut_Particulars"));
                toBePaid = cursor.getString(cursor.getColumnIndex("fcOut_ToBePaid"));
                // Integer.parseInt below needs the rounded text to be a whole number, so rounding
                // to zero places comes first.
                toBePaid = Utilities.round(Double.parseDouble(toBePaid), 0);
                Paid = cursor.getString(cursor.getColumnIndex("fcOut_Paid"));
                Paid = Utilities.round(Double.parseDouble(Paid), 0);
                Balance = cursor.getString(cursor.getColumnIndex("fcOut_Balance"));
                Balance = Utilities.round(Double.parseDouble(Balance), 0);
                // Each row adds its rounded values, e.g. rows with 500 and 250 to be paid give a
                // TOTAL of 750.
                ToBePaidSum += Integer.parseInt(toBePaid);
                paidSum += Integer.parseInt(Paid);
                balanceSum += Integer.parseInt(Balance);
                GeneralModel obj = new GeneralModel(particulars, toBePaid, Paid, Balance, "", "", "", "", "", "");
                dataList.add(obj);
                cursor.moveToNext();
            }
        }
        cursor.close();
        // The TOTAL row is appended even when no rows matched, carrying whatever the sum fields
        // hold.
        GeneralModel obj = new GeneralModel("TOTAL", String.valueOf(ToBePaidSum), String.valueOf(paidSum), String.valueOf(balanceSum),"", "","", "","","");
        dataList.add(obj);
        // A new adapter and layout manager are set on every call, replacing any earlier list.
        ForeClosureAdapter foreClosureAdapter = new ForeClosureAdapter(dataList, context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(foreClosureAdapter);

    }

    // Inserts every JSON row into the given table inside one transaction
    public boolean updateMasters(DatabaseHelper db, String tableName, JSONArray jsonArray) {
        try {
            // One map is reused for every row; keys are overwritten by later rows but not removed
            // between them.
            HashMap<String, String> hashmap = new HashMap<>();
            // All rows go in one transaction, so a failure part way leaves the table as truncate
            // left it.
            writableDb.beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns numeric JSON values into text, matching the string map the
                    // insert takes.
                    hashmap.put(key, object.getString(key));
                }
                if (db.insert(writableDb, tableName.trim(), hashmap) == -1) {
                    // The first failed insert stops the loop, rolls the rows back and returns false.
                    writableDb.endTransaction();
                    return false;
                }
            }
            // Marking success before endTransaction is what commits the rows; without it they are
            // rolled back.
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed row ends the open transaction without success, discarding inserts made
            // so far.
            if (writableDb.inTransaction()) writableDb.endTransaction();
        }
        return false;
    }

    /**
     * Tells the server about the customer's notifications when the user opens them, using the
     * stored "cusId".
     */
    private void VolleyCall_Notify() {

        String customerid = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");

        // The customer id is appended as a path segment; if none is stored it is empty.
        String url = ApiUrlHelper.getUrl() + "updateNotification/" + customerid;

        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    // Called on the Notify class directly, since this request ends after Notify
                    // has been started.
                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    String data_msg = obj.optString("msg");
                    // Only the "msg" field is compared; nothing from the response changes this
                    // screen.
                    if (data_msg.equals("Data updated successfully")) {
                        JSONArray jsonarray = obj.getJSONArray("");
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
        // A new request queue is built per call here, unlike volleyCall1, which uses the
        // AppSingleton queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }

    /**
     * Counts unread notifications for the stored customer, saves the count under "status" and
     * shows it on the badge.
     */
    private void fetchingJSON() {

        String customerid = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");

        // GET getNotification/<customer id>; the reply's "msg" picks the branch.
        String url = ApiUrlHelper.getUrl() + "getNotification/" + customerid;
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    String data_msg = obj.optString("msg");
                    // With no notifications the badge is hidden and the stored count is left
                    // unchanged.
                    if (data_msg.equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (data_msg.equals("Data available")) {
                        // The model list is recreated but no model is added to it; only the count
                        // is used.
                        dataModelArrayList = new ArrayList<>();
                        JSONArray jsonarray = obj.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            NotificationModel model = new NotificationModel();
                            JSONObject jsonobject = jsonarray.getJSONObject(i);
                            // "0" counts as unread. A "1" hides the badge; after the loop it is
                            // shown again when the count is above zero. Statuses 0, 1, 0 store
                            // "2" and show it.
                            if (jsonobject.getString("notifi_ReadStatus").equals("0")){
                                count++;
                            }
                            if (jsonobject.getString("notifi_ReadStatus").equals("1")){
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            // The count is saved after every row, so the last write holds the
                            // final total that onCreate reads next time.
                            preferences = PreferenceManager.getDefaultSharedPreferences(RequestForclosureAfterDataArrived.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("status",String.valueOf(count));
                            editor.apply();
                        }
                        // count is a field and is not reset here, so a second fetch on the same
                        // activity adds to the first total.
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
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
