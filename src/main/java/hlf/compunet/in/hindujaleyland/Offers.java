/*
 * Shows the customer's offers in a list, with a spinner that filters them by offer type. onCreate
 * reads the state and location ids from the local customer and contract tables and posts them to
 * the getOffers service. The reply replaces the rows of tblOffers inside a transaction. Every list
 * refresh goes through updateActivity, which always reads from the database and never from a
 * reply, so until the reply lands the list shows whatever tblOffers already held. Two GET requests
 * keep the notification badge and the server's read state in step.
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
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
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

import hlf.compunet.in.hindujaleyland.Adapters.OffersAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Models.OffersModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing OnItemSelectedListener lets onCreate pass this activity straight to the spinner, so
 * each spinner choice arrives in onItemSelected.
 */
public class Offers extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    TextView loan1,loan2,loan3,notify,textNoData;
    LinearLayout  submit,submit1,username_layout,password_layout;
    Context context;
    SQLiteDatabase writableDb;
    DatabaseHelper dbInstance;
    HashMap<String, String> where;
    SharedPreferences sp;
    int countTables;
    Activity activitys;
    Spinner spinner;
    RecyclerView recyclerView;
    ArrayList<OffersModel> dataList;
    /**
     * Static, so it is shared by every instance of this screen. Each updateActivity call reassigns
     * it and closes it before returning.
     */
    static Cursor cursor;
    /**
     * Only spinner_value starts as an empty string. The rest stay null until onCreate or a cursor
     * loop sets them, so stateId and locId are still null when their tables are empty.
     */
    String productId,locId,stateId,cusId,imageUrl,offersmsg,userMobileNav,userNameNav,spinner_value = "";
    Toolbar toolbar;
    AlertDialog loadDialog ;
    ImageView logoToRotate;
    TextView dialogMsg;
    NotificationBadge mBadge;
    SharedPreferences preferences;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Unread notifications counted by fetchingJSON. It starts at zero for each new instance and is
     * only ever incremented.
     */
    int count = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offers);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This is the unread count saved by the last fetchingJSON reply, or an empty string if
        // none was ever saved. It fills the badge until the fresh count arrives.
        String no = preferences.getString("status","");
        mBadge.setText(no);
        // Asynchronous: the badge is updated only when the reply arrives, after onCreate has
        // finished.
        fetchingJSON();
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The read-status update is fired without waiting for its reply, and Notify opens
                // at once.
                VolleyCall_Notify();
                Intent i = new Intent(Offers.this,Notify.class);
                startActivity(i);
            }
        });
        context = this;
        activitys = this;
        sp = PreferenceManager.getDefaultSharedPreferences(context);
        spinner = findViewById(R.id.spinner_offer);
        textNoData = findViewById(R.id.textNoData);
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.offers_spinner, android.R.layout.simple_spinner_item);
        // Specify the layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
// Apply the adapter to the spinner
        spinner.setAdapter(adapter);
        // Registering the listener here, before the database is opened, means a selection callback
        // calls updateActivity, which uses dbInstance and the other views.
        spinner.setOnItemSelectedListener(this);
        dbInstance =  DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        // The loop overwrites stateId on every row, so it ends holding the last row's value. For
        // rows with states 3 then 9, stateId is 9. An empty table leaves it null.
        Cursor cursor = dbInstance.getData("tblMasCustomer");
        cursor.moveToFirst();
        if(cursor.getCount() > 0){
            while(!cursor.isAfterLast()){
                stateId = cursor.getString(cursor.getColumnIndex("cus_CurrenStatId"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        // Same last-row rule as above for productId and locId. For contract rows at locations 12
        // and 40, locId ends as 40.
        Cursor cursor1 = dbInstance.getData("tblContractData");
        cursor1.moveToFirst();
        if(cursor1.getCount() > 0){
            while(!cursor1.isAfterLast()){
                productId = cursor1.getString(cursor1.getColumnIndex("con_ProductCode"));
                locId = cursor1.getString(cursor1.getColumnIndex("con_LocationId"));
                cursor1.moveToNext();
            }
        }
        cursor1.close();
        // The request is asynchronous, so updateActivity("All") below shows whatever tblOffers
        // already holds; the response handler shows the new rows once they are stored.
        volleyCall();
        updateActivity("All");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        TextView textView_user = findViewById(R.id.username);
        TextView textView_mobile = findViewById(R.id.mobile_no);
        ImageView imageView = findViewById(R.id.profile_image);
        NavigationHelper.navigationMethod(sp,navigationView,drawerLayout,context,toolbar,dbInstance,textView_user,textView_mobile,imageView);
        userMobileNav = sp.getString("new_cus_mobile", "");
        userNameNav = sp.getString("cusName", "");
        // Fills the drawer header from the saved cusName and new_cus_mobile, which are empty
        // strings when nothing was saved.
        textView_user.setText(userNameNav);
        textView_mobile.setText(userMobileNav);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                // Finishing here makes Profile replace this screen rather than stack on top of it.
                finish();
            }
        });
        // The bell and refine icons are text glyphs, so they draw correctly only once this icon
        // font is applied.
        Typeface font = FontManager.getTypeface(context,"fonts/fontawesome-webfont.ttf");
        TextView fa_icon = findViewById(R.id.font3);
        TextView fa_icon1 = findViewById(R.id.refineIcon);
        fa_icon.setTypeface(font);
        fa_icon1.setTypeface(font);
    }

    /**
     * Shows a spinning-logo progress dialog and posts the ids gathered in onCreate to getOffers.
     * The dialog is stored in loadDialog so that the success and error listeners can dismiss it
     * later.
     */
    public void volleyCall(){
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(context,R.style.AlertDialog);
        LayoutInflater mInflater = ((Activity) context).getLayoutInflater();
        View mView = mInflater.inflate(R.layout.custom_progress_dialog, null);
        mBuilder.setView(mView);
        loadDialog = mBuilder.create();
        logoToRotate = mView.findViewById(R.id.logoToRotate);

        // Turns the logo through 2000 degrees, which is about 5.6 full turns, over the 12-second
        // duration set in rotate.
        rotate(2000);

        // With this setting a tap outside the dialog does not close it; only the reply handlers
        // dismiss it.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String url = ApiUrlHelper.getUrl() + "getOffers";
        StringRequest request = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    public void onResponse(String response)
                    {
                        // Reset on every reply, though nothing in this file reads it.
                        countTables = 0;
                        Log.e("cus_details", response);

                        String data = "";

                        try {
                            JSONObject responseObj = new JSONObject(response);
                            int status = responseObj.getInt("result");
                            Log.e("result11", String.valueOf(status));
                            // Only a result of exactly 1 counts as success. Any other number takes
                            // the "No data found" branch, and a missing or non-numeric result
                            // throws into the catch below.
                            if (status == 1) {
                                // The data field is read as a string and parsed again, so the
                                // payload can be either a JSON array or a string holding one.
                                data = responseObj.getString("data");

                                JSONArray jsonArray = new JSONArray(data);
                                // On a successful store the dialog closes and the list is rebuilt
                                // from the table just written.
                                if(updateMasters(dbInstance, "tblOffers", jsonArray)){
                                    loadDialog.dismiss();
                                    // The current spinner label is passed so that a filter the
                                    // user chose while waiting stays applied after the reload.
                                    updateActivity(spinner.getSelectedItem().toString());
                                }
                            }
                            else {
                                loadDialog.dismiss();
                                Log.e("inside", "-1");
                                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View dialogView1 = inflater1.inflate(R.layout.alertdialog, null);
                                builder.setView(dialogView1);
                                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView fa_loan = dialogView1.findViewById(R.id.fa_icon_warning);
                                fa_loan.setTypeface(font);
                                final AlertDialog dialog = builder.create();
                                dialog.show();
                                final TextView message = dialogView1.findViewById(R.id.custom_message);
                                message.setText("Failed!\nNo data found ");
                                final Button bok = dialogView1.findViewById(R.id.yes);
                                bok.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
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
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                // Network and HTTP errors close the progress dialog and show a retry message, and
                // they leave tblOffers as it was.
                loadDialog.dismiss();
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                builder.setView(dialogView);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fa_loan = dialogView.findViewById(R.id.fa_icon_warning);
                fa_loan.setTypeface(font);
                fa_loan.setText(R.string.Failed);
                final AlertDialog dialog = builder.create();
                dialog.show();
                final TextView message = dialogView.findViewById(R.id.custom_message);
                message.setText("Failed!\nTry again");
                final Button bok = dialogView.findViewById(R.id.yes);
                bok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> map = new HashMap<>();
                String key = "Authorization";
                // The token saved under jwt is sent as a bearer token. Plain string joining turns
                // a missing token into the text "null".
                String value = "Bearer " + sp.getString("jwt", null);
                map.put(key, value);
                Log.e("headers", String.valueOf(map.keySet()));
                return map;
            }
            @Override
            protected Map<String, String> getParams() {
                // The body is JSON written by hand, and productId is always the literal text
                // "null". For stateId 5, locId 12 and cusId 7 it becomes
                // {"stateId":"5","locId":"12","productId":"null","cusId":"7"}. A null stateId or
                // locId also becomes "null".
                String params = "{\"stateId\":"+"\"" +stateId+ "\""+",\"locId\":" + "\"" +locId+ "\""+",\"productId\":"+"\""+"null"+"\""+",\"cusId\":"+"\""+sp.getString("cusId","")+"\""+"}";

                Map<String, String> HashMapParams = new HashMap<String, String>();
                // Volley sends this map form-encoded, so the server receives the whole JSON text
                // as one field named data.
                HashMapParams.put("data", params);
                Log.e("Adhoc", String.valueOf(HashMapParams));
                return HashMapParams;
            }
        };
        // Queued through the shared app queue under the tag "login".
        AppSingleton.getInstance(context).addToRequestQueue(request, "login");
    }
    /**
     * Stores each object of jsonArray as one row of tblName, with keys as column names. It returns
     * true only when every insert succeeded and the transaction was committed.
     */
    public boolean updateMasters(DatabaseHelper dbInstance, String tblName, JSONArray jsonArray)
    {
        //truncate table
        DatabaseHelper.getInstance(getApplicationContext()).truncate(tblName);
        try {

            HashMap<String, String> rowValues = new HashMap<String, String>();
            // Batching the inserts in one transaction means either every row is committed or none
            // is.
            writableDb.beginTransaction();

            for (int j = 0, size = jsonArray.length(); j < size; j++) {

                JSONObject objJson = jsonArray.getJSONObject(j);

                Iterator<String> keys = objJson.keys();
                while( keys.hasNext() ) {
                    String key = keys.next();
                    // getString turns numbers and booleans into text, so every column is written
                    // as a string, for example 4 becomes "4".
                    rowValues.put(key, objJson.getString(key));
                }

                //update db
                if(dbInstance.insert(writableDb, tblName.trim(), rowValues) == -1){
                    // Ending without setTransactionSuccessful rolls back every insert made so far
                    // in this call.
                    writableDb.endTransaction();
                    return false;
                }
            }

            // This marks the inserts for commit; endTransaction then commits them.
            writableDb.setTransactionSuccessful();
            writableDb.endTransaction();
            return true;

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed element also rolls back the inserts already made. The inTransaction
            // check keeps endTransaction from being called when no transaction is open.
            if (writableDb.inTransaction()) writableDb.endTransaction();
        }
        return false;
    }
    private void rotate(float degree) {
        // Pivots on the view's own centre, at 0.5 of its width and height.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        // The duration is fixed at 12 seconds, so a larger degree only makes the spin faster.
        rotateAnim.setDuration(12000);
        // Keeps the logo at its final angle instead of snapping back when the spin ends.
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }
    /**
     * Rebuilds the whole list and a new adapter on every call, so nothing from an earlier filter
     * remains.
     */
    public void updateActivity(String spinnerValue){
        recyclerView = findViewById(R.id.recyclerView);
        dataList = new ArrayList<>();
        // The label "All" skips the join and lists every stored offer, including offers whose type
        // has no row in tblMasterOffer.
        if(spinnerValue.equals("All")){
            cursor = dbInstance.getData("tblOffers");
            cursor.moveToFirst();
            Log.e("cursorCount", String.valueOf(cursor.getCount()));
            if(cursor.getCount() > 0){
                while(!cursor.isAfterLast()){
                    imageUrl = cursor.getString(cursor.getColumnIndex("offers_ImagePath"));
                    offersmsg = cursor.getString(cursor.getColumnIndex("offers_Message"));
                    OffersModel offersModel = new OffersModel(imageUrl, offersmsg);
                    dataList.add(offersModel);
                    cursor.moveToNext();
                }
                // The no-data text is hidden only when at least one row matched. An empty result
                // still installs an empty adapter, which clears the old cards.
                textNoData.setVisibility(View.GONE);
            }
            else{
                textNoData.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
        else {
            // Any other label is matched exactly against masOffer_Desc through the offer type id,
            // so spinner labels must equal those descriptions letter for letter. A label with no
            // match shows the no-data text.
            String query = "SELECT * FROM tblOffers INNER JOIN tblMasterOffer ON masOffer_Id = offers_Type WHERE masOffer_Desc=" + "\"" + spinnerValue + "\"";
            cursor = dbInstance.getRawData(query);
            cursor.moveToFirst();
            Log.e("cursorCount", String.valueOf(cursor.getCount()));
            if (cursor.getCount() > 0) {
                while (!cursor.isAfterLast()) {
                    imageUrl = cursor.getString(cursor.getColumnIndex("offers_ImagePath"));
                    offersmsg = cursor.getString(cursor.getColumnIndex("offers_Message"));
                    OffersModel offersModel = new OffersModel(imageUrl, offersmsg);
                    dataList.add(offersModel);
                    cursor.moveToNext();
                }
                textNoData.setVisibility(View.GONE);
            } else {
                textNoData.setVisibility(View.VISIBLE);
            }
            cursor.close();
        }
        Log.e("datalist.size", String.valueOf(dataList.size()));
        // The adapter gets both the context and the activity.
        OffersAdapter offersAdapter = new OffersAdapter(dataList, context, activitys);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(offersAdapter);
    }

    @Override
    public void onBackPressed() {
        // Goes to the dashboard that matches the userType saved by Privacy. Any other value, or
        // none, gets the usual back behaviour.
        if(sp.getString("userType","").equals("New")) {
            Intent intent = new Intent(context, NewUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else if (sp.getString("userType","").equals("Existing")) {
            Intent intent = new Intent(context, ExistingUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
       // This only reloads from the local database; it sends no network request.
       spinner_value = parent.getItemAtPosition(pos).toString();
       updateActivity(spinner_value);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
    /**
     * Marks this customer's notifications as read on the server with a GET request to
     * updateNotification/cusId. Network errors are ignored.
     */
    private void VolleyCall_Notify(){
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPreferences.getString("cusId", "");
        String url = ApiUrlHelper.getUrl() + "updateNotification/"+cusId;
        Log.e("notify",url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response",response);
                        try {
                            // Called first, before the reply is parsed.
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            if(msg.equals("Data updated successfully")){
                                jsonObject.getJSONArray("");
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) ;
        // A new queue is created for each call, separate from the shared AppSingleton queue.
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
    /**
     * Counts notifications whose notifi_ReadStatus is "0" and saves the count under "status",
     * and shows it on the badge. For statuses 0,1,0 the stored value and the badge are "2".
     */
    private void fetchingJSON() {
        // Uses the same default preferences as sp, so cusId matches the value that getParams
        // sends.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPreferences.getString("cusId", "");
        String url = ApiUrlHelper.getUrl() +  "getNotification/"+cusId;
        Log.e("iddd",url);
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res",response);

                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            // "No data found" hides the badge and leaves the saved status
                            // unchanged.
                            if(msg.equals("No data found")){
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            if (msg.equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int i = 0; i < jsonArray.length(); i++) {
                                    new NotificationModel();
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    // Only the exact string "0" is counted as unread.
                                    if(json_data.getString("notifi_ReadStatus").equals("0")){
                                        count++;
                                    }
                                    // This can hide the badge partway through the loop, but the
                                    // visibility line after the loop makes the final choice from
                                    // count.
                                    if(json_data.getString("notifi_ReadStatus").equals("1")){
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // The running count is saved on each pass, so after the loop
                                    // "status" holds the final total that onCreate shows next
                                    // time.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(Offers.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status",String.valueOf(count));
                                    editor.apply();
                                    Log.e("test", String.valueOf(count));
                                }
                                mBadge.setText(String.valueOf(count));
                                // The badge is visible only when count is above zero, so 0,1,0
                                // ends visible, and an all-"1" list ends hidden with the text "0".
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
        }) ;
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(request);
    }
}
