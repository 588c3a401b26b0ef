/*
 * Shows the signed-in customer's request statuses and an unread-notification badge, keyed by the
 * "cusId" preference. onCreate queues two GET requests: fetchingJSON fills three lists (closure,
 * loan and NOC requests), and fetchingJSON1 counts unread notifications into the badge and the
 * "status" preference. Each list gets its own adapter and RecyclerView, and each has a "no data"
 * layout shown in its place when its array is empty. One static progress dialog is shared:
 * fetchingJSON shows it, and the handler of whichever response arrives first dismisses it. Tapping
 * the bell text sends an update-notification request and opens Notify; back returns to
 * ExistingUserDashboard.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Adapters.StatusAdapter1;
import hlf.compunet.in.hindujaleyland.Adapters.StatusAdapter2;
import hlf.compunet.in.hindujaleyland.Adapters.StatusAdapter3;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Models.StatusModel1;
import hlf.compunet.in.hindujaleyland.Models.StatusModel2;
import hlf.compunet.in.hindujaleyland.Models.StatusModel3;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen activity; all network replies are handled on Volley's main-thread callbacks, so views can
 * be touched directly inside them.
 */
public class Status extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView recyclerView1;
    private RecyclerView recyclerView2;
    LinearLayout NoData1;
    LinearLayout NoData2;
    LinearLayout NoData3;
    /**
     * Rebuilt from scratch on each status reply; the adapters keep references to these exact
     * lists, so they must not be swapped without building a new adapter.
     */
    ArrayList<StatusModel1> dataModelArrayList;
    ArrayList<StatusModel2> dataModelArrayList2;
    ArrayList<StatusModel3> dataModelArrayList3;
    private RequestQueue mQueue;
    private StatusAdapter1 rvAdapter;
    private StatusAdapter2 rvAdapter2;
    private StatusAdapter3 rvAdapter3;
    TextView notify;
    NotificationBadge mBadge;
    SharedPreferences preferences;
    /**
     * Starts at 0 for each activity instance and is only ever added to in fetchingJSON1, which
     * onCreate calls once.
     */
    int count = 0;

    String spinner_value = "";

    private DrawerLayout drawerLayout;

    private NavigationView navigationView;
    Context context;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Toolbar toolbar;
    String userNameNav, userMobileNav;
    DatabaseHelper dbInstance;

    /**
     * Static, so it is shared by every instance of this screen. It is created lazily by
     * showSimpleProgressDialog and cleared by removeSimpleProgressDialog.
     */
    private static ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        recyclerView = findViewById(R.id.cycle);
        recyclerView1 = findViewById(R.id.cycle1);
        recyclerView2 = findViewById(R.id.cycle2);

        NoData1 = findViewById(R.id.nodata);
        NoData2 = findViewById(R.id.nodata1);
        NoData3 = findViewById(R.id.nodata2);

        mQueue = Volley.newRequestQueue(this);

        // fetchingJSON shows the dialog before it queues its request. fetchingJSON1 also dismisses
        // the dialog in its reply handler, so a fast notification reply can close it before the
        // status data has arrived.
        fetchingJSON();

        fetchingJSON1();

        mBadge = findViewById(R.id.notifycount);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Unread count saved by fetchingJSON1 on an earlier visit, shown until the fresh reply
        // overwrites it; the empty default leaves the badge blank.
        String temp = preferences.getString("status", "");

        mBadge.setText(temp);

        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The update request is queued and not awaited; Notify opens at once, whether or
                // not that request succeeds.
                VolleyCall_Notify();

                Intent notify = new Intent(Status.this, Notify.class);
                startActivity(notify);
            }
        });

        //initialise variables
        context = this;
        //initiate database
        dbInstance = DatabaseHelper.getInstance(this);
        //get navigation drawer id for binding
        navigationView = findViewById(R.id.navigation_view);
        TextView navusername = findViewById(R.id.username);
        TextView navuserMobile = findViewById(R.id.mobile_no);
        ImageView imageview = findViewById(R.id.profile_image);
        drawerLayout = findViewById(R.id.drawer);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        //navigation drawer function executed
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, navusername, navuserMobile, imageview);

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(context, Profile.class);
                startActivity(it);
            }
        });
        Typeface mTypeface = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        // R.id.font3 is the same view already bound to notify, so the typeface lands on the
        // clickable bell text.
        TextView textView = findViewById(R.id.font3);
        textView.setTypeface(mTypeface);
    }

    /**
     * Sends GET updateNotification/<cusId>. The reply is only parsed to check its msg, and network
     * errors are ignored silently.
     */
    private void VolleyCall_Notify() {

        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");


        String url = ApiUrlHelper.getUrl() + "updateNotification/" + id;

        Log.e("notify", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {

                            // Dismisses the shared dialog even though this request never shows it,
                            // so it can also close the dialog opened by fetchingJSON.
                            removeSimpleProgressDialog();

                            JSONObject obj = new JSONObject(response);

                            // optString avoids an exception when msg is absent; any other reply
                            // simply falls through.
                            if (obj.optString("msg").equals("Data updated successfully")) {

                                obj.getJSONArray("");

                            }

                        } catch (JSONException j) {
                            j.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Volley.newRequestQueue builds and starts a separate queue for this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Sends GET getStatus/<cusId> and expects data.closureData, data.loanData and data.nocData
     * arrays. Each array is turned into model objects and bound to its own RecyclerView, in that
     * fixed order.
     */
    private void fetchingJSON() {

        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");

        String url = ApiUrlHelper.getUrl() + "getStatus/" + id;

        Log.e("iddd", url);

        // Cancelable, so the user can dismiss it with back while the request is pending.
        showSimpleProgressDialog(this, "Loading...", "Please Wait", true);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {

                            // Dismissed before parsing, so a JSONException thrown below still
                            // leaves the dialog closed.
                            removeSimpleProgressDialog();

                            JSONObject obj = new JSONObject(response);

                            dataModelArrayList = new ArrayList<>();

                            // closure requests
                            JSONArray dataArray = obj.getJSONObject("data").getJSONArray("closureData");

                            Log.e("DATALENT", String.valueOf(dataArray.length()));

                            // Swaps the list for its "no data" layout. This runs before the loop,
                            // so the visibility is set even when the array is empty and the loop
                            // never runs.
                            if (dataArray.length() == 0) {
                                NoData1.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            } else {
                                NoData1.setVisibility(View.GONE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < dataArray.length(); i++) {

                                StatusModel1 statusModel = new StatusModel1();
                                JSONObject dataobj = dataArray.getJSONObject(i);
                                // getString throws when a key is missing, which abandons this row
                                // and every section after it.
                                statusModel.setID(dataobj.getString("crc_ClosureProposalId"));
                                statusModel.setDate(dataobj.getString("crc_CreatedDt"));
                                statusModel.setClosureDate(dataobj.getString("crc_ClosureDate"));
                                statusModel.setStatus(dataobj.getString("crc_ApproveStatus"));
                                statusModel.setRemarks(dataobj.getString("crc_ApproveRemarks"));

                                dataModelArrayList.add(statusModel);

                                // Runs once per row: each pass builds a new adapter over the list
                                // so far. With 3 rows, three adapters are created, and the last
                                // one, over all 3 rows, stays attached.
                                setupRecycler();

                            }


                            // Loan requests follow the same pattern but bind to recyclerView1,
                            // which setupRecycler1 lays out vertically.
                            dataModelArrayList2 = new ArrayList<>();

                            // loan requests
                            JSONArray dataArray2 = obj.getJSONObject("data").getJSONArray("loanData");

                            if (dataArray2.length() == 0) {
                                NoData2.setVisibility(View.VISIBLE);
                                recyclerView1.setVisibility(View.GONE);
                            } else {
                                NoData2.setVisibility(View.GONE);
                                recyclerView1.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < dataArray2.length(); i++) {

                                StatusModel2 statusModel = new StatusModel2();
                                JSONObject dataobj = dataArray2.getJSONObject(i);
                                statusModel.setID(dataobj.getString("req_Id"));
                                statusModel.setDate(dataobj.getString("req_CreatedAt"));
                                statusModel.setStatus(dataobj.getString("req_Status"));
                                statusModel.setRemarks(dataobj.getString("req_Remarks"));

                                dataModelArrayList2.add(statusModel);

                                setupRecycler1();

                            }

                            // NOC requests also store NRQ_ReqDate as the NOC date, in addition to
                            // the created date.
                            dataModelArrayList3 = new ArrayList<>();

                            // NOC requests
                            JSONArray dataArray3 = obj.getJSONObject("data").getJSONArray("nocData");

                            if (dataArray3.length() == 0) {
                                NoData3.setVisibility(View.VISIBLE);
                                recyclerView2.setVisibility(View.GONE);
                            } else {
                                NoData3.setVisibility(View.GONE);
                                recyclerView2.setVisibility(View.VISIBLE);
                            }

                            for (int i = 0; i < dataArray3.length(); i++) {

                                StatusModel3 statusModel = new StatusModel3();
                                JSONObject dataobj = dataArray3.getJSONObject(i);
                                statusModel.setID(dataobj.getString("NRQ_Id"));
                                statusModel.setDate(dataobj.getString("NRQ_CreatedOn"));
                                statusModel.setStatus(dataobj.getString("NRQ_Status"));
                                statusModel.setNocDate(dataobj.getString("NRQ_ReqDate"));
                                statusModel.setRemarks(dataobj.getString("NRQ_RequestApprovalremarks"));

                                dataModelArrayList3.add(statusModel);

                                setupRecycler2();

                            }

                        } catch (JSONException j) {
                            // Sections filled before the failing key stay on screen; later
                            // sections stay as they were.
                            j.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", "Error :" + error.toString());
                        // Only the error toast is shown here; the dialog is left to the
                        // notification reply, or to the user, to close.
                        Toast.makeText(getApplicationContext(), "Try Again!!!", Toast.LENGTH_LONG).show();
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * Horizontal list with LinePagerIndicatorDecoration. The decoration is added again on every
     * call, on top of those already there.
     */
    private void setupRecycler() {

        rvAdapter = new StatusAdapter1(this, dataModelArrayList);

        recyclerView.setAdapter(rvAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new LinePagerIndicatorDecoration());
    }

    private void setupRecycler1() {

        rvAdapter2 = new StatusAdapter2(this, dataModelArrayList2);

        recyclerView1.setAdapter(rvAdapter2);
        // The loan list scrolls vertically, unlike the closure and NOC lists.
        recyclerView1.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        recyclerView1.addItemDecoration(new LinePagerIndicatorDecoration());
    }

    private void setupRecycler2() {

        rvAdapter3 = new StatusAdapter3(this, dataModelArrayList3);

        recyclerView2.setAdapter(rvAdapter3);
        recyclerView2.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView2.addItemDecoration(new LinePagerIndicatorDecoration());
    }

    /**
     * Clears the reference only after dismissing a showing dialog. A created but hidden dialog
     * keeps its reference, so the next show call reuses it.
     */
    public static void removeSimpleProgressDialog() {
        try {
            if (mProgressDialog != null) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                    mProgressDialog = null;
                }
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reuses an existing dialog when there is one. In that case isCancelable and the new title and
     * message are not applied; only a hidden dialog is shown again.
     */
    public static void showSimpleProgressDialog(Context context, String title, String msg, boolean isCancelable) {
        try {
            if (mProgressDialog == null) {

                // ProgressDialog.show both creates and displays the dialog. The isShowing check
                // below therefore only matters for a reused dialog that has been hidden.
                mProgressDialog = ProgressDialog.show(context, title, msg);
                mProgressDialog.setCancelable(isCancelable);
            }

            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }

        } catch (IllegalArgumentException ie) {
            ie.printStackTrace();

        } catch (RuntimeException re) {
            re.printStackTrace();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends GET getNotification/<cusId>. It counts rows whose notifi_ReadStatus is "0", shows that
     * count on the badge and saves it as the "status" preference for the next onCreate.
     */
    private void fetchingJSON1() {

        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");

        String url = ApiUrlHelper.getUrl() + "getNotification/" + id;

        Log.e("iddd", url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        try {

                            removeSimpleProgressDialog();

                            JSONObject obj = new JSONObject(response);

                            // No data found
                            if (obj.optString("msg").equals("No data found")) {


                                mBadge.setVisibility(View.INVISIBLE);
                            }

                            // if data is available
                            if (obj.optString("msg").equals("Data available")) {


                                // This reuses the closure list field and replaces it with an empty
                                // list. The NotificationModel objects built below are not added to
                                // it.
                                dataModelArrayList = new ArrayList<>();

                                JSONArray dataArray = obj.getJSONArray("data");

                                for (int i = 0; i < dataArray.length(); i++) {

                                    NotificationModel notifymodel = new NotificationModel();
                                    JSONObject dataobj = dataArray.getJSONObject(i);

                                    // Statuses are compared as strings. A value other than "0" or
                                    // "1" is neither counted nor hides the badge.
                                    if (dataobj.getString("notifi_ReadStatus").equals("0")) {

                                        count = count + 1;
                                    }

                                    if (dataobj.getString("notifi_ReadStatus").equals("1")) {


                                        // This interim hide is overridden by the visibility set
                                        // after the loop, which depends only on count.
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }

                                    preferences = PreferenceManager.getDefaultSharedPreferences(Status.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // storing the unread notification count in a shared preference file

                                    editor.putString("status", String.valueOf(count));

                                    editor.apply();

                                    Log.e("test", String.valueOf(count));

                                }
                                mBadge.setText(String.valueOf(count));
                                // Example: read statuses "0", "1", "0" give count 2, so the badge
                                // shows "2" and is visible; all "1" gives 0 and hides it.
                                mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);

                            }


                        } catch (JSONException j) {
                            j.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Error.Response", "Error :" + error.toString());
                    }
                });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }


    /**
     * super.onBackPressed finishes this screen. The dashboard is then started with slide_in_left
     * for the incoming screen and no_animation for this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Intent intent = new Intent(this, ExistingUserDashboard.class);
        startActivity(intent);

        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }
}
