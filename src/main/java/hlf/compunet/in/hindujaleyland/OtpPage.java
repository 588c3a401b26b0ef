/*
 * Verifies a one-time code for a mobile number and, once it matches, either logs the user in or
 * completes a registration or password request. onCreate reads the "from" and "mobile1" extras,
 * starts a 60-second countdown and wires the buttons. The SMS and WhatsApp buttons fetch a code
 * from the server and store it in the default SharedPreferences under "OTP" or "whatsapp". The
 * confirm button compares the typed code with those stored values, then calls volleyCallLogin when
 * "from" is "Login" and volleyCall otherwise. The login path records table versions in SQLite,
 * sends them, rebuilds the returned tables locally and opens a dashboard or the privacy screen;
 * every request method shares the single loadDialog field and sends the "jwt" preference as a
 * bearer token.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtpPage extends AppCompatActivity {
    /**
     * Both handles come from the same DatabaseHelper instance; writableDb is the one passed to
     * truncate and insert in insertMasters.
     */
    SQLiteDatabase writableDb, readableDb;
    DatabaseHelper dbInstance;
    private String TAG = "LoginActivity";
    /**
     * Rebuilt inside each request's getParams, so it holds the form fields of whichever request
     * was serialized last.
     */
    HashMap<String, String> params;
    SharedPreferences preferences;
    /**
     * Editor obtained from prefs in onCreate; values written through it are read back through
     * prefs by the confirm button and by the request headers.
     */
    SharedPreferences.Editor editor;
    StringRequest strReq;
    /**
     * Mobile number from the launching intent; it is the userName of the OTP and login requests
     * and the last path segment of the WhatsApp request.
     */
    String mobile1;
    public String tbl_name, upd_date;
    TextView counttime, txt_resend_otp, otp_not, otp_sms, otp_call, otp_whatsapp, okay, dialogMsg;
    androidx.appcompat.app.AlertDialog loadDialog1;
    /**
     * Progress dialog shared by all the request methods; each call replaces it, so a dismiss in
     * any callback acts on the dialog created by the most recent call.
     */
    AlertDialog loadDialog;
    Context context;
    ImageView logoToRotate;
    EditText edit_otp;
    String reg_PrivacyStatus, userType;
    /**
     * from sets the title, picks the request made after a correct code and decides where
     * volleyCall's success dialog leads; it is compared with "Login", "ForgetPassword",
     * "newRegistration" and "existingUserReg".
     */
    String from, URL,responseTblStr;
    /**
     * Number of tables the login response rewrote successfully; compared with 2 to decide when to
     * navigate.
     */
    int countTables;
    SharedPreferences prefs;
   String cusId;
    /**
     * Formatted once, when the activity object is created, with millisecond precision;
     * insertMasters writes this same value as the last-updated time of both version rows, so every
     * login attempt from this screen reports that creation time.
     */
    String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
    TextView txt_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp_page);
        context = OtpPage.this;
        // prefs and editor are set before any click handler or request can run, since those read
        // and write through them.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        Intent newint = getIntent();
        // The launching intent must carry a "from" extra; it is dereferenced without a null check
        // below and in the handlers.
        from = newint.getStringExtra("from");
        mobile1 = newint.getStringExtra("mobile1");
        txt_title = findViewById(R.id.txt_title);
        counttime = findViewById(R.id.counttime);
        // CountDownTimer delivers onTick through a main-thread Handler message, so the views
        // looked up after this call are assigned before the first tick touches them.
        timer();
        txt_resend_otp = findViewById(R.id.txt_resend_otp);
        otp_not = findViewById(R.id.otp_not);
        otp_sms = findViewById(R.id.otp_sms);
        otp_call = findViewById(R.id.otp_call);
        otp_whatsapp = findViewById(R.id.otp_whatsapp);
        okay = findViewById(R.id.btn_okay);
        edit_otp = findViewById(R.id.edit_otp);
        // The database handles are opened once here and reused by insertMasters and, through
        // dbInstance, by the login request.
        dbInstance = DatabaseHelper.getInstance(getApplicationContext());
        writableDb = dbInstance.getWritableDatabase();
        readableDb = dbInstance.getReadableDatabase();
        if (from.equals("Login")) {
            txt_title.setText("Login");
        } else {
            txt_title.setText("Registration");
        }
        // The confirm button's label is drawn with the icon font loaded here.
        Typeface fontawesomeFont = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView fa_title = findViewById(R.id.btn_okay);
        fa_title.setTypeface(fontawesomeFont);
        //RESEND_OTP
        txt_resend_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resend shows the SMS and WhatsApp options and keeps the call option hidden; the
                // chosen option then requests a fresh code.
                otp_sms.setVisibility(View.VISIBLE);
                otp_call.setVisibility(View.GONE);
                otp_whatsapp.setVisibility(View.VISIBLE);

            }
        });
        //whatsappotp
        otp_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Whatsappotp();
            }
        });
//generate_OTP
        otp_sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volleyCallGenerateOTP();
            }
        });
        okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preferences = PreferenceManager.getDefaultSharedPreferences(OtpPage.this);
                preferences.getString("typecheck", "");
                // prefs and preferences read the same default preferences file, so "OTP" here is
                // the value saved by volleyCallGenerateOTP.
                String otp = prefs.getString("OTP", "");
                String entered = edit_otp.getText().toString();
                // An empty entry must not match an OTP that was never stored
                if (!entered.isEmpty() && otp.equals(entered)) {
                    if (from.equals("Login")) {
                        volleyCallLogin();
                    } else {
                        volleyCall();
                    }
                } else {
                    // Falls back to the code saved by Whatsappotp, so a code from either channel
                    // is accepted; a typed "4821" passes if either stored value is "4821".
                    String whatsapp = prefs.getString("whatsapp", "");
                    if (!entered.isEmpty() && whatsapp.equals(entered)) {
                        if (from.equals("Login")) {
                            volleyCallLogin();
                        } else {
                            volleyCall();
                        }
                    }
                    else{
                        // Also reached for an empty entry, so an empty box always shows this
                        // message.
                        Snackbar.make(view, "Incorrect OTP!", Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    public void timer() {
        // 60000 ms in total with a tick every 1000 ms; the resend options stay hidden while it
        // runs and appear only in onFinish.
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 59400 ms remaining shows as 59.
                counttime.setText("" + millisUntilFinished / 1000);
                txt_resend_otp.setVisibility(View.GONE);
                otp_not.setVisibility(View.GONE);
            }

            @Override
            public void onFinish() {
                // The counter stays hidden afterwards; the resend handler does not call timer
                // again, so no second countdown appears.
                counttime.setVisibility(View.GONE);
                otp_not.setVisibility(View.VISIBLE);
                txt_resend_otp.setVisibility(View.VISIBLE);

            }
        }.start();
    }

    public void volleyCallGenerateOTP() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialogView);
        loadDialog = builder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // 2000 degrees over rotate's 12-second animation is about five and a half turns of the
        // logo.
        rotate(2000);
        // Outside touches cannot close the dialog, so it stays until a response or error callback
        // dismisses it.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String URL1 = "generateOTP";
        String loginURL = ApiUrlHelper.getUrl() + URL1;
        StringRequest strReq = new StringRequest(Request.Method.POST,
                loginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String result = jObj.getString("result");
                    String msg = jObj.getString("msg");
                    if (result.equals("1")) {
                        // The server-issued "otp" field becomes the expected code that the confirm
                        // button compares against.
                        editor.putString("OTP", jObj.getString("otp")).apply();
                        editor.commit();
                        Snackbar.make(OtpPage.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        loadDialog.dismiss();
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                        Snackbar.make(OtpPage.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body or a missing "result", "msg" or "otp" key lands here; only
                    // the stack trace is printed and no message is shown.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                Snackbar.make(OtpPage.this.findViewById(android.R.id.content), R.string.Try_again, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers
             */

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {

                HashMap<String, String> headers = new HashMap<>();
                // If no "jwt" preference exists, string concatenation yields the header value
                // "Bearer null".
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                try {
                    JSONObject postdata = new JSONObject();
                    // Both fields carry the mobile number and travel as one JSON string in the
                    // "data" form field, e.g. {"userName":m,"cusCode":m} for mobile1 m.
                    postdata.put("userName", mobile1);
                    postdata.put("cusCode", mobile1);
                    params = new HashMap<>();
                    params.put("data", postdata.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If building the JSON failed, params still holds the map from an earlier request,
                // or null if none was built yet.
                return params;
            }

        };
        // Queued on the app-wide AppSingleton queue under the tag "generateOTP".
        AppSingleton.getInstance(context).addToRequestQueue(strReq, "generateOTP");

    }

    public void volleyCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialogView);
        loadDialog = builder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // "ForgetPassword" posts to requestForgetPassword; every other value, including both
        // registration flows, posts to setPassword.
        if (from.equals("ForgetPassword")) {
            String URL1 = "requestForgetPassword";
            URL = ApiUrlHelper.getUrl() + URL1;
        } else {
            String URL1 = "setPassword";
            URL = ApiUrlHelper.getUrl() + URL1;
        }
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("OTP_Forgot", response);
                loadDialog.dismiss();

                try {
                    JSONObject resobj = new JSONObject(response);

                    // getInt throws if "result" is missing, and the catch below only prints the
                    // trace, leaving no dialog on screen.
                    int result = resobj.getInt("result");

                    if (result == 1) {
                        String msg = resobj.getString("msg");

                        // The success dialog reuses the shared alertdialog layout, coloured green
                        // with the success icon.
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        alertDialog.setView(dialogView);
                        Typeface fontawesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(fontawesomeFont);
                        fa_icon_warning.setText(R.string.successicon);
                        fa_icon_warning.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                        final AlertDialog alert = alertDialog.create();
                        // The dialog is shown before its message and button are filled; those
                        // views belong to its inflated layout, so changes made after show still
                        // appear.
                        alert.show();
                        TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                        dialogMsg.setText(msg);
                        dialogMsg.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                        Button yesButton = dialogView.findViewById(R.id.yes);
                        yesButton.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                                // The same "from" value is forwarded to LoginActivity; for any
                                // value other than the three checked, the dialog closes and the
                                // user stays on this screen.
                                Intent myint = new Intent(context, LoginActivity.class);
                                if (from.equals("newRegistration")) {
                                    myint.putExtra("from", "newRegistration");
                                    startActivity(myint);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                                    finish();
                                } else if (from.equals("existingUserReg")) {
                                    myint.putExtra("from", "existingUserReg");
                                    startActivity(myint);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                                    finish();

                                } else if (from.equals("ForgetPassword")) {
                                    myint.putExtra("from", "ForgetPassword");
                                    startActivity(myint);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                                    finish();
                                }
                            }
                        });
                    } else {
                        String msg = resobj.getString("msg");

                        // The failure path shows the server's "msg" with the Failed icon and only
                        // dismisses, leaving the user here to retry.
                        final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        alertDialog.setView(dialogView);
                        Typeface fontawesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(fontawesomeFont);
                        fa_icon_warning.setText(R.string.Failed);
                        final android.app.AlertDialog alert = alertDialog.create();
                        alert.show();
                        TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                        dialogMsg.setText(msg);
                        Button yesButton = dialogView.findViewById(R.id.yes);
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alert.dismiss();
                            }
                        });
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();

                // Network and HTTP errors get a fixed "Failed! / Try again" message, with no icon
                // text set.
                final android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                alertDialog.setView(dialogView);
                Typeface fontawesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                fa_icon_warning.setTypeface(fontawesomeFont);
                final android.app.AlertDialog alert = alertDialog.create();
                alert.show();
                TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                dialogMsg.setText("Failed!" + "\n" + "Try again");
                Button yesButton = dialogView.findViewById(R.id.yes);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alert.dismiss();
                    }
                });
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The body reads "open" and "cusId" from preferences at send time, so they must
                // have been stored before the code is confirmed.
                if (from.equals("ForgetPassword")) {
                    String postBody1 = "{\"CusMobile\":\"" + prefs.getString("open", "") + "\", \"cusId\":\"" + prefs.getString("cusId", "") + "\", \"newPassword\":\"" + "" + "\"}";

                    params = new HashMap<String, String>();
                    params.put("data", postBody1);
                    return params;
                } else {
                    String postBody2 = "{\"cusId\":\"" + prefs.getString("cusId", "") + "\", \"cusPassword\":\"" + "" + "\"}";

                    params = new HashMap<String, String>();
                    params.put("data", postBody2);
                    return params;
                }
            }
        };
        // Shares the "login" tag with volleyCallLogin on the AppSingleton queue.
        AppSingleton.getInstance(context).addToRequestQueue(strReq, "login");
    }


    private void Whatsappotp() {
       final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialogView);
        loadDialog = builder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // cusId is read and logged only; the request itself is keyed by mobile1.
        cusId = prefs.getString("cusId", "");
        Log.e("customer", cusId);
        String URL1 = "whatsappOTP/";
        // GET with the mobile number as the last path segment, e.g. base URL + "whatsappOTP/" + m.
        String URL = ApiUrlHelper.getUrl() + URL1 + mobile1 ;
        Log.e("url", URL);
        StringRequest strReq = new StringRequest(Request.Method.GET,
                URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                try {
                    JSONObject responseobj = new JSONObject(response);
                    String result = responseobj.getString("result");
                    String msg = responseobj.getString("msg");
                    if (result.equals("1")) {
                        // The response key here is upper-case "OTP", unlike the "otp" key of
                        // generateOTP; the value is stored under "whatsapp" for the confirm
                        // button's fallback check.
                        editor.putString("whatsapp", responseobj.getString("OTP")).apply();
                        Snackbar.make(OtpPage.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    } else {
                        loadDialog.dismiss();
                        Snackbar.make(OtpPage.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                        Toast.makeText(getApplicationContext(), msg,
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                Snackbar.make(OtpPage.this.findViewById(android.R.id.content), R.string.Try_again, Snackbar.LENGTH_SHORT).show();
            }
        });
        // A new queue is created on every call instead of using AppSingleton, so this request
        // carries no tag.
        RequestQueue queue = Volley.newRequestQueue(OtpPage.this);
        queue.add(strReq);
    }

    public void volleyCallLogin() {
       final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        final View dialogView = ((Activity) context).getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialogView);
        loadDialog = builder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String URL = "login";
        String loginURL = ApiUrlHelper.getUrl() + URL;
        Log.e("act", loginURL);
        // Assigned to the strReq field, unlike the local requests of the other methods.
        strReq = new StringRequest(Request.Method.POST,
                loginURL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Reset on each response so a repeated login does not inherit the previous count.
                countTables = 0;
                Log.e("login_response", response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    int result = jObj.getInt("result");
                    // These reads run before result is checked, so a failure response lacking any
                    // of these keys throws and shows the catch path's retry message instead of its
                    // "msg".
                    int lastrecno = jObj.getInt("lastRecNo");
                    String cusId = jObj.getString("cusId");
                    String cusCode = jObj.getString("cusCode");
                    String cusName = jObj.getString("name");
                    String cusmobileno = jObj.getString("mobile");
                    String cusProfile = jObj.getString("profilePic");
                    // The local editor shadows the field; each apply updates the in-memory
                    // preferences at once, so UserUsageUpdate below already sees the new "cusId".
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(OtpPage.this).edit();
                    editor.putString("cusCode1", cusCode).apply();
                    editor.putString("mobile", cusmobileno).apply();
                    editor.putString("cusId", cusId).apply();
                    Log.e("cusss", cusId);
                    editor.putString("new_cus_mobile", cusmobileno).apply();
                    editor.putString("cusName", cusName).apply();
                    // imgUrl joins the upload base URL with the returned profile picture path.
                    editor.putString("imgUrl", ApiUrlHelper.getUrlUpload() + cusProfile).apply();
                    editor.apply();
                    String msg = jObj.getString("msg");
                    if (result == 1) {
                        userType = jObj.getString("cusType");
                        reg_PrivacyStatus = jObj.getString("privacystatus");
                        // tblReceiptSeries is emptied and given one row holding lastRecNo, e.g.
                        // lastRecNo 57 stores receiptNum "57".
                        HashMap<String, String> values = new HashMap<>();
                        values.put("receiptNum", String.valueOf(lastrecno));
                        DatabaseHelper.getInstance(context).truncate("tblReceiptSeries");
                        DatabaseHelper.getInstance(context).insert("tblReceiptSeries", values);

                        // "data" is read as a string and parsed again, so the server sends the
                        // table map as JSON text; each key is a table name whose object holds a
                        // "data" array of rows.
                        responseTblStr = jObj.getString("data");
                        Log.e("checklogf", responseTblStr);
                        JSONObject responseobj = new JSONObject(responseTblStr);
                        Log.e("checklog", String.valueOf(responseobj));
                        Iterator<String> keys = responseobj.keys();
                        while (keys.hasNext()) {
                            String tblName = keys.next();
                            JSONObject innerResponseObj = responseobj.getJSONObject(tblName);
                            // Each table that updateMasters fully rewrites counts once; navigation
                            // fires when the count reaches exactly 2, so with three successful
                            // tables it happens after the second and the loop still writes the
                            // third.
                            if ((updateMasters(dbInstance, tblName, innerResponseObj))) {
                                countTables++;
                                if (countTables == 2) {
                                    loadDialog.dismiss();
                                    // privacystatus "1" with cusType "1" opens
                                    // ExistingUserDashboard and "1" with "2" opens
                                    // NewUserDashboard, both in a cleared task; any other
                                    // combination opens Privacy on top of the current stack.
                                    if (reg_PrivacyStatus.equals("1") && userType.equals("1")) {
                                        UserUsageUpdate("YES");
                                        editor.putString("userType", "Existing").apply();
                                        editor.putString("typecheck", "1").apply();
                                        Intent mIntent = new Intent(OtpPage.this, ExistingUserDashboard.class);
                                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(mIntent);
                                        overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                        finish();
                                    } else {
                                        if (reg_PrivacyStatus.equals("1") && userType.equals("2")) {
                                            UserUsageUpdate("YES");
                                            editor.putString("userType", "New").apply();
                                            editor.putString("typecheck", "2").apply();
                                            Intent mIntent = new Intent(OtpPage.this, NewUserDashboard.class);
                                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(mIntent);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                            finish();
                                        } else {
                                            UserUsageUpdate("YES");
                                            Intent mIntent = new Intent(OtpPage.this, Privacy.class);
                                            startActivity(mIntent);
                                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                            finish();
                                        }
                                    }
                                }
                            }
                        }

                    } else {
                        Log.e("pin", "hdh");
                        // A result other than 1 reports "NO" to the usage endpoint; the server
                        // message is shown by the else branch below.
                        UserUsageUpdate("NO");
                    }

                    // Covers a successful login where fewer than two tables were rewritten, such
                    // as an empty table map, with the same routing as inside the loop; without it
                    // such a login would never leave this screen.
                    if (result == 1 && countTables < 2) {
                        loadDialog.dismiss();
                        if (reg_PrivacyStatus.equals("1") && userType.equals("1")) {
                            UserUsageUpdate("YES");
                            editor.putString("userType", "Existing").apply();
                            editor.putString("typecheck", "1").apply();
                            Intent mIntent = new Intent(OtpPage.this, ExistingUserDashboard.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(mIntent);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                            finish();
                        } else {
                            if (reg_PrivacyStatus.equals("1") && userType.equals("2")) {
                                UserUsageUpdate("YES");
                                editor.putString("userType", "New").apply();
                                editor.putString("typecheck", "2").apply();
                                Intent mIntent = new Intent(OtpPage.this, NewUserDashboard.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(mIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                finish();
                            } else {
                                UserUsageUpdate("YES");
                                Intent mIntent = new Intent(OtpPage.this, Privacy.class);
                                startActivity(mIntent);
                                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                finish();
                            }
                        }
                    } else {
                        // Runs when result is not 1, and also when the loop already reached two
                        // tables and navigated, in which case the snackbar is posted while the
                        // activity finishes.
                        loadDialog.dismiss();
                        Snackbar.make(OtpPage.this.findViewById(android.R.id.content), msg, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Malformed JSON or any missing field ends here with the generic retry
                    // message; preferences already written above stay written.
                    e.printStackTrace();
                    loadDialog.dismiss();
                    Snackbar.make(OtpPage.this.findViewById(android.R.id.content), R.string.Try_again, Snackbar.LENGTH_SHORT).show();
                }
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures also report "NO", using whatever "cusId" is stored at that
                // moment.
                UserUsageUpdate("NO");
                loadDialog.dismiss();
                Snackbar.make(OtpPage.this.findViewById(android.R.id.content), R.string.Try_again, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                //Fetch tablename and updated-date from tblMastersCheck
                insertMasters();
                // insertMasters rewrites tblMastersCheck just before this read, so the versions
                // sent are the two rows it writes, both stamped with this activity's timeStamp.
                Cursor versionCursor = dbInstance.getData("tblMastersCheck");
                versionCursor.moveToFirst();
                String[] tableUpdates = new String[versionCursor.getCount()];
                int i = 0;
                while (!versionCursor.isAfterLast()) {
                    tbl_name = versionCursor.getString(versionCursor.getColumnIndex("chk_tableName"));
                    upd_date = versionCursor.getString(versionCursor.getColumnIndex("chk_updatedAt"));
                    tableUpdates[i] = "{\"tblName\":" + "\"" + tbl_name + "\"," + "\"lastUpdated\":" + "\"" + upd_date + "\"}";
                    i++;
                    versionCursor.moveToNext();
                }
                versionCursor.close();
                // The array is sized from the cursor, so two rows give a body such as
                // [{"tblName":"tblContractData","lastUpdated":t},{"tblName":"tblMasCustomer","lastUpdated":t}].
                String _finalVersionString = "[" + TextUtils.join(",", tableUpdates) + "]";
                params = new HashMap<String, String>();
                params.put("data", _finalVersionString);
                params.put("userName", mobile1);
                // cusCode is read from "cusCode1" as stored by an earlier login response; if
                // absent it is sent as an empty string.
                params.put("cusCode", prefs.getString("cusCode1", ""));
                params.put("versionCode", prefs.getString("version_code", ""));
                Log.e("login_data", String.valueOf(params));
                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(strReq, "login");
    }

    private void UserUsageUpdate(String status) {
        Log.e("pin", "hh");
        // The stored customer id forms the path, e.g. updateLoginDetails/c/YES for cusId c and
        // status "YES".
        String customer_code = prefs.getString("cusId", "");
        String URL1 = "updateLoginDetails/";
        String URLstring = ApiUrlHelper.getUrl() + URL1 + customer_code + "/" + "" + status + "";
        Log.e("pin", URLstring);
        StringRequest postRequest = new StringRequest(Request.Method.GET, URLstring,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("pins", response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("Adhocc", "Error: " + error.getMessage());
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // An empty parameter map; everything this request carries is in the URL path.
                Map<String, String> params = new HashMap<String, String>();

                Log.e("queryArray", params.toString());
                return params;
            }


        };
        // 12000 ms timeout, one retry and Volley's default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(12000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppSingleton.getInstance(context).addToRequestQueue(postRequest, "updateuser");
    }

    public boolean insertMasters() {
        // tblMastersCheck is cleared first, so after this call it holds only the two rows below.
        dbInstance.truncate(writableDb, "tblMastersCheck");
        try {
            HashMap<String, String> queryValues = new HashMap<String, String>();
            // Both rows get the same timeStamp, the activity's creation time.
            queryValues.put("chk_updatedAt", timeStamp);
            queryValues.put("chk_tableName", "tblContractData");


            dbInstance.insert(writableDb, "tblMastersCheck", queryValues);



            HashMap<String, String> queryValues2 = new HashMap<String, String>();
            queryValues2.put("chk_updatedAt", timeStamp);
            queryValues2.put("chk_tableName", "tblMasCustomer");

            dbInstance.insert(writableDb, "tblMastersCheck", queryValues2);
        } catch (SQLException e) {

        }
        // An SQLException is swallowed and true is still returned, so the caller cannot tell
        // whether the rows were written.
        return true;
    }

    public boolean updateMasters(DatabaseHelper databaseHelper, String tblname, JSONObject responseObject) {
        // The table is emptied before the transaction starts, so a rollback below leaves it empty
        // rather than restoring the old rows; the name is used untrimmed here but trimmed for the
        // inserts.
        DatabaseHelper.getInstance(getApplicationContext()).truncate(tblname);
        try {
            // queryValues is created once and reused for every row, so a key present in an earlier
            // row and absent in a later one carries its earlier value into that later insert.
            HashMap<String, String> queryValues = new HashMap<String, String>();
            // A missing "data" array throws before beginTransaction, which is why the catch checks
            // inTransaction before ending one.
            JSONArray jsonArray = responseObject.getJSONArray("data");
            databaseHelper.getWritableDatabase().beginTransaction();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    queryValues.put(key, jsonObj.getString(key));
                }
                // Inserting Array values to table
                long result = databaseHelper.insert(databaseHelper.getWritableDatabase(), tblname.trim(), queryValues);
                if (result == -1) {
                    // End without marking successful, so the transaction is rolled back
                    databaseHelper.getWritableDatabase().endTransaction();
                    return false;
                }
            }
            // Marking success before ending commits every row of this table as one unit.
            databaseHelper.getWritableDatabase().setTransactionSuccessful();
            databaseHelper.getWritableDatabase().endTransaction();
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            if (databaseHelper.getWritableDatabase().inTransaction()) databaseHelper.getWritableDatabase().endTransaction();
            return false;
        }
    }

    /**
     * Rotates logoToRotate about its centre from 0 to the given degrees over 12000 ms; it requires
     * logoToRotate to be set, which each caller does just before calling it.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateAnim.setDuration(12000);
        // The end angle is kept once the animation stops.
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }

}
