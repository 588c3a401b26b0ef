/*
 * Runs a loan request form screen. onCreate sets up the navigation drawer, a notification badge,
 * the form's fields and spinners, and their listeners. User actions then drive authorized Volley
 * requests: a PAN check that fills the name and turns the "Verify" label into "Verified", a postal
 * code lookup that fills and locks city and state, and the final post of the form. Submit checks
 * the label before its chain of field checks, and that chain ends in volleyCall. The loadDialog
 * and logoToRotate fields hold whichever progress dialog was shown last, and each request's
 * response or error closes it.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the form widgets as fields so the request bodies, built in getParams when Volley prepares
 * each request, read the widget values current at that moment and not those at click time.
 */
public class Requestt extends AppCompatActivity {
    Button submit_btn;
    TextView notify;
    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    Context activityContext;
    Context context;
    TextView dialogMsg;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    DatabaseHelper dbInstance;
    SharedPreferences prefs;
    String userNameNav, userMobileNav;
    Spinner spr_loan_for, spr_occupation, spr_contract;
    String spinner_value = "";
    EditText edt_req_loan_amt, edt_tenure, edt_aadhar_no, edt_name, edt_father_name, edt_req_dob, edt_age, edt_address_1, edt_address_2, edt_city, edt_state, edt_postal_code, edt_country,
            edt_no_yr_cur_add, edt_no_mon_cur_add, edt_mobile, edt_email_id, edt_name_dir_pat, edt_pan, edt_designation,
            edt_company_name, edt_industry_type, edt_business_type, edt_ofc_add,
            edt_ofc_mail_id, edt_no_yr_service, edt_no_mon_service, edt_total_income;
    LinearLayout lay_designation, lay_name_dir_pat, lay_company_name, lay_industry_type, lay_business_type,
            lay_ofc_add, lay_ofc_mail_id, lay_no_yr_service, lay_no_mon_service, lay_total_income, lay_contract,root_view;
    RadioGroup rg_untitled, rg_gender;
    RadioButton rb_new, rb_top_up, rb_male, rb_female;
    /**
     * Unread notification tally that fetchingJSON's response adds to and saves under "status". It
     * starts at 0 for each new instance of this activity.
     */
    int count=0;
    Button submit;
    EditText spareEditText;
    /**
     * Year, zero-based month and day the birth date picker opens on, set in onCreate to today
     * minus eighteen years.
     */
    int cYear, cMonth, cDay;
    TextView txt_verify;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
    DatePickerDialog datePickerDialog;
    Boolean result;

    /**
     * Badge over the notification icon, first filled from the saved "status" and then updated by
     * fetchingJSON's response.
     */
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Default preferences, the same store as prefs. fetchingJSON writes the unread count here
     * under "status".
     */
    SharedPreferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the count saved by an earlier fetch at once, so the badge has a value before the
        // network answers. If nothing was saved it shows an empty string.
        mBadge.setText(preferences.getString("status", ""));
        // The fetch is asynchronous. Its response updates the saved count and sets it on the
        // badge, or hides the badge.
        fetchingJSON();
        notify = findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The mark-as-read request is only queued here, and the Notify screen starts
                // without waiting for its answer.
                VolleyCall_Notify();
                Intent intent = new Intent(Requestt.this, Notify.class);
                startActivity(intent);
            }
        });
        // context and activityContext both point at this activity. The dialogs, adapters and
        // database helper below use context.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Spinner spinner = findViewById(R.id.language);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        activityContext = this;
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);
        TextView username = findViewById(R.id.username);
        TextView mobileNo = findViewById(R.id.mobile_no);
        ImageView imageView = findViewById(R.id.profile_image);
        // NavigationHelper gets the drawer, toolbar and header views. The name and mobile texts
        // are then set again from prefs just below, using the keys "cusName" and "new_cus_mobile"
        // with empty defaults.
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, username, mobileNo, imageView);
        userMobileNav = prefs.getString("new_cus_mobile", "");
        userNameNav = prefs.getString("cusName", "");
        username.setText(userNameNav);
        mobileNo.setText(userMobileNav);

        // Tapping the profile picture opens the Profile screen and leaves this one on the back
        // stack.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
            }
        });
        spr_loan_for = findViewById(R.id.spr_loan_for);
        spr_occupation = findViewById(R.id.spr_occupation);
        edt_req_loan_amt = findViewById(R.id.edt_req_loan_amt);
        edt_tenure = findViewById(R.id.edt_tenure);
        edt_aadhar_no = findViewById(R.id.edt_aadhar_no);
        edt_name = findViewById(R.id.edt_name);
        edt_father_name = findViewById(R.id.edt_father_name);
        edt_req_dob = findViewById(R.id.edt_req_dob);
        edt_age = findViewById(R.id.edt_age);
        edt_address_1 = findViewById(R.id.edt_address_1);
        edt_address_2 = findViewById(R.id.edt_address_2);
        edt_city = findViewById(R.id.edt_city);
        edt_state = findViewById(R.id.edt_state);
        edt_postal_code = findViewById(R.id.edt_postal_code);
        edt_country = findViewById(R.id.edt_country);
        edt_no_yr_cur_add = findViewById(R.id.edt_no_yr_cur_add);
        edt_no_mon_cur_add = findViewById(R.id.edt_no_mon_cur_add);
        edt_mobile = findViewById(R.id.edt_mobile);
        edt_email_id = findViewById(R.id.edt_email_id);
        edt_pan = findViewById(R.id.edt_pan);
        edt_designation = findViewById(R.id.edt_designation);
        edt_name_dir_pat = findViewById(R.id.edt_name_dir_pat);
        edt_company_name = findViewById(R.id.edt_company_name);
        edt_industry_type = findViewById(R.id.edt_industry_type);
        edt_business_type = findViewById(R.id.edt_business_type);
        edt_ofc_add = findViewById(R.id.edt_ofc_add);
        edt_ofc_mail_id = findViewById(R.id.edt_ofc_mail_id);
        edt_no_yr_service = findViewById(R.id.edt_no_yr_service);
        edt_no_mon_service = findViewById(R.id.edt_no_mon_service);
        edt_total_income = findViewById(R.id.edt_total_income);


        lay_designation = findViewById(R.id.lay_designation);
        lay_name_dir_pat = findViewById(R.id.lay_name_dir_pat);
        lay_company_name = findViewById(R.id.lay_company_name);
        lay_industry_type = findViewById(R.id.lay_industry_type);
        lay_business_type = findViewById(R.id.lay_business_type);
        lay_ofc_add = findViewById(R.id.lay_ofc_add);
        lay_ofc_mail_id = findViewById(R.id.lay_ofc_mail_id);
        lay_no_yr_service = findViewById(R.id.lay_no_yr_service);
        lay_no_mon_service = findViewById(R.id.lay_no_yr_service);
        lay_total_income = findViewById(R.id.lay_total_income);
        lay_contract = findViewById(R.id.lay_contract);
        root_view = findViewById(R.id.root_view);

        rg_untitled = findViewById(R.id.rg_untitled);
        rg_gender = findViewById(R.id.rg_gender);
        rb_new = findViewById(R.id.rb_new);
        rb_top_up = findViewById(R.id.rb_top_up);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        submit = findViewById(R.id.submit);
        txt_verify = findViewById(R.id.txt_verify);

        spr_contract = findViewById(R.id.spr_contract);

        // Fixed list of loan purposes. The selected text is sent as strLoanFor.
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.add("Car");
        arrayList.add("Two Wheeler");
        arrayList.add("Commercial Vehcile");
        arrayList.add("Small Commercial Vehcile");
        arrayList.add("3 Wheeler");
        ArrayAdapter<String> itemsAdapter =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, arrayList);

        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_loan_for.setAdapter(itemsAdapter);

        // Occupation choices. "Entity" is the only value the code tests, both to show the
        // director/partner field and to require it on submit.
        ArrayList<String> arrayList1 = new ArrayList<>();
        arrayList1.add("Salaried");
        arrayList1.add("Self-Employed");
        arrayList1.add("Entity");
        ArrayAdapter<String> itemsAdapter1 =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, arrayList1);

        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_occupation.setAdapter(itemsAdapter1);

        spr_occupation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the director/partner layout only while "Entity" is selected. Any other
                // occupation hides it.
                if (spr_occupation.getSelectedItem().toString().equals("Entity")) {
                    lay_name_dir_pat.setVisibility(View.VISIBLE);
                } else {
                    lay_name_dir_pat.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Contract numbers come from the local table tblContractData. The adapter holds this same
        // list, so rows added below appear once the adapter is told the data changed.
        final ArrayList<String> arrayList2 = new ArrayList<>();
        ArrayAdapter<String> itemsAdapter2 =
                new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, arrayList2);

        itemsAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_contract.setAdapter(itemsAdapter2);
        Cursor res1 = dbInstance.getData("tblContractData");
        // With no rows the adapter stays empty, so the contract spinner has no selection and
        // getParams sends an empty contract number.
        if (res1.getCount() > 0) {
            res1.moveToFirst();
            while (!res1.isAfterLast()) {
                // A row whose con_ContractNo cannot be read is skipped, and the loop still moves
                // on to the next row.
                try {
                    String str_cus_contract = res1.getString(res1.getColumnIndex("con_ContractNo"));
                    arrayList2.add(str_cus_contract);
                } catch (Exception e) {

                }
                res1.moveToNext();
            }
            res1.close();
            // The list grew after setAdapter, so the spinner has to be told to redraw with the new
            // numbers.
            itemsAdapter2.notifyDataSetChanged();
        }

        // Date of birth can be picked up to 18 years before today
        final Calendar calendar = Calendar.getInstance();
        // If today is day D of month M in year Y, the picker opens on D, M, Y-18, and that same
        // instant becomes the latest date it allows below.
        calendar.add(Calendar.YEAR, -18);
        cYear = calendar.get(Calendar.YEAR);
        // Calendar months run from 0 to 11, which is why onDateSet adds 1 before it builds the
        // text.
        cMonth = calendar.get(Calendar.MONTH);
        cDay = calendar.get(Calendar.DAY_OF_MONTH);
        datePickerDialog = new DatePickerDialog(this, android.app.AlertDialog.THEME_HOLO_LIGHT, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int date) {
                // Builds an unpadded year-month-day string, for example "1990-3-7".
                // dateDisplayFormat parses it leniently and writes it back as "07-03-1990" for
                // display.
                edt_req_dob.setText(dateDisplayFormat(year + "-" + (month + 1) + "-" + date));
                // getAge receives the zero-based month, the form Calendar.set expects.
                edt_age.setText(getAge(year, month, date));
            }
        }, cYear, cMonth, cDay);
        // Limits the picker to the date eighteen years back, so a later birth date cannot be
        // picked.
        datePickerDialog.getDatePicker().setMaxDate(calendar.getTimeInMillis());

        // The birth date field opens the picker on click. The date and the age come from
        // onDateSet, not from typing.
        edt_req_dob.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                datePickerDialog.show();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submit goes on only when the PAN check has set this label to "Verified". Editing
                // the PAN resets the label, so a changed PAN must be checked again before
                // submitting.
                if (txt_verify.getText().toString().equals("Verified")) {
                    // Checks run top to bottom and stop at the first failure, so the user sees one
                    // message at a time. Loan amount and tenure go through showErrorMessage1,
                    // which also rejects the text "0". The other fields only need to be non-empty.
                    if (showErrorMessage1(edt_req_loan_amt, "Loan amount")) {
                        if (showErrorMessage1(edt_tenure, "Tenure")) {
                            if (showErrorMessage(edt_pan, "PAN No")) {
                                if (showErrorMessage(edt_name, "Name")) {
                                    if (showErrorMessage(edt_father_name, "Father Name")) {
                                        if (showErrorMessage(edt_req_dob, "DOB")) {
                                            if (showErrorMessage(edt_age, "Age")) {
                                                if (showErrorMessage(edt_address_1, "Address Line 1")) {
                                                    if (showErrorMessage(edt_address_2, "Address Line 2")) {
                                                        if (showErrorMessage(edt_city, "City")) {
                                                            if (showErrorMessage(edt_state, "State")) {
                                                                if (showErrorMessage(edt_postal_code, "Postal Code")) {
                                                                    if (showErrorMessage(edt_no_yr_cur_add, "No of Years in current Address")) {
                                                                        if (showErrorMessage(edt_no_mon_cur_add, "No of Month in current Address")) {
                                                                            if (showErrorMessage(edt_mobile, "Mobile No")) {
                                                                                // The email must match the platform's address
                                                                                // pattern, not just be present. An empty field fails
                                                                                // the pattern.
                                                                                if (validEmail(edt_email_id.getText().toString())) {
                                                                                    if (showErrorMessage(edt_aadhar_no, "Aadhaar NO")) {
                                                                                        // The director/partner name is required only for
                                                                                        // "Entity". If it is missing, the click handler
                                                                                        // returns before any later check runs.
                                                                                        if (spr_occupation.getSelectedItem().toString().equals("Entity")) {
                                                                                            if (!(showErrorMessage(edt_name_dir_pat, "Name of Direct/Partner"))) {
                                                                                                return;
                                                                                            }
                                                                                        }
                                                                                        // Industry type, business type and office email are
                                                                                        // not checked in this chain. They are sent as typed,
                                                                                        // even when empty.
                                                                                        if (showErrorMessage(edt_designation, "Designation")) {
                                                                                            if (showErrorMessage(edt_company_name, "Company Name")) {
                                                                                                if (showErrorMessage(edt_ofc_add, "Office Address")) {
                                                                                                    if (showErrorMessage(edt_no_yr_service, "No of Year in Service/Business")) {
                                                                                                        if (showErrorMessage(edt_no_mon_service, "No of Year in Services/Business")) {
                                                                                                            if (showErrorMessage(edt_total_income, "Total Income")) {
                                                                                                                // Reached only after every check above has passed.
                                                                                                                volleyCall();
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // The same text appears both as a toast and as a snackbar on root_view.
                    Toast.makeText(context, "PAN No must be verify", Toast.LENGTH_LONG).show();
                    Snackbar.make(root_view, "PAN No must be verify", Snackbar.LENGTH_LONG).show();
                }


            }
        });

        txt_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a trimmed length of exactly 10 starts the server check. The request itself
                // sends the PAN field's text as it stands.
                if (edt_pan.getText().toString().trim().length() == 10) {
                    volleyCallPANVerification();
                } else {
                    Toast.makeText(getApplicationContext(), "Please enter valid PAN No", Toast.LENGTH_LONG).show();
                }
            }
        });
        edt_pan.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit of the PAN, even one that keeps 10 characters, sets the label back to
                // "Verify".
                txt_verify.setText("Verify");
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });
        // Postal code edits drive the city and state lookup.
        edt_postal_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each edit that leaves exactly 6 characters sends a lookup, so retyping the last
                // digit sends a new request. Any other length sends nothing and leaves city and
                // state as they are.
                if ((charSequence.toString().length() == 6)) {
                    volleyCallForPostalCode(charSequence.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }


        });
        // The contract spinner is shown only while the top-up button is checked. getParams still
        // sends its selection in both cases.
        rg_untitled.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_top_up) {
                    lay_contract.setVisibility(View.VISIBLE);
                } else {
                    lay_contract.setVisibility(View.GONE);
                }
            }
        });
        // Loads the icon font from assets through FontManager and applies it to the font3 view,
        // the same view that notify points at.
        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView fontAwesomeIcon = findViewById(R.id.font3);
        fontAwesomeIcon.setTypeface(font);
    }

    /**
     * Returns true when the field holds any text, spaces included. On empty it shows "<label> must
     * not be empty" as a toast and a snackbar and returns false.
     */
    boolean showErrorMessage(EditText edt, String message) {
        String val = edt.getText().toString();
        if (!(val != null && !val.isEmpty())) {
            Toast.makeText(context, message + " must not be empty", Toast.LENGTH_LONG).show();
            Snackbar.make(root_view, message + " must not be empty", Snackbar.LENGTH_LONG).show();
            edt.setFocusable(true);
            return false;
        }
        return true;
    }

    /**
     * Like showErrorMessage, but it also rejects the exact text "0". Text such as "00" passes,
     * because only equality with "0" is checked.
     */
    boolean showErrorMessage1(EditText edt, String message) {
        String val = edt.getText().toString();
        if (!val.equals(null) && !val.isEmpty()) {
            if (val.equals("0")) {
                Toast.makeText(context, message + " must not be 0", Toast.LENGTH_LONG).show();
                Snackbar.make(root_view, message + " must not be 0", Snackbar.LENGTH_LONG).show();
                edt.setFocusable(true);
                return false;
            }
            return true;
        } else {
            Toast.makeText(context, message + " must not be empty", Toast.LENGTH_LONG).show();
            Snackbar.make(root_view, message + " must not be empty", Snackbar.LENGTH_LONG).show();
            edt.setFocusable(true);
            return false;
        }
    }

    /**
     * Matches the whole string against Android's built-in email address pattern. On a mismatch it
     * reports the error the same way as the other checks and returns false.
     */
    boolean validEmail(String emailId) {

        if (!Patterns.EMAIL_ADDRESS.matcher(emailId).matches()) {
            Toast.makeText(context, "Enter valid Email Id ", Toast.LENGTH_LONG).show();
            Snackbar.make(root_view, "Enter valid Email Id ", Snackbar.LENGTH_LONG).show();
            edt_email_id.setFocusable(true);
            return false;
        }
        return true;
    }


    /**
     * Turns the displayed dd-MM-yyyy birth date back into yyyy-MM-dd for the server, so
     * "07-03-1990" becomes "1990-03-07". If parsing fails, the stack trace is printed and the
     * input comes back unchanged.
     */
    String dateServerFormat(String strDate) {
        SimpleDateFormat parseFormat = new SimpleDateFormat("dd-MM-yyyy");
        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        try {
            date = parseFormat.parse(strDate);
            strDate = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * The reverse of dateServerFormat, used for the text the user sees. Text that cannot be parsed
     * comes back as given.
     */
    String dateDisplayFormat(String strDate) {
        SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
        Date date;
        try {
            date = parseFormat.parse(strDate);
            strDate = displayFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    /**
     * Spins logoToRotate about its centre from 0 to degree and keeps the final angle. logoToRotate
     * must already point at the current progress dialog's image, which each request method sets
     * just before calling this.
     */
    private void rotate(float degree) {
        final RotateAnimation rotateAnimation = new RotateAnimation(0, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // With the 2000 degrees every caller passes, this is about 5.6 turns in 12 seconds.
        rotateAnimation.setDuration(12000);
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }

    /**
     * Whole years between the picked date and today: the difference in years, less one if today's
     * day of the year is still before the birth date's. For example, born on day 200 of year Y and
     * checked on day 150 of year Y+30 gives 30 - 1 = 29.
     */
    private String getAge(int year, int month, int day) {
        Calendar dob = Calendar.getInstance();
        Calendar today1 = Calendar.getInstance();

        // Only year, month and day are replaced. The time of day stays at now, and the fields read
        // below do not depend on it.
        dob.set(year, month, day);

        SimpleDateFormat sdf = new SimpleDateFormat("MMM d, yy");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

        int age = today1.get(Calendar.YEAR) - dob.get(Calendar.YEAR);

        if (today1.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }

        return String.valueOf(age);
    }

    /**
     * Shows the spinning progress dialog, then posts the whole form to the loanRequest endpoint.
     * The dialog closes on any response or network error.
     */
    private void volleyCall() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(customView);
        loadDialog = builder.create();
        logoToRotate = customView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // ApiUrlHelper supplies the base address, and the endpoint name is appended to it
        // directly.
        String urlGet = ApiUrlHelper.getUrl() + "loanRequest";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("SoaResponse", response);
                loadDialog.dismiss();
                // If the body is not JSON, or lacks result or msg, the handler ends in the catch
                // below and no message dialog is shown.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A result of 1 shows a success dialog whose Okay button leaves through
                    // onBackPressed. Any other value shows the server's msg in a warning dialog
                    // and keeps the form open, so the user can change it and submit again.
                    int login_result = jsonObject.getInt("result");
                    if (login_result == 1) {
                        AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView1 = inflater.inflate(R.layout.alertdialog3, null);
                        alerBuilder.setView(customView1);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fontAwesomeIcon = customView1.findViewById(R.id.fa_icon_warning_plan_clear);
                        fontAwesomeIcon.setTypeface(font);
                        final AlertDialog dialog1 = alerBuilder.create();
                        dialog1.show();
                        dialog1.setCanceledOnTouchOutside(true);
                        TextView message = customView1.findViewById(R.id.custom_message);
                        message.setText(jsonObject.getString("msg"));
                        Button yes = customView1.findViewById(R.id.yes);
                        Button no = customView1.findViewById(R.id.no);
                        // The success message needs only one button, so No is hidden and Yes is
                        // relabelled.
                        no.setVisibility(View.GONE);
                        yes.setText("Okay");
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                                // Goes to the dashboard chosen by onBackPressed, which also
                                // finishes this activity.
                                onBackPressed();
                            }
                        });
                    } else {
                        AlertDialog.Builder alerBuilder = new AlertDialog.Builder(context);
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View customView1 = inflater.inflate(R.layout.alertdialog, null);
                        alerBuilder.setView(customView1);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fontAwesomeIcon = customView1.findViewById(R.id.fa_icon_warning);
                        fontAwesomeIcon.setTypeface(font);
                        final AlertDialog dialog1 = alerBuilder.create();
                        dialog1.show();
                        TextView message = customView1.findViewById(R.id.custom_message);
                        message.setText(jsonObject.getString("msg"));
                        Button yes = customView1.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog1.dismiss();
                            }
                        });
                    }
                } catch (Exception e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(params.keySet()));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("strCusId", prefs.getString("cusId", null));
                    jsonObject.put("strLoanFor", spr_loan_for.getSelectedItem().toString());
                    jsonObject.put("strOccupation", spr_occupation.getSelectedItem().toString());
                    // An empty contract spinner has no selected item. That case is sent as an
                    // empty string.
                    jsonObject.put("strContractNo", spr_contract.getSelectedItem()!=null?spr_contract.getSelectedItem().toString():"");
                    // Sends the label of the checked button. If neither button in the group is
                    // checked, the second button's label is sent. Gender below follows the same
                    // rule.
                    jsonObject.put("strUntitled", (rb_new.isChecked() ? rb_new.getText() : rb_top_up.getText()).toString());
                    jsonObject.put("strGender", (rb_male.isChecked() ? rb_male.getText() : rb_female.getText()).toString());
                    jsonObject.put("strReqLoanAmt", edt_req_loan_amt.getText().toString());
                    jsonObject.put("strTenure", edt_tenure.getText().toString());
                    jsonObject.put("strAadharNo", edt_aadhar_no.getText().toString());
                    jsonObject.put("strName", edt_name.getText().toString());
                    jsonObject.put("strFatherName", edt_father_name.getText().toString());
                    // The displayed dd-MM-yyyy date is converted back to yyyy-MM-dd before
                    // sending.
                    jsonObject.put("strReqDob", dateServerFormat(edt_req_dob.getText().toString()));
                    jsonObject.put("strAge", edt_age.getText().toString());
                    jsonObject.put("strAddress1", edt_address_1.getText().toString());
                    jsonObject.put("strAddress2", edt_address_2.getText().toString());
                    jsonObject.put("strCity", edt_city.getText().toString());
                    jsonObject.put("strState", edt_state.getText().toString());
                    jsonObject.put("strPostalCode", edt_postal_code.getText().toString());
                    jsonObject.put("strNoYrCurAdd", edt_no_yr_cur_add.getText().toString());
                    jsonObject.put("strNoMonCurAdd", edt_no_mon_cur_add.getText().toString());
                    jsonObject.put("strMobile", edt_mobile.getText().toString());
                    jsonObject.put("strEmailId", edt_email_id.getText().toString());
                    jsonObject.put("strPan", edt_pan.getText().toString());
                    jsonObject.put("strDesignation", edt_designation.getText().toString());
                    // Sent for every occupation, and empty unless the user filled it in.
                    jsonObject.put("strNameOfDirectorOrPartner", edt_name_dir_pat.getText().toString());
                    jsonObject.put("strCompanyName", edt_company_name.getText().toString());
                    jsonObject.put("strIndustryType", edt_industry_type.getText().toString());
                    jsonObject.put("strBusinessType", edt_business_type.getText().toString());
                    jsonObject.put("strOfcAdd", edt_ofc_add.getText().toString());
                    jsonObject.put("strOfcMailId", edt_ofc_mail_id.getText().toString());
                    jsonObject.put("strNoYrService", edt_no_yr_service.getText().toString());
                    jsonObject.put("strNoMonService", edt_no_mon_service.getText().toString());
                    jsonObject.put("strTotalIncome", edt_total_income.getText().toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("data", jsonObject.toString());
                Log.e("data", String.valueOf(params.keySet()));
                return params;
            }
        };
        // Queued on the shared AppSingleton queue under the tag "cancelReq", as the other two form
        // requests are.
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelReq");

    }

    /**
     * Asks the verifyPAN endpoint about the typed PAN, behind the same progress dialog and with
     * the same bearer header.
     */
    private void volleyCallPANVerification() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(customView);
        loadDialog = builder.create();
        logoToRotate = customView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String urlGet = ApiUrlHelper.getUrl() + "verifyPAN";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, urlGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("panResponse", response);
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int login_result = jsonObject.getInt("result");
                    // On success the name field gets first and last name from data, joined by a
                    // space, and the label becomes "Verified", which unlocks submit. Otherwise the
                    // server's msg is shown, the name is cleared and the label goes back to
                    // "Verify".
                    if (login_result == 1) {
                        loadDialog.dismiss();
                        JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                        // The name field stays editable after this. Submit looks only at the
                        // label.
                        edt_name.setText(jsonObject1.getString("firstName") + " " + jsonObject1.getString("lastName"));
                        txt_verify.setText("Verified");
                    } else {
                        Utilities.showAlert(context, jsonObject.getString("msg"));
                        edt_name.setText("");
                        txt_verify.setText("Verify");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(params.keySet()));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("strPan", edt_pan.getText().toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                params.put("data", jsonObject.toString());
                Log.e("data", String.valueOf(params.keySet()));
                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelReq");

    }

    private void volleyCallForPostalCode(String postal_code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.custom_progress_dialog, null);
        builder.setView(customView);
        loadDialog = builder.create();
        logoToRotate = customView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        // The postal code is part of the path and the call is a GET, so getParams returning null
        // adds no body.
        String urlGet = ApiUrlHelper.getUrl() + "getPINCodeDetails/" + postal_code;
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("panResponse", response);
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int login_result = jsonObject.getInt("result");
                    // A match fills state and city and disables both, so they keep the looked-up
                    // values. A miss clears them and enables them again for typing.
                    if (login_result == 1) {
                        edt_state.setText(jsonObject.getJSONObject("data").getString("pin_actualstate"));
                        edt_city.setText(jsonObject.getJSONObject("data").getString("cty_Desc"));
                        edt_state.setEnabled(false);
                        edt_city.setEnabled(false);
                    } else {
                        edt_state.setText("");
                        edt_state.setEnabled(true);
                        edt_city.setText("");
                        edt_city.setEnabled(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(params.keySet()));
                return params;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return null;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "cancelReq");

    }

    @Override
    public void onBackPressed() {
        if (prefs.getString("userType", null).equals("New")) {
            startActivity(new Intent(context, NewUserDashboard.class));
            // Slides the dashboard in from the left while this screen stays still.
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else if (prefs.getString("userType", null).equals("Existing")) {
            startActivity(new Intent(context, ExistingUserDashboard.class));
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        }
    }
    /**
     * Sends updateNotification/{cusId} as a GET on a fresh Volley queue, not on the shared
     * AppSingleton one. Only a failure reaches the user, as a "Try Again!!!" toast.
     */
    private void VolleyCall_Notify() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = preferences.getString("cusId", "");
        String urlGet = ApiUrlHelper.getUrl() + "updateNotification/" + cusId;
        Log.e("notify", urlGet);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Response", s);
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(s);
                    // Only the exact msg text "Data updated successfully" enters this branch. Any
                    // other reply does nothing further.
                    if (jsonObject.optString("msg").equals("Data updated successfully")) {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Toast.makeText(getApplicationContext(), "Try Again!!!", Toast.LENGTH_LONG).show();
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(Requestt.this);
        requestQueue.add(stringRequest);
    }
    /**
     * Loads this customer's notifications. "No data found" hides the badge. For "Data available",
     * items with read status "0" are counted and the running count is saved as "status" and shown
     * on the badge.
     */
    private void fetchingJSON() {
        // A missing cusId gives an empty string, so the URL then ends in "getNotification/".
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = preferences.getString("cusId", "");
        String urlGet = ApiUrlHelper.getUrl() + "getNotification/" + cusId;
        Log.e("iddd", urlGet);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, urlGet, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("res", s);
                try {
                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(s);

                    // The two msg values are tested on their own. A reply with any other msg
                    // leaves the badge as onCreate set it.
                    if (jsonObject.optString("msg").equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);

                    }
                    if (jsonObject.optString("msg").equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Each item with read status "0" adds one to count. The running count is
                        // saved to "status" after every item, so the stored value ends equal to
                        // the final count.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            NotificationModel dataModel = new NotificationModel();
                            JSONObject json = jsonArray.getJSONObject(i);
                            if (json.getString("notifi_ReadStatus").equals("0")) {
                                count += 1;
                            }
                            // A read item hides the badge for now, but the visibility is set again
                            // after the loop from the final count.
                            if (json.getString("notifi_ReadStatus").equals("1")) {

                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            Requestt.this.preferences = PreferenceManager.getDefaultSharedPreferences(Requestt.this);
                            SharedPreferences.Editor editor = Requestt.this.preferences.edit();
                            editor.putString("status", String.valueOf(count));

                            editor.apply();
                            Log.e("test", String.valueOf(count));
                        }
                        mBadge.setText(String.valueOf(count));
                        // For example, statuses "0", "1", "0" give count 2, so the badge reads 2
                        // and stays visible. If every status is "1", count stays 0 and the badge
                        // is hidden.
                        mBadge.setVisibility(count > 0 ? View.VISIBLE : View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            // A network error changes nothing, so the badge keeps the value read from preferences
            // in onCreate.
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });
        // Each call creates its own Volley queue here instead of using AppSingleton.
        RequestQueue requestQueue = Volley.newRequestQueue(Requestt.this);
        requestQueue.add(stringRequest);
    }
}
