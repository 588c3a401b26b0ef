/*
 * Shows one loan contract's repayment schedule. onCreate posts a repayData request for the stored
 * customer code. On success, the response's arrays replace the rows of tblRepaymentSchedule
 * through updateMastersSoa, and updateActivity reads back the rows for the contract number passed
 * in the intent and binds them to the RecyclerView, or shows the no-payment view when there are
 * none. A spinning-logo dialog covers the screen until the request answers. Separately,
 * fetchingJSON counts unread notifications for the toolbar badge and caches that count in
 * preferences, and tapping the bell icon posts updateNotification before opening Notify.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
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

import hlf.compunet.in.hindujaleyland.Adapters.RepaymentAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Models.RepaymentModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentSchedule extends AppCompatActivity {
    /**
     * The amount and date fields are overwritten once per cursor row in updateActivity and hold
     * only the last row's values afterwards; conNum comes from the launching intent.
     */
    String spinner_value = "", responseTblStr2, conNum, EMI, Interest, Principal, PrinBalance, date;
    Context context;
    LinearLayout main_layout, Nopayment;
    RecyclerView recyclerView;
    List<RepaymentModel> dataList;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    SQLiteDatabase writableDb, readableDb;
    SharedPreferences prefs;
    StringRequest stringRequest;
    DatabaseHelper dbInstance;
    String DocDateMth, DocDateYr, DocDateNew, DocDateMthInWords, DocDateDate;
    HashMap<String, String> params;
    String userNameNav;
    String userMobileNav;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    Toolbar toolbar;
    TextView dialogMsg;
    SharedPreferences preferences;
    TextView notify;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Running total of unread notifications built up by fetchingJSON; it starts at 0 and is not
     * reset inside that method.
     */
    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repayment_schedule);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        // conNum only picks which contract's rows updateActivity shows, because the server request
        // asks by customer code, so the table may also hold rows for other contracts.
        conNum = getIntent().getStringExtra("conNumber");
        this.main_layout = findViewById(R.id.main_layout);
        this.recyclerView = findViewById(R.id.recyclerView);
        // Volley delivers the answer on the main thread after onCreate returns, so Nopayment and
        // the other views looked up below are already set when updateActivity uses them.
        volleyCallSoaData();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //Initializing the navigationview
        navigationView = findViewById(R.id.navigation_view);
        //Initializing Drawerlayout

        drawerLayout = findViewById(R.id.drawer);
        Nopayment = findViewById(R.id.nopayment);
        notify = findViewById(R.id.font3);

        dbInstance = DatabaseHelper.getInstance(context);

        TextView username = findViewById(R.id.username);
        TextView mobileNo = findViewById(R.id.mobile_no);

        ImageView profileimage = findViewById(R.id.profile_image);
        // The drawer, toolbar, database helper and header views are handed to the helper together,
        // so they must all be looked up before this call.
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, this, toolbar, dbInstance, username, mobileNo, profileimage);

        profileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profile = new Intent(context, Profile.class);
                startActivity(profile);
            }
        });

        //Icon font
        Typeface iconFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView font3 = findViewById(R.id.font3);
        font3.setTypeface(iconFont);

        mBadge = findViewById(R.id.notifycount);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This shows the unread count saved by an earlier fetchingJSON run. The fetch started
        // below sets the fresh count when it answers.
        String a = preferences.getString("status", "");
        mBadge.setText(a);
        fetchingJSON();

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is only queued here and Notify opens at once, without waiting
                // for the answer.
                VolleyCall_Notify();
                Intent i = new Intent(RepaymentSchedule.this, Notify.class);
                startActivity(i);
            }
        });
    }

    public void volleyCallSoaData() {
        // Builds the blocking loading dialog from a custom layout and keeps it in loadDialog,
        // because the response and error listeners below dismiss it and check whether it is still
        // showing.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);
        loadDialog = dialogBuilder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // POST to the base URL plus "repayData"; the body comes from getParams and the bearer
        // header from getHeaders.
        String URL = ApiUrlHelper.getUrl() + "repayData";
        stringRequest = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    int resultUpdate = jObj.getInt("result");
                    // Only result 1 is treated as success; its "data" field is JSON text whose
                    // keys each map to an array of schedule rows.
                    if (resultUpdate == 1) {
                        responseTblStr2 = jObj.getString("data");
                        // The table is emptied before any insert, so it holds only this response's
                        // rows; since each key is inserted in its own transaction, a key that
                        // fails leaves the rows of keys already written in place.
                        DatabaseHelper.getInstance(context).truncate("tblRepaymentSchedule");
                        JSONObject jsonObj = new JSONObject(responseTblStr2);
                        Iterator<String> keys = jsonObj.keys();
                        while (keys.hasNext()) {
                            String currentDynamicKey = keys.next();
                            JSONArray objData = jsonObj.getJSONArray(currentDynamicKey);
                            // The first key whose rows all insert dismisses the dialog and shows
                            // the list; every later key that also succeeds rebuilds the list again
                            // from the rows written so far.
                            if (updateMastersSoa(dbInstance, "tblRepaymentSchedule", objData)) {
                                loadDialog.dismiss();
                                main_layout.setVisibility(View.VISIBLE);
                                updateActivity();
                            }
                        }
                        // No key, or no key whose rows all inserted: the list (or the no-payment
                        // view) is shown once here.
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                            main_layout.setVisibility(View.VISIBLE);
                            updateActivity();
                        }
                    } else {
                        // Any result other than 1 closes the loading dialog and shows a one-button
                        // "Failed!" alert; main_layout is not made visible on this path.
                        loadDialog.dismiss();
                        AlertDialog.Builder builder;
                        builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        builder.setView(dialogView);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fontawesome = dialogView.findViewById(R.id.fa_icon_warning);
                        fontawesome.setTypeface(font);
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        final TextView name = dialogView.findViewById(R.id.custom_message);
                        name.setText("Failed!");
                        Button yes = dialogView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON, or lacks "result" or "data", only prints
                    // the stack trace, and the loading dialog is not dismissed on this path.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request closes the loading dialog and shows the failure alert.
                loadDialog.dismiss();
                Utilities.showErrorAlert(context);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Volley reads the headers on each send, so the token is taken from preferences at
                // send time, including for a retry.
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The body is built by string concatenation: a stored code of A1 gives
                // {"cusCode":"A1"}, and a missing key gives {"cusCode":"null"}.
                params.put("data", "{\"cusCode\":\""+ prefs.getString("cusCode1", null)+"\"}");
                return params;
            }
        };
        // Queued through the shared singleton under the tag "cancelReq", unlike the notification
        // requests below, which each create their own queue.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelReq");
    }

    private void updateActivity() {
        dataList = new ArrayList<RepaymentModel>();
        RepaymentModel repaymentModel;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pdc_ContractNo", conNum);
        // Asks the helper for the schedule rows matching pdc_ContractNo equal to the intent's
        // contract number.
        Cursor cursor = dbInstance.getData("tblRepaymentSchedule", params);
        cursor.moveToFirst();
        // moveToFirst runs before the count check, so an empty cursor skips the loop and leaves
        // dataList empty.
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                date = cursor.getString(cursor.getColumnIndex("pdc_InstalDate"));
                // An instalment date that does not parse as yyyy-MM-dd becomes an empty string
                // instead of stopping the loop.
                date = dateFormatMethod(date);
                Principal = cursor.getString(cursor.getColumnIndex("pdc_Principal"));
                // Each amount column must hold text that Double.parseDouble accepts; the parsed
                // value is then passed to Utilities.round with 0 as its second argument, and the
                // same holds for the three amounts below.
                Principal = Utilities.round(Double.parseDouble(Principal), 0);
                Interest = cursor.getString(cursor.getColumnIndex("pdc_Interest"));
                Interest = Utilities.round(Double.parseDouble(Interest), 0);
                EMI = cursor.getString(cursor.getColumnIndex("pdc_EMI"));
                EMI = Utilities.round(Double.parseDouble(EMI), 0);
                PrinBalance = cursor.getString(cursor.getColumnIndex("pdc_PrinBalance"));
                PrinBalance = Utilities.round(Double.parseDouble(PrinBalance), 0);
                repaymentModel = new RepaymentModel(date, Principal, EMI, Interest, PrinBalance);
                dataList.add(repaymentModel);
                cursor.moveToNext();
            }
        }
        cursor.close();

        Log.e("size", String.valueOf(dataList.size()));

        // An empty list shows the no-payment view and hides the RecyclerView; otherwise the
        // reverse.
        if(dataList.size()==0){
            Nopayment.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        else {
            Nopayment.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        // Each call creates a new adapter and layout manager, so repeated calls from the response
        // loop replace the list instead of appending to it.
        RepaymentAdapter repaymentAdapter = new RepaymentAdapter(dataList, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(repaymentAdapter);
    }

    private void rotate(float degree) {
        // Spins the logo from 0 to the given angle around its centre over 12 seconds; with the
        // 2000 passed from volleyCallSoaData that is about 5.6 turns, and fillAfter keeps it at
        // the final angle.
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }

    /**
     * Inserts every object of the array as one row of tableName inside a single transaction on
     * writableDb. Each object's keys are copied into columnData as column names with string
     * values. A -1 row id, or a JSONException, ends the transaction without marking it successful,
     * so SQLite rolls back every row of this array and the method returns false. Only a complete
     * pass commits and returns true.
     */
    public boolean updateMastersSoa(DatabaseHelper dbInstance, String tableName, JSONArray data) {
        try {
            HashMap<String, String> columnData = new HashMap<String, String>();
            writableDb.beginTransaction();
            // An empty array inserts nothing, commits an empty transaction and returns true.
            for (int i = 0; i < data.length(); i++) {
                JSONObject childObj = data.getJSONObject(i);
                Iterator<String> keys = childObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString turns numeric JSON values into their text form, so every column is
                    // written as a string.
                    columnData.put(key, childObj.getString(key));
                }
                long rowId = dbInstance.insert(writableDb, tableName.trim(), columnData);
                if (rowId == -1) {
                    writableDb.endTransaction();
                    return false;
                }
            }
            // setTransactionSuccessful must come before endTransaction, or the inserts are rolled
            // back.
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            // The transaction is ended only if still open, because the JSONException can be thrown
            // after the -1 branch has already ended it.
            if (writableDb.inTransaction()) writableDb.endTransaction();
        }
        return false;
    }


    /**
     * Reformats a yyyy-MM-dd date as day, English month abbreviation and year, so month 04 becomes
     * Apr. A value that fails to parse returns an empty string.
     */
    public static String dateFormatMethod(String inputDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat sdf1 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        String formatedDate = "";
        try {
            Date sDate = sdf.parse(inputDate);
            formatedDate = sdf1.format(sDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatedDate;
    }

    private void VolleyCall_Notify() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
        String cusId=sp.getString("cusId","");

        // GET request to "updateNotification/" plus the stored customer id; a missing id leaves
        // the URL ending in a slash.
        String URL = ApiUrlHelper.getUrl() + "updateNotification/"+cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Notify.removeSimpleProgressDialog is called before the response is
                            // parsed, even when parsing then fails.
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            if (jsonObject.optString("msg").equals("Data updated successfully")){

                                JSONArray data = jsonObject.getJSONArray("");

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        // Each call builds a new Volley request queue just for this single request.
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Fetches this customer's notifications and sets the badge from them. The badge text and
     * visibility are set only when msg is "Data available", and the count is then written to
     * preferences for the next onCreate to show.
     */
    private void fetchingJSON() {
        SharedPreferences sp=PreferenceManager.getDefaultSharedPreferences(this);
        String cusId=sp.getString("cusId","");
        String URL = ApiUrlHelper.getUrl() + "getNotification/"+cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            // "No data found" hides the badge; any other msg apart from "Data
                            // available" leaves the cached count shown by onCreate.
                            if (jsonObject.optString("msg").equals("No data found")){
                                mBadge.setVisibility(View.INVISIBLE);
                            }

                            if (jsonObject.optString("msg").equals("Data available")){
                                dataModelArrayList = new ArrayList<>();
                                JSONArray data = jsonObject.getJSONArray("data");
                                for (int i = 0; i<data.length(); i++){
                                    NotificationModel NotificationModel = new NotificationModel();
                                    JSONObject dataobj = data.getJSONObject(i);
                                    // Read status "0" counts as unread. For example, statuses 0, 1
                                    // and 0 give a count of 2, and the badge reads "2".
                                    if (dataobj.getString("notifi_ReadStatus").equals("0")){
                                        count=count+1;
                                    }

                                    // A notification already read hides the badge; after the
                                    // loop it is shown again when any one is unread.
                                    if (dataobj.getString("notifi_ReadStatus").equals("1")){
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }

                                    preferences =PreferenceManager.getDefaultSharedPreferences(RepaymentSchedule.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // The count is saved as a string after each item, so the
                                    // stored value ends up as the final total; onCreate reads it
                                    // back under "status".
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();
                                }
                                mBadge.setText(String.valueOf(count));
                                // The visibility is decided once from the final count, which
                                // overrides any hiding done inside the loop.
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );
        RequestQueue requestQueue= Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then LoanDetails is started with a
        // slide-in-from-left transition and this activity is finished.
        super.onBackPressed();
        Intent i = new Intent(RepaymentSchedule.this, LoanDetails.class);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }
}
