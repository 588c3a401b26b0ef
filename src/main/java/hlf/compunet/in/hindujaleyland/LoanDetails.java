/*
 * Shows a customer's loan contracts from the local tblContractData table in a side drawer. It puts
 * a DemandFragment for the chosen contract into the content frame, and a server call feeds an
 * unread-notification badge. Adding a contract runs in a fixed order: alertDialogDemo takes the
 * number, ContractAdd asks the server for an OTP and keeps otp and cusCode, otpgenerate checks the
 * entry against that OTP or one saved under "what" by WhatsappOtp, and OTP fetches the new
 * contract's tables and writes them through updateMasters1. These steps pass data on through
 * fields, so each one depends on the step before it.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Adapters.ListAdapter;
import hlf.compunet.in.hindujaleyland.Fragments.DemandFragment;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.ListValues;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanDetails extends AppCompatActivity {
    /**
     * Overwritten for each tblMastersCheck row while OTP builds its request body, so after that
     * they hold the last row's table name and date.
     */
    public String tbl_name, upd_date;
    /**
     * First bound to the con_input view of the activity layout, then rebound to the dialog's field
     * each time alertDialogDemo runs. ContractAdd shows server errors on whichever view is bound
     * at that moment.
     */
    public TextInputEditText userInput;
    StringRequest stringRequest;
    /**
     * ContractNumber is set when the contract dialog is confirmed and is read by the ContractAdd
     * and WhatsappOtp request bodies. newcuscode comes from the ContractAdd response and is sent
     * by OTP. The remaining fields are scratch values for the cursor loop in populateDrawer.
     */
    String ContractNumber, ConNum, ConStatus, conAmount, conDueDate, newcuscode,
            amountPaid, totalTenure, tenureCompleted, financePerVehicle,conNumOfMonthsPaid;
    Context context;
    TextView counttimer, font1, notify;
    DrawerLayout drawer;
    ImageView logoToRotate, new_contract;
    ArrayAdapter<CharSequence> staticAdapter;
    Spinner staticSpinner;
    ListView CategoryList;
    private List<ListValues> category_list;
    private Locale myLocale;
    Bundle args;
    Toolbar toolbar;
    /**
     * Progress dialog holding a rotating logo. ContractAdd and OTP each replace it, and
     * WhatsappOtp shows whichever instance is current. Every response and error path dismisses it.
     */
    AlertDialog loadDialog;
    String spinner_value = "";
    HashMap<String, String> params;
    String responseTblStr, compareValue;
    TextView otpsms, otpcall, otpwhatsapp;
    /**
     * alertDialogcon is the contract-number dialog and is closed once an OTP is sent.
     * alertDialogotp is the OTP entry dialog; it is closed when otpgenerate opens a new one and
     * when the contract data loads.
     */
    AlertDialog alertDialogcon, alertDialogotp;
    Button resend;
    /**
     * OTP returned by the last successful generateOTPNewContract call; the submit button compares
     * the user's entry against it.
     */
    String otp;
    SearchView view;
    String langPref = "Language";
    DatabaseHelper dbInstance;
    String otpmsg;
    /**
     * Both fields are the default shared preferences. editor comes from prefs and writes the
     * WhatsApp OTP under "what".
     */
    SharedPreferences prefs, preferences;
    SharedPreferences.Editor editor;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    DemandFragment demandFragment;
    /**
     * Gate for populateDrawer. It stays 0 until the adapter and the first contract's fragment have
     * been set up once, and later calls then only rebuild category_list and the click listener. It
     * is separate from the local count in fetchingJSON.
     */
    int count = 0;
    ListAdapter listAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_details);
        context = LoanDetails.this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // One DatabaseHelper instance built on the application context, so it is not tied to this
        // activity's lifetime.
        dbInstance = DatabaseHelper.getInstance(getApplicationContext());
        otpsms = findViewById(R.id.otpsms);
        otpcall = findViewById(R.id.otpcall);
        otpwhatsapp = findViewById(R.id.otp_whatsapp);
        resend = findViewById(R.id.btn_resend);
        CategoryList = findViewById(R.id.demand_left_drawer);

        staticSpinner = findViewById(R.id.language);
        toolbar = findViewById(R.id.toolbar);
        drawer = findViewById(R.id.demand_drawer_layout);
        userInput = findViewById(R.id.con_input);
        font1 = findViewById(R.id.font1);
        notify = findViewById(R.id.font3);

        new_contract = findViewById(R.id.new_contract);

        demandFragment = new DemandFragment();
        setSupportActionBar(toolbar);

        // Links the drawer to the toolbar's navigation button; syncState makes the indicator match
        // the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.label_navigation_drawer_open, R.string.label_navigation_drawer_close);

        drawer.addDrawerListener(toggle);
        toggle.syncState();

        // Fills the drawer and, on a first load with at least one contract, shows the first
        // contract's fragment before the user selects anything.
        populateDrawer();
        Typeface myfont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView notificationicon = findViewById(R.id.font3);
        notificationicon.setTypeface(myfont);
        TextView fonticon = findViewById(R.id.font1);
        fonticon.setTypeface(myfont);
        mBadge = findViewById(R.id.notifycount);
        // The request runs asynchronously. Until it answers, the badge shows the count saved under
        // "status" on an earlier run, which the next line reads.
        fetchingJSON();
        preferences = PreferenceManager.getDefaultSharedPreferences(LoanDetails.this);
        mBadge.setText(preferences.getString("status", ""));

        // Fires the updateNotification request and opens the Notify screen at once, without
        // waiting for the response.
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_Notify();
                Intent notifyscreen = new Intent(LoanDetails.this, Notify.class);
                startActivity(notifyscreen);

            }
        });
        new_contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialogDemo();

            }
        });

        font1.setText(R.string.fa_rotateimage);
        font1.setTextSize(29);
        // The toolbar icon opens the drawer from the left and repopulates it so that newly stored
        // contracts appear.
        font1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                        LoanDetails.this, drawer, toolbar, R.string.label_navigation_drawer_open, R.string.label_navigation_drawer_close);
                drawer.addDrawerListener(toggle);
                toggle.syncState();
                drawer.openDrawer(Gravity.LEFT);

                populateDrawer();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * onCreate has already populated the drawer on first launch, so this second pass only rebuilds
     * the list. The adapter exists by then because populateDrawer assigns it before reading the
     * first item.
     */
    @Override
    public void onResume() {
        super.onResume();
        populateDrawer();
        listAdapter.notifyDataSetChanged();

    }

    /**
     * Reads every tblContractData row into a fresh category_list. The first call also attaches the
     * adapter and shows the first contract. Each call rebinds the item click listener, which reads
     * the current category_list.
     */
    public void populateDrawer() {
        category_list = new ArrayList<>();
        Cursor data = dbInstance.getData("tblContractData");
        int number_of_entries = data.getCount();
        if (number_of_entries > 0) {
            data.moveToFirst();
            while (!data.isAfterLast()) {
                try {
                    ConNum = data.getString(data.getColumnIndex("con_ContractNo"));
                    ConStatus = data.getString(data.getColumnIndex("con_status"));
                    conAmount = data.getString(data.getColumnIndex("con_EMIAmount"));
                    conDueDate = data.getString(data.getColumnIndex("con_DueDate"));
                    tenureCompleted = data.getString(data.getColumnIndex("con_NoOfMonthsPaid"));
                    totalTenure = data.getString(data.getColumnIndex("con_Tenure"));
                    amountPaid = data.getString(data.getColumnIndex("con_AmountPaid"));
                    financePerVehicle = data.getString(data.getColumnIndex("con_FinanPerVehicle"));

                    // If con_EMIAmount is null or not numeric (for example "abc"), amt stays "0"
                    // and the row is still listed. Its amount is then rounded a second time on the
                    // next line.
                    String amt = "0";
                    try {
                        amt = Utilities.round(Double.parseDouble(conAmount), 0);
                    } catch (Exception e) {
                    }
                    // The status argument is always the literal "Active".
                    ListValues list_values = new ListValues(ConNum, "", "Active", Utilities.round(Double.parseDouble(amt), 0), conDueDate, totalTenure, tenureCompleted, amountPaid, financePerVehicle);

                    category_list.add(list_values);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                data.moveToNext();

            }
            data.close();
        }
        // On an empty list, listAdapter is assigned and then get(0) throws, so count stays 0. The
        // next call therefore tries again to build the adapter and show the first contract.
        if (count == 0) {
            try {
                listAdapter = new ListAdapter(context, category_list, drawer);
                CategoryList.setAdapter(listAdapter);

                // Bundle keys that DemandFragment receives, filled from the first contract: "Menu"
                // holds the contract number, followed by the EMI amount, due date, months paid,
                // tenure, amount paid and finance per vehicle.
                args = new Bundle();
                args.putString("Menu", category_list.get(0).getName());
                args.putString("Amount", category_list.get(0).getAmount());
                args.putString("ConDueDate", category_list.get(0).getDueDate());
                args.putString("tenureCompleted", category_list.get(0).getNumberOfMonthsPaid());
                args.putString("totalTenure", category_list.get(0).getTotalTenure());
                args.putString("amountPaid", category_list.get(0).getTotalAmountPaid());
                args.putString("financePerVehicle", category_list.get(0).getFinancePerVehicle());

                Fragment fragment = new DemandFragment();
                fragment.setArguments(args);
                // replace swaps out whatever fragment is in content_frame, so only one contract's
                // details are shown at a time.
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, fragment)
                        .commit();
                count++;
            } catch (Exception e) {
                args.putString("Menu", "No data found");
                args.putString("Amount", "No data found");
                args.putString("ConDueDate", "No data found");
                args.putString("tenureCompleted", "No data found");
                args.putString("totalTenure", "No data found");
                args.putString("amountPaid", "No data found");
                args.putString("financePerVehicle", "No data found");
            }
        }

        // Marks the tapped row as selected and closes the drawer. It then shows a new
        // DemandFragment built with the same bundle keys from the contract at that position.
        CategoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view,
                                    int position, long id) {
                try {
                    listAdapter.setSelectedItem(position);
                    listAdapter.notifyDataSetChanged();
                    drawer.closeDrawers();
                    args = new Bundle();
                    args.putString("Menu", category_list.get(position).getName());
                    args.putString("Amount", category_list.get(position).getAmount());
                    args.putString("ConDueDate", category_list.get(position).getDueDate());
                    args.putString("tenureCompleted", category_list.get(position).getNumberOfMonthsPaid());
                    args.putString("totalTenure", category_list.get(position).getTotalTenure());
                    args.putString("amountPaid", category_list.get(position).getTotalAmountPaid());
                    args.putString("financePerVehicle", category_list.get(position).getFinancePerVehicle());

                    Fragment fragment = new DemandFragment();
                    fragment.setArguments(args);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, fragment)
                            .commit();
                } catch (Exception e) {
                    args.putString("Menu", "No data found");
                    args.putString("Amount", "No data found");
                    args.putString("ConDueDate", "No data found");
                    args.putString("tenureCompleted", "No data found");
                    args.putString("totalTenure", "No data found");
                    args.putString("amountPaid", "No data found");
                    args.putString("financePerVehicle", "No data found");
                }
            }
        });

    }

    /**
     * Back always goes to ExistingUserDashboard with a slide-in animation. finish() removes this
     * activity, so it is not left underneath.
     */
    @Override
    public void onBackPressed() {

        Intent previuosIntent = new Intent(context, ExistingUserDashboard.class);
        startActivity(previuosIntent);
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }

    /**
     * Sends GET updateNotification/<cusId>, with cusId read from preferences ("" if unset).
     * Nothing on screen depends on the reply, and errors are ignored. Each call creates a new
     * request queue.
     */
    private void VolleyCall_Notify() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = preferences.getString("cusId", "");

        String url = ApiUrlHelper.getUrl() + "updateNotification/" + cusId;

        StringRequest respDemanding = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            if (msg.equals("Data updated successfully")) {
                                jsonObject.getJSONArray("");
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

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(respDemanding);

    }

    /**
     * Sends GET getNotification/<cusId> to size the badge. "No data found" hides the badge. "Data
     * available" counts the items whose notifi_ReadStatus is "0", and the badge shows that number
     * only when it is above zero.
     */
    private void fetchingJSON() {

        SharedPreferences sh = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sh.getString("cusId", "");

        String url = ApiUrlHelper.getUrl() + "getNotification/" + cusId;

        StringRequest respDemanding = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jsonObject = new JSONObject(response);
                            String msg = jsonObject.optString("msg");
                            if (msg.equals("No data found")) {
                                mBadge.setVisibility(mBadge.INVISIBLE);
                            }
                            if (msg.equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                // Local counter of unread items; it is separate from the
                                // activity's count field, so the drawer's first-load gate is
                                // unaffected.
                                int count = 0;
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                for (int j = 0; j < jsonArray.length(); j++) {
                                    new NotificationModel();
                                    JSONObject jsonObject1 = jsonArray.getJSONObject(j);
                                    String rstatus = jsonObject1.getString("notifi_ReadStatus");
                                    if (rstatus.equals("0")) {
                                        count = count + 1;
                                    }
                                    if (rstatus.equals("1")) {
                                        mBadge.setVisibility(mBadge.INVISIBLE);
                                    }
                                    // The count is written to "status" on every pass of the loop,
                                    // so after the loop the stored value equals the final count.
                                    // For statuses "0","1","0" it ends at "2".
                                    preferences = PreferenceManager.getDefaultSharedPreferences(LoanDetails.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();
                                }
                                mBadge.setText(String.valueOf(count));
                                // Overrides the hiding done inside the loop for read items: the
                                // statuses above leave the badge visible showing 2, while all "1"
                                // statuses leave it hidden.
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

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(respDemanding);

    }

    /**
     * Opens the dialog that asks for a contract number. Only an accepted number moves the flow on
     * to ContractAdd.
     */
    void alertDialogDemo() {

        final View alertlayout = LayoutInflater.from(context).inflate(R.layout.contract_alert_dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        loadDialog = alert.create();
        alert.setView(alertlayout);
        // Rebinds the shared userInput field to this dialog's input, so ContractAdd's error
        // messages appear here.
        userInput = alertlayout.findViewById(R.id.con_input);
        Button yesBtn = alertlayout.findViewById(R.id.btn_yes);
        alertDialogcon = alert.create();
        alertDialogcon.show();

        yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty entry and lengths 2 to 9 are rejected. A single character or 10 or more
                // characters pass: "12345" fails, while "1234567890" goes on to ContractAdd.
                if (userInput.getText().toString().isEmpty()) {
                    userInput.setError("Please enter contract number");
                } else if ((userInput.getText().toString().length()) > 1 && (userInput.getText().toString().length()) < 10) {
                    userInput.setError("Please enter Valid contract number");
                } else {

                    ContractNumber = userInput.getText().toString();
                    // a WhatsApp OTP sent for an earlier contract is not this one's
                    editor.remove("what").apply();
                    ContractAdd();
                }
            }
        });

    }

    /**
     * Shows the progress dialog and POSTs generateOTPNewContract with the contract number and a
     * Bearer token. On success it closes the contract dialog and opens the OTP dialog. It is also
     * called from the OTP dialog's SMS option to send a fresh OTP.
     */
    public void ContractAdd() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflaterrr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflaterrr.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialoglayout);
        loadDialog = builder.create();
        logoToRotate = dialoglayout.findViewById(R.id.logoToRotate);
        rotate(2000.0f);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url = ApiUrlHelper.getUrl() + "generateOTPNewContract";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadDialog.dismiss();
                        try {
                            JSONObject Fullobj = new JSONObject(response);
                            String str = Fullobj.optString("result");
                            otpmsg = Fullobj.optString("msg");
                            String error_code = Fullobj.optString("error_code");
                            otp = Fullobj.optString("otp");
                            newcuscode = Fullobj.optString("cusCode");
                            // A result of "-1" means the server refused the contract, and its msg
                            // is shown as the error on the number field.
                            if (str.equals("-1")) {
                                userInput.setError(otpmsg);
                            }

                            // getString throws if "result" is missing; the catch below absorbs
                            // that, and no dialog changes.
                            if (Fullobj.getString("result").equals("1")) {
                                // On success msg is expected to be "<mobile>-<contract>", with a
                                // hyphen and a mobile part of at least four characters. For
                                // "9876543210-X1", the toast shows "9876XXXX210": the first four
                                // characters and then the last three.
                                String[] parts = otpmsg.split("\\-");
                                String part1 = parts[0];
                                String part2 = parts[1];
                                String lastFour = "";
                                if (part1.length() >= 4) {
                                    lastFour = part1.substring(part1.length() - 3);
                                }
                                String otpshow;
                                otpshow = part1.substring(0, 4);
                                Toast toast = Toast.makeText(context, "OTP is sent to the mobile no (" + otpshow + "XXXX" + lastFour + ") attached to the contract -" + part2, Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                alertDialogcon.dismiss();
                                // Saves nothing else before this point: otp and newcuscode have
                                // already been stored above, and otpgenerate's submit check reads
                                // them.
                                otpgenerate();

                            }
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                AlertDialog.Builder errorBuilder = new AlertDialog.Builder(context);
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View errorLayout = inflater.inflate(R.layout.alertdialog, null);
                errorBuilder.setView(errorLayout);
                Typeface myfont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView warningIcon = errorLayout.findViewById(R.id.fa_icon_warning);
                warningIcon.setTypeface(myfont);
                final AlertDialog errorDialog = errorBuilder.create();
                errorDialog.show();
                TextView message = errorLayout.findViewById(R.id.custom_message);
                message.setText("Failed!\n Try again");
                Button okBtn = errorLayout.findViewById(R.id.yes);
                okBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        errorDialog.dismiss();
                    }
                });
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String token = prefs.getString("jwt", null);
                headers.put("Authorization", "Bearer " + token);
                return headers;

            }

            @Override
            protected Map<String, String> getParams() {
                // The server receives one form field, "data", whose value is JSON text holding the
                // contract number.
                String Contractdata = "{\"con_ContractNo\":\"" + ContractNumber + "\"}";

                params = new HashMap<String, String>();
                params.put("data", Contractdata);

                return params;
            }
        };
        // Goes through the app-wide queue from AppSingleton under the tag "cancelgetContract".
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelgetContract");
    }

    /**
     * Spins logoToRotate around its own centre from 0 to the given angle over 12000 ms. For 2000
     * degrees that is about 5.6 turns, and fillAfter holds the final angle. Callers must bind
     * logoToRotate first.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(12000);
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }

    /**
     * Builds the non-cancelable OTP dialog and a 60-second countdown. It accepts an entry that
     * matches either the SMS OTP held in otp or the WhatsApp OTP saved under "what". A match leads
     * to OTP(), which loads the new contract.
     */
    void otpgenerate() {
        final View alertlayout = LayoutInflater.from(context).inflate(R.layout.otp_alert_dialog, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setView(alertlayout);
        alert.setCancelable(false);
        final TextInputEditText otp_input = alertlayout.findViewById(R.id.otp_inputt);
        final TextView otp_call = alertlayout.findViewById(R.id.otpcall);
        final TextView otp_Sms = alertlayout.findViewById(R.id.otpsms);
        final TextView counttime = alertlayout.findViewById(R.id.counttimer);
        final TextView otp_Whatspp = alertlayout.findViewById(R.id.otpwhatsapp);
        final Button resendButton = alertlayout.findViewById(R.id.btn_resend);
        Button submit = alertlayout.findViewById(R.id.btn_submitt);

        if (alertDialogotp != null) {
            // a resend by SMS replaces the dialog it was asked from
            alertDialogotp.dismiss();
        }
        alertDialogotp = alert.create();
        alertDialogotp.show();

        // Ticks every 1000 ms and shows the whole seconds left, starting at 59 or 60 and counting
        // down. When it finishes, the counter is hidden and the resend button appears.
        new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                counttime.setText("" + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                counttime.setVisibility(View.GONE);
                resendButton.setVisibility(View.VISIBLE);
            }
        }.start();

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otp_input.getText().toString().equals("")) {
                    otp_input.setError("Please enter otp");
                    // an empty entry must not match an unset stored OTP
                    return;
                }
                if ((otp_input.getText().toString().length()) > 0 && (otp_input.getText().toString().length()) < 6) {
                    otp_input.setError("Please enter Valid otp");
                }
                // The SMS OTP is checked first. Any other entry must equal the WhatsApp OTP, which
                // alertDialogDemo clears for each new contract number.
                if (otp_input.getText().toString().equals(otp)) {
                    OTP();
                } else {
                    String whatssapp_otp = prefs.getString("what", "");
                    if (whatssapp_otp.equals(otp_input.getText().toString())) {
                        OTP();
                    } else {
                        otp_input.setError("please check otp");
                    }
                }
            }
        });

        // Resending shows the SMS and WhatsApp options and hides the call option.
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                otp_Sms.setVisibility(View.VISIBLE);
                otp_call.setVisibility(View.GONE);
                otp_Whatspp.setVisibility(View.VISIBLE);
            }
        });
        // SMS resend runs the whole ContractAdd request again, which replaces otp and opens a
        // fresh OTP dialog with a new countdown.
        otp_Sms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ContractAdd();
            }
        });

        otp_Whatspp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WhatsappOtp();
            }
        });


    }

    /**
     * POSTs whatsappOTPContractNo for the current contract number. When result is "1", it saves
     * the returned OTP under "what" so the OTP dialog's submit accepts it. The server's msg is
     * shown as both a snackbar and a toast, whatever the result.
     */
    void WhatsappOtp() {

        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);
        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        rotate(2000.0f);
        loadDialog.setCanceledOnTouchOutside(false);
        // Shows the loadDialog left by the most recent ContractAdd or OTP call as the progress
        // indicator.
        loadDialog.show();

        // Each call builds its own request queue instead of using the AppSingleton queue.
        RequestQueue rQueue = Volley.newRequestQueue(this);
        String url = ApiUrlHelper.getUrl() + "whatsappOTPContractNo";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                try {
                    JSONObject object = new JSONObject(response);
                    // getString throws for a missing "result", "msg" or "OTP" key; the catch then
                    // only logs, and the progress dialog has already been dismissed above.
                    String result = object.getString("result");
                    String massage1 = object.getString("msg");
                    if (object.getString("result").equals("1")) {
                        editor.putString("what", object.getString("OTP")).apply();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), massage1, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(getApplicationContext(), massage1, Toast.LENGTH_SHORT).show();
                    } else {
                        loadDialog.dismiss();
                        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), massage1, Snackbar.LENGTH_SHORT);
                        snackbar.show();
                        Toast.makeText(getApplicationContext(), massage1, Toast.LENGTH_SHORT).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                loadDialog.dismiss();
                Log.e("contracterror", "Error :" + error.toString());
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                String Contractdata = "{\"con_ContractNo\":\"" + ContractNumber + "\"}";
                MyData.put("data", Contractdata);
                Log.e("id", MyData.toString());
                return MyData;
            }
        };
        rQueue.add(request);

    }

    /**
     * Runs once an OTP matches. It POSTs getNewContractData with a Bearer token, the local table
     * freshness list, the "mobile" preference and the cusCode from ContractAdd. It then writes
     * each returned table into the database and opens ExistingUserDashboard.
     */
    public void OTP() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflaterrr = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialoglayout = inflaterrr.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(dialoglayout);
        loadDialog = builder.create();
        logoToRotate = dialoglayout.findViewById(R.id.logoToRotate);
        rotate(2000.0f);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        String url = ApiUrlHelper.getUrl() + "getNewContractData";
        stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loadDialog.dismiss();
                        try {
                            JSONObject Fullobj = new JSONObject(response);
                            if (Fullobj.getString("result").equals("1")) {
                                // "data" is itself a JSON string: an object keyed by table name,
                                // where each value has a "data" array of rows for updateMasters1.
                                responseTblStr = Fullobj.getString("data");
                                JSONObject jsnObjResponse = new JSONObject(responseTblStr);
                                Iterator iterator =
                                        jsnObjResponse.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next().toString();
                                    JSONObject jsonObjchild = jsnObjResponse.getJSONObject(key);
                                    updateMasters1(dbInstance, key, jsonObjchild);
                                }

                                Toast toast = Toast.makeText(context, Fullobj.getString("msg"), Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                alertDialogotp.dismiss();
                                Intent toMainActivity = new Intent(context, ExistingUserDashboard.class);
                                startActivity(toMainActivity);
                            } else {
                                loadDialog.dismiss();
                            }

                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                Utilities.showErrorAlert(context);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                String token = prefs.getString("jwt", null);
                headers.put("Authorization", "Bearer " + token);
                return headers;

            }

            @Override
            protected Map<String, String> getParams() {

                // Sends the server one entry per tblMastersCheck row. Rows (tblA, t1) and (tblB,
                // t2) become
                // [{"tblName":"tblA","lastUpdated":"t1"},{"tblName":"tblB","lastUpdated":"t2"}].
                // With no rows, moveToFirst leaves the cursor after the end, the array is empty,
                // and "[]" is sent.
                Cursor result = dbInstance.getData("tblMastersCheck");
                result.moveToFirst();
                String[] arr = new String[result.getCount()];
                int i = 0;

                while (!result.isAfterLast()) {
                    tbl_name = result.getString(result.getColumnIndex("chk_tableName"));
                    upd_date = result.getString(result.getColumnIndex("chk_updatedAt"));
                    String str = "{\"tblName\":\"" + tbl_name + "\",\"lastUpdated\":\"" + upd_date + "\"}";
                    arr[i] = str;
                    i++;
                    result.moveToNext();
                }
                result.close();

                String fullLoginCred = "[" + TextUtils.join(",", arr) + "]";

                params = new HashMap<String, String>();
                params.put("data", fullLoginCred);
                params.put("userName", prefs.getString("mobile", ""));
                params.put("cusCode", newcuscode);
                return params;
            }
        };
        // Uses the shared AppSingleton queue with the tag "login".
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "login");
    }

    /**
     * Inserts every row of jsonObject's "data" array into the trimmed table name inside a single
     * transaction. It returns true only if all inserts succeed, and false on a failed insert or
     * bad JSON.
     */
    public boolean updateMasters1(DatabaseHelper dbInstance, String tableName, JSONObject jsonObject) {
        JSONObject jsonObj;
        long count = 0;
        try {

            HashMap<String, String> values = new HashMap<>();
            // Read before the transaction begins, so a missing "data" key fails with nothing to
            // roll back.
            JSONArray jsonArray = jsonObject.getJSONArray("data");

            dbInstance.getWritableDatabase().beginTransaction();

            for (int k = 0; k < jsonArray.length(); k++) {
                jsonObj = jsonArray.getJSONObject(k);
                Iterator<String> keys = jsonObj.keys();
                while (keys.hasNext()) {
                    String keyValue = keys.next();
                    // Each row's values are copied as strings, keyed by their JSON key.
                    values.put(keyValue, jsonObj.getString(keyValue));
                }
                count = dbInstance.insert(dbInstance.getWritableDatabase(), tableName.trim(), values);
                // An insert result of -1 is treated as failure. The transaction ends without being
                // marked successful, so the rows inserted before it in this call are not
                // committed.
                if (count == -1) {
                    dbInstance.getWritableDatabase().endTransaction();
                    return false;
                }

            }
            dbInstance.getWritableDatabase().setTransactionSuccessful();
            dbInstance.getWritableDatabase().endTransaction();

            return true;

        } catch (JSONException e) {

            e.printStackTrace();
            // The inTransaction check is there because the exception may come from the
            // getJSONArray call above, before the transaction started.
            if (dbInstance.getWritableDatabase().inTransaction()) dbInstance.getWritableDatabase().endTransaction();
            return false;

        }
    }


}
