/*
 * Registers an existing customer. It fills a validation-type spinner from the local
 * tblMasValidationType table. It checks the entered identifier and a ten-character mobile number,
 * then posts both with device details to the existingUserSignup endpoint. Selecting a spinner item
 * sets code and spinner_value, which the text watcher and getParams read later. A reply with
 * result 1 stores the customer code, id, name and OTP in default shared preferences, opens OtpPage
 * and finishes the host activity; any other reply or a network error shows a warning dialog.
 * onCreateView must run first because it sets the context, the preferences editor and the widgets
 * that volleyCall and the listeners use.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.OtpPage;
import hlf.compunet.in.hindujaleyland.R;
import hlf.compunet.in.hindujaleyland.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner listener, so a change of selection updates code and the label directly.
 */
public class ExistingUserRegister extends Fragment implements AdapterView.OnItemSelectedListener{
    Spinner ext_spinner;
    AlertDialog loadDialog;
    TextView tv_to_change, check;
    View view;
    ImageView logoToRotate;
    TextView dialogMsg;
    DatabaseHelper dbInstance;
    Context context;
    /**
     * spinner_value starts empty, so the Vehicle No comparison in the text watcher works before
     * any selection; code stays null until onItemSelected first runs.
     */
    String value,mobile_number, spinner_value="",code;
    HashMap<String, String> params;
    SharedPreferences mprefs;
    SharedPreferences.Editor editor;
    /**
     * Parallel lists filled row by row from the same cursor, so index i of the descriptions
     * matches index i of the ids; onItemSelected relies on that alignment.
     */
    ArrayList<String> userTypeInputList, userTypeCode;
    EditText input_spinner, input_mobile;
    /**
     * Device details are gathered once in onCreateView and copied into every signup request body.
     */
    String type, cus_IMEINumber,cus_type, cus_android_version, cus_mobileModel, cus_uniqueMobileCode;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_existing_user_register, container, false);
        // The assignment inside the call also stores the host activity in context, which
        // volleyCall later casts to Activity to inflate dialogs, start OtpPage and finish.
        dbInstance = DatabaseHelper.getInstance(context = getActivity());
        mprefs = PreferenceManager.getDefaultSharedPreferences(context);
        // One editor is kept for the fragment's lifetime and reused for every put in the success
        // path.
        editor = mprefs.edit();
        Spinner spinner = view.findViewById(R.id.adhoc_spinner);
        userTypeInputList = new ArrayList<>();
        userTypeCode= new ArrayList<>();
        // Each row of the validation-type table becomes one spinner entry; with an empty table the
        // spinner has no items and code stays null.
        Cursor cursor = dbInstance.getData("tblMasValidationType");
        if(cursor.getCount() > 0) {
            cursor.moveToFirst();
            // Walks from the first row until past the last, reading description and id by column
            // name, so the table's column order does not matter.
            while (cursor.isAfterLast() == false) {
                String descArray = cursor.getString((cursor.getColumnIndex("valTyp_Desc")));
                String codeArray = cursor.getString((cursor.getColumnIndex("valTyp_Id")));
                userTypeInputList.add(descArray);
                userTypeCode.add(codeArray);

                cursor.moveToNext();
            }
            cursor.close();
        }
        // The adapter shows only the descriptions; the matching ids stay in userTypeCode and are
        // looked up by position on selection.
        ArrayAdapter adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, userTypeInputList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        input_spinner = view.findViewById(R.id.input_spinner);
        input_mobile = view.findViewById(R.id.input_mobile);
        tv_to_change = view.findViewById(R.id.tv_to_change);
        check = view.findViewById(R.id.check);
        ext_spinner = view.findViewById(R.id.ext_reg_spinner);
        // This screen always sends customer type 1, and the IMEI field is sent as an empty string.
        cus_type = "1";
        cus_android_version = getCusMobileDetails("android_version");
        cus_mobileModel = getCusMobileDetails("mobileModel");
        cus_uniqueMobileCode = getCusMobileDetails("uniqueMobileCode");
        cus_IMEINumber = "";

        input_spinner.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Runs only when the selected description is exactly Vehicle No. Any space is
                // stripped, the cursor moves to the end and a toast warns, so typing AB 12 leaves
                // AB12. The setText call fires onTextChanged again, but the new text has no
                // spaces, so the branch does not repeat. Other types allow spaces.
                if (spinner_value.equals("Vehicle No") && input_spinner.getText().toString().contains(" ")) {
                    input_spinner.setText(input_spinner.getText().toString().replaceAll(" ",""));
                    input_spinner.setSelection(input_spinner.getText().length());
                    Toast toast = Toast.makeText(context, "No Spaces Allowed", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, 0, 0);
                    toast.show();
                }
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            public void afterTextChanged(Editable s) {
            }
        });
        // These fields capture the text once, at creation, when the inputs are normally empty; the
        // submit handler and getParams read the widgets afresh instead.
        value = input_spinner.getText().toString();
        mobile_number = input_mobile.getText().toString();

        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launches the WebView activity with no extras.
                Intent intent = new Intent(getActivity(), WebView.class);
                startActivity(intent);
            }
        });

        /*submit button action*/
        LinearLayout submit = view.findViewById(R.id.submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The identifier is checked before the phone, so with both empty only the
                // customer-id message appears. The phone check looks at length only: any ten
                // characters pass, while nine or eleven show the phone message.
                if (!input_spinner.getText().toString().equals("")) {
                    if (!input_mobile.getText().toString().equals("") &&
                            input_mobile.getText().toString().length() == 10) {
                        /*login volley for cus_login_details*/
                        volleyCall();
                    } else {
                        Snackbar snack = Snackbar.make(view, "Enter your valid Phone number", Snackbar.LENGTH_SHORT);
                        snack.show();
                    }
                } else {
                    Snackbar snack = Snackbar.make(view, "Enter your Customer Id", Snackbar.LENGTH_SHORT);
                    snack.show();
                }
            }
        });
        /***************font awesome load*****************/
        Typeface font = FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf");
        // The three icon labels use the Font Awesome typeface so their text renders as glyphs.
        TextView bar = view.findViewById(R.id.bar);
        bar.setTypeface(font);
        TextView cusId = view.findViewById(R.id.cusId);
        cusId.setTypeface(font);
        TextView phone = view.findViewById(R.id.phone);
        phone.setTypeface(font);
        return view;
    }
    /**
     * Maps a key to a device property. android_version gives the release string, and mobileModel
     * gives the manufacturer, a space and the upper-cased model, so a maker with model x1 yields
     * maker X1. uniqueMobileCode gives the build serial, and IMEINumber gives the fixed text
     * ImeiNumber. Any other key returns null.
     */
    private String getCusMobileDetails(String query) {
        String value = null;
        if (query.equals("android_version"))
            value = Build.VERSION.RELEASE;
        else if (query.equals("mobileModel"))
            value = Build.MANUFACTURER + " " + Build.MODEL.toUpperCase();
        else if (query.equals("uniqueMobileCode"))
            value = Build.SERIAL;
        else if (query.equals("IMEINumber")) {
            TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
            value = "ImeiNumber";
        }
        return value;
    }

    /**
     * Shows a progress dialog that outside touches do not close, then queues the POST. Both
     * listeners dismiss that dialog first, so it closes whichever way the request ends.
     */
    public void volleyCall(){
            AlertDialog.Builder loadBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            View promptsView = inflater.inflate(R.layout.custom_progress_dialog, null);
            loadBuilder.setView(promptsView);
            loadDialog = loadBuilder.create();
            logoToRotate = promptsView.findViewById(R.id.logoToRotate);
            // Spins the logo through 2000 degrees over 12 seconds, about five and a half turns.
            rotate(2000);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();
            // The endpoint is the base URL from ApiUrlHelper with existingUserSignup appended.
            String URL = ApiUrlHelper.getUrl()+"existingUserSignup";
            StringRequest postRequest = new StringRequest(Request.Method.POST, URL,
                    new Response.Listener<String>()
                    {
                        @Override
                        public void onResponse(String response) {
                            loadDialog.dismiss();
                            try
                            {
                                JSONObject jsonData = new JSONObject(response);
                                // getInt and getString throw JSONException if result or msg is
                                // missing; the catch only prints the trace, so no dialog appears
                                // in that case.
                                int result = jsonData.getInt("result");
                                String msg = jsonData.getString("msg");

                                if (result == 1 )
                                {
                                    // apply updates the in-memory preferences at once and writes
                                    // to disk later, so reading cusCode1 back on the next line
                                    // already returns the typed identifier rather than the nthg
                                    // default.
                                    editor.putString("cusCode1", input_spinner.getText().toString()).apply();
                                    String CusCode=mprefs.getString("cusCode1", "nthg");
                                    Log.e("custCode", CusCode);
                                    // otp, cusId and cusName are fetched one at a time; if one is
                                    // missing, the jump to the catch happens after cusCode1 and
                                    // any earlier values have already been saved.
                                    String otp = jsonData.getString("otp");
                                    String cusId = jsonData.getString("cusId");
                                    editor.putString("cusId",cusId).apply();
                                    String cusName= jsonData.getString("cusName");
                                    editor.putString("cusName",cusName).apply();
                                    editor.putString("OTP", otp).apply();
                                    // OtpPage receives its caller in the from extra and the mobile
                                    // number as mobile1. The host activity is then finished with a
                                    // slide-in transition, so going back does not return here.
                                    Intent intent = new Intent(context, OtpPage.class);
                                    intent.putExtra("from", "existingUserReg");
                                    intent.putExtra("mobile1",input_mobile.getText().toString());
                                    context.startActivity(intent);
                                    ((Activity) context).overridePendingTransition(R.anim.slide_in_right,R.anim.no_animation);
                                    ((Activity) context).finish();
                                }
                                else{
                                    // Any result other than 1 shows the server's msg in the custom
                                    // warning dialog, whose single yes button only dismisses it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                    View dialogLayout = inflater.inflate(R.layout.alertdialog,null);
                                    builder.setView(dialogLayout);

                                    //Font Awesome set
                                    Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                    TextView icon_load = dialogLayout.findViewById(R.id.fa_icon_warning);
                                    icon_load.setTypeface(font);

                                    final AlertDialog dialog = builder.create();
                                    dialog.show();
                                    TextView dialogMsg = dialogLayout.findViewById(R.id.custom_message);
                                    dialogMsg.setText(msg);
                                    Button yes = dialogLayout.findViewById(R.id.yes);
                                    yes.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            }
                            catch(JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error)            // error
                        {
                            // Timeouts after all retries, connection failures and HTTP error
                            // statuses arrive here; the user sees only a fixed retry message, not
                            // the server text.
                            Log.e("Adhoc", "Login Error: " + error);
                            loadDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View dialogLayout = inflater.inflate(R.layout.alertdialog,null);
                            builder.setView(dialogLayout);
                            //Font Awesome set
                            Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                            TextView icon_load = dialogLayout.findViewById(R.id.fa_icon_warning);
                            icon_load.setTypeface(font);

                            final AlertDialog dialog = builder.create();
                            dialog.show();
                            TextView dialogMsg = dialogLayout.findViewById(R.id.custom_message);
                            dialogMsg.setText("Failed!\n Try again");
                            Button yes = dialogLayout.findViewById(R.id.yes);
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    })
            {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    final Map<String, String> headers = new HashMap<String, String>();
                    headers.put("Authorization", "Bearer " + mprefs.getString("jwt", null));
                    return headers;
                }
                @Override
                protected Map<String, String> getParams()
                {
                    // getParams runs when Volley builds the body, so the widgets and the selected
                    // item are read at send time.
                    String ext_value = ext_spinner.getSelectedItem().toString();

                    // built with JSONObject so user input is escaped properly
                    JSONObject query = new JSONObject();
                    try {
                        // String.valueOf turns a null code into the text null, which is what is
                        // sent if no type was ever selected.
                        query.put("inputType", String.valueOf(code));
                        query.put("inputValue", input_spinner.getText().toString());
                        query.put("CusMobile", input_mobile.getText().toString());
                        query.put("cusType", String.valueOf(cus_type));
                        query.put("androidVersion", String.valueOf(cus_android_version));
                        query.put("mobileModel", String.valueOf(cus_mobileModel));
                        query.put("uniqueMobileCode", String.valueOf(cus_uniqueMobileCode));
                        query.put("ext_spinner", ext_value);
                        query.put("IMEINumber", String.valueOf(cus_IMEINumber));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The whole JSON goes as a single form field named data, for example
                    // data={"inputType":"2","inputValue":"AB12",...}.
                    String queryArray = query.toString();
                    params = new HashMap<String, String>();
                    params.put("data", queryArray);
                    Log.e("queryArray",params.toString());
                    return params;
                }
            };
            // The timeout starts at 3000 ms with at most two retries. With the default backoff
            // multiplier of 1, each retry doubles it, giving attempts of 3000, 6000 and 12000 ms.
            postRequest.setRetryPolicy(new DefaultRetryPolicy(3000, 2, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The shared queue from AppSingleton runs the request, and login is passed as its tag.
            AppSingleton.getInstance(context).addToRequestQueue(postRequest, "login");
    }
    private void rotate(float degree) {
        // Pivots at the centre of the logo; setFillAfter keeps it at the final angle once the
        // animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(12000);
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Looks up the id at the same position as the description, then copies the description
        // into the label above the input.
        String value = userTypeInputList.get(position);
        code = userTypeCode.get(position);
        spinner_value = parent.getItemAtPosition(position).toString();
        tv_to_change.setText(spinner_value);
    }
    /**
     * Leaves code and spinner_value as they were last set.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
