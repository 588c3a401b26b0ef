/*
 * Runs a phone-number login screen that works in two network steps. volleyCallGenerateOTP posts
 * the typed number to the generateOTP endpoint and, on result "1", saves the returned OTP and
 * number to the default SharedPreferences and hands off to OtpPage. volleyCall posts the login
 * request with per-table timestamps from tblMastersCheck, which insertMasters rebuilds first. It
 * then rewrites local tables through updateMasters and routes to a dashboard or the privacy screen
 * based on cusType and privacystatus. Beside that, a language spinner switches the app locale and
 * relabels the visible text, and a GoogleApiClient saves the last known location to preferences.
 */
package hlf.compunet.in.hindujaleyland;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener,
        AdapterView.OnItemSelectedListener {

    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;

    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1;
    /**
     * compareValue holds the spinner label saved under "LangPos", used once in onCreate to restore
     * the selection; spinner_value is the label last picked in onItemSelected.
     */
    String spinner_value, compareValue;
    DatabaseHelper dbInstance;
    /**
     * Counts master tables that volleyCall's response wrote in full; each response handler resets
     * it to 0 before parsing, so counts never carry over between requests.
     */
    int countTables;
    LinearLayout submit, layout_generate_otp, layout_login, password_layout, btn_generate_otp, submit1, username_layout;
    TextView tv_signUp, text_user, text_pwd, text_login, text_otp, newcus, tv_trouble_login, spin, tv_forgotPass, dialogMsg, tv_back;
    /**
     * The submit button calls volleyCall only when this is exactly six characters long and equals
     * the text in input_pass.
     */
    String strOTP = "";
    String userType;
    public String tbl_name;
    public String upd_date;
    EditText input_name, input_pass;
    Context context;
    /**
     * Rebuilt from scratch by each request's getParams and returned as the form body, so it always
     * reflects the most recent request built.
     */
    HashMap<String, String> params;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    /**
     * Formatted once, when the activity object is created, so every row insertMasters writes
     * during this screen's life carries the same instant, down to milliseconds.
     */
    String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
    /**
     * Both handles come from the same DatabaseHelper singleton opened in onCreate; insertMasters
     * writes through writableDb.
     */
    SQLiteDatabase writableDb, readableDb;
    /**
     * Holds the progress dialog of the latest request only; each call to volleyCallGenerateOTP or
     * volleyCall replaces it, and their success and error paths dismiss whichever is current.
     */
    AlertDialog loadDialog;
    ImageView logoToRotate;
    String reg_PrivacyStatus, userName;
    Spinner staticSpinner;
    ArrayAdapter staticAdapter;
    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location location;
    /**
     * Set by onConnected from the last known fix and by onLocationChanged from live updates; only
     * onConnected also copies them into preferences.
     */
    String latitude, longitude;
    /**
     * Replaced with a fresh client on every onResume and disconnected on every onPause, so the
     * instance built in onCreate is short-lived.
     */
    GoogleApiClient mGoogleApiClient;

    RelativeLayout Login_Layout, Privacy_Layout;
    TextView txt_resend_otp;
    private Locale myLocale;
    /**
     * responseTblStr keeps the raw "data" string of the last successful login response before it
     * is parsed into per-table objects.
     */
    String responseTblStr, responseTblStr2;
    private String TAG = "LoginActivity";

    /**
     * Wires up the views, preferences and database handles, starts the location client, restores
     * the saved language, and attaches the click handlers that lead to OTP generation, login and
     * the side screens.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        context = LoginActivity.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();

        // The helper is fetched with the application context, so the database handles outlive this
        // activity and are shared with DatabaseHelper.getInstance(context) calls made later in
        // this class.
        dbInstance = DatabaseHelper.getInstance(getApplicationContext());
        writableDb = dbInstance.getWritableDatabase();
        readableDb = dbInstance.getReadableDatabase();

        input_name = findViewById(R.id.input_name);
        input_pass = findViewById(R.id.input_pass);
        submit = findViewById(R.id.submit);
        btn_generate_otp = findViewById(R.id.btn_generate_otp);
        layout_generate_otp = findViewById(R.id.layout_generate_otp);
        layout_login = findViewById(R.id.layout_login);
        text_otp = findViewById(R.id.text_otp);
        newcus = findViewById(R.id.newcus);
        tv_signUp = findViewById(R.id.tv_signUp);

        text_user = findViewById(R.id.text_user);
        text_pwd = findViewById(R.id.text_pwd);
        text_login = findViewById(R.id.text_login);
        tv_trouble_login = findViewById(R.id.tv_trouble_login);
        txt_resend_otp = findViewById(R.id.txt_resend_otp);
        spin = findViewById(R.id.spin);

        tv_forgotPass = findViewById(R.id.tv_forgotPass);

        editor.putString("Flag", "true").apply();
        // A client that was just built is not yet connected, so the else branch runs here and
        // location is read later, in onConnected.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        } else {
            mGoogleApiClient.connect();
        }
        // Request code 1 is passed, but onConnected and startLocationUpdates each check the grant
        // themselves and simply return while neither fine nor coarse location is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                1);

        username_layout = findViewById(R.id.username_layout);
        password_layout = findViewById(R.id.password_layout);

        staticSpinner = findViewById(R.id.language);
        // The default is an empty string, so a first launch has no saved label to look up.
        compareValue = prefs.getString("LangPos", "");
        // The spinner entries come from R.array.brew_array, and their labels must match the exact
        // strings that onItemSelected compares against.
        staticAdapter = ArrayAdapter.createFromResource(context, R.array.brew_array,
                android.R.layout.simple_spinner_item);

        staticAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        staticSpinner.setAdapter(staticAdapter);
        staticSpinner.setOnItemSelectedListener(this);


            // Restores the spinner to the saved label; the resulting selection is reported through
            // onItemSelected, which reapplies the matching locale and relabels the views.
            if (!compareValue.equals(null)) {
                int spinnerPosition = staticAdapter.getPosition(compareValue);
                Log.e("in", "compVal " + compareValue + " " + spinnerPosition);
                staticSpinner.setSelection(spinnerPosition);
            }

        btn_generate_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any length other than exactly 10, including an empty field, shows the prompt
                // both as a toast and as a snackbar; only a 10-character entry starts the request.
                if (input_name.getText().toString().equals("") || !(input_name.getText().toString().length() == 10)) {
                    String Enter_your_Phone_number = getString(R.string.Enter_your_Phone_number);
                    Toast.makeText(context, Enter_your_Phone_number, Toast.LENGTH_LONG).show();
                    Snackbar.make(v, Enter_your_Phone_number, Snackbar.LENGTH_SHORT).show();
                } else {
                    volleyCallGenerateOTP();
                }
            }
        });
        // finish() after the transition removes this screen, so pressing Back on the registration
        // screen does not come back here.
        tv_signUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, Register.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });
        // Sends the same generateOTP request as the main button, using whatever number is
        // currently typed in input_name.
        txt_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volleyCallGenerateOTP();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The length test comes first, so when strOTP is empty or not six characters the
                // typed text is never compared and the incorrect-OTP message is shown.
                if (strOTP.length() == 6 && input_pass.getText().toString().equals(strOTP)) {
                    volleyCall();
                } else {
                    String Incorrect_OTP = getString(R.string.Incorrect_OTP);
                    Toast.makeText(context, Incorrect_OTP, Toast.LENGTH_LONG).show();
                    Snackbar.make(v, Incorrect_OTP, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
        // Like the sign-up link, this one finishes the login screen after opening the
        // password-recovery screen.
        tv_forgotPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, ForgotPassword.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_trouble_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(LoginActivity.this, TroubleLoginActivity.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        // These TextViews hold icon-font glyph strings; without this typeface they would render as
        // plain characters rather than icons.
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView login_icon = findViewById(R.id.login_icon);
        login_icon.setTypeface(font);
        TextView pass_icon = findViewById(R.id.pass_icon);
        pass_icon.setTypeface(font);
        TextView right_arrow_submit = findViewById(R.id.right_arrow_submit);
        right_arrow_submit.setTypeface(font);
        TextView right_arrow_generate_otp = findViewById(R.id.right_arrow_generate_otp);
        right_arrow_generate_otp.setTypeface(font);
        TextView spin = findViewById(R.id.spin);
        spin.setTypeface(font);
    }

    /**
     * Builds a platform dialog whose only button opens the system location-source settings,
     * started through the stored context; there is no negative button, so the dialog is closed by
     * cancelling it.
     */
    public void showSettingsAlert() {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(this.context);
        alertDialog.setTitle("GPS is settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                LoginActivity.this.context.startActivity(intent);
            }
        });
        alertDialog.show();
    }

    /**
     * Shows a spinning progress dialog, then posts the typed number and app version to the
     * generateOTP endpoint, either moving on to OtpPage or showing the server message.
     */
    public void volleyCallGenerateOTP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);

        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View customProgressDialog = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(customProgressDialog);
        loadDialog = builder.create();
        logoToRotate = customProgressDialog.findViewById(R.id.logoToRotate);
        // Turns the logo through 2000 degrees over the 12-second duration set in rotate, about 5.6
        // full turns or roughly 167 degrees per second.
        rotate(2000);
        // Taps outside the dialog do not close it, so the response or error listener is what
        // normally dismisses it.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String dynamicPart = "generateOTP";

        final String uri = ApiUrlHelper.getUrl() + dynamicPart;
        StringRequest volleyRequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                countTables = 0;
                // The dialog is dismissed before parsing, so a response missing "result" or "msg"
                // still clears it before the JSONException is caught and printed.
                loadDialog.dismiss();
                try {
                    JSONObject mainResponse = new JSONObject(response);
                    String result = mainResponse.getString("result");
                    String msg = mainResponse.getString("msg");

                    // A "-2" result shows an update dialog. Because "-2" is not "1", execution
                    // also falls through to the else branch below, so the server message appears
                    // as a toast and a snackbar at the same time.
                    if (result.equals("-2")) {
                        Log.e("test105", "error");
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customAlert = inflater.inflate(R.layout.alertdialog, null);
                        builder.setView(customAlert);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

                        TextView fa_icon_warning = customAlert.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(font);
                        ((TextView) customAlert.findViewById(R.id.fa_icon_warning)).setText(R.string.fa_icon_lock);
                        ((TextView) customAlert.findViewById(R.id.fa_icon_warning)).setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                        final AlertDialog showalert1 = builder.create();
                        showalert1.show();
                        TextView tv1 = customAlert.findViewById(R.id.custom_message);
                        tv1.setText(msg);
                        tv1.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        Button btn1 = customAlert.findViewById(R.id.yes);
                        btn1.setText("Update Now");
                        btn1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
                        btn1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes the dialog, opens the store listing through ACTION_VIEW
                                // and finishes this screen, so the user leaves the app rather than
                                // returning to the login form.
                                showalert1.dismiss();
                                Intent i = new Intent(Intent.ACTION_VIEW);
                                i.setData(Uri.parse("https://play.google.com/store/apps/details?id=hlf.compunet.in.hindujaleyland&hl=en"));
                                startActivity(i);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                finish();
                            }
                        });
                    }

                    // finish() does not stop this callback, so the preference writes below still
                    // run after OtpPage has been started; they save the server's "otp" value and
                    // the typed number under "OTP" and "mob".
                    if (result.equals("1")) {
                        Intent i = new Intent(LoginActivity.this, OtpPage.class);
                        i.putExtra("from", "Login");
                        i.putExtra("mobile1", input_name.getText().toString());
                        startActivity(i);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                        finish();
                        editor.putString("OTP", mainResponse.getString("otp")).apply();
                        editor.putString("mob", input_name.getText().toString()).apply();
                        editor.commit();
                    } else {
                        loadDialog.dismiss();
                        Log.e("inside", "-1");
                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                String Try_again = getString(R.string.Try_again);
                Snackbar.make(findViewById(android.R.id.content), Try_again, Snackbar.LENGTH_SHORT).show();
            }
        }) {

            // Sends the saved "jwt" value as a bearer token; when nothing is stored, string
            // concatenation yields the literal header "Bearer null".
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }


            // Packs userName, cusCode (both the typed number) and the installed versionName into
            // one JSON object, sent as the single form field "data". If the package lookup fails,
            // versionCode is sent as an empty string.
            @Override
            protected Map<String, String> getParams() {
                String version = "";
                try {
                    PackageInfo pinfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                    version = pinfo.versionName;
                    editor.putString("version_code", version);
                    Log.e("editor", version);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    JSONObject step = new JSONObject();
                    step.put("userName", input_name.getText().toString());
                    step.put("cusCode", input_name.getText().toString());
                    step.put("versionCode", version);
                    Log.e("version", version);

                    params = new HashMap<String, String>();
                    params.put("data", step.toString());
                    Log.e("Adhoc", String.valueOf(params));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return params;
            }
        };
        // Queued on the app-wide AppSingleton with the tag "generateOTP"; the response and error
        // listeners run later, after this method has returned.
        AppSingleton.getInstance(context).addToRequestQueue(volleyRequest, "generateOTP");
    }

    /**
     * Posts the login request carrying table timestamps and the typed number, then uses the
     * response to store the customer id and receipt series, refresh master tables and pick the
     * next screen.
     */
    public void volleyCall() {
        //Progress Dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        final LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View customProgressDialog = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(customProgressDialog);
        loadDialog = builder.create();
        logoToRotate = customProgressDialog.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();


        String dynamicPart = "login";

        final String uri = ApiUrlHelper.getUrl() + dynamicPart;

        StringRequest volleyRequest = new StringRequest(Request.Method.POST, uri, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                countTables = 0;
                Log.e("login_details", response);
                try {
                    JSONObject mainResponseJson = new JSONObject(response);
                    // cusId is read and saved before "result" is checked, so it is stored even
                    // when the login is then rejected. The local editor shadows the field but
                    // writes to the same default preferences.
                    String cusId = mainResponseJson.getString("cusId");
                    Log.e("cusid", cusId);
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this).edit();
                    editor.putString("cusId", cusId).apply();
                    // "result", "lastRecNo" and "msg" are all required; if any is missing, the
                    // JSONException skips every step below.
                    int result = mainResponseJson.getInt("result");
                    int lastDcsNo = mainResponseJson.getInt("lastRecNo");
                        Log.e("LastDcsNo", String.valueOf(lastDcsNo));
                    Log.e("result11", String.valueOf(result));
                    String msg = mainResponseJson.getString("msg");

                    if (result == 1) {
                        userType = mainResponseJson.getString("cusType");
                        reg_PrivacyStatus = mainResponseJson.getString("privacystatus");
                        //Insert into tblReceiptSeries
                        HashMap<String, String> values = new HashMap<String, String>();
                        values.put("receiptNum", String.valueOf(lastDcsNo));
                        DatabaseHelper.getInstance(context).truncate("tblReceiptSeries");
                        DatabaseHelper.getInstance(context).insert("tblReceiptSeries", values);

                        // "data" arrives as a JSON string rather than a nested object, so it is
                        // parsed a second time; each key names a local table and its value holds a
                        // "data" array of row objects.
                        responseTblStr = mainResponseJson.getString("data");
                        JSONObject resultJson = new JSONObject(responseTblStr);
                        Iterator<String> keys = resultJson.keys();
                        while (keys.hasNext()) {
                            String next = keys.next();
                            JSONObject subObj = resultJson.getJSONObject(next);
                            if (mainResponseJson.getString("result").equals("-2")) {
                                Log.e("test105", "error");
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                View customAlert = inflater.inflate(R.layout.alertdialog, null);
                                builder.setView(customAlert);
                                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

                                TextView fa_icon_warning = customAlert.findViewById(R.id.fa_icon_warning);
                                fa_icon_warning.setTypeface(font);
                                ((TextView) customAlert.findViewById(R.id.fa_icon_warning)).setText(R.string.fa_icon_lock);
                                ((TextView) customAlert.findViewById(R.id.fa_icon_warning)).setTextColor(ContextCompat.getColor(context, R.color.colorYellow));

                                final AlertDialog showalert1 = builder.create();
                                showalert1.show();
                                TextView tv1 = customAlert.findViewById(R.id.custom_message);
                                tv1.setText(msg);
                                tv1.setTextColor(ContextCompat.getColor(context, R.color.colorYellow));
                                Button btn1 = customAlert.findViewById(R.id.yes);
                                btn1.setText("Update Now");
                                btn1.setBackgroundColor(ContextCompat.getColor(context, R.color.colorYellow));
                                btn1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        showalert1.dismiss();
                                        Intent i = new Intent(Intent.ACTION_VIEW);
                                        i.setData(Uri.parse("https://play.google.com/store/apps/details?id=hlf.compunet.in.hindujaleyland&hl=en"));
                                        startActivity(i);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                        finish();
                                    }
                                });
                            }

                            // Each table that updateMasters writes in full raises countTables, and
                            // this block runs once, when the count first reaches 2. It sets
                            // typecheck "1" for every user type and then routes: privacystatus "1"
                            // with cusType "1" goes to the existing-user dashboard, "1" with "2"
                            // goes to the new-user dashboard, and anything else goes to Privacy.
                            if (updateMasters(dbInstance, next, subObj)) {
                                countTables++;
                                if (countTables == 2) {
                                    loadDialog.dismiss();
                                    editor.putString("typecheck", "1").apply();

                                    if (reg_PrivacyStatus.equals("1") && userType.equals("1")) {
                                        //Existing User Dashboard
                                        editor.putString("userType", "Existing").apply();
                                        Intent i = new Intent(LoginActivity.this, ExistingUserDashboard.class);
                                        // NEW_TASK combined with CLEAR_TASK makes the dashboard
                                        // the only activity in its task, so Back cannot reach the
                                        // login screen.
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    } else if (reg_PrivacyStatus.equals("1") && userType.equals("2")) {
                                        //New User Dashboard
                                        editor.putString("userType", "New").apply();
                                        Intent i = new Intent(LoginActivity.this, NewUserDashboard.class);
                                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(i);
                                        finish();
                                    } else {
                                        // Privacy is started without finish(), so this screen
                                        // stays on the back stack underneath it.
                                        Intent i = new Intent(LoginActivity.this, Privacy.class);
                                        startActivity(i);
                                    }
                                }
                            }
                        }
                        // Covers responses where fewer than two tables were written, for example
                        // one table only or a failed insert. The routing matches the in-loop
                        // block, but typecheck is "1" for existing users and "2" for new ones.
                        // Here the existing-user dashboard is started without the clear-task
                        // flags.
                        if (countTables < 2) {
                            loadDialog.dismiss();
                            if (reg_PrivacyStatus.equals("1") && userType.equals("1")) {
                                editor.putString("userType", "Existing").apply();
                                editor.putString("typecheck", "1").apply();//Existing User Flag
                                //Existing User Dashboard
                                Intent i = new Intent(LoginActivity.this, ExistingUserDashboard.class);
                                startActivity(i);
                                finish();
                            } else if (reg_PrivacyStatus.equals("1") && userType.equals("2")) {
                                editor.putString("userType", "New").apply();
                                editor.putString("typecheck", "2").apply();//New User Flag
                                //New User Dashboard
                                Intent i = new Intent(LoginActivity.this, NewUserDashboard.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(i);
                                finish();
                            } else {
                                Intent i = new Intent(LoginActivity.this, Privacy.class);
                                startActivity(i);
                            }
                        }
                    } else {
                        // A result other than 1 shows the server's message and leaves the user on
                        // this screen to try again.
                        loadDialog.dismiss();
                        Log.e("inside", "-1");
                        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                String Try_again = getString(R.string.Try_again);
                Snackbar.make(findViewById(android.R.id.content), Try_again, Snackbar.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            // Calls insertMasters first, so tblMastersCheck holds the two rows stamped with
            // timeStamp. Each row becomes {"tblName":...,"lastUpdated":...}, and the objects are
            // joined into a JSON array sent as "data". cusCode comes from the saved "cusCode1"
            // value (empty if absent), and versionCode is always "1".
            @Override
            protected Map<String, String> getParams() {
                insertMasters();
                Cursor c1 = dbInstance.getData("tblMastersCheck");
                c1.moveToFirst();
                // The array is sized from the cursor's row count, so the loop fills every slot and
                // TextUtils.join produces no empty entries.
                String str1[] = new String[c1.getCount()];
                int i = 0;
                while (!c1.isAfterLast()) {
                    tbl_name = c1.getString(c1.getColumnIndex("chk_tableName"));
                    upd_date = c1.getString(c1.getColumnIndex("chk_updatedAt"));
                    str1[i] = "{\"tblName\":\"" + tbl_name + "\",\"lastUpdated\":\"" + upd_date + "\"}";
                    i++;
                    c1.moveToNext();
                }
                c1.close();
                // With the two rows from insertMasters, this produces a two-element array string
                // such as [{...tblContractData...},{...tblMasCustomer...}]; with no rows it would
                // be "[]".
                String sr = "[" + TextUtils.join(",", str1) + "]";

                params = new HashMap<String, String>();
                params.put("data", sr);
                params.put("userName", input_name.getText().toString());
                params.put("cusCode", prefs.getString("cusCode1", ""));
                params.put("versionCode", "1");
                Log.e("redmi", String.valueOf(params));
                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(volleyRequest, "login");
    }

    /**
     * Empties tblMastersCheck and writes one row each for tblContractData and tblMasCustomer, both
     * stamped with timeStamp. It returns true on every path, including when an insert throws
     * SQLException.
     */
    public boolean insertMasters() {
        dbInstance.truncate(writableDb, "tblMastersCheck");
        try {
            HashMap<String, String> values1 = new HashMap<String, String>();
            values1.put("chk_updatedAt", timeStamp);
            values1.put("chk_tableName", "tblContractData");
            dbInstance.insert(writableDb, "tblMastersCheck", values1);

            HashMap<String, String> values2 = new HashMap<String, String>();
            values2.put("chk_updatedAt", timeStamp);
            values2.put("chk_tableName", "tblMasCustomer");
            dbInstance.insert(writableDb, "tblMastersCheck", values2);
        } catch (SQLException e) {
        }
        return true;
    }

    /**
     * Empties tblName, then inserts each object of jsonObject's "data" array as a row, with every
     * value read through getString, inside a transaction. It returns true only when all inserts
     * succeed. An empty array commits nothing and still returns true, leaving the table empty.
     */
    public boolean updateMasters(DatabaseHelper dbInstance1, String tblName, JSONObject jsonObject) {
        boolean result = false;
        DatabaseHelper.getInstance(getApplicationContext()).truncate(tblName);
        try {
            HashMap<String, String> values = new HashMap<>();
            // The array is fetched before the transaction begins, so a missing "data" key throws
            // while no transaction is open; the inTransaction check in the catch covers both
            // cases.
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            dbInstance1.getWritableDatabase().beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    values.put(key, object.getString(key));
                }
                // An insert result of -1 ends the transaction without marking it successful, so
                // rows inserted earlier in this call are rolled back. For example, with three rows
                // and a failure on the second, false is returned and countTables is not raised.
                if (dbInstance1.insert(dbInstance1.getWritableDatabase(), tblName.trim(), values) == -1) {
                    result = false;
                    dbInstance1.getWritableDatabase().endTransaction();
                    return result;
                }
            }
            // Marking the transaction successful before ending it is what commits the inserted
            // rows; ending it without that mark discards them.
            dbInstance1.getWritableDatabase().setTransactionSuccessful();
            dbInstance1.getWritableDatabase().endTransaction();
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (dbInstance1.getWritableDatabase().inTransaction()) dbInstance1.getWritableDatabase().endTransaction();
        }

        return result;
    }

    /**
     * Spins logoToRotate from 0 to the given angle about its own centre over a fixed 12 seconds;
     * setFillAfter keeps the final angle once the animation ends. It needs logoToRotate to be set
     * first, which both request methods do.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }


    /**
     * Maps each native-script spinner label to its two-letter language code and saves the label
     * under "LangPos", which onCreate reads back to restore the spinner. The comparisons are exact
     * string matches against the adapter's entries.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        spinner_value = parent.getItemAtPosition(position).toString();
        if (spinner_value.equals("English")) {
            editor.putString("LangPos", "English").apply();
            changeLang("en");
        } else if (spinner_value.equals("हिंदी")) {
            editor.putString("LangPos", "हिंदी").apply();
            changeLang("hi");
        } else if (spinner_value.equals("தமிழ்")) {
            editor.putString("LangPos", "தமிழ்").apply();
            changeLang("ta");
        } else if (spinner_value.equals("తెలుగు")) {
            editor.putString("LangPos", "తెలుగు").apply();
            changeLang("te");
        } else if (spinner_value.equals("മലയാളം")) {
            editor.putString("LangPos", "മലയാളം").apply();
            changeLang("ml");
        } else if (spinner_value.equals("ಕನ್ನಡ")) {
            editor.putString("LangPos", "ಕನ್ನಡ").apply();
            changeLang("kn");
        } else {
            // Unknown entries fall back to English
            changeLang("en");
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Does nothing for an empty code. Otherwise it saves the code, sets the JVM default locale,
     * pushes a configuration with that locale into the context's resources, and relabels the views
     * that are already inflated.
     */
    public void changeLang(String lang) {

        if (lang.equalsIgnoreCase(""))
            return;
        this.myLocale = new Locale(lang);
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
        // Already-inflated views keep their old text after the configuration change, so they must
        // be reset from resources by hand.
        updateTexts();
    }

    /**
     * Reloads exactly eight labels from string resources in the newly set locale; any other text
     * on the screen keeps its previous language until the layout is inflated again.
     */
    private void updateTexts() {
        tv_signUp.setText(R.string.click_here);
        newcus.setText(R.string.new_to_hlf);
        tv_forgotPass.setText(R.string.ForgotPassword);
        text_user.setText(R.string.Phone_number);
        text_pwd.setText(R.string.Please_enter_the_OTP);
        text_login.setText(R.string.LOGIN);
        text_otp.setText(R.string.generate_otp);
        tv_trouble_login.setText(R.string.trouble_logging_in);

    }


    /**
     * commit() writes synchronously, and because the editor is the shared field it also flushes
     * any other changes still pending on it.
     */
    public void saveLocale(String lang) {
        editor.putString("Language", lang);
        editor.commit();
    }

    /**
     * Runs when the location client connects. It returns early unless fine or coarse location is
     * granted, then saves the last known fix under LatOnLogin and LongOnLogin. When no fix exists
     * yet, it starts live updates instead.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.e(TAG, "method_call: onConnected");
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Location ll = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);

        if (ll == null) {
            if (mGoogleApiClient.isConnected()) {
                startLocationUpdates();
            }
        }
        if (ll != null) {

            latitude = String.valueOf(ll.getLatitude());

            longitude = String.valueOf(ll.getLongitude());
            editor.putString("LatOnLogin", latitude).apply();
            editor.putString("LongOnLogin", longitude).apply();
            Log.e("location", "location is available");
        } else {
            Log.e("location", "location not available");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Live fixes update only the in-memory fields; the saved LatOnLogin and LongOnLogin values
     * come solely from onConnected.
     */
    @Override
    public void onLocationChanged(Location location) {
        latitude = String.valueOf(location.getLatitude());
        longitude = String.valueOf(location.getLongitude());
    }

    /**
     * Asks the fused provider for high-accuracy fixes every 5 seconds, and never faster than every
     * 3 seconds, delivered to this activity's onLocationChanged. Without either location
     * permission it only logs and returns.
     */
    protected void startLocationUpdates() {
        Log.e(TAG, "gps");
        Log.e(TAG, "method_call: startLocationUpdates");
        LocationRequest mLocationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(5 * 1000)
                .setFastestInterval(3 * 1000);

        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "method_call: No Permission");
            return;
        }
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The client built in onCreate (or at the last resume) is let go before its replacement
        mGoogleApiClient.disconnect();
        // The freshly built client always starts unconnected, so connect() runs here and
        // onConnected follows once the connection is up.
        mGoogleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        if (mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        } else {
            mGoogleApiClient.connect();
        }
    }

    /**
     * Location updates are removed while the client is still connected, because removal goes
     * through that connection; the disconnect then stops it until onResume builds a new client.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
        mGoogleApiClient.disconnect();
    }
}
