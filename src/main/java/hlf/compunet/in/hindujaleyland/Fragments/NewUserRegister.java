/*
 * Registers a new customer through a form: it checks the typed fields, looks up state and city
 * from a six-digit PIN, posts the registration, and on success opens the OTP screen. Typing the
 * sixth PIN digit calls fetchingJSON, which fills the locked state and city boxes and the hidden
 * stateid and cityid fields. A "No data found" reply clears the hidden IDs and unlocks state and
 * city for typing. The register button runs its checks in form order and calls volleyCall only
 * when all pass; volleyCall shows a spinning-logo dialog and sends the form, the hidden IDs and
 * the device details from onCreateView as one JSON string. Both requests carry a bearer token from
 * the "jwt" preference and go through the shared AppSingleton queue.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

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
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.OtpPage;
import hlf.compunet.in.hindujaleyland.R;
import hlf.compunet.in.hindujaleyland.WebView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewUserRegister extends Fragment {

    /**
     * Set to the host activity in onCreateView; volleyCall casts it to Activity to get an
     * inflater, start the OTP page and finish the host, so the host must be an Activity.
     */
    Context context;

    View view;

    /**
     * check opens the WebView activity when tapped; dialogMsg is not assigned anywhere in this
     * class.
     */
    TextView dialogMsg,check;
    /**
     * Created and shown in volleyCall before the request is queued, and dismissed in both the
     * response and the error listener, so it never outlives the request.
     */
    AlertDialog loadDialog;
    /**
     * Writes cusId, cusName, new_cus_mobile and OTP after a successful signup, applying after each
     * put so every value is queued for saving on its own.
     */
    SharedPreferences.Editor editor;
    SharedPreferences mprefs;
    /**
     * Filled once in onCreateView and read later by getParams when the signup body is built;
     * cus_IMEINumber is always set to an empty string.
     */
    String cus_android_version, cus_mobileModel, cus_IMEINumber, cus_uniqueMobileCode;
    String City,State,Pin;

    LinearLayout register;
    /**
     * stateid and cityid are hidden boxes holding the server IDs from the PIN lookup; the signup
     * body sends these IDs as cusState and cusCity, not the visible names.
     */
    EditText input_name, input_mobile, input_address, input_email, input_Pin, input_state, input_city,stateid,cityid;
    Spinner new_reg;
    ImageView logoToRotate;

    private RequestQueue mQueue;
    /**
     * The PIN is appended as the last path segment, so PIN 123456 gives a GET to the base URL plus
     * "getPINCodeDetails/123456".
     */
    private String URLstring = ApiUrlHelper.getUrl() + "getPINCodeDetails/";
    /**
     * Assigned each time the signup request builds its body in getParams.
     */
    HashMap<String, String> params;


    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_new_user_register, container, false);

        context = getActivity();
        // The same default preferences hold the "jwt" token read by both requests and receive the
        // customer values saved after signup.
        mprefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = mprefs.edit();
        register = view.findViewById(R.id.btn_register);
        input_name = view.findViewById(R.id.input_name);
        input_mobile = view.findViewById(R.id.input_mobile);
        input_address = view.findViewById(R.id.input_address);
        input_email = view.findViewById(R.id.input_email);
        input_Pin = view.findViewById(R.id.input_Pin);
        input_state = view.findViewById(R.id.input_State);
        input_city = view.findViewById(R.id.input_City);
        new_reg = view.findViewById(R.id.new_reg_spinner);
        check = view.findViewById(R.id.check1);
        stateid=view.findViewById(R.id.statepin);
        cityid=view.findViewById(R.id.citypin);

        // The hidden ID boxes only carry data between the PIN lookup and the signup body.
        stateid.setVisibility(View.GONE);
        cityid.setVisibility(View.GONE);
        // State and city start locked so the user cannot type them; only a "No data found" lookup
        // reply unlocks them.
        input_state.setFocusable(false);
        input_city.setFocusable(false);

        cus_android_version = getCusMobileDetails("android_version");
        cus_mobileModel = getCusMobileDetails("mobileModel");
        cus_uniqueMobileCode = getCusMobileDetails("uniqueMobileCode");
        cus_IMEINumber = "";

        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.city_spinner, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(getActivity(), R.array.state_spinner, android.R.layout.simple_spinner_item);
        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebView.class);
                startActivity(intent);

            }
        });


        input_Pin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every edit; at exactly six characters a lookup is queued, so retyping
                // the sixth digit queues another. Any other length clears and locks state and
                // city, e.g. deleting one digit from 123456 empties both boxes.
                if (input_Pin.getText().length() == 6) {
                    fetchingJSON();
                } else {
                    input_state.setFocusable(false);
                    input_city.setFocusable(false);
                    input_city.setText("");
                    input_state.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        register.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Checks run in form order and only the first failing one is reported in a
                // Snackbar. Emptiness is tested on untrimmed text, so a field of spaces counts as
                // filled; only the email is trimmed before matching.
                if (!(input_name.getText().toString().equals(""))) {
                    if (!(input_mobile.getText().toString().equals(""))) {
                        // Counts characters only: any ten-character entry passes this step.
                        if (input_mobile.getText().toString().length() == 10) {
                            if (!(input_address.getText().toString().equals(""))) {
                                if (!(input_Pin.getText().toString().equals(""))) {
                                    if (!(input_state.getText().toString().equals(""))) {
                                        if (!(input_city.getText().toString().equals(""))) {
                                            if (!(input_email.getText().toString().equals(""))) {
                                                if (input_email.getText().toString().trim().matches(emailPattern)) {

                                                    // Reached only when every field above is filled and
                                                    // the email matches emailPattern.
                                                    volleyCall();

                                                } else {
                                                    Snackbar.make(view, "Enter a valid email Id", Snackbar.LENGTH_SHORT).show();
                                                }
                                            } else {
                                                Snackbar.make(view, "Enter your email", Snackbar.LENGTH_SHORT).show();
                                            }

                                        } else {
                                            Snackbar.make(view, "Enter your city", Snackbar.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        Snackbar.make(view, "Enter your state", Snackbar.LENGTH_SHORT).show();
                                    }
                                } else {
                                    Snackbar.make(view, "Enter your pincode", Snackbar.LENGTH_SHORT).show();
                                }
                            } else {
                                Snackbar.make(view, "Enter your address", Snackbar.LENGTH_SHORT).show();
                            }

                        } else {
                            Snackbar.make(view, "Enter a valid mobile number", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        Snackbar.make(view, "Enter your mobile number", Snackbar.LENGTH_SHORT).show();
                    }
                } else {
                    Snackbar.make(view, "Enter your name", Snackbar.LENGTH_SHORT).show();
                }
            }

        });


        // The icon labels next to the fields use the FontAwesome typeface so their text shows as
        // icons.
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView fa_name = view.findViewById(R.id.name);
        fa_name.setTypeface(font);
        TextView fa_Constmob = view.findViewById(R.id.mobile_number);
        fa_Constmob.setTypeface(font);
        TextView fa_content = view.findViewById(R.id.address_card);
        fa_content.setTypeface(font);
        TextView fa_pin = view.findViewById(R.id.pin);
        fa_pin.setTypeface(font);
        TextView fa_bar1 = view.findViewById(R.id.bar1);
        fa_bar1.setTypeface(font);
        TextView fa_bar2 = view.findViewById(R.id.bar2);
        fa_bar2.setTypeface(font);
        TextView fa_mail = view.findViewById(R.id.mail);
        fa_mail.setTypeface(font);


        return view;
    }

    /**
     * Returns one device detail for the given key and null for any key it does not know;
     * onCreateView asks for three keys and never for "IMEINumber".
     */
    private String getCusMobileDetails(String type) {

        String detail;

        if (type.equals("android_version")) {
            detail = Build.VERSION.RELEASE;
            return detail;
        } else if (type.equals("mobileModel")) {

            String manufacturer = Build.MANUFACTURER;
            String model = Build.MODEL;
            // Only the model is upper-cased, e.g. maker "acme" and model "ab12" give "acme AB12".
            detail = manufacturer + " " + model.toUpperCase();

            return detail;
        } else if (type.equals("uniqueMobileCode")) {

            detail = Build.SERIAL;

            return detail;
        } else if (type.equals("IMEINumber")) {

            TelephonyManager telephonyManager;
            telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            String imeiNumber = "ImeiNumber";

            return imeiNumber;
        }

        return null;

    }

    /**
     * Looks up the PIN typed in input_Pin and, on reply, either fills state, city and their hidden
     * IDs or unlocks state and city for manual entry.
     */
    private void fetchingJSON() {



        // Final so the anonymous request's getParams can read it.
        final String id = input_Pin.getText().toString().trim();


        String urlString = URLstring + id;

        StringRequest strReq = new StringRequest(Request.Method.GET, urlString, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("pin", response);
                try {
                    JSONObject jObj = new JSONObject(response);

                    String result = jObj.optString("result");
                    // optString turns a numeric 1 into "1" as well, so a number or a string "1" in
                    // the reply both count as found.
                    if (result.equals("1")) {


                        JSONObject json_data = jObj.getJSONObject("data");
                        // Copies the data object through its string form; getString throws for any
                        // missing key, which the catch below handles, leaving fields set before
                        // that key filled and later ones unchanged.
                        JSONObject pinData = new JSONObject(String.valueOf(json_data));
                        input_state.setText(pinData.getString("pin_actualstate"));
                        input_city.setText(pinData.getString("cty_Desc"));
                        stateid.setText(pinData.getString("sta_StaId"));
                        cityid.setText(pinData.getString("cty_CityId"));
                        input_state.setFocusable(false);
                        input_city.setFocusable(false);
                        // The boxes stay locked against typing even though the cursor is made
                        // visible.
                        input_state.setCursorVisible(true);
                        input_city.setCursorVisible(true);
                        input_state.setFocusableInTouchMode(false);
                        input_city.setFocusableInTouchMode(false);

                    }
                    // Checked apart from result, so this runs whenever the reply carries this
                    // exact message. The hidden IDs are cleared so typed names are not sent with
                    // IDs from an earlier PIN.
                    String msg = jObj.optString("msg");
                    if (msg.equals("No data found")) {
                        Toast.makeText(context.getApplicationContext(), "No data found please enter state and city", Toast.LENGTH_SHORT).show();
                        stateid.setText("");
                        cityid.setText("");
                        input_state.setFocusableInTouchMode(true);
                        input_state.setFocusable(true);
                        input_state.setEnabled(true);
                        input_city.setFocusableInTouchMode(true);
                        input_city.setFocusable(true);
                        input_city.setEnabled(true);


                    }


                } catch (JSONException e) {
                    // A reply that is not valid JSON is only printed; the form keeps its current
                    // values.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are only logged; state and city stay locked and empty, so the
                // register checks will stop at "Enter your state".
                Log.e("Adhoc", "Login Error: " + error.getMessage());
            }
        }) {


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // If no token is stored, string concatenation of null makes the header "Bearer
                // null".
                headers.put("Authorization", "Bearer " + mprefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("pin_Pincode", id);


                Log.e("queryArray", params.toString());

                return params;
            }


        };

        // 12-second timeout with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued under the tag "login", the same tag the signup request uses, so cancelling that
        // tag affects both.
        AppSingleton.getInstance(context).addToRequestQueue(strReq, "login");

    }


    /**
     * Shows the loading dialog, posts the form to newUserSignup, and on result 1 saves the
     * customer values and moves to the OTP page; any other result or a network error shows the
     * error dialog instead.
     */
    public void volleyCall() {

        final androidx.appcompat.app.AlertDialog.Builder bulder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        bulder.setView(dialogView);
        loadDialog = bulder.create();
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // 2000 degrees over the 12000 ms in rotate is about 5.6 turns, ending 200 degrees past the
        // fifth full turn, where fillAfter holds it.
        rotate(2000.0f);
        // Only touches outside the dialog are blocked; no key listener is set on this dialog.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String URL = ApiUrlHelper.getUrl() + "newUserSignup";

        StringRequest strReq = new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {



            @Override
            public void onResponse(String response) {
                Log.e("cus_details", response);
                // Dismissed before parsing so the dialog closes even when the reply cannot be
                // parsed.
                loadDialog.dismiss();
                JSONObject jObj = null;

                try {
                    jObj = new JSONObject(response);
                    // getInt and getString throw when a key is missing; the catch below only
                    // prints, so the user sees no message.
                    int result = jObj.getInt("result");
                    String message = jObj.getString("msg");
                    if (result == 1) {
                        // The success branch needs otp, cusId and cusName in the reply; a missing
                        // one aborts it after the values stored so far.
                        String otp = jObj.getString("otp");
                        String cusId = jObj.getString("cusId");
                        editor.putString("cusId", cusId).apply();
                        String cusName = jObj.getString("cusName");
                        // The stored name is the one typed in the form, not the cusName from the
                        // reply.
                        editor.putString("cusName", input_name.getText().toString()).apply();
                        editor.putString("new_cus_mobile", input_mobile.getText().toString()).apply();
                        editor.putString("OTP", otp).apply();
                        // The OTP page learns the flow through "from" and gets the mobile number;
                        // finishing the host afterwards means back does not return to this form.
                        Intent otppage = new Intent(context, OtpPage.class);
                        otppage.putExtra("from", "newRegistration");
                        otppage.putExtra("mobile1", input_mobile.getText().toString());
                        context.startActivity(otppage);
                        ((Activity) context).overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                        ((Activity) context).finish();
                    }

                    else{
                        // Any result other than 1 shows the server's msg in a single-button error
                        // dialog.
                        final androidx.appcompat.app.AlertDialog.Builder buder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogView = inflater.inflate(R.layout.error_alert, null);
                        buder.setView(dialogView);
                        Typeface fontawesom = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView warning = dialogView.findViewById(R.id.fa_icon_warning);
                        warning.setTypeface(fontawesom);
                        final AlertDialog alertDialog = buder.create();
                        // The window type is set before show so it applies when the window is
                        // added.
                        alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                        alertDialog.show();
                        TextView messageText = dialogView.findViewById(R.id.custom_message);
                        // The message text is set after show; the view already belongs to the
                        // dialog, so the text is updated in place.
                        messageText.setText(message);
                        Button yesBtn = dialogView.findViewById(R.id.yes);
                        yesBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
                            }
                        });
                        // With outside touches blocked and keys swallowed below, the button is the
                        // only way out.
                        alertDialog.setCanceledOnTouchOutside(false);
                        // Swallow all key events so the dialog can only be closed with the button
                        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                            @Override
                            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                                    return true;
                                }
                                return true;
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
                // On any network error the loading dialog is closed and a fixed "Try again"
                // message is shown in the same error layout.
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                final androidx.appcompat.app.AlertDialog.Builder bulder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View dialogView = inflater.inflate(R.layout.error_alert, null);
                bulder.setView(dialogView);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView warning = dialogView.findViewById(R.id.fa_icon_warning);
                warning.setTypeface(font);
                final AlertDialog alertDialog = bulder.create();
                alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
                alertDialog.show();
                TextView messageText = dialogView.findViewById(R.id.custom_message);
                messageText.setText("Try again");
                Button yesBtn = dialogView.findViewById(R.id.yes);
                yesBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
                alertDialog.setCanceledOnTouchOutside(false);
                // Returns true for every key, as in the failure dialog above, so back does not
                // close it.
                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

                            return true;
                        }
                        return true;
                    }
                });
            }
        }) {



            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // Same token header as the PIN lookup, with "Bearer null" when no token is stored.
                headers.put("Authorization", "Bearer " + mprefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // The spinner choice is read when the request body is built, not when the button
                // was tapped.
                String new_spinner = new_reg.getSelectedItem().toString();

                // Name, mobile, email, address and PIN pass through JSONObject.quote, which adds
                // the quotes and escapes them; cusType is always "2"; the IDs, device details and
                // spinner choice are placed between literal quotes. E.g. name Ann gives
                // {"cusName":"Ann", "cusType":"2", ...}.
                String json = "{\"cusName\":" + JSONObject.quote(input_name.getText().toString()) + ", \"cusType\":\"" + "2" + "\", \"cusMobile\":" + JSONObject.quote(input_mobile.getText().toString()) +
                        ", \"cusEmail\": " + JSONObject.quote(input_email.getText().toString()) + ", \"cusAddress\": " + JSONObject.quote(input_address.getText().toString()) + ", \"cusPin\": " + JSONObject.quote(input_Pin.getText().toString()) +  ", \"cusState\": \"" +stateid.getText().toString() + "\" , \"cusCity\": \"" + cityid.getText().toString() +
                        "\" ,\"androidVersion\": \"" + cus_android_version + "\", \"mobileModel\": \"" + cus_mobileModel +
                        "\", \"uniqueMobileCode\": \"" + cus_uniqueMobileCode + "\", \"new_spinner\": \"" + new_spinner + "\", \"IMEINumber\": \"" + cus_IMEINumber + "\"}";
                params = new HashMap<String, String>();
                // The whole JSON text goes as the single form field "data".
                params.put("data", json);



                Log.e("queryArray", params.toString());

                return params;
            }


        };

        // Same 12-second timeout as the lookup, matching the 12000 ms spin in rotate.
        strReq.setRetryPolicy(new DefaultRetryPolicy(12000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        AppSingleton.getInstance(context).addToRequestQueue(strReq, "login");
    }


    private void rotate(float degree) {
        // Pivots at half the view's width and height, so the logo spins about its centre.
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(12000);
        // Keeps the final angle after the animation ends instead of snapping back.
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }
}
