/*
 * Shows one loan contract's finance transactions between two dates. The rows come from the local
 * SQLite table tblNewFinanceTransaction and are filtered by a voucher-type spinner. onCreate wires
 * the views, fills the date fields with a default range of about one month back to today, and
 * stores the contract number from the launching intent. Submit converts both displayed dates back
 * to yyyy-MM-dd and calls dataCall, which builds GeneralModel rows and shows either the list or a
 * no-data message. The nested picker dialog fills a date field chosen by a "selected_date"
 * preference, and most fields are static so dataCall and that dialog can reach them, which
 * requires onCreate to have run first.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Adapters.TransationAdapter;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Helpers.Utilities;
import hlf.compunet.in.hindujaleyland.Models.GeneralModel;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own spinner listener, so a selection is only stored and takes effect when Submit is
 * pressed.
 */
public class Transactions extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Contract number from the "conNumber" extra; dataCall passes it to getData as the link
     * reference, so it must be set before Submit.
     */
    static String conNum;
    Spinner spinner;
    String fromDateForGetData;
    int count = 0;
    TextView txt_vehicle_type, txt_conNum, txt_amount;
    static LinearLayout header_trans;
    /**
     * Per-row scratch values written by dataCall while it walks the cursor; they are static
     * because dataCall is static, and each row overwrites them.
     */
    static String voucherNo, DocDateRec, DocDate, DocDateNew, Amount, Desc, VocDesc, DocNo, DocDateMth, DocDateDate, DocDateMth1, DocDateYr, DocDateYr1, DocDateDate1, DocDateMthInWords, DocDateRecNew, Type, VocType;
    /**
     * Backing list handed to TransationAdapter. It is created in onCreate and cleared and refilled
     * by dataCall, so dataCall before onCreate would hit a null list.
     */
    static List<GeneralModel> dataList;
    TextView notify;
    static EditText fromdate, todate;
    Button submit;
    Toolbar toolbar;
    HashMap<String, String> where;
    String toDateForGetData;
    /**
     * Last spinner text, starting as "All"; dataCall compares it against the four filter labels.
     */
    static String spinner_value = "All";
    static Cursor cursor;
    static TransationAdapter transationAdapter;
    static RecyclerView recyclerView;
    static DatabaseHelper dbInstance;
    static HashMap<String, String> whereCon;
    /**
     * Holds the activity so the static dataCall can build the adapter and layout manager.
     */
    static Context context;
    static String RealizationDate, RecAmount;
    String defaultFromDate;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    private NavigationView navigationView;
    private DrawerLayout drawerLayout;
    String userNameNav, userMobileNav;
    static TextView textNoData;
    NotificationBadge mBadge;
    DateFormat dateFormat;
    Date date;
    ArrayList<NotificationModel> dataModelArrayList;
    SharedPreferences preferences;
    SQLiteDatabase writableDb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_transactions);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        spinner = findViewById(R.id.adhoc_spinner);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        fromdate = findViewById(R.id.fromdate);
        todate = findViewById(R.id.todate);


        submit = findViewById(R.id.submit);
        txt_vehicle_type = findViewById(R.id.txt_vehicle_type);
        txt_conNum = findViewById(R.id.txt_conNum);
        txt_amount = findViewById(R.id.txt_amount);

        recyclerView = findViewById(R.id.recyclerView);
        header_trans = findViewById(R.id.header_trans);
        textNoData = findViewById(R.id.textNoData);

        dbInstance = DatabaseHelper.getInstance(context);
        writableDb = dbInstance.getWritableDatabase();
        notify = findViewById(R.id.font3);

        dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        date = new Date();

        try {

            // Calendar.MONTH is zero-based and is joined below without adding one, so the string
            // names the previous month: month index 2 gives Y-2-D, which parses as the same day in
            // February.
            Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR);
            int mMonth = c.get(Calendar.MONTH);//calendar gets -1 month.
            int mDay = c.get(Calendar.DAY_OF_MONTH);

            defaultFromDate = (mYear + "-" + mMonth + "-" + mDay);
            Log.e("todateAtFrst", defaultFromDate);

            // In January the index is 0, which names no month, so the default is rebuilt as
            // December of the previous year.
            if (mMonth == 0) {
                defaultFromDate = (mYear - 1 + "-12" + "-" + mDay);
                Log.e("todateSec", defaultFromDate);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both fields hold dd-MMM-yyyy text, and Submit depends on that exact format when getDate
        // reverses it.
        fromdate.setText(dateFormatMethod(defaultFromDate));
        todate.setText(dateFormatMethod(dateFormat.format(date)));

        dataList = new ArrayList<>();
        navigationView = this.findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        dbInstance = DatabaseHelper.getInstance(context);

        TextView usernameTv = findViewById(R.id.username);
        TextView mobileTv = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, usernameTv, mobileTv, profileImage);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profile = new Intent(context, Profile.class);
                startActivity(profile);
            }
        });

        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Shows the last unread count saved under "status", which fetchingJSON writes; it is empty
        // if nothing was saved.
        String status = preferences.getString("status", "");
        mBadge.setText(status);


        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mark-read request is only queued here, and Notify opens at once; the
                // request's callback later calls Notify.removeSimpleProgressDialog.
                VolleyCall_Notify();
                Intent i = new Intent(Transactions.this, Notify.class);
                startActivity(i);
            }
        });


        fromdate.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                // onDateSet reads this key to decide which field to fill, so it must be written
                // before the dialog is shown.
                editor.putString("selected_date", "from_date").apply();
                DialogFragment time = new DatePickerDialogTheme();
                time.show(getSupportFragmentManager(), "date");
            }
        });
        todate.setOnClickListener(new View.OnClickListener() {
            /**
             * Called when a view has been clicked.
             *
             * @param v The view that was clicked.
             */
            @Override
            public void onClick(View v) {
                editor.putString("selected_date", "to_date").apply();
                DialogFragment time = new DatePickerDialogTheme();
                time.show(getSupportFragmentManager(), "date");
            }
        });

        // dataCall matches the selected text against All, Receipt, Installment and Others, so the
        // array entries must spell these labels exactly.
        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this, R.array.adhoc_spinner4, android.R.layout.simple_spinner_item);
        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter2);
        spinner.setOnItemSelectedListener(this);

        Typeface font1 = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView textView1 = findViewById(R.id.font3);
        textView1.setTypeface(font1);


        // The three extras are shown as given; conNum is also kept for every later query.
        conNum = getIntent().getStringExtra("conNumber");
        txt_conNum.setText(conNum);
        txt_amount.setText(getIntent().getStringExtra("amount"));
        txt_vehicle_type.setText(getIntent().getStringExtra("vehicle_type"));

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getDate turns each field back into yyyy-MM-dd for the query; an unparseable
                // field becomes an empty string instead of an exception.
                dataCall(spinner_value,getDate(fromdate.getText().toString()),getDate(todate.getText().toString()));
            }
        });

    }

  /**
   * Converts yyyy-MM-dd to dd-MMM-yyyy with English month abbreviations, so an input ending -02-07
   * comes out starting 07-Feb-. A parse failure prints the trace and returns an empty string, and
   * a null argument throws at the log call.
   */
  public static String dateFormatMethod(String date2) {

      String todateString3="";

      Log.e("dateFormatMethod", date2.toString());
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    SimpleDateFormat sdf3 = new SimpleDateFormat("dd-MMM-yyyy", Locale.US);

    try {
        Date todate2 = sdf2.parse(date2);
        todateString3 = sdf3.format(todate2);
      Log.e("dateToSend", todateString3);

    } catch (ParseException e) {
      e.printStackTrace();
    }
    return todateString3;

  }
    /**
     * Reverse of dateFormatMethod: text like 07-Feb-Y becomes Y-02-07. Locale.US keeps month names
     * matching whatever the device language is, and a parse failure yields an empty string.
     */
    private static String getDate(String date1) {

        String todateString="";

        Log.e("dateFormatMethod", date1.toString());
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy",Locale.US);
        SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd",Locale.US);

        try {
            Date todate1 = sdf2.parse(date1);
            todateString = sdf3.format(todate1);
            Log.e("dateToSend", todateString);


        } catch (ParseException e) {
            e.printStackTrace();
        }
        return todateString;

    }

    /**
     * Rebuilds the list for the current contract, one filter label and a yyyy-MM-dd range. It
     * relies on onCreate having set dbInstance, dataList, conNum, context and the views.
     */
    public static void dataCall(String statusspinnder2, String fromdate, String todate) {
        Log.e("dataCalled", statusspinnder2 + " " + fromdate + " " + todate);
        dataList.clear();
        // Rows come back ordered by voucher date, oldest first.
        String[] orderConditionSpinner = {"aft_VoucherDate", "ASC"};
        String[] dateList = {fromdate, todate};

        if (statusspinnder2.equals("All")) {
            Log.e("dataCalledAll1", statusspinnder2);
            whereCon = new HashMap<>();
            whereCon.put("aft_LinkReferance", conNum);
            // "All" and "Others" reach getData as the label itself, while Receipt and Installment
            // are passed as the type codes RCT and RPS.
            cursor = dbInstance.getData("tblNewFinanceTransaction", "aft_VoucherDate", dateList, conNum, "All", orderConditionSpinner);
        } else if (statusspinnder2.equals("Receipt")) {
            Log.e("dataCalledAll2", statusspinnder2);
            whereCon = new HashMap<>();
            whereCon.put("aft_LinkReferance", conNum);
            whereCon.put("aft_VoucherType", "RCT");
            cursor = dbInstance.getData("tblNewFinanceTransaction", "aft_VoucherDate", dateList, conNum, "RCT", orderConditionSpinner);
        } else if (statusspinnder2.equals("Installment")) {
            Log.e("dataCalledAll3", statusspinnder2);
            whereCon = new HashMap<>();
            whereCon.put("aft_LinkReferance", conNum);
            whereCon.put("aft_VoucherType", "RPS");
            cursor = dbInstance.getData("tblNewFinanceTransaction", "aft_VoucherDate", dateList, conNum, "RPS", orderConditionSpinner);
        } else if (statusspinnder2.equals("Others")) {
            Log.e("dataCalledAll4", statusspinnder2);
            whereCon = new HashMap<>();
            whereCon.put("aft_LinkReferance", conNum);
            whereCon.put("aft_VoucherType", "RCT");
            cursor = dbInstance.getData("tblNewFinanceTransaction", "aft_VoucherDate", dateList, conNum, "Others", orderConditionSpinner);

        }

        // The loop below only runs when the count is positive; with zero rows the cursor is just
        // closed and the no-data text is shown.
        cursor.moveToFirst();
        Log.e("cursorCount", String.valueOf(cursor.getCount()));
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                voucherNo = cursor.getString(cursor.getColumnIndex("aft_VoucherNo"));
                Type = cursor.getString(cursor.getColumnIndex("aft_VoucherType"));
                VocDesc = cursor.getString(cursor.getColumnIndex("aft_TransNarration"));
                DocDate = cursor.getString(cursor.getColumnIndex("aft_VoucherDate"));
                // The model is built from DocDateRec. A row whose type none of the checks below
                // lists keeps the voucher date and no amount, not the previous row's values.
                DocDate = dateFormatMethod(DocDate);
                DocDateRec = DocDate;
                Amount = "";


                if (statusspinnder2.equals("Receipt")) {

                    // Receipt rows show Receipt_Amt rounded to zero decimals and the realisation
                    // date. A null or non-numeric amount makes parseDouble throw, and nothing in
                    // this method catches it.
                    Amount = Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Receipt_Amt"))),0);

                    DocDateRec = cursor.getString(cursor.getColumnIndex("aft_RealisationDt"));
                    DocDateRec = dateFormatMethod(DocDateRec);

                }else if(statusspinnder2.equals("Installment")){
                    // Installment rows take Installment_Amt and keep the voucher date for display.
                    Amount =Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Installment_Amt"))),0);
                    DocDateRec = cursor.getString(cursor.getColumnIndex("aft_VoucherDate"));
                    DocDateRec = dateFormatMethod(DocDateRec);
                }

                else if (statusspinnder2.equals("All") || statusspinnder2.equals("Others")) {
                    // Under "All", each row's own voucher type picks the column: AFC and CRA use
                    // Adj_Plus, RPS uses Installment_Amt, and the receipt-like types use
                    // Receipt_Amt with the realisation date. "Others" leaves out RPS and RCT rows.
                    if (statusspinnder2.equals("Others") && (Type.equals("RPS") || Type.equals("RCT"))) {
                        // The cursor must advance before continue; without it the loop would read
                        // the same row forever.
                        cursor.moveToNext();
                        continue;
                    }
                    if (Type.equals("AFC") || Type.equals("CRA")) {
                        Amount =Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Adj_Plus"))),0);
                        DocDateRec = cursor.getString(cursor.getColumnIndex("aft_VoucherDate"));
                        DocDateRec = dateFormatMethod(DocDateRec);
                    }
                    if (Type.equals("RPS")) {
                        Amount =Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Installment_Amt"))),0);
                        DocDateRec = cursor.getString(cursor.getColumnIndex("aft_VoucherDate"));
                        DocDateRec = dateFormatMethod(DocDateRec);
                    }
                    if (Type.equals("RCT") || Type.equals("BDP") || Type.equals("CDT") || Type.equals("ECF")|| Type.equals("PTM")) {
                        Amount =Utilities.round(Double.parseDouble(cursor.getString(cursor.getColumnIndex("Receipt_Amt"))),0);
                        DocDateRec = cursor.getString(cursor.getColumnIndex("aft_RealisationDt"));
                        DocDateRec = dateFormatMethod(DocDateRec);
                    }
                }

                // Only voucher number, narration, display date, amount and type fill the model;
                // the other five slots are empty strings.
                VocType = "";
                GeneralModel transationList_OpenItm = new GeneralModel(voucherNo, VocDesc, DocDateRec, Amount, Type, "", "", "", "", "");
                dataList.add(transationList_OpenItm);

                cursor.moveToNext();
            }
        }
        // All values are copied into dataList before the cursor closes, so the adapter works only
        // from the list.
        cursor.close();
        Log.e("datalist.size", String.valueOf(dataList.size()));
        // A new adapter and layout manager are set on each call, replacing any earlier ones on the
        // RecyclerView.
        if (dataList.size() > 0) {
            header_trans.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            textNoData.setVisibility(View.GONE);
            transationAdapter = new TransationAdapter(dataList, context);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(transationAdapter);
        } else {
            header_trans.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            textNoData.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only the text is stored; the list is not refreshed until Submit calls dataCall.
        spinner_value = parent.getItemAtPosition(position).toString();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /**
     * Sends GET updateNotification/cusId with the customer id from preferences. Network errors are
     * ignored, and a success reply only closes Notify's progress dialog and parses the JSON.
     */
    private void VolleyCall_Notify() {
        final String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String URL = ApiUrlHelper.getUrl() + "updateNotification" + "/" + id;
        Log.e("notify", URL);
        final StringRequest jsonObjReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("Response", response);
                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optString("msg").equals("Data updated successfully")) {
                        JSONArray mJsonArray = jsonObject.getJSONArray("");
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
        // A new request queue is built for each call.
        Volley.newRequestQueue(this).add(jsonObjReq);
    }

    /**
     * count is an activity field, so it keeps growing across repeated calls. The running total is
     * saved under "status" and shown on the badge.
     */
    private void fetchingJSON() {
        // Requests getNotification/cusId and updates the badge from the reply's "msg" field;
        // network errors leave the badge as it was.
        final String id = PreferenceManager.getDefaultSharedPreferences(this).getString("cusId", "");
        String URL = ApiUrlHelper.getUrl() + "getNotification" + "/" + id;
        Log.e("iddd", URL);
        final StringRequest jsonObjReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                Log.e("res", response);
                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    // With no notifications the badge is hidden and count and the saved value stay
                    // as they were.
                    if (jsonObject.optString("msg").equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);

                    }
                    if (jsonObject.optString("msg").equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        // Each item in "data" is checked for its read status; the
                        // NotificationModel built per item is not filled or stored here.
                        JSONArray mJsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            NotificationModel mDataModel = new NotificationModel();
                            JSONObject mJsonArray_1 = mJsonArray.getJSONObject(i);

                            // Only read status "0" adds to the count. An item with status "1"
                            // hides the badge; after the loop it is shown again if any is unread.
                            if (mJsonArray_1.getString("notifi_ReadStatus").equals("0")) {
                                count = count + 1;
                            }
                            if (mJsonArray_1.getString("notifi_ReadStatus").equals("1")) {
                                mBadge.setVisibility(View.INVISIBLE);
                            }


                            // The running total is saved after every item, so if a later item
                            // throws JSONException the saved value still reflects the items read
                            // so far.
                            preferences = PreferenceManager.getDefaultSharedPreferences(Transactions.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("status", String.valueOf(count));
                            editor.apply();

                            Log.e("test", String.valueOf(count));

                        }
                        // A positive total makes the badge visible again even if a read item hid
                        // it during the loop.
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
        Volley.newRequestQueue(this).add(jsonObjReq);
    }


    @Override
    public void onBackPressed() {
        // After the default back handling, LoanDetails is started explicitly and this activity is
        // finished, with a slide-in-left transition.
        super.onBackPressed();
        startActivity(new Intent(Transactions.this, LoanDetails.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }

    /**
     * Shared by both date fields; as a static nested DialogFragment it writes straight into the
     * outer class's static EditTexts, so the activity's onCreate must have set them.
     */
    public static class DatePickerDialogTheme extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // Opens on today's date with the Holo dialog theme, and this fragment receives the
            // chosen date.
            return new DatePickerDialog(getActivity(), android.R.style.Theme_Holo_Dialog, this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePicker months are zero-based, hence month + 1, and a one-digit month is padded;
            // the day is not padded, but parsing still accepts it, so month index 0 and day 5 give
            // Y-01-5 and show as 05-Jan-Y.
            String m = String.valueOf(month + 1);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // If the key holds neither value, the picked date is dropped and neither field
            // changes.
            if (prefs.getString("selected_date", "").equals("from_date")) {
                String date1;
                if (m.length() == 1) {
                   date1 = String.valueOf(year) + "-" + "0" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);

                } else {
                   date1 = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);

                }


                fromdate.setText(dateFormatMethod(date1));
            } else if (prefs.getString("selected_date", "").equals("to_date")) {
                String date1;
                if (m.length() == 1) {
                    date1 = String.valueOf(year) + "-" + "0" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);

                } else {
                    date1 = String.valueOf(year) + "-" + String.valueOf(month + 1) + "-" + String.valueOf(dayOfMonth);

                }



                todate.setText(dateFormatMethod(date1));

            }


        }
    }
}
