/*
 * Runs the home screen for a new customer, filling the greeting, drawer header and profile
 * pictures from values kept in the default shared preferences. On start it fetches the customer's
 * notifications to count unread ones for the badge. While the preference Flag is "true" it shows
 * an offers prompt whose Later button leads to an Aadhaar notice, then sets Flag to "false". Tiles
 * open other screens; the FAQ tile and volleyCall first download rows with a bearer token, copy
 * them into a local SQLite table through updateMasters, and only then open the screen that reads
 * them. Back asks for confirmation before closing the task's activities.
 */
package hlf.compunet.in.hindujaleyland;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.daimajia.slider.library.SliderLayout;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewUserDashboard extends AppCompatActivity {

    TextView text1, tv_userName, textPay,textReq,textEmi,textOff,textloct,textGet,textFQA,text7,textPro;
    Context context;
    SharedPreferences.Editor editor;
    /**
     * Default shared preferences: holds the customer name, mobile, id, profile image URL, JWT, the
     * Flag for the offers prompt and the cached unread count under status.
     */
    SharedPreferences prefs;
    DatabaseHelper dbInstance;
    /**
     * Writable database opened once in onCreate; updateMasters runs its insert transaction on this
     * handle, so it must be set before any master-data download answers.
     */
    SQLiteDatabase writableDb;
    AlertDialog alertDialog1;
    String spinner_value = "";
    private DrawerLayout drawerLayout;
    SharedPreferences preferences;
    Toolbar toolbar;
    String userMobileNav;
    String userNameNav;
    String userName;
    ImageView tv_profile;
    private Locale myLocale;
    SliderLayout mDemoSlider;
    TextView notify;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Running total of unread notifications found by fetchingJSON; it starts at 0 for each
     * activity instance and is only changed inside that one fetch started from onCreate.
     */
    int count = 0;
    ArrayAdapter<CharSequence> staticAdapter;
    LinearLayout tv_emi_calc;
    private NavigationView navigationView;


    /**
     * Builds the whole screen in one pass: preferences and the database come first because the
     * badge, greeting and later handlers read them. The notification fetch is started
     * asynchronously, so its result arrives after this method returns and replaces the cached
     * badge text.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_new_user_design1);

        context = NewUserDashboard.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();

        textPay =  findViewById(R.id.Pay_textview);
        textReq =  findViewById(R.id.R_textview);
        textEmi =  findViewById(R.id.EMI_textview);
        textOff =  findViewById(R.id.off_textview);
        textloct =  findViewById(R.id.locate_textview);
        textGet =   findViewById(R.id.get_textview);
        textFQA = findViewById(R.id.FQA_textview);

        tv_userName = findViewById(R.id.tv_userName);
        tv_profile = findViewById(R.id.tv_user);

        notify=findViewById(R.id.font3);
        mBadge = findViewById(R.id.notifycount);
        // Shows the unread count cached by the previous fetchingJSON run until the new fetch
        // answers; with nothing cached the badge text is empty.
        mBadge.setText(prefs.getString("status", ""));

        //Icons
        Typeface fontAwesome = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        // Tile icons are drawn as text, so each needs the icon font applied.
        TextView tvOffers = findViewById(R.id.tv_offers);
        tvOffers.setTypeface(fontAwesome);
        TextView request = findViewById(R.id.tv_request);
        request.setTypeface(fontAwesome);
        TextView emi = findViewById(R.id.tv_emi);
        emi.setTypeface(fontAwesome);
        TextView locate = findViewById(R.id.tv_locate);
        locate.setTypeface(fontAwesome);
        TextView touch = findViewById(R.id.tv_touch);
        touch.setTypeface(fontAwesome);
        TextView faq = findViewById(R.id.tv_faq);
        faq.setTypeface(fontAwesome);

        // font3 is the same view as notify, so the bell glyph and its click handler share one
        // TextView.
        TextView countNotification = findViewById(R.id.font3);
        countNotification.setTypeface(fontAwesome);



        // This is the same default preferences file as prefs, so login is stored as "new"
        // alongside the other customer values.
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor1 = preferences.edit();
        editor1.putString("login", "new");
        editor1.apply();

        userName = "Welcome " + prefs.getString("cusName", null);

        tv_userName.setText(userName);

        TextView user = findViewById(R.id.username);
        TextView mobile = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);
        // A missing mobile or name falls back to empty text in the drawer header.
        userMobileNav = prefs.getString("new_cus_mobile", "");
        userNameNav = prefs.getString("cusName", "");
        user.setText(userNameNav);
        mobile.setText(userMobileNav);

        // Starts the unread-count request; the badge changes only when the response arrives.
        fetchingJSON();



        // The update request and the Notify screen start together; the screen does not wait for
        // that request's answer, and the dashboard stays on the back stack.
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_Notify();
                Intent notify = new Intent(NewUserDashboard.this, Notify.class);
                startActivity(notify);
            }
        });


        // With no stored image URL only the toolbar picture gets the default drawable; otherwise
        // Glide loads the same URL into both the toolbar picture and the drawer header picture.
        if (prefs.getString("imgUrl", null) == null) {
            tv_profile.setBackgroundResource(R.drawable.user);
        } else {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            String path = prefs.getString("imgUrl", null);
            Glide.with(context)
                    .load(path)
                    .into(tv_profile);
            Glide.with(context)
                    .load(path)
                    .into(profileImage);
        }

        final LinearLayout loan_offers = findViewById(R.id.lin_loan1);
        final LinearLayout loan_request = findViewById(R.id.lin_loan2);
        final LinearLayout locateUsLayout = findViewById(R.id.lin_profile1);
        // user_profile is the same tv_user view as tv_profile, so tapping the toolbar picture
        // opens the profile.
        ImageView user_profile = findViewById(R.id.tv_user);
        tv_emi_calc = findViewById(R.id.emi_calculator);
        final LinearLayout faqLayout = findViewById(R.id.lin_loan4);
        final LinearLayout get = findViewById(R.id.lin_loan5);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView=findViewById(R.id.navigation_view);
        drawerLayout=findViewById(R.id.drawer);

        // Drawer set-up is handed the header views, preferences and database helper prepared
        // above.
        NavigationHelper.navigationMethod(prefs,navigationView,drawerLayout,context,toolbar,dbInstance,user,mobile,profileImage);

        // Opening the profile from the drawer header keeps this dashboard on the back stack,
        // unlike the toolbar picture below, which finishes it.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent nav_new = new Intent(context, Profile.class);
                startActivity(nav_new);
            }
        });

        // Both dialogs are built here, but only the offers prompt is shown at once; the Aadhaar
        // notice appears only if the user picks Later.
        if (prefs.getString("Flag", "").equals("true")) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(context);
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            @SuppressLint("InflateParams") View layout = inflater.inflate(R.layout.alertdialog, null);

            dlg.setView(layout);
            Typeface fontAwesome3 = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
            TextView fa_icon = layout.findViewById(R.id.fa_icon_warning);
            fa_icon.setTypeface(fontAwesome3);
            // Same view as fa_icon: the icon font is set above, and the lock glyph and colour
            // here.
            TextView fa_icon_txt = layout.findViewById(R.id.fa_icon_warning);
            fa_icon_txt.setText(R.string.fa_icon_lock);
            fa_icon_txt.setTextColor(ContextCompat.getColor(context, R.color.colorYellow));
            // This local dialog shadows the alertDialog1 field; the click handlers below close
            // over this local one.
            AlertDialog alertDialog1 = dlg.create();

            TextView textView1 = layout.findViewById(R.id.custom_message);
            textView1.setText("Aadhaar is not linked with your account");
            textView1.setTextColor(ContextCompat.getColor(context, R.color.colorYellow));


            Button yes = layout.findViewById(R.id.yes);
            yes.setBackgroundColor(ContextCompat.getColor(context, R.color.colorYellow));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog1.dismiss();
                }
            });

            AlertDialog.Builder dialog1 = new AlertDialog.Builder(context);
            LayoutInflater inflater1 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View layout1 = inflater1.inflate(R.layout.alertdialog3, null);
            dialog1.setView(layout1);
            Typeface fontAwesome2 = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
            TextView fa_icon2 = layout1.findViewById(R.id.fa_icon_warning_plan_clear);
            fa_icon2.setTypeface(fontAwesome2);

            final AlertDialog alertDialog2 = dialog1.create();
            alertDialog2.show();
            TextView textView_offers = layout1.findViewById(R.id.custom_message);
            textView_offers.setText("Offers Info");

            Button yes1 = layout1.findViewById(R.id.yes);
            yes1.setText("Offer");
            Button no1 = layout1.findViewById(R.id.no);
            no1.setText("Later");
            yes1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog2.dismiss();
                    Intent intent = new Intent(context, Offers.class);
                    startActivity(intent);

                }
            });
            // Later swaps the offers prompt for the Aadhaar notice, while Offer skips the notice
            // entirely.
            no1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog2.dismiss();
                    alertDialog1.show();
                }
            });
            // Written right after the prompt is shown, so even if the user leaves without
            // answering, the prompt does not return on the next start.
            editor.putString("Flag", "false").apply();
        }

        // Each tile from here on, apart from Locate us and FAQ, starts its screen with a slide-in
        // animation and then finishes the dashboard, removing it from the back stack.
        tv_emi_calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUserDashboard.this, EmiCalculater.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();

            }
        });
        loan_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), Requestt.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });
        user_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), Profile.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });
        locateUsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locate us opens from NavigationHelper's request, once the branch addresses are
                // stored.
                NavigationHelper.volleyCallNav(context,dbInstance,prefs,writableDb,"");
            }
        });
        loan_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getBaseContext(), Offers.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewUserDashboard.this, GetInTouch.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });
        // The FAQ screen opens only after its rows are downloaded and stored; see VolleyCall_FAQ.
        faqLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_FAQ();
            }
        });

    }





    /**
     * Downloads the address book and replaces tblHlfAddressBook with it before opening LocateUs. A
     * result other than 1, or a failed insert, leaves the user on the dashboard; a network error
     * shows a dialog whose Try again button opens LocateUs with whatever rows the table already
     * holds.
     */
    public void volleyCall() {
        final String url = ApiUrlHelper.getUrl()+"getAddressBook";

        Log.e("volley call","working1");

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("cus_details", response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int result = jsonObject.getInt("result");
                            if (result == 1) {
                                // Cleared before data is read, so a response with result 1 but no
                                // data array leaves the table empty; updateMasters clears it again
                                // anyway.
                                DatabaseHelper.getInstance(context).truncate("tblHlfAddressBook");
                                // The response text is parsed a second time here; jsonObject above
                                // holds the same content.
                                JSONArray data_array = new JSONObject(response).getJSONArray("data");
                                if (updateMasters(dbInstance, "tblHlfAddressBook", data_array)) {
                                    Intent intent = new Intent(context, LocateUs.class);
                                    startActivity(intent);
                                    finish();
                                }

                            }
                        }
                        catch(JSONException e){
                            // Parse errors are only logged; the user stays on the dashboard with
                            // no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LocateUs", "Login Error: " + error.getMessage());
                AwesomeInfoDialog infoDialog = new AwesomeInfoDialog(context)
                        .setTitle(R.string.Info)
                        .setMessage(R.string.Turn_your_Internet_ON_and_try_again)
                        .setColoredCircle(R.color.dialogInfoBackgroundColor)
                        .setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
                infoDialog.setCancelable(true);
                infoDialog.setPositiveButtonText(getString(R.string.Try_again));
                infoDialog.setPositiveButtonbackgroundColor(R.color.dialogInfoBackgroundColor);
                infoDialog.setPositiveButtonTextColor(R.color.white);
                infoDialog.setPositiveButtonClick(new Closure() {
                    @Override
                    public void exec() {
                        Intent intent = new Intent(context, LocateUs.class);
                        startActivity(intent);
                        finish();
                    }
                })
                        .show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // The stored JWT is sent as a bearer token with the request.
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            // Returning null means Volley encodes no form parameters, so the POST goes out with an
            // empty body.
            @Override
            protected Map<String, String> getParams() {
                return null;
            }

        };

        // Queued on the app-wide AppSingleton queue under this tag, the same tag the FAQ request
        // uses.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "authentication_cancel");
    }


    /**
     * Downloads the FAQ list, stores it in tblFAQs and opens FAQActivity, finishing the dashboard;
     * the table is cleared here and again inside updateMasters.
     */
    private void VolleyCall_FAQ() {

        final String url = ApiUrlHelper.getUrl()+"getFAQS";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("cus_details", response);
                        try {
                            JSONObject GSRes = new JSONObject(response);

                            int Result_data = GSRes.getInt("result");
                            // data is read as text before result is checked, so a response without
                            // data throws here and neither branch below runs; when data is an
                            // array, getString returns its JSON text, which the next step parses
                            // back.
                            String String_array = GSRes.getString("data");
                            if (Result_data == 1) {
                                JSONArray data_array = new JSONArray(String_array);
                                dbInstance.truncate("tblFAQs");
                                if (updateMasters(dbInstance, "tblFAQs", data_array)) {
                                    Log.e("tblnametoinsert", "tblFAQs");
                                    Intent intent = new Intent(context, FAQActivity.class);
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                    finish();

                                }

                            } else {
                                // Any result other than 1 opens the NoInternet screen while
                                // keeping the dashboard underneath.
                                Intent intent = new Intent(NewUserDashboard.this, NoInternet.class);
                                startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ExistingUserDashboard", "Login Error: " + error.getMessage());

                // A network failure shows a one-button dialog built from the shared alertdialog
                // layout; its yes button only closes it, and the user stays on the dashboard.
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.alertdialog, null);

                builder.setView(view);
                Typeface fontAwesome = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fa_icon = view.findViewById(R.id.fa_icon_warning);
                fa_icon.setTypeface(fontAwesome);
                final AlertDialog alertDialog1 = builder.create();
                alertDialog1.show();
                TextView textView1 = view.findViewById(R.id.custom_message);
                textView1.setText("Failed!\nTry again");
                Button yes = view.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog1.dismiss();
                    }
                });
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "authentication_cancel");

    }
    /**
     * Replace the contents of a master table with the given rows
     *
     * @param dbInstance helper used to insert the rows
     * @param tblName    name of the table to fill
     * @param data_array rows to insert
     */
    public boolean updateMasters(DatabaseHelper dbInstance, String tblName, JSONArray data_array) {

        /**
         * Truncating the table, in order to perform insert operation
         */
        DatabaseHelper
                .getInstance(getApplicationContext())
                .truncate(tblName);
        // Each row's JSON keys become the column names handed to dbInstance.insert. Example: with
        // three rows where the second insert returns -1, the method returns false before
        // setTransactionSuccessful, and endTransaction then rolls back the first row too. An empty
        // array inserts nothing and returns true.
        try {

            // Created once and reused for every row; each row's keys overwrite the earlier entries
            // of the same name.
            HashMap<String, String> values = new HashMap<>();
            writableDb.beginTransaction();
            try {
                for (int i = 0; i < data_array.length(); i++) {
                    JSONObject jo = data_array.getJSONObject(i);
                    Iterator iterator = jo.keys();
                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        // getString turns numbers and booleans into text, so every value is passed
                        // to the insert as a string.
                        String value = jo.getString(key);
                        values.put(key, value);
                    }
                    // The insert runs on writableDb, whose transaction was opened above; the
                    // dbInstance parameter only supplies the insert call.
                    long insert = dbInstance.insert(writableDb, tblName.trim(), values);

                    if (insert == -1) {
                        return false;
                    }
                }
                // Marked successful only after every row is inserted; an early return or exception
                // leaves the transaction unmarked, so endTransaction discards all rows of this
                // call.
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * Does not call the superclass, so Back never closes the dashboard directly; it always goes
     * through this confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View layout = inflater.inflate(R.layout.alertdialog3, null);
        dialog.setView(layout);
        Typeface fontAwesome2 = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView fa_icon2 = layout.findViewById(R.id.fa_icon_warning_plan_clear);
        fa_icon2.setTypeface(fontAwesome2);

        final AlertDialog alertDialog2 = dialog.create();
        alertDialog2.show();

        Button yes1 = layout.findViewById(R.id.yes);
        Button no1 = layout.findViewById(R.id.no);

        yes1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog2.dismiss();
                // finishAffinity finishes this activity and the activities below it in the task
                // that share its affinity.
                finishAffinity();
            }
        });
        no1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No only closes the dialog; the dashboard stays open.
                alertDialog2.dismiss();


            }
        });
    }

    /**
     * Sends a GET to updateNotification for the stored customer id; with no id stored, the URL
     * ends in the bare path. Unlike the POST calls it carries no Authorization header and uses its
     * own new request queue.
     */
    private void VolleyCall_Notify() {

        String cusId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        final String url = ApiUrlHelper.getUrl()+"updateNotification/" + cusId;
        Log.e("notify", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("Response", response);
                try {
                    // Called before parsing, so Notify's progress dialog is removed even when the
                    // response is not valid JSON.
                    Notify.removeSimpleProgressDialog();  //will remove progress dialog
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.optString("msg");

                    if (msg.equals("Data updated successfully")) {

                        JSONArray jsonArray = jsonObject.getJSONArray("");

                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }

    /**
     * Fetches the customer's notifications and counts those whose notifi_ReadStatus is "0".
     * Example: statuses "0", "1", "0" give count 2; the "1" row hides the badge mid-loop, but the
     * final step shows it with the text 2, and status in preferences holds "2".
     */
    private void fetchingJSON() {
        String cusId = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String url = ApiUrlHelper.getUrl()+"getNotification/"+cusId;
        Log.e("iddd",url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res1",response);
                try {

                    Notify.removeSimpleProgressDialog();  //will remove progress dialog

                    JSONObject jsonObject = new JSONObject(response);
                    // optString returns an empty string when msg is absent, so such a response
                    // matches no branch and the badge keeps its cached text.
                    String msg = jsonObject.optString("msg");
                    if (msg.equals("No data found")) {
                        // No notifications: the badge is hidden.
                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (msg.equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (msg.equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NotificationModel model = new NotificationModel();
                            JSONObject gsonObeject = jsonArray.getJSONObject(i);
                            if(gsonObeject.getString("notifi_ReadStatus").equals("0")) {
                                count = count + 1;
                            }
                            if(gsonObeject.getString("notifi_ReadStatus").equals("1")) {
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            // The running count is written to status on every row; the last write
                            // holds the full total, which the next onCreate shows before its own
                            // fetch answers.
                            preferences = PreferenceManager.getDefaultSharedPreferences(NewUserDashboard.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("status", String.valueOf(count));
                            editor.apply();
                            Log.e("test", String.valueOf(count));
                        }
                        mBadge.setText(String.valueOf(count));
                        // Visibility is decided by the final count, overriding any hiding done
                        // inside the loop; a count of 0 leaves the badge hidden.
                        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        // A new request queue is created for this call, separate from the AppSingleton queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);
    }
}
