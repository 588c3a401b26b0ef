/*
 * Collects a customer's report of a login problem, checks the form on the device and posts it to
 * the server's updateIssueDetails endpoint through the shared Volley queue. The register button's
 * listener runs the checks in a fixed order, stops at the first failure with a Snackbar, and calls
 * volleyCall only when all of them pass. volleyCall shows a spinning-logo dialog and queues a
 * request whose getParams reads the text fields at send time. Either the response listener or the
 * error listener dismisses that dialog before showing a result dialog. onDestroy cancels a pending
 * request so its callbacks no longer run.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TroubleLoginActivity extends Activity {
    LinearLayout register;
    EditText input_email, input_mobile, input_name, input_pan, input_customer_code, input_description;
    Activity activity;
    ImageView logoToRotate;
    SharedPreferences mprefs;
    SharedPreferences.Editor editor;
    AlertDialog loadDialog;
    TextView dialogMsg;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    /**
     * Ten characters, five uppercase letters, four digits, one uppercase letter, e.g.
     * "ABCDE1234F"; "abcde1234f" fails because the input is trimmed but not upper-cased.
     */
    String panPattern = "[A-Z]{5}[0-9]{4}[A-Z]{1}";
    String cus_android_version, cus_mobileModel, cus_uniqueMobileCode, cus_IMEINumber;
    HashMap<String, String> params;
    /**
     * Stays null until the first submit; onDestroy relies on that to know both this request and
     * loadDialog exist.
     */
    StringRequest strReq;

    @Override
    public void onCreate(Bundle savedInstanaceState) {
        super.onCreate(savedInstanaceState);

        setContentView(R.layout.activity_trouble_login);

        activity = this;
        mprefs = PreferenceManager
                .getDefaultSharedPreferences(this);
        editor = mprefs.edit();

        register = findViewById(R.id.btn_register);
        input_name = findViewById(R.id.input_name);
        input_mobile = findViewById(R.id.input_mobile);
        input_email = findViewById(R.id.input_email);
        input_pan = findViewById(R.id.input_pan);
        input_customer_code = findViewById(R.id.input_customer_code);
        input_description = findViewById(R.id.input_description);

        // Mobile details
        cus_android_version = getCusMobileDetails("android_version");
        cus_mobileModel = getCusMobileDetails("mobileModel");
        cus_uniqueMobileCode = getCusMobileDetails("uniqueMobileCode");
        cus_IMEINumber = "";
        register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order name, mobile, email, PAN, and each failure shows its own
                // message; customer code and description are not checked and may be sent empty.
                if (!input_name.getText().toString().equals("")) {
                    if (!input_mobile.getText().toString().equals("")) {
                        // Length is taken on the raw text, neither trimmed nor checked for digits,
                        // so any ten characters pass this step.
                        if (input_mobile.getText().toString().length() == 10) {
                            if (!input_email.getText().toString().equals("")) {
                                // Emptiness is tested on the untrimmed text but the pattern on the
                                // trimmed text, so "   " passes the first test and gets "Enter a
                                // valid email Id" here.
                                if (input_email.getText().toString().trim().matches(emailPattern)) {
                                    // PAN has no separate empty check; an empty field fails the
                                    // pattern and gets the same message.
                                    if (input_pan.getText().toString().trim().matches(panPattern)) {
                                        volleyCall();
                                    } else {
                                        Snackbar.make(v, "Enter a valid PAN No", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(v, "Enter a valid email Id", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(v, "Enter your email", Snackbar.LENGTH_SHORT).show();
                            }
                        } else {
                            Snackbar.make(v, "Enter a valid mobile number", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(v, "Enter your mobile number", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(v, "Enter your name", Snackbar.LENGTH_SHORT).show();
                }
            }
        });


        // Each icon label beside a field takes the icon font loaded through FontManager.
        Typeface tf = FontManager.getTypeface(activity, "fonts/fontawesome-webfont.ttf");
        TextView faName = this.findViewById(R.id.name);
        faName.setTypeface(tf);
        TextView faNumber = this.findViewById(R.id.mobile_number);
        faNumber.setTypeface(tf);
        TextView faMail = this.findViewById(R.id.mail);
        faMail.setTypeface(tf);
        TextView faCustomerCOde = this.findViewById(R.id.fa_customer_code);
        faCustomerCOde.setTypeface(tf);
        TextView faPan = this.findViewById(R.id.fa_pan);
        faPan.setTypeface(tf);
        TextView faDescription = this.findViewById(R.id.fa_description);
        faDescription.setTypeface(tf);
    }


    /**
     * Maps a key to a device property, and an unrecognised key returns null; for "mobileModel"
     * only the model is upper-cased, so "samsung" and "sm-a505f" give "samsung SM-A505F".
     */
    private String getCusMobileDetails(String cusMobile) {
        String cusValue = null;
        if (cusMobile.equals("android_version")) {
            cusValue = Build.VERSION.RELEASE;
        } else if (cusMobile.equals("mobileModel")) {
            cusValue = Build.MANUFACTURER + " " + Build.MODEL.toUpperCase();
        } else if (cusMobile.equals("uniqueMobileCode")) {
            cusValue = Build.SERIAL;
        } else if (cusMobile.equals("IMEINumber")) {
            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            cusValue = "ImeiNumber";
        }
        return cusValue;
    }


    /**
     * Each call replaces loadDialog and strReq, so these fields always refer to the latest submit.
     */
    public void volleyCall() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(activity, R.style.AlertDialog);
        LayoutInflater inflater = getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialog.setView(dialogView);
        loadDialog = dialog.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // 2000 degrees over the 12000 ms set in rotate is about five and a half turns, and
        // fillAfter holds the last angle if the reply is slower.
        rotate(2000.0f);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String tag_string_req = "login";
        String URL = ApiUrlHelper.getUrl();
        URL += "updateIssueDetails";

        strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing so the loading dialog closes whether parsing succeeds
                // or throws.
                loadDialog.dismiss();
                try {
                    JSONObject jObj = new JSONObject(response);
                    // If the body is not JSON or lacks "result" or "msg", a JSONException is
                    // thrown and no dialog is shown.
                    String result = jObj.getString("result");
                    String msg = jObj.getString("msg");
                    // Only the string "1" counts as success; any other value shows the server's
                    // msg in the error layout.
                    if (result.equals("1")) {
                        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        dialog.setTitle("Alert");
                        dialog.setMessage(msg);
                        // With cancel disabled, Ok is the only way out, and it finishes this
                        // screen.
                        dialog.setCancelable(false);
                        dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                finish();
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                        alertDialog.show();
                    } else {
                        // Failure

                        final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                                LAYOUT_INFLATER_SERVICE);
                        final View dialogView = inflater.inflate(R.layout.error_alert, null);

                        dialog.setView(dialogView);
                        Typeface tf = FontManager.getTypeface(activity, "fonts/fontawesome-webfont.ttf");
                        TextView icon = dialogView.findViewById(R.id.fa_icon_warning);
                        icon.setTypeface(tf);
                        final AlertDialog alertDialog = dialog.create();
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                        alertDialog.show();
                        TextView text = dialogView.findViewById(R.id.custom_message);
                        text.setText(msg);
                        Button yes = dialogView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        alertDialog.setCanceledOnTouchOutside(false);
                        // Returning true consumes every key, back included, so only the yes button
                        // closes this dialog.
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                            @Override
                            public boolean onKey(DialogInterface arg0, int keyCode,
                                                 KeyEvent event) {
                                return true;
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged; the form keeps its text so the user can
                    // submit again.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                // Runs on network failure, an error status or a timeout after retries, when no
                // server message is available, so a fixed text is shown.
                loadDialog.dismiss();
// Failure
                final AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                LayoutInflater inflater = (LayoutInflater) activity.getSystemService(
                        LAYOUT_INFLATER_SERVICE);
                final View dialogView = inflater.inflate(R.layout.error_alert, null);

                dialog.setView(dialogView);
                Typeface tf = FontManager.getTypeface(activity, "fonts/fontawesome-webfont.ttf");
                TextView icon = dialogView.findViewById(R.id.fa_icon_warning);
                icon.setTypeface(tf);
                final AlertDialog alertDialog = dialog.create();
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                alertDialog.show();
                TextView text = dialogView.findViewById(R.id.custom_message);
                text.setText("Try again");
                Button yes = dialogView.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                // Set a key listener to prevent hardware back button use
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        return true;
                    }
                });
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting the issue details
                String data = "{\"issue_CusName\":"+JSONObject.quote(input_name.getText().toString())+", \"issue_CusMobile\":"+JSONObject.quote(input_mobile.getText().toString())+"," +
                        " \"issue_CusEmail\": "+JSONObject.quote(input_email.getText().toString())+", \"issue_CusCode\": "+JSONObject.quote(input_customer_code.getText().toString())+", \"issue_CusPanNo\": "+JSONObject.quote(input_pan.getText().toString())+", \"issue_Desc\": "+JSONObject.quote(input_description.getText().toString())+"}";
                // JSONObject.quote escapes quotes, backslashes and control characters, so He said
                // "hi" becomes "He said \"hi\"" and the hand-built JSON stays valid; the whole
                // object is sent as the single form field data, untrimmed.
                params = new HashMap<String, String>();
                params.put("data", data);
                return params;
            }
        };
        // A 12000 ms initial timeout, the same length as the logo animation, with Volley's default
        // retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to request queue
        AppSingleton.getInstance(activity).addToRequestQueue(strReq, tag_string_req);
    }

    /**
     * Spins logoToRotate about its own centre from 0 to degree, so logoToRotate must be set first,
     * as volleyCall does.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply that comes after the screen is gone must not show its dialog on it
        if (strReq != null) {
            strReq.cancel();
            // loadDialog is set whenever strReq is, since volleyCall assigns it first; dismissing
            // a dialog that is no longer showing has no effect.
            loadDialog.dismiss();
        }
    }
}
