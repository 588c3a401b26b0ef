/*
 * Drives a loan-payment screen: it reads contracts from the local tblContractData table, lets the
 * user pick an amount through three amount tiles, radio buttons and a free-text Total field, and
 * then routes the payment by two spinners. Cash and cheque hand off to the Pay activity. The
 * online path builds a receipt in jsonData, posts it to updateReceipt, fetches a checksum, runs
 * the Paytm transaction and reports its result. The pick-up path collects date and time through
 * shared static fields and posts to scheduleExecutive, with flag, data, contractAmount, orderId
 * and customerId carrying state between steps.
 */
package hlf.compunet.in.hindujaleyland;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.nex3z.notificationbadge.NotificationBadge;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import hlf.compunet.in.hindujaleyland.Adapters.PaymentAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.GSONDateRequest;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.CheckSum;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;
import hlf.compunet.in.hindujaleyland.Models.PaymentModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PaymentsDcs extends AppCompatActivity implements PaytmPaymentTransactionCallback,AdapterView.OnItemSelectedListener, TimePickerDialog.OnTimeSetListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds one PaymentModel per row of tblContractData, filled only when the screen is opened
     * from the dashboard; the PaymentAdapter receives this same list and later reports which
     * entries the user ticked through getSelectedList.
     */
    private List<PaymentModel> dataList;
    /**
     * Reassigned from paymentAdapter.getSelectedList() by every submit, pick-up and spinner step
     * that runs in list mode, so it reflects the ticks at the moment of the click rather than a
     * stored selection.
     */
    List<PaymentModel> SelectedList;
    RecyclerView recyclerView;
    /**
     * cashorchqSpinner offers the concrete mode (Cash, Cheque, Paytm, Pick My Money) and is
     * refilled by the spr_payment_method listener; its current text is mirrored into
     * spinner_value_cashChq, which the submit button reads.
     */
    Spinner cashorchqSpinner, spr_payment_method;
    /**
     * text_emi, over_due and text_total show the three selectable amounts; a tapped tile copies
     * its text into Total, and a tile whose text is exactly "0" refuses selection.
     */
    TextView txt_customer_code, txt_amount, text_emi, text_total, over_due, txt_vehicle_type;
    TextView Text_emi,Over_due,Text_total;
    /**
     * Static so the static DatePickerDialogTheme can write the chosen date here without a
     * reference to the activity; it holds dd-MMM-yyyy text, which getDate turns back into
     * yyyy-MM-dd for the pick-up request.
     */
    static EditText fromdate1;
    /**
     * From-time field, bound to R.id.todate; onTimeSet fills it with text such as "2 : 5 PM",
     * which gettime later converts to a 24-hour string for the request.
     */
    static EditText fromTime;
    /**
     * To-time field, bound to R.id.todate1; checkTime clears it again when it does not come after
     * the from time.
     */
    static EditText toTime;
    EditText Total, Paywith;
    RadioButton radio_emi, radio_total, radio_overdue, radio_only;
    LinearLayout EMI, OVERDUE, TOT;
    String spinner_value_cashChq = "";
    String spinner_value_con = "";
    String conNumber, chorchqVal, conVal;
    Context context;
    String ConAmount;
    SharedPreferences prefs;
    SharedPreferences preferences;
    LinearLayout lay_contract_no, lay_due_amount, lay_radio_row1, lay_customer_code, lay_general, Time;
    TextView conNum;
    Button submit, submit1;
    ArrayList<String> AmtList = new ArrayList<>();
    ArrayList templist = new ArrayList();
    String[] arrReceiptNumber;
    int Contpay;
    /**
     * The Open flags are set to 1 just before a picker is shown and tell the shared callbacks
     * which field to fill; the callback resets them to 0. The Picked flags record that a value was
     * accepted and gate the pick-up submit. Being static, they outlive an activity instance, so
     * onCreate zeroes them.
     */
    static int datePickerOpen, datePicked, fromTimePickerOpen, toTimePickerOpen;
    static int fromTimePicked, toTimePicked;
    /**
     * Running total of the selected contracts' amounts; each submit and pick-up step resets it to
     * 0 before summing, and only whether it ends as zero is acted on, through flag.
     */
    int sum = 0;
    /**
     * Gate for the submit steps: 0 shows the please-select-contract message. It starts at 1 and is
     * only recomputed in list mode, so single-contract screens keep 1 and pass straight through;
     * in list mode it keeps the value of the last computation until the next one.
     */
    int flag = 1;
    ArrayList<String> paymentType;
    ArrayList<String> paymentMethodArrayList;
    DatabaseHelper dbInstance;
    SharedPreferences.Editor editor;
    AlertDialog alertDialogConfirm;
    TimePickerDialog tpd;
    /**
     * Captured once when the activity object is created; hour and minute below become the initial
     * time shown by the shared TimePickerDialog.
     */
    final Calendar c = Calendar.getInstance();
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    String from;
    /**
     * contractAmount is the amount charged online: the Paytm branch of submit overwrites it with
     * the Total text, and updateReceiptTable, apiCallCheckSum and paytmServiceCall all read it.
     * locId is taken from the last row of tblContractData in updateReceiptTable.
     */
    String contractNumToList, contractAmount, contractOverDue, contractFinanceAmount, locId;
    Date date;
    DateFormat dateFormat;
    /**
     * Both get new 32-character hex strings from generateString on each updateReceiptTable call;
     * the same pair is then reused by the checksum request, the Paytm order and the final status
     * report, so they must not be regenerated between those steps.
     */
    String customerId, orderId;
    TextView notify;
    HashMap<String, String> params;
    /**
     * Wrapper posted as the data parameter by volleyCall; updateReceiptTable puts a fresh
     * receiptData object into it, replacing the previous one under the same key.
     */
    private JSONObject jsonData = new JSONObject();
    AlertDialog loadDialog;
    ImageView logoToRotate;
    /**
     * conNums and Amount are newline-joined strings built by the submit and pick-up loops; they
     * are reset to empty only in the Paytm branch of submit, where Amount is finally overwritten
     * with the Total text for the confirmation dialog.
     */
    String userNameNav, userMobileNav, conNums = "", Amount = "";
    /**
     * JSON array text of the selected contracts, set only by submit in list mode. An empty string
     * selects the single-contract branch both in the Paytm confirmation dialog and in
     * updateReceiptTable's contractData.
     */
    String data = "";
    PaymentAdapter paymentAdapter;
    Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    NotificationBadge mBadge;
    FloatingActionButton fab;
    /**
     * Unread-notification counter incremented by fetchingJSON for each entry whose
     * notifi_ReadStatus is "0"; it starts at 0 for a new instance.
     */
    int count = 0;
    ArrayList<NotificationModel> dataModelArrayList;
    /**
     * Hours here are on a 0 to 11 scale, because onTimeSet subtracts 12 for afternoon times, and
     * are only meaningful together with the matching AM/PM string; checkTime compares them.
     */
    int fromTimeHr, fromTimeMins, toTimeHr, toTimeMins;
    /**
     * Stays empty until a from time is picked; checkTime uses the empty value to demand that the
     * from time be chosen first.
     */
    String fromTimeType = "";
    String toTimeType = "";

    /**
     * Builds the whole screen: binds views, wires the tile, Total, picker, spinner and submit
     * listeners, then chooses one of three layouts from the fromAct extra. Listener wiring comes
     * before the mode setup because radio changes made during that setup already fire
     * onCheckedChanged.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_payments_select);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        userMobileNav = prefs.getString("new_cus_mobile", "");
        dbInstance = DatabaseHelper.getInstance(context);
        Intent i = getIntent();
        from = i.getStringExtra("fromAct");
        // Static flags keep their values from any earlier instance of this screen, so they are
        // cleared before any picker can run.
        datePickerOpen = datePicked = fromTimePickerOpen = toTimePickerOpen = fromTimePicked = toTimePicked = 0;
        Paywith = findViewById(R.id.paywith);
        Time = findViewById(R.id.Time);
        fromdate1 = findViewById(R.id.fromdate);
        fromTime = findViewById(R.id.todate);
        toTime = findViewById(R.id.todate1);
        lay_contract_no =  findViewById(R.id.lay_contract_no);
        lay_customer_code =  findViewById(R.id.lay_customer_code);
        txt_customer_code =  findViewById(R.id.txt_customer_code);
        txt_amount =  findViewById(R.id.txt_amount);
        lay_due_amount =  findViewById(R.id.lay_due_amount);
        lay_general =  findViewById(R.id.lay_general);
        lay_radio_row1 =  findViewById(R.id.lay_radio_row1);
        over_due =  findViewById(R.id.over_due);
        text_emi =  findViewById(R.id.text_emi);
        text_total =  findViewById(R.id.text_total);
        Text_emi =  findViewById(R.id.Text_emi);
        Over_due =  findViewById(R.id.Over_due);
        Text_total =  findViewById(R.id.Text_total);
        Total =  findViewById(R.id.Total);
        radio_only =  findViewById(R.id.radio_only);
        radio_total =  findViewById(R.id.radio_total);
        radio_overdue =  findViewById(R.id.radio_overdue);
        radio_emi =  findViewById(R.id.radio_emi);
        spr_payment_method =  findViewById(R.id.spr_payment_method);
        txt_vehicle_type =  findViewById(R.id.txt_vehicle_type);
        notify = findViewById(R.id.font3);
        EMI =  findViewById(R.id.emi);
        OVERDUE =  findViewById(R.id.overdue);
        TOT =  findViewById(R.id.tot);
        radio_emi.setOnCheckedChangeListener(this);
        radio_overdue.setOnCheckedChangeListener(this);
        radio_total.setOnCheckedChangeListener(this);
        radio_only.setOnCheckedChangeListener(this);
        radio_emi.setVisibility(View.GONE);
        radio_overdue.setVisibility(View.GONE);
        radio_total.setVisibility(View.GONE);
        radio_only.setVisibility(View.GONE);
        String spinnervalfordisableradio = over_due.getText().toString();
        Total.setCursorVisible(false);
        String totalText = text_total.getText().toString();
        String emiText = text_emi.getText().toString();
        String overDueText = over_due.getText().toString();
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(PaymentsDcs.this);
        String active = preferences.getString("status", "");
        // Shows the count cached under "status" by an earlier fetchingJSON run; the asynchronous
        // request started next replaces it when the server answers.
        mBadge.setText(active);
        fetchingJSON();
        notify.setOnClickListener( new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // The read-status update is fired and the Notify screen started at once, without
                // waiting for the server reply.
                VolleyCall_Notify();
                Intent intent = new Intent(PaymentsDcs.this, Notify.class);
                startActivity(intent);

            }
        });
        // This runs before the intent extras are copied into the tiles, so it tests the texts the
        // layout starts with; any start value other than "0" leaves Total editable.
        if ("0".equals(totalText) && "0".equals(emiText) && "0".equals(overDueText)) {
            Total.setEnabled(false);
        }
        else
        {
            Total.setEnabled(true);
        }
        // Selecting the EMI tile: a tile showing "0" only shows a toast; otherwise the tile is
        // highlighted, the other two return to their plain look (OVERDUE gets its border drawable
        // rather than a transparent background) and its amount is copied into Total. The OVERDUE
        // and TOT listeners follow the same pattern for their own tile.
        EMI.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(text_emi.getText().toString())) {
                    Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                    EMI.setFocusable(false);
                }
                    else
                    {
                        EMI.setBackgroundResource(R.color.colorPrimary);
                        Text_emi.setTextColor(context.getResources().getColorStateList(R.color.white));
                        text_emi.setTextColor(context.getResources().getColorStateList(R.color.white));
                        OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        Over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                        over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                        TOT.setBackgroundResource(R.color.transparent);
                        Text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                        text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                        // Setting Total's text also runs the TextWatcher below, which
                        // re-highlights tiles by comparing against the intent extras.
                        Total.setText(text_emi.getText().toString());
                        Total.setEnabled(true);
                        Total.setFocusable(true);
                        Total.setCursorVisible(false);
                    }

            }
        });
        OVERDUE.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(over_due.getText().toString())) {
                    Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                    OVERDUE.setFocusable(false);
                }

                else
                   {
                       OVERDUE.setBackgroundResource(R.color.colorPrimary);
                       Over_due.setTextColor(context.getResources().getColorStateList(R.color.white));
                       over_due.setTextColor(context.getResources().getColorStateList(R.color.white));
                       EMI.setBackgroundResource(R.color.transparent);
                       Text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                       text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                       TOT.setBackgroundResource(R.color.transparent);
                       Text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                       text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                       Total.setText(over_due.getText().toString());
                       Total.setEnabled(true);
                       Total.setFocusable(true);
                       Total.setCursorVisible(false);
                   }
                }
        });
        TOT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("0".equals(text_total.getText().toString())) {
                    Toast.makeText(context.getApplicationContext(), "can't select this amount", Toast.LENGTH_SHORT).show();
                    TOT.setFocusable(false);
                }
                 else{
                       TOT.setBackgroundResource(R.color.colorPrimary);
                       Text_total.setTextColor(context.getResources().getColorStateList(R.color.white));
                       text_total.setTextColor(context.getResources().getColorStateList(R.color.white));
                       OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                       Over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                       over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                       EMI.setBackgroundResource(R.color.transparent);
                       Text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                       text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                       Total.setText(text_total.getText().toString());
                       Total.setEnabled(true);
                       Total.setFocusable(true);
                       Total.setCursorVisible(false);
                     }
                }
        });

        // The cursor is hidden whenever a tile fills Total and reappears only when the user taps
        // the field to type.
        Total.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Total.setCursorVisible(true);
            }
        });
        // Keeps the tile highlighting consistent with whatever is in Total, typed or copied. Text
        // exactly "0" clears all three tiles. Otherwise each tile is lit when Total equals its
        // intent extra: with an EMI extra of "2500", typing 2500 lights EMI and 2501 turns it off.
        // When an extra is absent, getStringExtra gives null and that tile stays unlit.
        Total.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String s3 = Total.getText().toString();
              if(s3.equals("0")){
                    EMI.setBackgroundResource(R.color.transparent);
                    Text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                    text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                    OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                    Over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                    over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                    TOT.setBackgroundResource(R.color.transparent);
                    Text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                    text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                }
                else {
                    if (s3.equals(getIntent().getStringExtra("EMI"))) {
                        EMI.setBackgroundResource(R.color.colorPrimary);
                        Text_emi.setTextColor(context.getResources().getColorStateList(R.color.white));
                        text_emi.setTextColor(context.getResources().getColorStateList(R.color.white));
                    } else {
                        EMI.setBackgroundResource(R.color.transparent);
                        Text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));
                        text_emi.setTextColor(context.getResources().getColorStateList(R.color.black));

                    }
                    if (s3.equals(getIntent().getStringExtra("overDue"))) {
                        OVERDUE.setBackgroundResource(R.color.colorPrimary);
                        Over_due.setTextColor(context.getResources().getColorStateList(R.color.white));
                        over_due.setTextColor(context.getResources().getColorStateList(R.color.white));
                    } else {
                        OVERDUE.setBackgroundResource(R.drawable.border_blue_right_left);
                        Over_due.setTextColor(context.getResources().getColorStateList(R.color.black));
                        over_due.setTextColor(context.getResources().getColorStateList(R.color.black));

                    }
                    if (s3.equals(getIntent().getStringExtra("Total"))) {
                        TOT.setBackgroundResource(R.color.colorPrimary);
                        Text_total.setTextColor(context.getResources().getColorStateList(R.color.white));
                        text_total.setTextColor(context.getResources().getColorStateList(R.color.white));
                    } else {
                        TOT.setBackgroundResource(R.color.transparent);
                        Text_total.setTextColor(context.getResources().getColorStateList(R.color.black));
                        text_total.setTextColor(context.getResources().getColorStateList(R.color.black));

                    }
                }
           }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        /*From DB Get amount*/
        HashMap<String, String> conCond = new HashMap<>();
        // With no conNumber extra, String.valueOf turns the null into the text "null"; the ternary
        // below then ignores this map and reads the whole table instead.
        conCond.put("con_ContractNo", String.valueOf(i.getStringExtra("conNumber")));
        Cursor cursor = i.getStringExtra("conNumber") == null ? dbInstance.getData("tblContractData") : dbInstance.getData("tblContractData", conCond);
        // Only the first row is used, to fill the finance amount and the vehicle category.
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            txt_amount.setText((cursor.getString(cursor.getColumnIndex("con_FinanPerVehicle"))));
            txt_vehicle_type.setText(cursor.getString(cursor.getColumnIndex("con_ProductCategory")));
        }
        cursor.close();

        fab = findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MapsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
            }
        });

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = new Date();

        // Builds today's date only for the log; Calendar.MONTH counts from 0, so the middle field
        // is one less than the calendar month, and in January a year-back string is logged as
        // well.
        try{
            Calendar calendar=Calendar.getInstance();
            int yr=calendar.get(Calendar.YEAR);
            int month=calendar.get(Calendar.MONTH);
            int day=calendar.get(Calendar.DATE);
            String todateAtFrst=yr+"-"+month+"-"+day;

            Log.e("todateAtFrst",todateAtFrst);
            if(month==0){
                String todateSec=(yr-1)+"-12-"+day;
                Log.e("todateSec",todateSec);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        // a missing "fromAct" extra makes the log call throw
        try {
            Log.e("from", from);
        }
        catch(Exception ed)
        {
            // Gives the later from.equals calls a non-null receiver; "dash" matches neither
            // "Dashboard" nor "RequestForclosure", so a missing extra leads to the single-contract
            // layout.
            from = "dash";
        }
        fromdate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected_date preference is written before the dialog opens, and
                // datePickerOpen set to 1 is what DatePickerDialogTheme.onDateSet checks before
                // writing into fromdate1.
                editor.putString("selected_date", "from_date").apply();
                DatePickerDialogTheme  datePickerDialog = new DatePickerDialogTheme();
                datePickerDialog.show(getSupportFragmentManager(), "date");
                datePickerOpen=1;
            }
        });
        // One dialog serves both time fields; onTimeSet decides which field receives the result
        // from fromTimePickerOpen and toTimePickerOpen, set by the click listeners below. It opens
        // at the time captured when the activity object was built.
        tpd = new TimePickerDialog(context, AlertDialog.THEME_DEVICE_DEFAULT_DARK, this, hour, minute, android.text.format.DateFormat.is24HourFormat(context));
        fromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpd.show();
                fromTimePickerOpen=1;
            }
        });

        toTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tpd.show();
                toTimePickerOpen=1;
            }
        });

        dataList = new ArrayList<>();
        SelectedList = new ArrayList<>();
        recyclerView =findViewById(R.id.recyclerView);
        Intent intent = getIntent();
        conNumber = intent.getStringExtra("conNumber");
        conNum = findViewById(R.id.conNum);
        Total= findViewById(R.id.Total);
        cashorchqSpinner = findViewById(R.id.cashorchqSpinner);
        submit =  findViewById(R.id.submit);
        submit1 =  findViewById(R.id.submit1);
        AmtList.clear();
        // Three layouts: "Dashboard" lists every stored contract for multi-selection;
        // "RequestForclosure" shows one contract with a fixed, locked amount; anything else shows
        // one contract whose EMI, overdue and total tiles come from intent extras.
        if(from.equals("Dashboard"))
        {
            lay_customer_code.setVisibility(View.VISIBLE);
            lay_contract_no.setVisibility(View.GONE);
            conNum.setVisibility(View.GONE);
            lay_due_amount.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            txt_customer_code.setText(prefs.getString("cusCode1",""));
            Cursor cursor1 = dbInstance.getData("tblContractData");
            cursor1.moveToFirst();
            Log.e("cursorCount", String.valueOf(cursor1.getCount()));
            if (cursor1.getCount() > 0)
            {
                while (!cursor1.isAfterLast()) {
                    contractNumToList = cursor1.getString(cursor1.getColumnIndex("con_ContractNo"));
                    // If the EMI amount is not a number, contractAmount falls back to "0".
                    // contractOverDue is read again from the cursor after the try, so the fallback
                    // holds only for contractAmount, and the finance amount is parsed outside the
                    // try.
                    try {
                        contractAmount = Utilities.round(Double.valueOf(cursor1.getString(cursor1.getColumnIndex("con_EMIAmount"))), 0);
                        contractOverDue = cursor1.getString(cursor1.getColumnIndex("con_OverDue"));
                    }catch (NumberFormatException ex)
                    {
                        contractAmount = String.valueOf(0);
                        contractOverDue = String.valueOf(0);
                    }
                    contractFinanceAmount = Utilities.round(Double.valueOf(cursor1.getString(cursor1.getColumnIndex("con_FinanPerVehicle"))), 0);
                    contractOverDue = cursor1.getString(cursor1.getColumnIndex("con_OverDue"));
                    // Each model starts unselected; Contpay is not assigned anywhere in this
                    // class, so it is 0 here.
                    PaymentModel adhoc_check=new PaymentModel(contractNumToList,false,contractAmount,contractFinanceAmount,contractOverDue,Contpay);
                    dataList.add(adhoc_check);
                    cursor1.moveToNext();
                }
            }
            cursor1.close();
            // The adapter gets Total, the four radio buttons and the three tiles, so ticking a
            // contract can change them directly; onCheckedChanged calls notifyDataSetChanged on it
            // in this mode.
            paymentAdapter = new PaymentAdapter(dataList,context,Total,radio_emi,radio_overdue,radio_total,radio_only,EMI,OVERDUE,TOT);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(paymentAdapter);
            // On a finger down the parent is asked not to intercept, so the drawer does not take
            // the list's gestures; on lift it may intercept again. The event is then passed to the
            // RecyclerView itself and always reported as consumed.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                        case MotionEvent.ACTION_DOWN:
                            // Disallow Drawer to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                            break;

                        case MotionEvent.ACTION_UP:
                            // Allow Drawer to intercept touch events.
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    // Handle RecyclerView touch events.
                    try {
                        v.onTouchEvent(event);
                    }catch(Exception ex){}

                    return true;
                }
            });
        }
        else if(from.equals("RequestForclosure"))
        {
            lay_customer_code.setVisibility(View.GONE);
            lay_contract_no.setVisibility(View.VISIBLE);
            lay_due_amount.setVisibility(View.GONE);
            lay_radio_row1.setVisibility(View.GONE);
            contractAmount = getIntent().getStringExtra("ConAmount");
            recyclerView.setVisibility(View.GONE);
            conNum.setVisibility(View.VISIBLE);
            conNum.setText(conNumber);
            // Checking radio_only fires onCheckedChanged, which can clear and enable Total through
            // its radio_only branch; setting the amount and disabling the field afterwards keeps
            // the fixed foreclosure value.
            radio_only.setChecked(true);
            Total.setText(contractAmount);
            Total.setEnabled(false);
        }
        else{
            lay_customer_code.setVisibility(View.GONE);
            lay_contract_no.setVisibility(View.VISIBLE);
            lay_due_amount.setVisibility(View.VISIBLE);
            over_due.setText(getIntent().getStringExtra("overDue"));
            text_emi.setText(getIntent().getStringExtra("EMI"));
            text_total.setText(getIntent().getStringExtra("Total"));
            txt_amount.setText(getIntent().getStringExtra("amount"));

            conNum.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            conNum.setText(String.valueOf(conNumber));
            // Unchecking first makes the following setChecked(true) a real change, so
            // onCheckedChanged runs with isChecked true and unchecks the other radios even if
            // radio_emi was already checked.
            radio_emi.setChecked(false);
            radio_emi.setChecked(true);
        }

        // Asks for both SMS permissions together under request code 101 when reading SMS is not
        // yet granted.
        if (ContextCompat.checkSelfPermission( this,Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                    101);
        }

        /* cash or cheque  Spinner code start */
        paymentType = new ArrayList<String>();
        // The adapter is backed by this very list, so the payment-method listener can clear and
        // refill it and only needs notifyDataSetChanged to update the spinner.
        paymentType.clear();
        ArrayAdapter<String> adapter;
        paymentType.add("Cash");
        paymentType.add("Cheque");
        paymentType.add("Paytm");
        paymentType.add("Pick My Money");
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, paymentType);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        cashorchqSpinner.setAdapter(adapter);
        cashorchqSpinner.setOnItemSelectedListener(this);
        /*end cash or cheque  spinner code*/

        /* payment method Spinner code start */
        paymentMethodArrayList = new ArrayList<String>();
        paymentMethodArrayList.add("Pay Direct");
        paymentMethodArrayList.add("Pay Online");
        paymentMethodArrayList.add("Pick My EMI");
        ArrayAdapter<String> methodAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, paymentMethodArrayList);
        methodAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spr_payment_method.setAdapter(methodAdapter);

        // Narrows the mode spinner to the chosen method: Pay Online leaves only Paytm, Pay Direct
        // leaves Cash and Cheque, and Pick My EMI hides the mode spinner, after which submit calls
        // pickMyMoney. A Spinner reports its initial selection too, so on start Pay Direct is
        // applied and the four-entry list is cut to Cash and Cheque.
        spr_payment_method.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if(spr_payment_method.getSelectedItem().toString().equals("Pay Online"))
                {
                    cashorchqSpinner.setVisibility(View.GONE);
                    cashorchqSpinner.setVisibility(View.VISIBLE);
                    paymentType.clear();
                    paymentType.add("Paytm");
                    adapter.notifyDataSetChanged();
                    // spinner_value_cashChq is set here directly because submit chooses between
                    // the Paytm and Pay-activity paths from this string, not from the spinner
                    // itself.
                    spinner_value_cashChq = "Paytm";
                }
                else if(spr_payment_method.getSelectedItem().toString().equals("Pay Direct"))
                {
                    cashorchqSpinner.setVisibility(View.VISIBLE);
                    paymentType.clear();
                    paymentType.add("Cash");
                    paymentType.add("Cheque");
                    adapter.notifyDataSetChanged();
                    spinner_value_cashChq = "Cash";

                }
                else if(spr_payment_method.getSelectedItem().toString().equals("Pick My EMI"))
                {
                    cashorchqSpinner.setVisibility(View.GONE);
                }
             }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // In the single-contract layouts ConAmount ends up as the EMI amount of the last matching
        // row; with no match it stays null.
        if(recyclerView.getVisibility()==View.GONE) {
            HashMap<String, String> where = new HashMap<>();
            where.put("con_ContractNo", conNumber);
            Cursor cursor2 = dbInstance.getData("tblContractData", where);
            cursor2.moveToFirst();
            if (cursor2.getCount() > 0) {
                while (!cursor2.isAfterLast()) {
                    ConAmount = cursor2.getString(cursor2.getColumnIndex("con_EMIAmount"));
                    cursor2.moveToNext();
                }
            }
            cursor2.close();
        }
        // Confirms a pick-up request. In list mode the selected contracts are summed to decide
        // flag; then a date, a from time and a to time must each have been accepted before
        // volleyCallPickmoney posts the schedule.
        submit1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sum = 0;
                if (recyclerView.getVisibility() == View.VISIBLE)
                {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        SelectedList = paymentAdapter.getSelectedList();

                        // Each selected contract adds its Contract_Amount, plus its Contpay when
                        // radio_emi is checked. One contract with Contract_Amount "1500" and
                        // radio_emi off gives sum 1500 and flag 1; no selection gives sum 0 and
                        // flag 0.
                        for (int s = 0; s < SelectedList.size(); s++) {
                            JSONObject jsonObject = new JSONObject();
                            conNums = conNums + SelectedList.get(s).getContract_No() + "\n";
                            if (radio_emi.isChecked()) {
                                Amount = Amount + SelectedList.get(s).getContpay() + "\n";
                                sum = sum + Integer.parseInt(Utilities.round(Double.valueOf(String.valueOf(SelectedList.get(s).getContpay())), 0));
                                jsonObject.put("Contract_amount", SelectedList.get(s).getContpay());

                            }
                            jsonObject.put("Contract_no", SelectedList.get(s).getContract_No());
                            jsonArray.put(jsonObject);
                            sum = sum + Integer.parseInt(Utilities.round(Double.valueOf(SelectedList.get(s).getContract_Amount()), 0));
                            Log.e("contract no=", SelectedList.get(s).getContract_No());
                        }
                        if (sum == 0) {
                            flag = 0;
                        } else {
                            flag = 1;
                        }
                        Log.e("ConAmount===", String.valueOf(sum));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (flag == 0) {
                    Snackbar.make(findViewById(android.R.id.content), R.string.Please_Select_Contract_Amount, Snackbar.LENGTH_SHORT).show();
                }
                else {
                    // datePicked, fromTimePicked and toTimePicked are set by the picker callbacks;
                    // checkTime resets toTimePicked when the to time is rejected, which stops
                    // submission here.
                    if (datePicked == 0) {
                        Snackbar.make(v, "Please Pick Date", Snackbar.LENGTH_SHORT).show();

                    }
                    else if (fromTimePicked == 0) {
                        Snackbar.make(v, "Please Pick From Time ",Snackbar.LENGTH_SHORT).show();

                    }
                    else if (toTimePicked == 0) {
                        Snackbar.make(v, "Please Pick To Time ", Snackbar.LENGTH_SHORT).show();

                    }
                    else
                        {
                            volleyCallPickmoney();
                    }
                }
            }
        });

        // Main submit. Pick My EMI switches to the pick-up layout through pickMyMoney. Otherwise a
        // Pay intent is prepared; Paytm mode then needs a network, a non-zero amount and a
        // confirmation, while cash and cheque need at least 100 in Total before the Pay activity
        // starts.
        submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(spr_payment_method.getSelectedItem().toString().equals("Pick My EMI"))
                {
                    submit.setEnabled(true);
                    pickMyMoney();
                }
                else {
                    sum = 0;
                    Intent confirmation = new Intent(PaymentsDcs.this, Pay.class);
                    confirmation.putExtra("conNumber",conNum.getText().toString());
                    confirmation.putExtra("Contract_amount", Total.getText().toString());
                    // In list mode the selected contracts become the data JSON array sent to Pay
                    // and later read by updateReceiptTable; flag here depends only on whether
                    // anything is ticked, not on amounts.
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        confirmation.putExtra("fromScreen", "existingUser");
                        try {
                            JSONArray jsonArray = new JSONArray();
                            SelectedList = paymentAdapter.getSelectedList();

                            for (int s = 0; s < SelectedList.size(); s++) {
                                JSONObject jsonObject = new JSONObject();
                                conNums = conNums + SelectedList.get(s).getContract_No() + "\n";
                                // Contract_amount is only added when radio_emi is checked; entries
                                // without it make the getString("Contract_amount") reads in the
                                // Paytm branch and in updateReceiptTable throw JSONException,
                                // which their catch blocks log.
                                if (radio_emi.isChecked()) {
                                    Amount = Amount + SelectedList.get(s).getContpay() + "\n";
                                    sum = sum + Integer.parseInt(Utilities.round(Double.valueOf(String.valueOf(SelectedList.get(s).getContpay())), 0));
                                jsonObject.put("Contract_amount", SelectedList.get(s).getContpay());

                                }

                                jsonObject.put("Contract_no", SelectedList.get(s).getContract_No());
                                jsonArray.put(jsonObject);
                            }
                            if (SelectedList.size() == 0) {
                                flag = 0;
                            } else {
                                flag = 1;
                            }
                            data = jsonArray.toString();
                            confirmation.putExtra("data",data);
                            confirmation.putExtra("ConAmount", Total.getText().toString());
                            Log.e("ConAmount=", String.valueOf(sum));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        Log.e("daataa","esle");
                        confirmation.putExtra("fromScreen", "LoanDetails");

                        confirmation.putExtra("conNumber",conNum.getText().toString());
                        confirmation.putExtra("ConAmount", Total.getText().toString());
                        confirmation.putExtra("from", from);

                    }


                    if (flag == 0) {
                        Snackbar.make(findViewById(android.R.id.content), R.string.Please_Select_Contract_Amount, Snackbar.LENGTH_SHORT).show();
                    }
                    else {
                        if (spinner_value_cashChq.equals("Paytm")) {

                            // The amount to charge is whatever Total shows now; this value flows
                            // into the receipt JSON, the checksum request and the Paytm order.
                            contractAmount = Total.getText().toString();
                            if (isInternetOn()) {
                                // Empty text or a value parsing to 0 is refused; text that is not
                                // a number makes parseDouble throw here.
                                if (Total.getText().toString().equals("") || Double.parseDouble(Total.getText().toString())==0)
                                {
                                    Toast.makeText(getApplicationContext(), "You can pay more than 0 rupee", Toast.LENGTH_SHORT).show();
                                    Snackbar.make(findViewById(android.R.id.content), "You can pay more than 0 rupee", Snackbar.LENGTH_SHORT).show();


                                }
                                else {
                                    // A non-empty data means list mode, and the dialog shows the
                                    // single Total; an empty data means one contract, and the
                                    // dialog shows its number and contractAmount.
                                    if (!data.equals("")) {
                                        try {

                                            JSONArray jsonArray = new JSONArray(data);
                                            // Both strings are reset before the rebuild so earlier
                                            // submits leave no contract numbers behind.
                                            conNums = "";
                                            Amount = "";
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                conNums = conNums + jsonObject.getString("Contract_no") + "\n";
                                                Amount = Amount + jsonObject.getString("Contract_amount") + "\n";
                                            }

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        // After the loop Amount is replaced by the Total text, so
                                        // the dialog shows the overall amount rather than the
                                        // per-contract list.
                                        Amount = Total.getText().toString();
                                        AlertDialog.Builder alertDialogBuilderCLoseUsreAlert = new AlertDialog.Builder(context);
                                        LayoutInflater li = ((Activity) context).getLayoutInflater();
                                        View promptsView = li.inflate(R.layout.paytm_alert, null);
                                        alertDialogBuilderCLoseUsreAlert.setView(promptsView);
                                        TextView conAmount = promptsView.findViewById(R.id.conAmount);
                                        conAmount.setText(Amount);
                                        alertDialogConfirm = alertDialogBuilderCLoseUsreAlert.create();
                                        Button confirmYes = promptsView.findViewById(R.id.yes);
                                        confirmYes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Order matters: updateReceiptTable fills jsonData,
                                                // orderId and customerId, which volleyCall's request
                                                // body and the later checksum and Paytm steps read.
                                                // volleyCall also dismisses alertDialogConfirm.
                                                boolean isBookingUpdated = updateReceiptTable();
                                                volleyCall();
                                            }
                                        });
                                        Button confirmNo = promptsView.findViewById(R.id.no);
                                        confirmNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialogConfirm.dismiss();
                                            }
                                        });

                                        alertDialogConfirm.show();
                                    } else {
                                        AlertDialog.Builder alertDialogBuilderCLoseUsreAlert = new AlertDialog.Builder(context);
                                        LayoutInflater li = ((Activity) context).getLayoutInflater();
                                        View promptsView = li.inflate(R.layout.err_alert_confirmation, null);
                                        alertDialogBuilderCLoseUsreAlert.setView(promptsView);
                                        TextView conAmount = promptsView.findViewById(R.id.conAmountList);
                                        TextView conNumList = promptsView.findViewById(R.id.conNumList);
                                        conNumList.setText(conNum.getText().toString());
                                        conAmount.setText(contractAmount);
                                        alertDialogConfirm = alertDialogBuilderCLoseUsreAlert.create();
                                        Button confirmYes = promptsView.findViewById(R.id.yes);
                                        confirmYes.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                boolean isBookingUpdated = updateReceiptTable();
                                                volleyCall();

                                            }
                                        });
                                        Button confirmNo = promptsView.findViewById(R.id.no);
                                        confirmNo.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                alertDialogConfirm.dismiss();
                                            }
                                        });

                                        alertDialogConfirm.show();
                                    }

                                }
                            } else {
                                AlertDialog.Builder alert = new AlertDialog.Builder(PaymentsDcs.this );
                                alert.setMessage("Please Check your Internet connection..");
                                alert.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                AlertDialog alert11 = alert.create();
                                alert11.show();
                            }
                        } else {
                            // Cash and cheque share one rule: Total must parse to at least 100.
                            // For example 99.5 is refused with both a toast and a snackbar, while
                            // 100 opens Pay with the intent built above.
                            confirmation.putExtra("CashorCheque", spinner_value_cashChq);
                            if(Total.getText().toString().equals(""))
                            {
                                Toast.makeText(getApplicationContext(), "You can not pay less than 100 rupees", Toast.LENGTH_SHORT).show();
                                Snackbar.make(findViewById(android.R.id.content), "You can not pay less than 100 rupees", Snackbar.LENGTH_SHORT).show();
                            }
                            else
                            {
                                if(Double.parseDouble(Total.getText().toString())<100)
                                {
                                    Toast.makeText(getApplicationContext(), "You can not pay less than 100 rupees", Toast.LENGTH_SHORT).show();
                                    Snackbar.make(findViewById(android.R.id.content), "You can not pay less than 100 rupees", Snackbar.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    startActivity(confirmation);
                                    overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                }
                            }
                        }
                    }
                }

            }
        });
        // The toolbar field is assigned in the same call so that instance can be passed to
        // NavigationHelper below.
        setSupportActionBar(toolbar = findViewById(R.id.toolbar));
        navigationView =  findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);
        //navigation
        TextView userName = findViewById(R.id.username);
        TextView userMobile = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, userName, userMobile, profileImage);
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Profile.class);
                startActivity(intent);
            }
        });
        // R.id.font3 is the same view as notify, so the notification icon is drawn with the
        // bundled fontawesome-webfont typeface.
        Typeface font = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView icon = this.findViewById(R.id.font3);
        icon.setTypeface(font);
    }

    /**
     * Switches to the pick-up layout after checking the selection. Unlike submit1 it sums only
     * Contpay, and only while radio_emi is checked, so in list mode ticking contracts without that
     * radio gives sum 0 and the message; in single-contract mode flag keeps its earlier value. On
     * success submit gives way to submit1 and the time row.
     */
    void pickMyMoney()
    {
        cashorchqSpinner.setVisibility(View.GONE);
        sum = 0;
        if (recyclerView.getVisibility() == View.VISIBLE) {
            try {
                JSONArray jsonArray = new JSONArray();
                SelectedList = paymentAdapter.getSelectedList();
                for (int s = 0; s < SelectedList.size(); s++) {
                    JSONObject jsonObject = new JSONObject();
                    conNums = conNums + SelectedList.get(s).getContract_No() + "\n";
                    if (radio_emi.isChecked()) {
                        sum = sum + Integer.parseInt(Utilities.round(Double.valueOf(String.valueOf(SelectedList.get(s).getContpay())), 0));
                        jsonObject.put("Contract_amount", SelectedList.get(s).getContpay());
                        jsonObject.put("Contract_no", SelectedList.get(s).getContract_No());
                    }
                    jsonArray.put(jsonObject);
                    Log.e("contract no=", SelectedList.get(s).getContract_No());
                    Log.e("contract Amt", String.valueOf(SelectedList.get(s).getContpay()));
                }
                if (sum == 0) {
                    flag = 0;
                } else {
                    flag = 1;
                }
                Log.e("ConAmount==", String.valueOf(sum));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (flag == 0) {
            // Resetting the mode spinner to its first entry fires onItemSelected, which restores
            // the normal submit layout when that entry is Cash, Cheque or Paytm.
            cashorchqSpinner.setSelection(0);
            Snackbar.make(findViewById(android.R.id.content), R.string.Please_Select_Contract_Amount, Snackbar.LENGTH_SHORT).show();
        } else {
            submit.setVisibility(View.GONE);
            submit1.setVisibility(View.VISIBLE);
            Time.setVisibility(View.VISIBLE);
            lay_general.setVisibility(View.GONE);
        }
    }

    /**
     * Posts the pick-up schedule to scheduleExecutive while a rotating loader that ignores outside
     * taps covers the screen. A server result of 1 shows its msg in green and on OK returns to the
     * dashboard in dashboard mode or simply closes this screen; any other result shows msg, and a
     * network error shows a generic retry message.
     */
    public void volleyCallPickmoney()
    {
        AlertDialog.Builder alertDialogBuilderCLoseUsreAlert = new AlertDialog.Builder(context ,R.style.AlertDialog);
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_progress_dialog, null);
        alertDialogBuilderCLoseUsreAlert.setView(promptsView);
        loadDialog = alertDialogBuilderCLoseUsreAlert.create();
        logoToRotate = promptsView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String url = ApiUrlHelper.getUrl() + "scheduleExecutive";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("cus_details", response);
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int id = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    if (id == 1) {

                            AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View promptsView = li.inflate(R.layout.alertdialog, null);
                            isReceiptIssued.setView(promptsView);
                            Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                            TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                            icon.setTypeface(font);
                            icon.setText(R.string.successicon);
                            icon.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                            final AlertDialog alertDialog = isReceiptIssued.create();
                            alertDialog.show();
                            TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                            errorMsg.setText(msg);
                            errorMsg.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                            Button yes = promptsView.findViewById(R.id.yes);
                            yes.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));
                            yes.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    if (from.equals("Dashboard")) {
                                        Log.e("wentoff", "dash");

                                        Intent intent = new Intent(context, ExistingUserDashboard.class);
                                        startActivity(intent);
                                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                                        PaymentsDcs.this.finish();
                                    } else {
                                        PaymentsDcs.this.finish();
                                    }
                                }
                            });

                    } else
                    {
                        AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptsView = li.inflate(R.layout.alertdialog, null);
                        isReceiptIssued.setView(promptsView);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                        icon.setTypeface(font);
                        final AlertDialog alertDialog = isReceiptIssued.create();
                        alertDialog.show();
                        TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                        errorMsg.setText(msg);
                        Button yes = promptsView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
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
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = li.inflate(R.layout.alertdialog, null);
                isReceiptIssued.setView(promptsView);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                icon.setTypeface(font);
                final AlertDialog alertDialog = isReceiptIssued.create();
                alertDialog.show();
                TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                errorMsg.setText("Failed!\nTry again");
                Button yes = promptsView.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();

                // When no jwt is stored, getString returns null and the header becomes the text
                // "Bearer null".
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {

                // The body is built when Volley sends the request, so it reads the date and time
                // fields at that moment. Dashboard mode sends one object per ticked contract, all
                // sharing date, times and cusId; otherwise one object for conNumber is assembled
                // by concatenation, so its values go in without JSON escaping. After a
                // JSONException the map stays null and Volley sends no body.
                HashMap<String, String> queryArray1 = null;
                if (from.equals("Dashboard")) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        SelectedList = paymentAdapter.getSelectedList();
                        for (int s = 0; s < SelectedList.size(); s++) {
                            JSONObject js = new JSONObject();
                            js.put("conNo", SelectedList.get(s).getContract_No());
                            js.put("schDate", getDate(fromdate1.getText().toString()));
                            // gettime expects the "h : m AM" text written by onTimeSet; the
                            // single-contract branch trims it first, though gettime strips all
                            // whitespace itself anyway.
                            js.put("schFrmTime", gettime(fromTime.getText().toString()));
                            js.put("schToTime", gettime(toTime.getText().toString()));
                            js.put("cusId", prefs.getString("cusId",""));
                            jsonArray.put(js);
                        }
                        queryArray1 = new HashMap<>();
                        queryArray1.put("data", jsonArray.toString());
                        Log.e("queryArray", queryArray1.toString());
                        Log.e("pick my money", "");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    Log.e("open=",prefs.getString("open",""));
                    String data = "[{\"conNo\":\"" + conNumber + "\", " +
                            "\"schDate\":\"" + getDate(fromdate1.getText().toString()) + "\", " +
                            "\"schFrmTime\":\"" + gettime(fromTime.getText().toString().trim()) + "\", " +
                            "\"schToTime\":\"" + gettime(toTime.getText().toString().trim()) + "\", " +
                            "\"cusId\":\"" + prefs.getString("cusId", "") + "\"}]";
                    queryArray1 = new HashMap<>();
                    queryArray1.put("data", data);
                    Log.e("queryArray", queryArray1.toString());
                    Log.e("pick my money", "");
                }

                return queryArray1;
            }
        };
        // Queued on the app-wide AppSingleton queue under the tag "login"; the checksum and
        // notification requests use their own new queues instead.
        AppSingleton.getInstance(context).addToRequestQueue(request, "login");
    }

    /**
     * Turns the dd-MMM-yyyy text of fromdate1 into yyyy-MM-dd for the server: day 7 of March shows
     * as 07-Mar-<year> and is sent as <year>-03-07. Unparseable input returns an empty string.
     */
    private static String getDate(String inputDate) {
        String date = "";
        Log.e("dateFormatMethod", inputDate);
        DateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        try {
            date = outputFormat.format(inputFormat.parse(inputDate));
            Log.e("dateToSend", date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Inverse of getDate, from yyyy-MM-dd to dd-MMM-yyyy with English month abbreviations; returns
     * an empty string when parsing fails.
     */
    private static String getDate1(String inputDate) {
        String date = "";
        Log.e("dateFormatMethod", inputDate);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        try {
            date = outputFormat.format(inputFormat.parse(inputDate));
            Log.e("dateToSend", date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Spins the loading logo about its centre from 0 to the given angle over 12 seconds and keeps
     * the last frame; with 2000 degrees, as both callers pass, that is about 5.6 turns.
     */
    private void rotate(float degree) {
        final RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(12000);
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }
    /**
     * Reacts only to the mode spinner. Cash, Cheque and Paytm show the normal submit layout. Pick
     * My Money sums Contract_Amount over the ticked contracts; a zero sum resets the spinner to
     * its first entry with a message, otherwise the pick-up layout with submit1 and the time row
     * appears. spr_payment_method has its own listener and never reaches here.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        switch (parent.getId()) {
            case R.id.cashorchqSpinner: {
                spinner_value_cashChq = parent.getItemAtPosition(position).toString();
                Log.e("spinner_value", spinner_value_cashChq);
                if (spinner_value_cashChq.equals("Cash")) {
                    submit.setVisibility(View.VISIBLE);
                    submit1.setVisibility(View.GONE);
                    Time.setVisibility(View.GONE);
                    lay_general.setVisibility(View.VISIBLE);
                }
                else if (spinner_value_cashChq.equals("Cheque"))
                {
                    submit.setVisibility(View.VISIBLE);
                    submit1.setVisibility(View.GONE);
                    Time.setVisibility(View.GONE);
                    lay_general.setVisibility(View.VISIBLE);
                }
                // This test is a separate if, not part of the chain above, so Cash and Cheque are
                // also checked against it, without effect.
                if (spinner_value_cashChq.equals("Paytm")) {
                    submit.setVisibility(View.VISIBLE);
                    submit1.setVisibility(View.GONE);
                    Time.setVisibility(View.GONE);
                    lay_general.setVisibility(View.VISIBLE);
                }
                else if (spinner_value_cashChq.equals("Pick My Money"))
                {
                    sum = 0;
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        try {
                            JSONArray jsonArray = new JSONArray();
                            SelectedList = paymentAdapter.getSelectedList();
                            for (int s = 0; s < SelectedList.size(); s++) {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("Contract_no", SelectedList.get(s).getContract_No());
                                jsonObject.put("Contract_amount", SelectedList.get(s).getContract_Amount());
                                jsonArray.put(jsonObject);
                                sum = sum + Integer.parseInt(Utilities.round(Double.valueOf(SelectedList.get(s).getContract_Amount()), 0));
                                Log.e("contract no=", SelectedList.get(s).getContract_No());
                            }
                            if (sum == 0) {
                                flag = 0;
                            } else {
                                flag = 1;
                            }
                            Log.e("ConAmount=", String.valueOf(sum));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (flag == 0) {
                        cashorchqSpinner.setSelection(0);
                        Snackbar.make(findViewById(android.R.id.content), R.string.Please_Select_Contract_Amount, Snackbar.LENGTH_SHORT).show();
                    } else {
                        submit.setVisibility(View.GONE);
                        submit1.setVisibility(View.VISIBLE);
                        Time.setVisibility(View.VISIBLE);
                        lay_general.setVisibility(View.GONE);
                    }
                }
                break;
            }
        }
    }

    /**
     * Dialog fragment for the pick-up date. Being static it cannot reach the activity's instance
     * fields, so it writes through the static fromdate1, datePickerOpen and datePicked.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // The same Calendar, moved one day ahead, supplies the initial year, month and day as
            // well as the minimum date set below.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, 1);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);

            // earliest selectable date is tomorrow
            datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
            return datePickerDialog;

        }

        public void onDateSet(DatePicker view, int year, int month, int day) {

            // DatePicker reports months from 0, hence the +1. Only the month is zero-padded, not
            // the day: year Y, month index 2, day 7 gives "Y-03-7", which dateFormatMethod's
            // lenient parse still reads and outputs as "07-Mar-Y".
            month=month+1;
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            String date1;
            // zero-pad single-digit months
            if (String.valueOf(month).length() == 1) {
                date1 = String.valueOf(year) + "-0" + String.valueOf(month) + "-" + String.valueOf(day);
            } else {
                date1 = String.valueOf(year) + "-" + String.valueOf(month) + "-" + String.valueOf(day);
            }
            // Writes only when the click listener marked the picker as open, then clears that flag
            // and marks the date as picked for submit1.
            if (datePickerOpen == 1){
                fromdate1.setText(dateFormatMethod(date1));
                datePicked = 1;
                datePickerOpen=0;
            }
        }
    }
    /**
     * Reads a 24-hour "HH:mm a" string and writes "hh:mm:ss.sss"; in these patterns 's' is
     * seconds, so "sss" prints the seconds again, three digits wide. Returns null when parsing
     * fails, and both formats use the device default locale.
     */
    private static String getTime(String inputDate) {
        DateFormat inputFormat = new SimpleDateFormat("HH:mm a");
        DateFormat outputFormat = new SimpleDateFormat("hh:mm:ss.sss");
        String date = null;
        try {
            date = outputFormat.format(inputFormat.parse(inputDate));
            System.out.println(date);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * Converts the picker text to the 24-hour form sent to the server. "2 : 5 PM" loses its spaces
     * to "2:5PM", parses with hh:mmaa as 14:05, and formats as "14:05:00.000", the seconds printed
     * twice. If parsing fails, d stays null, format throws, and the literal "one" is returned. The
     * AM/PM marker is read with the device default locale.
     */
    private String gettime(String mytime) {
        Log.e("inputtime=",mytime.trim());
        String rmString1 = mytime.replaceAll("\\s+", "");
        Log.e("inputtime=",rmString1);
        String date1 = "";

        DateFormat inputFormat = new SimpleDateFormat("hh:mmaa");
        DateFormat outputFormat = new SimpleDateFormat("HH:mm:ss.sss");

        Date d = null;
        try {
            d = inputFormat.parse(rmString1);
        } catch (ParseException e1) {
            e1.printStackTrace();
        }
        try{

            String date = outputFormat.format(d);
            Log.e("date", String.valueOf(date));
            return date;
        }catch(NullPointerException ew) {
            return "one";
        }
    }

    /**
     * Converts the dialog's 24-hour value to a 12-hour value plus marker: 13 gives 1 PM, 12 gives
     * 0 PM, 0 gives 0 AM. Minutes are not padded, so 14:05 shows as "2 : 5 PM". The open flag
     * decides which field is filled, and setting the to time also runs checkTime.
     */
    @Override
    public void onTimeSet(TimePicker view, int hour, int minute) {
        String AMPM;
        if (hour>11)
        {
            AMPM="PM";
        }else {
            AMPM="AM";
        }
        if (hour>11)
        {
            hour=hour-12;
        }

        if (fromTimePickerOpen ==1) {
            fromTimeHr=hour;
            fromTimeMins = minute;
            fromTimeType = AMPM;
            fromTime.setText( String.valueOf( hour ) + "" + " : " + String.valueOf( minute ) + " " + AMPM);
            fromTimePicked = 1;
            fromTimePickerOpen=0;
           } else if (toTimePickerOpen ==1){
            toTimeHr=hour;
            toTimeMins =minute;
            toTimeType = AMPM;
            toTime.setText( String.valueOf( hour ) + "" + " : " + String.valueOf( minute ) + " " + AMPM);
            toTimePicked = 1;
            toTimePickerOpen=0;
            checkTime();
        }
       }

    /**
     * Validates the to time against the from time on the 12-hour values. With equal markers the
     * hour, then the minute, must increase, so 10:30 AM to 10:15 AM or to 10:30 AM is rejected. AM
     * to PM passes without comparison; PM to AM is always rejected. Noon being stored as 0 PM,
     * 12:30 PM (0, 30) to 1:00 PM (1, 0) passes.
     */
    void checkTime() {
        if (fromTimeType.equals("")) {
            toTime.setText("");
            toTimePicked = 0;
            Toast.makeText(getApplicationContext(), "Please select From Time first then select To Time", Toast.LENGTH_LONG).show();
        } else if (fromTimeType.equals("AM") && toTimeType.equals("AM")) {
            if (fromTimeHr > toTimeHr || (fromTimeHr == toTimeHr && fromTimeMins >= toTimeMins)) {
                toTime.setText("");
                toTimePicked = 0;
                Toast.makeText(getApplicationContext(), "From Time should not be greater than To Time", Toast.LENGTH_LONG).show();
            }
        } else if (fromTimeType.equals("PM") && toTimeType.equals("AM")) {
            toTime.setText("");
            toTimePicked = 0;
            Toast.makeText(getApplicationContext(), "From Time should not be greater than To Time", Toast.LENGTH_LONG).show();
        } else if (fromTimeType.equals("PM") && toTimeType.equals("PM")) {
            if (fromTimeHr > toTimeHr || (fromTimeHr == toTimeHr && fromTimeMins >= toTimeMins)) {
                toTime.setText("");
                toTimePicked = 0;
                Toast.makeText(getApplicationContext(), "From Time should not be greater than To Time", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /*Radio btn set start*/
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the four radio buttons mutually exclusive: checking one unchecks the others, and
        // those calls re-enter this method with isChecked false, where the switch does nothing.
        // radio_only has no case of its own; the EMI_textview case checks radio_only instead.
        switch (buttonView.getId()) {

             case R.id.radio_emi:
                 if (isChecked) {
                    radio_emi.setChecked(true);
                    radio_only.setChecked(false);
                    radio_overdue.setChecked(false);
                    radio_total.setChecked(false);
                }
                break;
            case R.id.EMI_textview:
                if (isChecked) {
                    radio_only.setChecked(true);
                    radio_emi.setChecked(false);
                    radio_overdue.setChecked(false);
                    radio_total.setChecked(false);
                }
                break;
                case R.id.radio_overdue:
                if (isChecked) {
                    radio_overdue.setChecked(true);
                    radio_emi.setChecked(false);
                    radio_only.setChecked(false);
                    radio_total.setChecked(false);
                }
                break;

            case R.id.radio_total:
                if (isChecked) {
                    radio_total.setChecked(true);
                    radio_emi.setChecked(false);
                    radio_overdue.setChecked(false);
                    radio_only.setChecked(false);


                }
                break;
        }
        // After any change, list mode refreshes the adapter, which holds the radio buttons.
        // Single-contract modes copy the amount of a tile reporting isSelected() into Total and
        // lock it; that state is separate from the background highlighting done by the tile click
        // handlers. Otherwise a checked radio_only empties Total and makes it editable with focus.
        if (from.equals("Dashboard")) {
            paymentAdapter.notifyDataSetChanged();

        } else if(TOT.isSelected()){
            Total.setText(text_total.getText().toString());
            Total.setEnabled(false);

        }
        else if(EMI.isSelected()){
            Total.setText(text_emi.getText().toString());
            Total.setEnabled(false);
        }
        else if(OVERDUE.isSelected()){
            Total.setText(over_due.getText().toString());
            Total.setEnabled(false);
        }
        else if (radio_only.isChecked())
        {
            Total.setText("");
            Total.setEnabled(true);
            Total.setFocusable(true);
            Total.requestFocus();
            Total.setCursorVisible(true);
            Total.setFocusableInTouchMode(true);
        }
    }
        /*Radio btn set end*/

    public static String dateFormatMethod(String inputDate) {
        // Public and static so DatePickerDialogTheme can call it: yyyy-MM-dd text becomes
        // dd-MMM-yyyy with English month names, or an empty string if parsing fails.
        String date = "";
        Log.e("dateFormatMethod", inputDate);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        try {
            date = outputFormat.format(inputFormat.parse(inputDate));
            Log.e("dateToSend", date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Builds the receipt record for an online payment into jsonData before volleyCall posts it. It
     * creates new orderId and customerId values and takes a receipt number from
     * Pay.generateReceiptNumber; element 0 goes into the record now, and element 1 is stored in
     * tblReceiptSeries by volleyCall only after the server accepts. It returns true whenever it
     * returns normally, as a JSONException is caught and logged.
     */
    public boolean updateReceiptTable() {

        customerId = generateString();
        orderId = generateString();
        Log.e("insideReceiptTable", "SUCCESS");
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
        SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        String currdate = inputFormat.format(cal.getTime());
        String crntdt = outputFormat.format(cal.getTime());
        arrReceiptNumber = Pay.generateReceiptNumber(context);
        String receiptNumber = arrReceiptNumber[0];
        String userId = prefs.getString("cusId", "");
        Cursor cursor = dbInstance.getData("tblContractData");
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                // The loop keeps overwriting locId, so the location of the last row is the one
                // recorded.
                locId = cursor.getString(cursor.getColumnIndex("con_LocationId"));
                cursor.moveToNext();
            }
        }
        cursor.close();
        /*
         * Create json object to store the
         * above chosen data
         */
        try {
            JSONObject forBookingJsnObj = new JSONObject();
            forBookingJsnObj.put("receiptNumber", receiptNumber);
            forBookingJsnObj.put("receiptDate", currdate);
            forBookingJsnObj.put("receiptType", "C");
            forBookingJsnObj.put("receiptMode", "OT");
            forBookingJsnObj.put("receiptStatus", "V");
            forBookingJsnObj.put("chequeNumber", "");
            forBookingJsnObj.put("chequeType", "");
            forBookingJsnObj.put("chequeDate", "");
            forBookingJsnObj.put("bankId", "");
            // contractAmount was set from Total by the Paytm branch of submit just before this
            // call.
            forBookingJsnObj.put("receiptAmount", contractAmount);
            forBookingJsnObj.put("remarks", "");
            forBookingJsnObj.put("promisedDate", "");
            forBookingJsnObj.put("DcsStatus", "0");
            forBookingJsnObj.put("createdBy", userId);
            forBookingJsnObj.put("createdOn", currdate);

            forBookingJsnObj.put("printStatus", "");
            forBookingJsnObj.put("printDate", currdate);
            forBookingJsnObj.put("location", locId);
            forBookingJsnObj.put("chequeImage", "");
            forBookingJsnObj.put("gpsX", "");
            forBookingJsnObj.put("gpsY", "");
            forBookingJsnObj.put("orderId", orderId);
            // In list mode each entry of data becomes one contractData item; otherwise a single
            // item is built from the shown contract number and contractAmount.
            if (!data.equals("")) {
            JSONArray jsonArray = new JSONArray(data);
            JSONArray newJsonArray = new JSONArray();
                Log.e("jsonArray", String.valueOf(jsonArray.length()));
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    JSONObject jsonDataSet = new JSONObject();
                    jsonDataSet.put("contractNumber", jsonObject.getString("Contract_no"));
                    jsonDataSet.put("contractAmount", jsonObject.getString("Contract_amount"));
                    jsonDataSet.put("travelDebit", "");
                    jsonDataSet.put("chCharges", "");
                    jsonDataSet.put("rcCreatedBy", userId);
                    jsonDataSet.put("rcGeneratedOn", currdate);
                    newJsonArray.put(jsonDataSet);
                }
                forBookingJsnObj.put("contractData", newJsonArray);
            }
            else {
                    JSONObject jsonDataSet = new JSONObject();
                    jsonDataSet.put("contractNumber", conNum.getText().toString());
                    jsonDataSet.put("contractAmount", contractAmount);
                    jsonDataSet.put("travelDebit", "");
                    jsonDataSet.put("chCharges", "");
                    jsonDataSet.put("rcCreatedBy", userId);
                    jsonDataSet.put("rcGeneratedOn", currdate);
                    JSONArray newJsonArray = new JSONArray();
                    newJsonArray.put(jsonDataSet);
                    forBookingJsnObj.put("contractData", newJsonArray);
                }
            jsonData.put("receiptData", forBookingJsnObj);
            Log.e("jsonData", String.valueOf(jsonData));
        }catch (JSONException e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Second step of the online path: closes the confirmation dialog, shows the spinning loader
     * and posts jsonData to updateReceipt. On result 1 tblReceiptSeries is truncated and given the
     * new series value, so it holds one row, and apiCallCheckSum continues; any other result or a
     * network error shows a retry message.
     */
    public void volleyCall() {
        alertDialogConfirm.dismiss();
        AlertDialog.Builder alertDialogBuilderCLoseUsreAlert = new AlertDialog.Builder(context, R.style.AlertDialog);
        LayoutInflater li = ((Activity) context).getLayoutInflater();
        View promptsView = li.inflate(R.layout.custom_progress_dialog, null);
        alertDialogBuilderCLoseUsreAlert.setView(promptsView);
        loadDialog = alertDialogBuilderCLoseUsreAlert.create();
        logoToRotate = promptsView.findViewById(R.id.logoToRotate);
        rotate(2000);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();
        String url = ApiUrlHelper.getUrl() + "updateReceipt";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                Log.e("jsonData_response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int id = jsonObject.getInt("result");
                    if (id == 1) {
                        HashMap<String, String> data = new HashMap<>();
                        data.put("receiptNum", arrReceiptNumber[1]);
                        DatabaseHelper.getInstance(context).truncate("tblReceiptSeries");
                        DatabaseHelper.getInstance(context).insert("tblReceiptSeries", data);
                        apiCallCheckSum();

                    } else {
                        AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptsView = li.inflate(R.layout.alertdialog, null);
                        isReceiptIssued.setView(promptsView);
                        Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                        icon.setTypeface(font);
                        final AlertDialog alertDialog = isReceiptIssued.create();
                        alertDialog.show();
                        TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                        errorMsg.setText("Failed!\nTry again");
                        Button yes = promptsView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                alertDialog.dismiss();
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
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = li.inflate(R.layout.alertdialog, null);
                isReceiptIssued.setView(promptsView);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                icon.setTypeface(font);
                final AlertDialog alertDialog = isReceiptIssued.create();
                alertDialog.show();
                TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                errorMsg.setText("Failed!\nTry again");
                Button yes = promptsView.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                Log.e("headers", String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Sends the JSON text of jsonData under the single key data; it must already hold
                // receiptData, which is why updateReceiptTable runs first.
                params = new HashMap<>();
                params.put("data", String.valueOf(jsonData));
                Log.e("Adhoc", String.valueOf(jsonData));

                return params;
            }
        };
        AppSingleton.getInstance(context).addToRequestQueue(request, "login");
    }

    /**
     * Asks the checksum endpoint, which the hlf.checksum system property can override, for a hash
     * over the order fields. These values mirror the map in paytmServiceCall, which adds the
     * returned hash, so both maps should change together. GSONDateRequest maps the reply to
     * CheckSum on a fresh RequestQueue.
     */
    private void apiCallCheckSum() {

        String url = System.getProperty("hlf.checksum", "http://checksum-server.example:86/paytm/generateChecksum.php");
        HashMap<String, String> jsonData = new HashMap<>();
        jsonData.put("MID", "YOUR_PAYTM_MID");
        jsonData.put("ORDER_ID", orderId);
        jsonData.put("CUST_ID", customerId);
        jsonData.put("CHANNEL_ID", "WAP");
        jsonData.put("TXN_AMOUNT", contractAmount);
        jsonData.put("WEBSITE", "APPPROD");
        jsonData.put("INDUSTRY_TYPE_ID", "BFSI");
        jsonData.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderId);

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        Request request = new GSONDateRequest<>(Request.Method.POST, url, CheckSum.class, jsonData, createRequestSuccessListener(), createRequestErrorListener());
        requestQueue.add(request);
        Log.e("paytm", url);
    }

    /**
     * Passes the returned hash on with the customerId and orderId from updateReceiptTable, so the
     * Paytm order carries the same fields that were checksummed.
     */
    private Response.Listener<CheckSum> createRequestSuccessListener() {
        return new Response.Listener<CheckSum>() {
            @Override
            public void onResponse(CheckSum response) {
                Log.e("success", response.getChecksumHash());
                paytmServiceCall(response.getChecksumHash(), customerId, orderId);
            }
        };
    }

    /**
     * A checksum failure shows the shared error alert and stops there; no Paytm transaction
     * starts, though volleyCall has already posted the receipt.
     */
    private Response.ErrorListener createRequestErrorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ResponseListener", String.valueOf(error));
                Utilities.showErrorAlert(context);
            }
        };
    }

    /**
     * Builds the PaytmOrder from the checksum fields plus CHECKSUMHASH, initialises the production
     * gateway service without a certificate and starts the transaction with this activity as
     * callback, so the result arrives in onTransactionResponse or one of the error callbacks
     * below.
     */
    void paytmServiceCall(String checksum, String customer_id, String order_id) {
        PaytmPGService Service = PaytmPGService.getProductionService();

        // parameters required to construct the PaytmOrder
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID" , "YOUR_PAYTM_MID");
        paramMap.put("ORDER_ID" , order_id);
        paramMap.put("CUST_ID" , customer_id);
        paramMap.put("CHANNEL_ID" , "WAP");
        paramMap.put("TXN_AMOUNT" , contractAmount);
        paramMap.put("WEBSITE" , "APPPROD");
        paramMap.put("INDUSTRY_TYPE_ID" , "BFSI");
        paramMap.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID="+order_id);
        paramMap.put("CHECKSUMHASH" ,checksum);
        PaytmOrder Order = new PaytmOrder(paramMap);
        Service.initialize(Order,null);
        // start payment service call here
        Service.startPaymentTransaction(this, true, true, this);

    }

    /**
     * PENDING and TXN_FAILURE are both shown in red as cancelled; any other status is shown as
     * success with the transaction id, the amount rounded to whole units (1500.75 becomes 1501)
     * and the date. Both cases report the result to the server, and OK returns to the dashboard in
     * list mode or to LoanDetails otherwise.
     */
    @Override
    public void onTransactionResponse(Bundle response) {
        Log.e("res", response.getString("TXNID"));
        Log.e("res1", String.valueOf(response));
        AlertDialog.Builder isReceiptIssued;
        if (response.getString("STATUS").equals("PENDING") || response.getString("STATUS").equals("TXN_FAILURE"))
        {
            isReceiptIssued = new AlertDialog.Builder(context);
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptsView = li.inflate(R.layout.alertdialog, null);
            isReceiptIssued.setView(promptsView);
            Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
            TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
            icon.setTypeface(font);
            icon.setText(R.string.successicon);
            icon.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            final AlertDialog alertDialog = isReceiptIssued.create();
            alertDialog.show();

            TextView errorMsg = promptsView.findViewById(R.id.custom_message);
            errorMsg.setText("Transaction has been cancelled.");
            errorMsg.setTextColor(ContextCompat.getColor(context, R.color.colorRed));
            Button yes = promptsView.findViewById(R.id.yes);
            yes.setBackgroundColor(ContextCompat.getColor(context, R.color.colorRed));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        Intent intent1 = new Intent(PaymentsDcs.this, ExistingUserDashboard.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                        PaymentsDcs.this.finish();
                    } else {
                        Intent intentLD = new Intent(PaymentsDcs.this, LoanDetails.class);
                        startActivity(intentLD);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                        PaymentsDcs.this.finish();
                    }
                }
            });
            paytmSuccessVolleyCall(orderId, response.getString("TXNID"), response.getString("STATUS"), userMobileNav);
        }
        else {
            isReceiptIssued = new AlertDialog.Builder(context);
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View promptsView = li.inflate(R.layout.alertdialog, null);
            isReceiptIssued.setView(promptsView);
            Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
            TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
            icon.setTypeface(font);
            icon.setText(R.string.successicon);
            icon.setTextColor(ContextCompat.getColor(context, R.color.material_green));
            final AlertDialog alertDialog = isReceiptIssued.create();
            alertDialog.show();

            TextView errorMsg = promptsView.findViewById(R.id.custom_message);
            // dateFormatMethod1 reads only the leading yyyy-MM-dd part of TXNDATE, since
            // DateFormat.parse does not require the whole string to be consumed.
            String msg = "Transaction Successful \nYour transaction no is "+response.getString("TXNID")+" and the amount paid is " +
                    String.valueOf(Math.round(Float.parseFloat(response.getString("TXNAMOUNT")))) + " on \n" +
                    dateFormatMethod1(response.getString("TXNDATE")) +
                    "\n\nThe payment will get posted to your account within maximum 2 to 3 working days. Please keep this Txn ID for future reference.";
            errorMsg.setText(msg);
            errorMsg.setTextColor(ContextCompat.getColor(context, R.color.material_green));
            Button yes = promptsView.findViewById(R.id.yes);
            yes.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    if (recyclerView.getVisibility() == View.VISIBLE) {
                        Intent intent1 = new Intent(PaymentsDcs.this, ExistingUserDashboard.class);
                        startActivity(intent1);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                        PaymentsDcs.this.finish();
                    } else {
                        Intent intentLD = new Intent(PaymentsDcs.this, LoanDetails.class);
                        startActivity(intentLD);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
                        PaymentsDcs.this.finish();
                    }
                }
            });

            paytmSuccessVolleyCall(orderId, response.getString("TXNID"), response.getString("STATUS"), userMobileNav);
        }
    }
    /**
     * Instance copy of dateFormatMethod used for the gateway's TXNDATE; a parse failure leaves an
     * empty date in the success message.
     */
    public String dateFormatMethod1(String inputDate) {
        String date = "";
        Log.e("dateFormatMethod", inputDate);
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

        try {
            date = outputFormat.format(inputFormat.parse(inputDate));
            Log.e("dateToSend", date);
            return date;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    /**
     * These gateway error callbacks only log and show a toast; none of them reports to the server
     * or leaves this screen.
     */
    @Override
    public void networkNotAvailable() {
        Log.e( "res", "network error" );
        Toast.makeText( PaymentsDcs.this, "Network error..Try after some time", Toast.LENGTH_LONG ).show();
    }

    @Override
    public void clientAuthenticationFailed(String s) {
        Log.e( "res", s );
        Toast.makeText( PaymentsDcs.this, "Client Authentication failed", Toast.LENGTH_LONG ).show();
    }

    @Override
    public void someUIErrorOccurred(String s) {
        Log.e( "res", s );
        Toast.makeText( PaymentsDcs.this, s, Toast.LENGTH_LONG ).show();
    }

    @Override
    public void onErrorLoadingWebPage(int i, String s, String s1) {
        Log.e( "res", s );
        Toast.makeText( PaymentsDcs.this, s, Toast.LENGTH_LONG ).show();
    }

    @Override
    public void onBackPressedCancelTransaction() {
        Log.e( "ress", "back" );
        Toast.makeText( PaymentsDcs.this, "Back Pressed", Toast.LENGTH_LONG ).show();
    }

    @Override
    public void onTransactionCancel(String s, Bundle bundle) {
        Log.e( "res", s+bundle.toString() );
        Toast.makeText( PaymentsDcs.this, s+bundle.toString(), Toast.LENGTH_LONG ).show();
    }

    /**
     * Reports the gateway outcome with a GET whose path carries orderId, txnId, status and mobile
     * number in that order, inserted without URL encoding. The reply's result is parsed but not
     * acted on. On a network error it dismisses loadDialog, the loader volleyCall showed, and
     * shows a retry message over the result dialog already on screen.
     */
    public void paytmSuccessVolleyCall(String orderId,String txnId,String txnStatus,String mobile) {
        String url = ApiUrlHelper.getUrl() + "UpdatePayment/"+orderId+"/"+txnId+"/"+txnStatus+"/"+mobile;
        Log.e( "urll", url);
        StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("jsonData_response", response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int id = jsonObject.getInt("result");


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                AlertDialog.Builder isReceiptIssued = new AlertDialog.Builder(context);
                LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View promptsView = li.inflate(R.layout.alertdialog, null);
                isReceiptIssued.setView(promptsView);
                Typeface font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                TextView icon = promptsView.findViewById(R.id.fa_icon_warning);
                icon.setTypeface(font);
                final AlertDialog alertDialog = isReceiptIssued.create();
                alertDialog.show();
                TextView errorMsg = promptsView.findViewById(R.id.custom_message);
                errorMsg.setText("Failed!\nTry again");
                Button yes = promptsView.findViewById(R.id.yes);
                yes.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

            }
        });
        AppSingleton.getInstance(context).addToRequestQueue(request, "login");
    }

    /**
     * A random UUID without its four hyphens, leaving 32 hexadecimal characters; used for both
     * orderId and customerId.
     */
    private String generateString() {
        String id = UUID.randomUUID().toString();
        id= id.replaceAll("-", "");
        return id;
    }

    /**
     * True when the mobile or Wi-Fi network is connected or connecting; every other case,
     * including both being absent, reaches one of the two false returns.
     */
    public final boolean isInternetOn() {
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(getBaseContext().CONNECTIVITY_SERVICE);
        // connected or connecting on mobile or wifi; a device without one of them has no info for it
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE), wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mobile != null && mobile.getState() ==
                NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() ==
                        NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.CONNECTED) {
            return true;

        } else if (
                mobile != null && mobile.getState() ==
                        NetworkInfo.State.DISCONNECTED ||
                        wifi != null && wifi.getState() ==
                                NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }


    /**
     * Fire-and-forget GET to updateNotification with the stored cusId on its own new RequestQueue;
     * the reply closes Notify's static progress dialog and its msg is checked, while errors are
     * ignored.
     */
    private void VolleyCall_Notify() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId=prefs.getString("cusId","");
        String url = ApiUrlHelper.getUrl() + "updateNotification/"+cusId;
        Log.e("notify",url);
        StringRequest movieReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                     Log.e("Response", response);
                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog

                            JSONObject cus_detail = new JSONObject(response);
                            String msg = cus_detail.optString("msg");
                            if (msg.equals("Data updated successfully") == true) {
                                JSONArray jsonArray = cus_detail.getJSONArray("");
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

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(movieReq);


    }



    /**
     * Back first leaves the pick-up layout and returns to the normal submit layout on the same
     * screen; otherwise it opens the dashboard in list mode or LoanDetails in the single-contract
     * layouts, and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (Time.getVisibility()==View.VISIBLE)
        {
            submit.setVisibility(View.VISIBLE);
            submit1.setVisibility(View.GONE);
            Time.setVisibility(View.GONE);
            lay_general.setVisibility(View.VISIBLE);
        }
        else
             if(recyclerView.getVisibility() ==  View.VISIBLE)
        {
            Intent intent1 = new Intent(context, ExistingUserDashboard.class);
            startActivity(intent1);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            PaymentsDcs.this.finish();
        }
        else{
            Intent intentLD = new Intent(context, LoanDetails.class);
            startActivity(intentLD);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            PaymentsDcs.this.finish();
        }
    }
    /**
     * Loads notifications for the stored cusId and updates the badge. "No data found" hides it.
     * "Data available" counts entries whose notifi_ReadStatus is "0", saves the running count
     * under "status" after each entry, and finally shows the count only when above zero: for
     * statuses 0, 1, 0 the badge reads 2. Errors are ignored.
     */
    private void fetchingJSON() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId=prefs.getString("cusId","");
        String url = ApiUrlHelper.getUrl() + "getNotification/"+cusId;
        Log.e("iddd",url);

        StringRequest movieReq = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("res", response);
                        try {
                            Notify.removeSimpleProgressDialog();  //will remove progress dialog
                            JSONObject cus_detail = new JSONObject(response);
                            final String msg = cus_detail.optString("msg");
                             if (msg.equals("No data found") == true) {
                                  mBadge.setVisibility(View.INVISIBLE);

                            }
                            else if (msg.equals("Data available") == true) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = cus_detail.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    final NotificationModel dataModel = new NotificationModel();
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    if (json_data.getString("notifi_ReadStatus").equals("0"))
                                    {
                                        count = count + 1;

                                    }
                                    // A read entry hides the badge inside the loop, but the
                                    // visibility set after the loop, from the final count, is what
                                    // remains.
                                    if (json_data.getString("notifi_ReadStatus").equals("1"))
                                    {
                                         mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    preferences = PreferenceManager.getDefaultSharedPreferences(PaymentsDcs.this);
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("status", String.valueOf(count));
                                    editor.apply();
                                    Log.e("test",String.valueOf(count));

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

        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(movieReq);



    }

}
