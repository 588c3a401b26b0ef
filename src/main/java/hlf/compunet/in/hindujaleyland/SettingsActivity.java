/*
 * Lets the user pick a display language from a spinner and keeps the toolbar's notification badge
 * up to date. onCreate shows the badge text last stored under "status", requests the customer's
 * notifications, sets up the drawer through NavigationHelper and selects the spinner entry stored
 * under "LangPos". Each spinner selection stores the chosen entry, maps it to a locale code, saves
 * that code under "Language", applies it to the app resources and relabels the drawer menu and
 * heading. Tapping the font3 view sends an updateNotification request and opens Notify without
 * waiting for the reply, and back navigation picks a dashboard from the stored user type.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    View view;
    Toolbar toolbar;
    /**
     * spinner_value holds the text of the last selected entry; compareValue holds the entry stored
     * under "LangPos", used once in onCreate to preselect the spinner.
     */
    String spinner_value, compareValue;
    Spinner staticSpinner;
    ArrayAdapter staticAdapter;
    private Locale myLocale;
    /**
     * prefs and editor both use the default shared preferences; onItemSelected and saveLocale
     * write through this one editor.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    LinearLayout view_layout;
    Context context;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    TextView text_language;
    String userNameNav,userMobileNav,userName;
    DatabaseHelper dbInstance;
    TextView notify;
    SharedPreferences preferences;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Running total of unread notifications for this instance; it starts at 0 and only
     * fetchingJSON changes it.
     */
    int count=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String restoredText = preferences.getString("status", "");
        // Shows the count saved by an earlier fetch before any network reply, or an empty string
        // if none was ever stored.
        mBadge.setText(restoredText);
        // The request is asynchronous. Its response later sets the stored count and the badge.
        fetchingJSON();
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_Notify();
                Intent intent = new Intent(SettingsActivity.this, Notify.class);
                startActivity(intent);
            }
        });

        text_language = findViewById(R.id.text_language);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        toolbar =findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        staticSpinner = findViewById(R.id.language);
        compareValue = prefs.getString("LangPos","");
        staticAdapter = ArrayAdapter
                .createFromResource(context, R.array.brew_array, android.R.layout.simple_spinner_item);
        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staticSpinner.setAdapter(staticAdapter);
        // The listener is attached before the selection is set, so the spinner's initial selection
        // also reaches onItemSelected and reapplies the stored language each time the screen
        // opens.
        staticSpinner.setOnItemSelectedListener(this);
        if (!compareValue.equals(null)) {
            // getPosition returns -1 when the stored text is not one of the brew_array entries,
            // which includes the empty default on first use.
            int spinnerPosition = staticAdapter.getPosition(compareValue);
            //set the default according to value
            Log.e("in","compVal "+compareValue+" "+spinnerPosition);
            staticSpinner.setSelection(spinnerPosition);
        }
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);

        TextView navTxtName = findViewById(R.id.username);
        final TextView navTxtMobile = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);

        // prefs and dbInstance are passed in here, so both must be assigned before this call.
        NavigationHelper.navigationMethod(prefs,navigationView,drawerLayout,context,toolbar,dbInstance,navTxtName,navTxtMobile,profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent nextPage = new Intent(context,Profile.class);
                startActivity(nextPage);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);

            }
        });
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView font1 = findViewById(R.id.font3);
        // font3 is the same view as notify, so the bell tap target is drawn with the icon font.
        font1.setTypeface(font);
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
                               long arg3) {
        spinner_value = arg0.getItemAtPosition(arg2).toString();
        String lang="en";
        if(spinner_value.equals("English")){
            editor.putString("LangPos", "English").apply();
            lang="en";
        }
        else if(spinner_value.equals("हिंदी")){
            editor.putString("LangPos", "हिंदी").apply();
            lang="hi";
        }
        else if(spinner_value.equals("தமிழ்")){
            editor.putString("LangPos", "தமிழ்").apply();
            lang="ta";
        }
        else if(spinner_value.equals("తెలుగు")){
            editor.putString("LangPos", "తెలుగు").apply();
            lang="te";
        }
        else if(spinner_value.equals("മലയാളം")){
            editor.putString("LangPos", "മലയാളം").apply();
            lang="ml";
        }
        else if(spinner_value.equals("ಕನ್ನಡ")){
            editor.putString("LangPos", "ಕನ್ನಡ").apply();
            lang="kn";
        }
        changeLang(lang);
    }

    /**
     * The language is saved before it is applied, so the stored code always matches the locale
     * just set. Resources are updated on the activity context, after which updateTexts reloads the
     * drawer labels, because views already on screen keep their old text. onItemSelected never
     * passes an empty code, since lang starts as "en".
     */
    public void changeLang(String lang) {
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        updateTexts();
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * Each menu item and text_language already hold strings from the previous locale; setting the
     * same resource ids again resolves them against the updated configuration. navigationView must
     * be assigned before this runs.
     */
    private void updateTexts(){
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.dashboard1).setTitle(R.string.Dashboard);
        menu.findItem(R.id.loan_details).setTitle(R.string.My_loans);
        menu.findItem(R.id.request_loan).setTitle(R.string.Loan_request);
        menu.findItem(R.id.pay_my_loans).setTitle(R.string.PaymentNew);
        menu.findItem(R.id.calculate_emi).setTitle(R.string.EMICalculator);
        menu.findItem(R.id.offers_for_me).setTitle(R.string.Offers);
        menu.findItem(R.id.FAQs).setTitle(R.string.FAQ);
        menu.findItem(R.id.locate_us).setTitle(R.string.Locate_US);
        menu.findItem(R.id.get_in_Touch).setTitle(R.string.get_in_Touch);
        menu.findItem(R.id.profile).setTitle(R.string.Profile);
        menu.findItem(R.id.settings).setTitle(R.string.Settings);
        menu.findItem(R.id.about).setTitle(R.string.About);
        menu.findItem(R.id.logout).setTitle(R.string.Logout);
        text_language.setText(R.string.Change_Language);
    }

    /**
     * commit writes synchronously and also flushes any pending edits on the shared editor, such as
     * the "LangPos" value put just before.
     */
    public void saveLocale(String lang)
    {
        editor.putString("Language", lang);
        editor.commit();
    }

    @Override
    public void onBackPressed() {
        // "New" and "Existing" lead to their dashboard. Any other stored value, or none, gets the
        // usual back behaviour.
        String userType = prefs.getString("userType","");
        if(userType.equals("New")){
            Intent nextPage = new Intent(context, NewUserDashboard.class);
            startActivity(nextPage);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        }
        else if(userType.equals("Existing")){
            Intent nextPage = new Intent(context, ExistingUserDashboard.class);
            startActivity(nextPage);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Builds the URL from the base URL, "updateNotification/" and the stored customer id, which is
     * empty if none was saved. A reply closes Notify's progress dialog; a network failure shows a
     * toast instead.
     */
    private void VolleyCall_Notify() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPref.getString("cusId","");
        String getNotify=ApiUrlHelper.getUrl()+"updateNotification/"+cusId;
        Log.e("notify",getNotify);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getNotify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("Response",response);
                        try {
                            // Closes the dialog before parsing, so it is dismissed even when the
                            // body is not valid JSON.
                            Notify.removeSimpleProgressDialog();
                            JSONObject jso = new JSONObject(response);
                            if (jso.optString("msg").equals("Data updated successfully")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jso.getJSONArray("");

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Try Again!!!", Toast.LENGTH_LONG).show();
            }
        });
        // Each call creates its own request queue.
        Volley.newRequestQueue(this).add(stringRequest);
    }


    /**
     * Requests "getNotification/" plus the stored customer id. optString returns "" when "msg" is
     * missing, so neither branch below runs then and the badge keeps its restored text; a failed
     * request also leaves it unchanged, since the error listener does nothing.
     */
    private void fetchingJSON() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPref.getString("cusId","");
        String getNotify = ApiUrlHelper.getUrl()+"getNotification/"+cusId;
        Log.e("iddd",getNotify);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getNotify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("res",response);
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jso = new JSONObject(response);
                            if (jso.optString("msg").equals("No data found")) {
                                mBadge.setVisibility(View.INVISIBLE);

                            }
                            if (jso.optString("msg").equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jso.getJSONArray("data");
                                // count is a field and is not reset here, so it continues from its
                                // value before this response. After the loop the badge shows the
                                // count when it is above zero. Example: starting at 0, items with
                                // statuses "0", "1", "0" store and show "2".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    NotificationModel dataModel = new NotificationModel();
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    if(json_data.getString("notifi_ReadStatus").equals("0")){
                                        count = count+ 1;
                                    }
                                    if(json_data.getString("notifi_ReadStatus").equals("1")){
                                        // A read item hides the badge for now, but the visibility
                                        // set after the loop depends only on count, so it decides
                                        // the final state.
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // The running count is saved after every item, so the last
                                    // write equals the final count and onCreate can restore it
                                    // next time.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(SettingsActivity.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();
                                    Log.e("test", String.valueOf(count));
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
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
