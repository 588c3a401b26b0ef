/*
 * Lists the user's deposit receipts in a RecyclerView, next to a navigation drawer and a
 * notification badge. onCreate starts the notification fetch, sets up the drawer and then fills
 * the list from one of two sources. When the "from" extra is "DashBoard" it requests status data
 * from the server behind a progress dialog. Otherwise it builds one card per row of tblDcsData
 * from the local database, joined to that deposit's rows in tblDataPushedReceipt. Several requests
 * read the customer id from the stored "cusId" preference, and the unread notification count is
 * kept in "status" between visits. The back button goes to a screen chosen from the "value" extra
 * and the stored "userType".
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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

import hlf.compunet.in.hindujaleyland.Adapters.ReceiptAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Models.ReceiptModal;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <h1>ReceiptHistory</h1>
 * <p>
 *  This class provide the paid receipt details of the user.
 * </p>
 */
public class ReceiptHistory extends AppCompatActivity {
    RecyclerView recyclerView;
    TextView textNoData;
    String value, dcsId, dcsNum, depositDate, modeOfPay;
    String depositAmount;
    /**
     * Holds one ReceiptModal per deposit row; the adapter is built from it at the end of onCreate.
     * On the dashboard path it stays empty, because nothing adds to it there.
     */
    ArrayList<ReceiptModal> dataList=new ArrayList<>();
    DatabaseHelper dbInstance;
    Context context;
    SharedPreferences prefs;
    String receipt_num, con_num, con_amount, generated_on, conNum, conAmount;

    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;

    AlertDialog loadDialog;
    ImageView logoToRotate;
    SharedPreferences preferences;
    NotificationBadge mBadge;
    /**
     * Used in the database loop as the number of pushed receipts for the current deposit. The
     * notification callback declares its own local count, so it does not change this field.
     */
    int count = 0;
    TextView notify;
    ArrayList<NotificationModel> dataModelArrayList;
    String userNameNav, userMobileNav;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.receipt_history);

        mBadge = findViewById(R.id.notifycount);
        // The response arrives after onCreate returns. Until then the badge text set below is the
        // value saved by an earlier visit; the response stores the new count and shows it.
        fetchingJSON();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // "status" holds the unread count saved by an earlier fetchingJSON response. It defaults
        // to an empty string, so before any response has been saved the badge shows no number.
        String status = preferences.getString("status", "");

        mBadge.setText(status);
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The mark-as-read request is only queued here, and Notify starts at once without
                // waiting for the response.
                VolleyCall_Notify();
                Intent i = new Intent(ReceiptHistory.this, Notify.class);
                startActivity(i);

            }
        });

        context = ReceiptHistory.this;
        dbInstance = DatabaseHelper.getInstance(ReceiptHistory.this);
        textNoData = findViewById(R.id.textNoData);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        try {
            // onBackPressed calls value.equals, so value must not stay null. When the extra is
            // absent, Log.e rejects the null message, and the catch then sets value to an empty
            // string.
            value = getIntent().getStringExtra("value");
            Log.e("value ", value);
        } catch (Exception ex) {
            value="";
            Log.e("value ex", value+"2121");
        }
        recyclerView = findViewById(R.id.recyclerView);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);

        TextView userNameView = findViewById(R.id.username); //to set in textview inside navigation view
        TextView userMobileView = findViewById(R.id.mobile_no); //to set in textview inside navigation view
        ImageView profileImage = findViewById(R.id.profile_image); //to upload the profile pic inside navigation view
        // Hands the drawer, toolbar, database and header views to NavigationHelper, together with
        // the default preferences.
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, userNameView, userMobileView, profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Intent i = new Intent(context, Profile.class);
                startActivity(i);
            }
        });

        //When opened from the dashboard, fetch the data from the server; otherwise read it from the local database.
        if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("DashBoard")) {
            // On this path the list is not filled, and the no-data text is never shown.
            statusVolleyCall();
        } else {
            dataList=new ArrayList<>();
            String[] colDcsData = {"receiptMapId", "DESC"};
            Cursor dcsCursor = dbInstance.getData("tblDcsData", colDcsData);
            // The count check below guards the empty case, so the loop runs only when at least one
            // deposit row exists.
            dcsCursor.moveToFirst();
            if (dcsCursor.getCount() > 0) {
                while (!dcsCursor.isAfterLast()) {

                    dcsId = dcsCursor.getString(dcsCursor.getColumnIndex("receiptMapId"));
                    dcsNum = dcsCursor.getString(dcsCursor.getColumnIndex("dcl_DcsNo"));
                    depositDate = dcsCursor.getString(dcsCursor.getColumnIndex("dcl_DepositDate"));
                    modeOfPay = dcsCursor.getString(dcsCursor.getColumnIndex("dcl_PayMode"));
                    depositAmount = dcsCursor.getString(dcsCursor.getColumnIndex("dcl_DepositedAmount"));

                    // Only the code "CH" is shown as Cash; every other payment code is shown as
                    // Demand Draft.
                    if (modeOfPay.equals("CH")) {
                        modeOfPay="Cash";
                    } else {
                        modeOfPay="Demand Draft";
                    }

                    Log.e("dcsId", dcsId);

                    HashMap<String, String> shPushReceipts = new HashMap<>();
                    shPushReceipts.put("dataPushId", dcsId);
                    String[] colReceipts2 = {"receiptNumber", "DESC"};
                    // Selects only the pushed receipts whose dataPushId equals this deposit's
                    // receiptMapId, using the same "DESC" column pair shape as the deposit query.
                    Cursor cursorReceiptCount = dbInstance.getData("tblDataPushedReceipt", shPushReceipts, colReceipts2);
                    cursorReceiptCount.moveToFirst();
                    Log.e("cursorReceiptCount", String.valueOf(cursorReceiptCount.getCount()));
                    // count and the card's receipt fields are reset for each deposit row, so they
                    // hold only the receipts pushed for this dcsId.
                    count = 0;
                    receipt_num = "";
                    generated_on = "";
                    conNum = "";
                    conAmount = "";

                    if (cursorReceiptCount.getCount() > 0) {
                        conNum = "";
                        conAmount = "";
                        while (!cursorReceiptCount.isAfterLast()) {

                            // receipt_num and generated_on are overwritten on each row, so the
                            // card keeps the values of the last row the cursor returns. Contract
                            // numbers and amounts build up one per line instead.
                            receipt_num = cursorReceiptCount.getString(cursorReceiptCount.getColumnIndex("receiptNumber"));
                            con_num = cursorReceiptCount.getString(cursorReceiptCount.getColumnIndex("contractNumber"));
                            con_amount = cursorReceiptCount.getString(cursorReceiptCount.getColumnIndex("contractAmount"));
                            generated_on = cursorReceiptCount.getString(cursorReceiptCount.getColumnIndex("rcGeneratedOn"));

                            // For example, two receipts with contracts A1 and B2 and amounts 100
                            // and 250 give conNum "A1\nB2\n" and conAmount "100\n250\n".
                            conNum += con_num + "\n";
                            conAmount += con_amount + "\n";
                            cursorReceiptCount.moveToNext();
                            count++;
                        }
                    }
                    cursorReceiptCount.close();
                    // A deposit with no matching pushed receipts is still listed, with empty
                    // receipt and contract fields.
                    if (count == 0) {
                        ReceiptModal receiptModal = new ReceiptModal(dcsNum, modeOfPay, generated_on, receipt_num, conNum, conAmount);
                        dataList.add(receiptModal);
                    } else {
                        // trim drops the trailing newline, so the example becomes "A1\nB2" and
                        // "100\n250". After this, the accumulators are cleared for the next
                        // deposit.
                        ReceiptModal receiptModal = new ReceiptModal(dcsNum, modeOfPay, generated_on, receipt_num, conNum.trim(), conAmount.trim());
                        dataList.add(receiptModal);
                        conNum = "";
                        conAmount = "";
                    }
                    dcsCursor.moveToNext();
                }
            } else {
                // With no deposit rows at all, the empty-state text replaces the list.
                textNoData.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
            dcsCursor.close();
        }
        // Runs on both paths, so the adapter always exists, even when dataList is empty.
        ReceiptAdapter adapter = new ReceiptAdapter(dataList, context);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        Typeface font = FontManager.getTypeface(ReceiptHistory.this, "fonts/fontawesome-webfont.ttf");
        // font3 is the same view as the notify button, so the icon font draws its glyph.
        TextView txtFont = findViewById(R.id.font3);
        txtFont.setTypeface(font);
    }

    //Set the on back press.
    @Override public void onBackPressed() {
        // A "value" of "1" sends the user back to LoanDetails; any other value falls through to
        // the dashboard chosen by userType.
        if (value.equals("1")) {
            startActivity(new Intent(context, LoanDetails.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else {
            // If userType is neither "New" nor "Existing", or is not stored, the usual back
            // behaviour applies.
            if (prefs.getString("userType", "").equals("New")) {
                startActivity(new Intent(context, NewUserDashboard.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                finish();
            } else if (prefs.getString("userType", "").equals("Existing")) {
                startActivity(new Intent(context, ExistingUserDashboard.class));
                overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                finish();
            } else {
                super.onBackPressed();
            }
        }
    }

    //Requests the status data from the server while showing a progress dialog.
    public void statusVolleyCall() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);
        loadDialog = dialogBuilder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // 2000 degrees over the 12000 ms set in rotate is about 5.6 turns in twelve seconds.
        float rotation = 2000;
        rotate(rotation);
        // Only touches outside the dialog are blocked. It is dismissed in both the response and
        // the error callbacks.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // If no "cusId" is stored, the id part of the path is empty.
        String url = ApiUrlHelper.getUrl() + "getStatusData/" + prefs.getString("cusId", "");
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                Log.e("jsonData_response", response);
                // Dismissing before parsing closes the dialog even when the body is not valid
                // JSON.
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Only a "result" of 1 goes on to read the "data" array; any other value
                    // leaves the screen as it is.
                    if (jsonObject.getInt("result") == 1) {
                        jsonObject.getJSONArray("data");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                // A network or server failure closes the dialog and shows the shared error alert.
                Utilities.showErrorAlert(context);
            }
        });
        // This request goes through the shared AppSingleton queue with the tag "login". The two
        // notification requests below each create a new queue instead.
        AppSingleton.getInstance(context).addToRequestQueue(request, "login");
    }

    //To set the animation.
    private void rotate(float degree) {
        // Both pivots are 0.5 relative to the view itself, so the logo spins about its centre.
        // setFillAfter keeps the final angle once the twelve seconds end.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(12000);
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }

    //Marks the notifications as read on the server.
    private void VolleyCall_Notify() {

        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String url = ApiUrlHelper.getUrl() + "updateNotification/" + id;
        Log.e("notify", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only the exact message "Data updated successfully" continues; any other body
                    // is ignored, as are request failures.
                    if (jsonObject.optString("msg").equals("Data updated successfully")) {
                        jsonObject.getJSONArray("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {

            }
        });
        // A new Volley queue is created for each call rather than reusing the AppSingleton queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    //Fetches the notifications and stores the unread count for the badge.
    private void fetchingJSON() {
        String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String url = ApiUrlHelper.getUrl() + "getNotification/" + id;
        Log.e("iddd", url);
        final StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override public void onResponse(String response) {
                Log.e("res", response);
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);

                    // "No data found" hides the badge and leaves the saved "status" value
                    // unchanged.
                    if(jsonObject.optString("msg").equals("No data found")){

                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (jsonObject.optString("msg").equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        int count = 0;

                        // getJSONArray throws when "data" is missing. The catch below then leaves
                        // the badge as onCreate set it.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            new NotificationModel();
                            JSONObject object = jsonArray.getJSONObject(i);

                            // Each unread item adds one to the count. The total is saved as
                            // "status" and shown on the badge after the loop.
                            if (object.getString("notifi_ReadStatus").equals("0")) {
                                count++;
                            }
                            if(object.getString("notifi_ReadStatus").equals("1")){

                                // A read item hides the badge; after the loop it is shown
                                // again when any item is unread.
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            preferences = PreferenceManager.getDefaultSharedPreferences(ReceiptHistory.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Saved after each item, so the last write holds the total, and
                            // onCreate shows it on the next visit. An empty "data" array writes
                            // nothing.
                            editor.putString("status", String.valueOf(count));
                            editor.apply();
                            Log.e("test", String.valueOf(count));

                        }
                        mBadge.setText(String.valueOf(count));
                        // Visibility depends only on the final count, which overrides any hide
                        // made inside the loop.
                        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
            }
        });
        // Failures are ignored, so the badge keeps the saved value from onCreate.
        Volley.newRequestQueue(this).add(request);
    }
}
