package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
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
import com.google.android.material.snackbar.Snackbar;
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

public class EmiCalculaterBackUp extends AppCompatActivity  {

    Context context;

    Button emi,reset;
    SeekBar simpleSeekBar1,simpleSeekBar2,simpleSeekBar3;
    EditText loan,month,interest;
    Float newinterest;
    ArrayList<NotificationModel> dataModelArrayList;
    NotificationBadge mBadge;
    TextView notify;
    String Loan, Month,Interest;
    String spinner_value="";
    String userNameNav,userMobileNav;
    Float L,M,I,EMI;
    SharedPreferences prefs;
    private NavigationView navigationView;
    Toolbar toolbar;

    TextView dis;
    SharedPreferences preferences;
    DatabaseHelper dbInstance;
    private DrawerLayout drawerLayout;
    int count=0;
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_calc_layout);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // This local string hides the int field count. The badge shows the count stored by an
        // earlier fetch until fetchingJSON's answer sets the fresh count on it.
        String count = preferences.getString("status", "");
        mBadge.setText(count);
        fetchingJSON();

        notify=findViewById(R.id.font3);
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The read-status update is sent without waiting, and the Notify screen opens at
                // once.
                VolleyCall_Notify();
                Intent intent = new Intent(EmiCalculaterBackUp.this, Notify.class);
                startActivity(intent);

            }
        });


        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);


        simpleSeekBar1 = findViewById(R.id.seekBar1);
        simpleSeekBar2 = findViewById(R.id.seekBar2);
        simpleSeekBar3 = findViewById(R.id.seekBar3);

        dbInstance = DatabaseHelper.getInstance(context);

        TextView username = findViewById(R.id.username);
        TextView mobileNo = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);

        loan = findViewById(R.id.Loan);
        month = findViewById(R.id.month);
        interest = findViewById(R.id.interest);

        emi = findViewById(R.id.emi);
        reset = findViewById(R.id.Reset);

        Spinner spinner = findViewById(R.id.language);

        //navigation
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);

        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, username, mobileNo, profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
            }
        });

        // Each seek bar overwrites its text field on every progress change, so dragging discards
        // anything typed there.
        simpleSeekBar1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() { // perform seek bar change listener event used for getting the progress value
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                progressChangedValue = progress;
                loan.setText(String.valueOf(progressChangedValue));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The second seek bar drives the interest field, not the month field.
        simpleSeekBar2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChangedValue = progress;
                interest.setText(String.valueOf(progressChangedValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The third seek bar drives the month field.
        simpleSeekBar3.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChangedValue = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                progressChangedValue = progress;
                month.setText(String.valueOf(progressChangedValue));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });




        interest.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text that does not parse, such as an empty field or a lone ".", is ignored here.
                // Clearing the field re-enters this method with empty text, which fails to parse,
                // so it does not loop.
                try{

                    double interest = Double.parseDouble(s.toString());
                    // Only the upper bound is checked while typing. Zero and empty are rejected
                    // when EMI is pressed.
                    if (interest > 100) {

                        // The interest number is too big, so clear it.
                        EmiCalculaterBackUp.this.interest.setText("");
                        Snackbar.make(findViewById(android.R.id.content), "Interest should not more then 100.", Snackbar.LENGTH_SHORT).show();

                    }

                }catch(Exception e)
                {

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });



        /************************************************################EMI and validation##################***************************************************************************/

        emi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Loan = loan.getText().toString();
                Interest=interest.getText().toString();
                Month = month.getText().toString() ;

                try {

                    // Checks run loan, then interest, then months, and only the first failure is
                    // shown. Loan and months go through Integer.parseInt, so a decimal value or a
                    // number above the int range throws NumberFormatException.
                    if (Loan.equals("") || Integer.parseInt(Loan) > 50000000 || Integer.parseInt(Loan)==0) {


                        Snackbar.make(v,R.string.Please_Enter_a_valid_Loan_Amount, Snackbar.LENGTH_SHORT).show();
                    } else if (Interest.equals("") || !(Float.parseFloat(Interest) <= 100) || Float.parseFloat(Interest)==0) {


                        Snackbar.make(v,R.string.Please_Enter_a_valid_Interest, Snackbar.LENGTH_SHORT).show();
                    } else if (Month.equals("") || Integer.parseInt(Month) > 60 || Integer.parseInt(Month)==0) {


                        Snackbar.make(v,R.string.Please_Enter_a_valid_year, Snackbar.LENGTH_SHORT).show();
                    } else {

                        // Months is used directly as the number of monthly instalments, limited to
                        // 1..60 by the check above.
                        L = Float.parseFloat(Loan);
                        M = Float.parseFloat(Month);
                        I = Float.parseFloat(Interest);

                        // Standard EMI: P * r * (1+r)^n / ((1+r)^n - 1), where r is the monthly
                        // rate. Example: loan 100000, interest 12, months 12 gives r = 0.01 and
                        // (1.01)^12 ≈ 1.126825. The dividend is 1126.825 and the divisor is
                        // 0.126825, so EMI ≈ 8884.88, total ≈ 106618.6 and interest ≈ 6618.6.
                        float P=calPric(L);
                        float Inact=calInt(I);
                        float T=calMonth(M);


                        float dvdnt = calDvdnt(Inact,T);
                        float finaldvdnt = calFinalDvdnt(P, Inact, dvdnt);
                        float divisor = calDivider(dvdnt);
                        float emi=calEmi(finaldvdnt,divisor);
                        float total=calTa(emi,T);
                        float totalInterest=calTotalInt(total,P);

                        // new BigDecimal(float) keeps the float's full binary expansion, so
                        // rounding for display is left to Utilities.round.
                        BigDecimal a=new BigDecimal(emi);

                        BigDecimal b=new BigDecimal(totalInterest);

                        BigDecimal c=new BigDecimal(total);
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        SpannableStringBuilder wordtoSpan = new SpannableStringBuilder("Emi Calculation");
                        // The span end of 15 is the length of "Emi Calculation". A shorter title
                        // makes setSpan throw.
                        wordtoSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, 15, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setTitle(wordtoSpan);
                        builder.setIcon(R.drawable.calculator);
                        builder.setMessage(" EMI = " + Utilities.round(a) + "\n" +" Interest  = "+ Utilities.round(b) + "\n" + " Total = "+Utilities.round(c));
                        builder.setCancelable(false);
                        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        AlertDialog dialog = builder.create();
                        dialog.show();

                        // getButton returns null until the dialog has been shown, so styling must
                        // stay after show().
                        Button btnPositive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        btnPositive.setTextColor(Color.WHITE);
                        btnPositive.setBackgroundColor(Color.parseColor("#F57C00"));

                    }
                }catch (NumberFormatException e){
                    // Any parse failure clears all three fields, not just the one that failed.
                    Log.e("numformat",e.toString());
                    loan.setText("");
                    interest.setText("");
                    month.setText("");

                }
            }
        });




        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The seek bars are reset first because their listeners write the new progress
                // into the fields. Clearing the text afterwards leaves the fields empty instead of
                // showing "0".
                simpleSeekBar1.setProgress(0);
                simpleSeekBar2.setProgress(0);
                simpleSeekBar3.setProgress(0);
                loan.setText("");
                month.setText("");
                interest.setText("");

            }
        });

        Typeface typeface = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        TextView notify = findViewById(R.id.font3);

        notify.setTypeface(typeface);
    }




    /**
     * Computes (1+r)^n, where r is the monthly rate and n is the number of months.
     */
    public float calDvdnt(float I, float T) {
        return (float) Math.pow(1 + I, T);

    }

    public float calPric(float L) {
        return L;

    }

    /**
     * Turns an annual percentage into a monthly fraction, for example 12 becomes 12 / 12 / 100 =
     * 0.01.
     */
    public float calInt(float I) {
        return I / 12 / 100;

    }

    public float calMonth(float M) {
        return M;

    }

    public float calFinalDvdnt(float P, float Inact, float dvdnt) {
        return P * Inact * dvdnt;

    }

    /**
     * This is zero when the rate is zero, which is why zero interest is rejected before the EMI
     * division.
     */
    public float calDivider(float dvdnt) {
        return dvdnt - 1;

    }

    public float calTotalInt(float total, float P) {
        return total - P;

    }

    /**
     * Total payable is the EMI times the number of months.
     */
    public float calTa(float emi, Float T) {

        return emi * T;

    }
    /**
     * A zero divisor would give Infinity or NaN instead of throwing, since this is float division.
     */
    public float calEmi(float finaldvdnt, Float divisor) {

        return finaldvdnt / divisor;

    }
    // API call to update notification to read..............................

    private void VolleyCall_Notify() {

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = preferences.getString("cusId", "");
        String url = ApiUrlHelper.getUrl() + "updateNotification/" + cusId;
        Log.e("notify", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Log.e("Response", response);
                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("msg").equals("Data updated successfully")) {

                        JSONArray dataArray = obj
                                .getJSONArray("");

                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }, new Response.ErrorListener() {
            // Network errors are dropped silently.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(request);

    }


    @Override
    public void onBackPressed() {

        // "New" and "Existing" navigate to their dashboard. Any other stored value, or none, gets
        // the usual back behaviour.
        if (prefs.getString("userType", "").equals("New")) {
            Intent mainIntent = new Intent(context, NewUserDashboard.class);
            startActivity(mainIntent);
            finish();
        } else if (prefs.getString("userType", "").equals("Existing")) {
            Intent mainIntent = new Intent(context, ExistingUserDashboard.class);
            startActivity(mainIntent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    //fetching JSON
    private void fetchingJSON() {


        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = preferences.getString("cusId", "");
        String url = ApiUrlHelper.getUrl() + "getNotification/" + cusId;
        Log.e("iddd", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("res", response);
                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject obj = new JSONObject(response);
                    if (obj.optString("msg").equals("No data found")) {

                        mBadge.setVisibility(View.INVISIBLE);

                    }
                    if (obj.optString("msg").equals("Data available")) {

                        dataModelArrayList = new ArrayList<>();
                        JSONArray dataArray = obj
                                .getJSONArray("data");

                        for (int i = 0; i < dataArray.length(); i++) {

                            NotificationModel dataModel = new NotificationModel();
                            JSONObject dataobj = dataArray.getJSONObject(i);

                            // count is an instance field and is never reset here. It adds up
                            // unread entries across every fetch made by this activity instance.
                            if (dataobj.getString("notifi_ReadStatus").equals("0")) {

                                count++;

                            }

                            // A read entry hides the badge; after the loop it is shown again
                            // when any entry is unread.
                            if (dataobj.getString("notifi_ReadStatus").equals("1")) {

                                mBadge.setVisibility(View.INVISIBLE);

                            }


                            // The running count is written on every iteration, so the last write
                            // holds the unread total for the whole array.
                            EmiCalculaterBackUp.this.preferences = PreferenceManager.getDefaultSharedPreferences(EmiCalculaterBackUp.this);
                            SharedPreferences.Editor editor = EmiCalculaterBackUp.this.preferences.edit();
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

        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(request);
    }






}
