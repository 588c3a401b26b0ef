package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EmiCalculater extends AppCompatActivity {
    /**
     * Raw text of the finance amount, interest percentage and tenure boxes, read again on each
     * calculate tap.
     */
    String Loan, Interest, Month;
    Float L, I, M, EMI,newinterest;
    TextView  notify,dis;
    NotificationBadge mBadge;
    /**
     * Default shared preferences, used here for the saved unread count under the key status; prefs
     * below reads the same default store.
     */
    SharedPreferences preferences;
    private DrawerLayout drawerLayout;
    private NavigationView navigationView;
    String userNameNav, userMobileNav;
    EditText edt_emi, edt_tenure, edt_finance_amount, edt_interest_percentage, edt_interest_amount, edt_total_loan;
    Button btn_calculate;
    Toolbar toolbar;
    SharedPreferences prefs;
    Context context;
    DatabaseHelper dbInstance;
String spinner_value="";

    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Running number of unread notifications; only fetchingJSON adds to it, and it starts at zero
     * for each new instance of this screen.
     */
    int count=0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_calc_layout_new);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(EmiCalculater.this);
        String st = preferences.getString("status","");
        // The badge shows the count saved by an earlier run of fetchingJSON. The fetch started
        // next sets the fresh unread count on the badge when it answers.
        mBadge.setText(st);
        fetchingJSON();
        notify = findViewById(R.id.font3);

        // The bell view (font3, which is also given the icon font below) first sends the update
        // request, then opens the list without waiting for that answer, since Volley answers
        // asynchronously.
        notify.setOnClickListener(new View.OnClickListener() {

            @Override

            public void onClick(View v) {

                VolleyCall_Notify();

                Intent intent = new Intent(EmiCalculater.this, Notify.class);

                startActivity(intent);

                overridePendingTransition(R.anim.slide_out_down, R.anim.no_animation);

            }

        });
        // context and prefs are assigned here, after the notification wiring; the drawer helper,
        // the profile click and onBackPressed all depend on them.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        dbInstance = DatabaseHelper.getInstance(context);
        TextView username = findViewById(R.id.username);
        TextView mobileNumber = findViewById(R.id.mobile_no);
        ImageView userImageNav = findViewById(R.id.profile_image);
        btn_calculate = findViewById(R.id.btn_calculate);
        edt_tenure = findViewById(R.id.edt_tenure);
        edt_finance_amount = findViewById(R.id.edt_finance_amount);
        edt_interest_percentage = findViewById(R.id.edt_interest_percentage);
        edt_interest_amount = findViewById(R.id.edt_interest_amount);
        edt_total_loan = findViewById(R.id.edt_total_loan);
        edt_emi = findViewById(R.id.edt_emi);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, username, mobileNumber, userImageNav);

        // Header text comes from the stored customer values; a missing key shows an empty string.
        userMobileNav = prefs.getString("new_cus_mobile", "");
        userNameNav = prefs.getString("cusName", "");
        username.setText(userNameNav);
        mobileNumber.setText(userMobileNav);
        userImageNav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent navigateProfile = new Intent(context, Profile.class);
                startActivity(navigateProfile);
            }
        });
        btn_calculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Inputs are reread on every tap, so the results match what the boxes hold at that
                // moment.
                Loan = edt_finance_amount.getText().toString();
                Interest = edt_interest_percentage.getText().toString();

                Month = edt_tenure.getText().toString();
                try {
                    // Checks run in the order loan, interest, tenure, and only the first failing
                    // one shows its toast. Loan and tenure go through Integer.parseInt, so a
                    // decimal such as 1000.5, or a loan beyond the int range, throws and reaches
                    // the catch below, while interest accepts decimals. Limits are loan up to
                    // 50,000,000, interest up to 100 and tenure up to 60 months, none of them
                    // zero.
                    if(!Loan.equals("")&&(Integer.parseInt(Loan)<=50000000)&&!(Integer.parseInt(Loan)==0)){
                        if(!Interest.equals("")&&(Float.parseFloat(Interest)<=100)&&!(Float.parseFloat(Interest)==0)){
                            if(!Month.equals("")&&(Integer.parseInt(Month)<=60)&&!(Integer.parseInt(Month)==0)){
                                L = Float.parseFloat(Loan);
                                M = Float.parseFloat(Month);
                                I = Float.parseFloat(Interest);


                                float cal_L, cal_I, cal_M, cal_P, cal_R, cal_T;
                                cal_L = calPric(L);
                                cal_I = calInt(I);
                                cal_M = calMonth(M);

                                cal_P = calDvdnt(cal_I, cal_M);
                                cal_R = calRate1(cal_I);
                                cal_T = calT(cal_M);

                                float cal_1, cal_2;
                                cal_1 = calFinalDvdnt(cal_L, cal_I, cal_P);
                                cal_2 = calDivider(cal_P);

                                float totalInterest, totalAmount, emi;
                                // Flat interest is principal times yearly rate times years.
                                // Example: loan 100000, interest 10 and tenure 12 give 100000 ×
                                // 0.10 × 1 = 10000, a total of 110000 and an instalment of 110000
                                // / 12 ≈ 9166.67.
                                totalInterest = calTotalInt(cal_L, cal_R, cal_T);
                                totalAmount = calTa(cal_L, totalInterest);
                                emi = calEmi(totalAmount, cal_M);

                                // Each BigDecimal is built from the float, so it holds the float's
                                // exact binary value; how the value is shortened for display is
                                // left to Utilities.round.
                                BigDecimal bd_emi = new BigDecimal(emi);
                                BigDecimal bd_intrst = new BigDecimal(totalInterest);
                                BigDecimal bd_totamount = new BigDecimal(totalAmount);

                                edt_interest_amount.setText(Utilities.round(bd_intrst));
                                edt_total_loan.setText(Utilities.round(bd_totamount));
                                edt_emi.setText(Utilities.round(bd_emi));
                            }else {
                                Toast toast = Toast.makeText(EmiCalculater.this, R.string.Please_Enter_a_valid_year,Toast.LENGTH_LONG);
                                toast.setGravity(Gravity.CENTER,0,0);
                                toast.show();
                            }
                        }else {
                            Toast toast = Toast.makeText(EmiCalculater.this, R.string.Please_Enter_a_valid_Interest,Toast.LENGTH_LONG);
                            toast.setGravity(Gravity.CENTER,0,0);
                            toast.show();
                        }
                    }else {
                        Toast toast = Toast.makeText(EmiCalculater.this, R.string.Please_Enter_a_valid_Loan_Amount,Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.CENTER,0,0);
                        toast.show();
                    }
                }catch (NumberFormatException nfe){
                    Log.e("numformat", nfe.toString());
                    edt_finance_amount.setText("");
                    edt_interest_percentage.setText("");
                    edt_tenure.setText("");
                    edt_interest_amount.setText("");
                    edt_emi.setText("");
                    edt_total_loan.setText("");
                }
            }
        });

        // font3 is the bell view set up above; it is drawn with the font-awesome font loaded
        // through FontManager.
        Typeface font2 = FontManager.getTypeface(context,"fonts/fontawesome-webfont.ttf");
        TextView lblFontAwesome2 = findViewById(R.id.font3);
        lblFontAwesome2.setTypeface(font2);
    }
    /**
     * Returns the principal unchanged.
     */
    public float calPric(float amount) {
        return amount;
    }

    public float calInt(float amount) {
        return I;
    }

    /**
     * Returns the month count unchanged.
     */
    public float calMonth(float amount) {
        return amount;
    }

    /**
     * Turns a percentage into a fraction, e.g. 10 becomes 0.1.
     */
    public float calRate1(float amount) {
        return (amount / 100);
    }

    /**
     * Converts months to years, e.g. 18 becomes 1.5.
     */
    public float calT(float amount) {
        return (amount / 12);
    }

    /**
     * Product of principal, yearly rate fraction and years, which gives the total flat interest.
     */
    public float calTotalInt(float amount1, float amount2, float amount3) {
        return (amount1 * amount2 * amount3);
    }

    /**
     * Principal plus total interest; the Float argument is unboxed, so it must not be null.
     */
    public float calTa(float amount1, Float amount2) {
        return (amount1 + amount2);
    }

    /**
     * Total amount divided by months; months is never zero here because the caller rejects a zero
     * tenure.
     */
    public float calEmi(float amount1, Float amount2) {
        return (amount1 / amount2);
    }

    /**
     * Raises amount1 + 1 to the power amount2, computed in double and narrowed to float.
     */
    public float calDvdnt(float amount1, float amount2) {
        return (float) Math.pow(amount1 + 1, amount2);
    }

    /**
     * Subtracts one from the given value.
     */
    public float calDivider(float amount) {
        return (amount - 1);
    }

    /**
     * Plain product of the three arguments.
     */
    public float calFinalDvdnt(float amount1, float amount2, float amount3) {
        return (amount1 * amount2 * amount3);
    }

    /**
     * Sends a GET with the stored customer id as the last path segment; a missing id leaves that
     * segment empty. The answer dismisses the progress dialog held by Notify and is parsed for its
     * msg field, and a failed request produces no visible change.
     */
    private void VolleyCall_Notify() {
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(EmiCalculater.this);
        String cusId = prefs.getString("cusId", "");

        String insertUrl = ApiUrlHelper.getUrl() + "updateNotification/" + cusId;
        Log.e("notify", insertUrl);
        StringRequest stringRequest_Contact = new StringRequest(Request.Method.GET, insertUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("Response", response);
                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog
                            // A response that is not a JSON object throws here and is only
                            // printed.
                            JSONObject parentObject = new JSONObject(response);
                            String msg = parentObject.optString("msg");
                            if (msg.equals("Data updated successfully")) {
                                JSONArray parentArray = parentObject.getJSONArray("");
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

        // A new request queue is created on every call; Volley delivers the listener callbacks on
        // the main thread, which lets them touch views.
        RequestQueue requestQueue = Volley.newRequestQueue(EmiCalculater.this);
        requestQueue.add(stringRequest_Contact);
    }
    @Override
    public void onBackPressed() {
        // Picks the dashboard from the stored user type and finishes this screen. For any other
        // value neither branch runs and the screen stays open, because the default back handling
        // is never called.
        String userType = prefs.getString("userType", null);
        if (userType.equals("New")) {
            Intent intent = new Intent(context, NewUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else if (userType.equals("Existing")) {
            Intent intent = new Intent(context, ExistingUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        }
    }
    /**
     * Fetches this customer's notifications and recounts the unread ones for the badge and the
     * saved status value.
     */
    private void fetchingJSON() {

        //////////get customer id from shared pref/////////////////
        SharedPreferences prefs;
        prefs = PreferenceManager.getDefaultSharedPreferences(EmiCalculater.this);
        String cusId = prefs.getString("cusId", "");
        String urlSuffix = "/"+cusId;

        // Path is getNotification followed by the customer id.
        String insertUrl = ApiUrlHelper.getUrl() + "getNotification"+urlSuffix;
        Log.e("iddd", insertUrl);
        StringRequest stringRequest_Contact = new StringRequest(Request.Method.GET, insertUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res",response);
                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog
                            JSONObject jsonRootObject = new JSONObject(response);

                            String msg = jsonRootObject.optString("msg");
                            // With no data the badge is hidden and the saved count is left as it
                            // was.
                            if (msg.equals("No data found")) {
                                mBadge.setVisibility(View.INVISIBLE);


                            }if (msg.equals("No data found")) {
                                mBadge.setVisibility(View.INVISIBLE);


                            }
                            // Only this message updates the count; any other message changes
                            // nothing on screen.
                            if (msg.equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();


                                //Get the instance of JSONArray that contains JSONObjects
                                JSONArray jsonArray = jsonRootObject.getJSONArray("data");

                                //Iterate the jsonArray and count the unread notifications
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    NotificationModel model = new NotificationModel();

                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    // Only the exact string 0 counts as unread. Example: read
                                    // statuses 0, 1, 0 give a count of 2.
                                    if (jsonObject.getString("notifi_ReadStatus").equals("0")) {
                                  count+=1;



                                    }
                                    // A read item hides the badge; after the loop it is shown
                                    // again when any item is unread.
                                    if (jsonObject.getString("notifi_ReadStatus").equals("1")) {
                                        mBadge.setVisibility(View.INVISIBLE);

                                    }

                                    // The running count is saved after every item, so the stored
                                    // status ends at the final unread total, which onCreate shows
                                    // first on the next visit.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(EmiCalculater.this);
                                    SharedPreferences.Editor spe = preferences.edit();
                                    spe.putString("status", String.valueOf(count));
                                    spe.apply();
                                    Log.e("test", String.valueOf(count));

                                }
                                // The badge shows the count and is visible only when it is above
                                // zero, which undoes any hiding done inside the loop; with
                                // statuses 0, 1, 0 it shows 2.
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

        RequestQueue requestQueue = Volley.newRequestQueue(EmiCalculater.this);
        requestQueue.add(stringRequest_Contact);
    }
}
