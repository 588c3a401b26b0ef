/*
 * Shows a list of office addresses and phone numbers read from the local table tblHlfAddressBook,
 * on a screen with a toolbar, a navigation drawer and a notification badge. On create the badge
 * first shows the count cached under "status" in the default preferences. fetchingJSON then asks
 * the server for the stored cusId's notifications and rewrites both the badge and that cached
 * count. Tapping the font3 icon queues VolleyCall_Notify and opens Notify. The address list is
 * built only when NavigationHelper.volleyCallNav returns true for the "getIntouch" key, and Back
 * picks a dashboard from the stored userType.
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
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import hlf.compunet.in.hindujaleyland.Adapters.AddressAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetInTouch extends AppCompatActivity {
    Context context;
    /**
     * Starts at 0 and is raised by fetchingJSON once for each notification whose notifi_ReadStatus
     * is "0"; the badge and the cached "status" value are both taken from it.
     */
    int count = 0;
    RecyclerView recyclerView;
    /**
     * Both prefs and preferences hold the default shared preferences; preferences is used for the
     * cached badge count, prefs for the user and navigation values.
     */
    SharedPreferences prefs;
    SharedPreferences preferences;
    ArrayList<NotificationModel> dataModelArrayList;
    TextView notify;
    NotificationBadge mBadge;
    Toolbar toolbar;

    /**
     * Rows for AddressAdapter; each GeneralModel carries the address and office number in its
     * first two slots and empty strings in the other eight.
     */
    ArrayList<GeneralModel> dataList=new ArrayList<>();
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    String userNameNav,userMobileNav;


    /**
     * Hold the columns of the cursor row being read while dataList is built.
     */
    String address,phno;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_in_touch);

        //Fetching notification Json
        mBadge = findViewById(R.id.notifycount);
        // The cached count appears at once and stays until fetchingJSON gets a reply; with nothing
        // cached the badge text is empty.
        preferences = PreferenceManager.getDefaultSharedPreferences(GetInTouch.this);
        String status = preferences.getString("status","");
        mBadge.setText(status);
        fetchingJSON();


        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The update request is only queued here, so Notify starts without waiting for its
                // reply.
                VolleyCall_Notify();
                Intent intent = new Intent(GetInTouch.this, Notify.class);
                startActivity(intent);
            }
        });

        context = GetInTouch.this;

        //Toolbar code start here.
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

        // This is the same view as notify; giving it the icon font makes its text render as a
        // glyph.
        TextView fontFontAwsome = findViewById(R.id.font3);
        fontFontAwsome.setTypeface(font);


        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance=DatabaseHelper.getInstance(context);

        TextView tvName = findViewById(R.id.username);
        TextView tvMobileNo = findViewById(R.id.mobile_no);
        ImageView tvImage = findViewById(R.id.profile_image);

        // NavigationHelper receives the drawer, toolbar, database helper and header views; the
        // header text is then filled in just below from prefs.
        NavigationHelper.navigationMethod(prefs,navigationView,drawerLayout,context,toolbar,dbInstance,tvName,tvMobileNo,tvImage);

        //Name and Mobile Number in navigation tab
        userMobileNav=prefs.getString("new_cus_mobile", "");
        userNameNav=prefs.getString("cusName", "");
        tvName.setText(userNameNav);
        tvMobileNo.setText(userMobileNav);

        //Image on thumbnail click
        tvImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent profileIntent = new Intent(context, Profile.class);
                startActivity(profileIntent);
            }
        });
        //Toolbar code end here.

        writableDb=dbInstance.getWritableDatabase();

        // The list is built only when this returns true; otherwise recyclerView stays unset and no
        // adapter is attached.
        if (NavigationHelper.volleyCallNav(context,dbInstance,prefs,writableDb,"getIntouch")){


            recyclerView = findViewById(R.id.recyclerView);

            // Clearing first stops a repeated build from appending the same rows twice.
            dataList.clear();

            Cursor cursor=dbInstance.getData("tblHlfAddressBook");

            // With zero rows the count check below skips the loop and an empty list reaches the
            // adapter. With 3 rows the loop adds 3 models and stops once the third moveToNext
            // leaves isAfterLast true.
            cursor.moveToFirst();

            Log.e("cursorCount", String.valueOf(cursor.getCount()));
            if (cursor.getCount()>0){
                while (!cursor.isAfterLast()) {

                    address=(cursor.getString(cursor.getColumnIndex("add_Address")));
                    phno=(cursor.getString(cursor.getColumnIndex("add_OfficeNo")));

                    GeneralModel mDataModel = new GeneralModel(address,phno,"","","","","","",
                            "","");
                    dataList.add(mDataModel);

                    cursor.moveToNext();


                }
            }
            // The cursor is closed once every row has been read, whether or not any were found.
            cursor.close();


            AddressAdapter mAdapter = new AddressAdapter(dataList,context);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setAdapter(mAdapter);

            Log.e("adapterCount", String.valueOf(mAdapter.getItemCount()));

        }
    }

    /**
     * Sends a GET to updateNotification/ plus the stored cusId, using the base URL from
     * ApiUrlHelper. Only the "msg" field of the reply is looked at. Network errors are ignored,
     * and parse failures only print a stack trace, so the caller never learns the outcome. A new
     * request queue is created on each call.
     */
    private void VolleyCall_Notify() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GetInTouch.this);

        String cusId = preferences.getString("cusId","");

        String url = ApiUrlHelper.getUrl() + "updateNotification/" + cusId;

        Log.e("notify", url);

        StringRequest stringRequest;



        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    // The Notify progress dialog is removed before parsing, so it closes even when
                    // the body is not valid JSON.
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject_main = new JSONObject(response);

                    String msg = jsonObject_main.optString("msg");

                    // The match is on the exact message text, so any other wording skips this
                    // branch.
                    if (msg.equals("Data updated successfully")) {

                        jsonObject_main.getJSONArray("");

                    }


                } catch (JSONException e) {
                    e.printStackTrace(); }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


            }
        });
        final RequestQueue requestQueue = Volley.newRequestQueue(GetInTouch.this);
        requestQueue.add(stringRequest);
    }

    @Override
    public void onBackPressed() {
        {
            // Back opens the dashboard that matches the stored userType. Any other value, or none,
            // gets the usual back behaviour.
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

    /**
     * Loads the notifications for cusId from getNotification/ plus that id and counts those with
     * notifi_ReadStatus "0". The count is cached as "status" and set on the badge. "No data found"
     * hides the badge. Any msg other than that or "Data available" leaves the badge as it was, and
     * network errors are ignored.
     */
    private void fetchingJSON() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(GetInTouch.this);
        String loggedInId = preferences.getString("cusId","");

        String url = ApiUrlHelper.getUrl() + "getNotification/" + loggedInId;
        Log.e("iddd", url);


        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                try {
                    // As in VolleyCall_Notify, the Notify progress dialog is closed before the
                    // body is parsed.
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject_main = new JSONObject(response);
                    String msg = jsonObject_main.optString("msg");
                    if (msg.equals("No data found")){
                        mBadge.setVisibility(View.INVISIBLE);

                    }
                    if (msg.equals("Data available")) {

                        dataModelArrayList = new ArrayList<>();

                        JSONArray jsonArray2 = jsonObject_main.getJSONArray("data");

                        // getString throws when an item lacks notifi_ReadStatus. That jumps to the
                        // catch before the badge is updated below, so the badge keeps its earlier
                        // text.
                        for (int i = 0; i < jsonArray2.length(); i++) {

                            NotificationModel model = new NotificationModel();

                            JSONObject jsonObj = jsonArray2.getJSONObject(i);
                            if (jsonObj.getString("notifi_ReadStatus").equals("0")) {

                                count = count + 1;
                            }

                            // A read item ("1") hides the badge; after the loop it is shown again
                            // when any item is unread.
                            if (jsonObj.getString("notifi_ReadStatus").equals("1")){
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            // The field is reset to the same default preferences on each pass, and
                            // the editor then writes through it.
                            GetInTouch.this.preferences = PreferenceManager.getDefaultSharedPreferences(GetInTouch.this);

                            SharedPreferences.Editor editor = GetInTouch.this.preferences.edit();
                            // The count is rewritten after every item, so the last write holds the
                            // total. For statuses 0, 1, 0 the stored value is "2", which the badge
                            // shows after the loop.
                            editor.putString("status",String.valueOf(count));
                            editor.apply();

                            Log.e("test", String.valueOf(count));
                        }
                        // With a count of 0 the text becomes "0", but the line below hides the
                        // badge.
                        mBadge.setText(String.valueOf(count));
                        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace(); }}
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) { }});
        // Each call builds its own request queue for this single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(GetInTouch.this);
        requestQueue.add(stringRequest);
    }




}
