/*
 * Shows the FAQ screen: on creation it puts the cached unread count from the "status" preference
 * on the bell badge, then fires a GET to getNotification to recount unread entries and refresh
 * that badge. It then wires the toolbar, the drawer through NavigationHelper, and the profile
 * link. updateFaq reads the local tblFAQs table heading by heading and feeds the question texts
 * and their answers to an ExpandableListAdapter. Tapping the bell sends an updateNotification GET
 * and opens Notify at once, without waiting for the reply. Back navigation picks a dashboard from
 * the stored "userType".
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
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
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

import hlf.compunet.in.hindujaleyland.Adapters.ExpandableListAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.FaqModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FAQActivity extends AppCompatActivity{

    boolean header = true;
TextView notify;

    /**
     * One FaqModel per FAQ row, in the order updateFaq reads them, carrying the heading's size and
     * flags for the first and later rows of each heading.
     */
    List<FaqModel> dataList;
List<String> listDataHeader;
NotificationBadge mBadge;

/**
 * Unread notifications counted by fetchingJSON; it starts at 0 and is only ever incremented, so it
 * reflects a single fetch per activity instance.
 */
int count = 0;
/**
 * Maps each question text to a one-element list holding its answer; the expandable list uses it to
 * find the child rows of each header.
 */
HashMap<String,List<String>>listDataChild;
ExpandableListView expandableListView;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    SharedPreferences preferences;
    String Heading,Con_Qustion,Con_Answer,userMobileNav,userNameNav;
    String heading_count;
    List<String> numList;
    Context context;
    Toolbar toolbar;
    SharedPreferences prefs;
    DatabaseHelper dbInstance;
    SharedPreferences.Editor editor;
    SQLiteDatabase db;

    RecyclerView recyclerView;
    ArrayList<NotificationModel> dataModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        mBadge = findViewById(R.id.notifycount);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // An empty string is shown if no count has been cached yet, until fetchingJSON's reply
        // replaces it.
        String mCount = preferences.getString("status", "");
        mBadge.setText(mCount);
        // Fired before the rest of the setup because the request only needs the activity itself;
        // its reply arrives later on the main thread and touches only mBadge, which is already
        // bound.
        fetchingJSON();
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // Fire-and-forget: the Notify screen opens immediately, and the update request
              // finishes, or shows its error toast, in the background.
              VolleyCall_Notify();
                Intent intent = new Intent(FAQActivity.this, Notify.class);
                startActivity(intent);
            }
        });
        context= this;
        recyclerView = findViewById(R.id.recyclerView);

        dbInstance = DatabaseHelper.getInstance(context);
        navigationView = findViewById(R.id.navigation_view);
        expandableListView = findViewById(R.id.expandableListView);

        TextView usernameView = findViewById(R.id.username);
        TextView mobileView = findViewById(R.id.mobile_no);
        ImageView profileImage =findViewById(R.id.profile_image);
        drawerLayout = findViewById(R.id.drawer);
        prefs= PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();

        /**Toolbar*/
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Must stay after editor, recyclerView and expandableListView are assigned above, because
        // updateFaq writes through editor and binds both views.
        updateFaq();
        NavigationHelper.navigationMethod(prefs,navigationView,drawerLayout,context,toolbar,dbInstance,usernameView,mobileView,profileImage);
        userMobileNav = prefs.getString("new_cus_mobile","");
        userNameNav =  prefs.getString("cusName","");
        usernameView.setText(userNameNav);
        mobileView.setText(userMobileNav);

        /**Navigate to Profile*/
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
            }
        });

        // font3 is the same view as notify; giving it the icon font makes its text characters
        // render as Font Awesome glyphs.
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView textview3 = findViewById(R.id.font3);
        textview3.setTypeface(font);
    }

    /**
     * Rebuilds every list from scratch on each call, so calling it again does not duplicate rows.
     */
    private void updateFaq() {
        dataList = new ArrayList<>();
        listDataHeader=new ArrayList<>();
        numList= new ArrayList<>();
        listDataChild=new HashMap<>();
        db = DatabaseHelper.getInstance(context).getReadableDatabase();
        // One row per distinct heading with the number of FAQ entries under it; that number drives
        // the first and later flags chosen below.
        String checkquery = "SELECT COUNT(faq_Id) AS Count,faq_Heading FROM tblFAQs GROUP BY faq_Heading";
        Cursor cursor = db.rawQuery(checkquery,null);
        cursor.moveToFirst();
        // With an empty table nothing is added, and the adapter is still set, with empty lists.
        if(cursor.getCount()>0){
            while (!cursor.isAfterLast()){
                heading_count = cursor.getString(cursor.getColumnIndex("Count"));

                Heading = cursor.getString(cursor.getColumnIndex("faq_Heading"));
                HashMap<String, String> headingFilter = new HashMap<>();
                headingFilter.put("faq_Heading", Heading);
                // Runs a second query per heading to get that heading's rows one by one; the
                // grouped cursor above gives only the heading and its count.
                Cursor check = dbInstance.getData("tblFAQs", headingFilter);
                check.moveToFirst();


                if (check.getCount() > 0) {
                    int i= 1;
                    while (!check.isAfterLast()) {
                        Con_Qustion = check.getString(check.getColumnIndex("faq_Question"));
                        Con_Answer = check.getString(check.getColumnIndex("faq_Answer"));
                        listDataHeader.add(Con_Qustion);

                        List<String> answers = new ArrayList<String>();
                        answers.add(Con_Answer);

                        // Keyed by question text, so two rows with identical question text share
                        // one map entry holding the later answer, while the header list still
                        // holds the text twice.
                        listDataChild.put(Con_Qustion,answers);




                        FaqModel fd;
                        // For a heading with Count 3, the first row gets flags (true, false) in
                        // the 7th and 8th arguments and rows two and three get (false, true), each
                        // with 3. A heading with a single row gets (true, true) and 1.
                        if(Integer.parseInt(heading_count)>1){
                            if(i==1){
                                fd = new FaqModel(Heading,Con_Qustion,Con_Answer,false,true,false,true,false,Integer.parseInt(heading_count));

                            }
                            else{
                                fd = new FaqModel(Heading,Con_Qustion,Con_Answer,false,true,false,false,true,Integer.parseInt(heading_count));

                            }

                            // Counts position only within multi-row headings; single-row headings
                            // never need it.
                            i=i+1;
                        }
                        else{
                            fd = new FaqModel(Heading,Con_Qustion,Con_Answer,false,true,false,true,true,1);

                        }

                        dataList.add(fd);






                        check.moveToNext();
                    }
                }

                // Each per-heading cursor is closed before moving on, so only the outer cursor
                // stays open across iterations.
                check.close();
                cursor.moveToNext();
            }
        }

        cursor.close();
        // Records "no" under "tostop" every time the FAQ list is rebuilt.
        editor.putString("tostop","no").apply();

        // Only the question list and the answer map reach the adapter; the FaqModel list stays in
        // the field.
        ExpandableListAdapter listAdapter = new ExpandableListAdapter(context,
                listDataHeader, listDataChild);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);



    //setting list adapter
        expandableListView.setAdapter(listAdapter);

    }


    /**
     * Sends GET updateNotification/<cusId>, with an empty id if none is stored, on a new request
     * queue created for this call.
     */
    private void VolleyCall_Notify() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FAQActivity.this);
        final String cusId=prefs.getString("cusId", "");
        String url= ApiUrlHelper.getUrl()+"updateNotification/"+ cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    // Only this exact message string counts as success; any other reply is ignored
                    // without feedback.
                    if (obj.optString("msg").equals("Data updated successfully")) {
                        dataModelArrayList = new ArrayList<>();
                        obj.getJSONArray("");
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Try Again!!!", Toast.LENGTH_LONG).show();
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /*
     * Preparing the list data
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        listDataHeader.add("Top 250");
        listDataHeader.add("Now Showing");
        listDataHeader.add("Coming Soon..");
        // Adding child data
        List<String> top250 = new ArrayList<String>();
        top250.add("The Shawshank Redemption");
        top250.add("The Godfather");
        top250.add("The Godfather: Part II");
        top250.add("Pulp Fiction");
        top250.add("The Good, the Bad and the Ugly");
        top250.add("The Dark Knight");
        top250.add("12 Angry Men");
        List<String> nowShowing = new ArrayList<String>();
        nowShowing.add("The Conjuring");
        nowShowing.add("Despicable Me 2");
        nowShowing.add("Turbo");
        nowShowing.add("Grown Ups 2");
        nowShowing.add("Red 2");
        nowShowing.add("The Wolverine");
        List<String> comingSoon = new ArrayList<String>();
        comingSoon.add("2 Guns");
        comingSoon.add("The Smurfs 2");
        comingSoon.add("The Spectacular Now");
        comingSoon.add("The Canyons");
        comingSoon.add("Europa Report");
        listDataChild.put(listDataHeader.get(0), top250); // Header, Child data
        listDataChild.put(listDataHeader.get(1), nowShowing);
        listDataChild.put(listDataHeader.get(2), comingSoon);
    }


    @Override
    public void onBackPressed() {
        // "New" and "Existing" each open their dashboard with a slide-in transition and finish
        // this screen; any other value, including the empty default, falls back to the normal back
        // behaviour.
        String userType = prefs.getString("userType","");
        if(userType.equals("New")){
            startActivity(new Intent(context, NewUserDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        }
        else if(userType.equals("Existing")){
            startActivity(new Intent(context, ExistingUserDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Fetches all notifications for the stored customer and recounts the unread ones.
     */
    private void fetchingJSON() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(FAQActivity.this);
        final String cusId=prefs.getString("cusId", "");
        String url= ApiUrlHelper.getUrl()+"getNotification/"+cusId;
        StringRequest stringRequest = new StringRequest(Request.Method.GET,url,new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    // When the server reports no data, the badge is hidden even if a cached count
                    // was shown.
                    if (obj.optString("msg").equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (obj.optString("msg").equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray dataarray = obj.getJSONArray("data");
                        for (int i = 0; i < dataarray.length(); i++) {
                            NotificationModel dataModel = new NotificationModel();
                            JSONObject dataobj = dataarray.getJSONObject(i);

                            String ReadStatus = dataobj.getString("notifi_ReadStatus");

                            // Only status "0" counts as unread. For statuses "0", "1", "0" the
                            // count ends at 2 and the badge shows "2".
                            if (ReadStatus.equals("0")) {
                                count = count+1;
                            }
                            if (ReadStatus.equals("1")) {
                                // This per-item hide is overridden by the final visibility
                                // decision after the loop.
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            preferences = PreferenceManager.getDefaultSharedPreferences(FAQActivity.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Rewritten on every item, so the stored value ends equal to the final
                            // count; onCreate shows it as the cached badge text next time.
                            editor.putString("status", String.valueOf(count));
                            editor.apply();

                        }
                        mBadge.setText(String.valueOf(count));
                        // The badge is shown only when at least one unread item was found,
                        // whatever the individual items set during the loop.
                        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }


}
