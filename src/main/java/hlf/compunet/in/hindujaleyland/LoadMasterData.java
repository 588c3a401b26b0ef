/*
 * Runs after sign-in to call the server's login endpoint, store the returned customer profile in
 * shared preferences, replace local master tables with the rows the server returns, and then send
 * the user to a dashboard, the privacy screen or an update prompt. onCreate opens the shared
 * database and preferences, then calls volleyCallLogin, which shows a spinning progress dialog and
 * queues a POST request. When Volley builds that request's body it calls getParams, which runs
 * insertMasters to reset tblMastersCheck and sends its rows as a JSON array of table names and
 * timestamps. The response handler passes each returned table to updateMasters, counts the
 * successes and picks the next screen, while UserUsageUpdate sends a separate GET that records
 * whether the login succeeded.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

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

/**
 * Holds the shared database handles and preferences, plus state that the response handler and
 * getParams fill in during one login round trip.
 */
public class LoadMasterData extends AppCompatActivity {
    Context context;
    StringRequest strReq;
    EditText edit_otp;
    TextView dialogMsg, okay;
    AlertDialog loadDialog;
    private String TAG = LoadMasterData.class.getSimpleName();
    ImageView logoToRotate;
    DatabaseHelper dbInstance;
    SQLiteDatabase writableDb;
    SQLiteDatabase readableDb;
    // Creates a timestamp to track Date and Time of database inserting
    String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(Calendar.getInstance().getTime());


    /**
     * Raw text of the response's "data" object, whose keys are table names.
     */
    String responseTblStr;
    /**
     * Overwritten for each cursor row in getParams, so after the loop it holds the values of the
     * last row read.
     */
    public String tbl_name;
    public String upd_date;
    String from;
    String mobile1;
    TextView txt_resend_otp, txt_title;
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    SharedPreferences preferences;
    /**
     * Reset to zero at the start of each response and raised once per table that updateMasters
     * replaced; the value 2 triggers the main routing.
     */
    int countTables;
    HashMap<String, String> params;
    String URL, Version_Code, PrivacyStatus, userType;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_master_data);
        context = this;
        // Writes in this class go through the same helper instance: insertMasters uses the
        // writableDb handle taken from it, and updateMasters fetches its writable database on each
        // call.
        dbInstance = DatabaseHelper.getInstance(getApplicationContext());
        writableDb = dbInstance.getWritableDatabase();
        readableDb = dbInstance.getReadableDatabase();
        // The same default preferences file is read by getParams and the request headers, and
        // written by the response handler.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        //Execute the MasterUpdate Function
        volleyCallLogin();
    }

    /**
     * Shows the progress dialog first, then builds and queues the login request, so the dialog is
     * on screen while the request is in flight.
     */
    public void volleyCallLogin(){
        Log.e("count","number");
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this,R.style.AlertDialog);
        //this is set the view from XML inside AlertDialog
        View alertLayout = getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(alertLayout);
        loadDialog = dialogBuilder.create();

         logoToRotate = alertLayout.findViewById(R.id.logoToRotate);
        // Spins the logo 2000 degrees over 12000 ms, which is about five and a half turns, and
        // holds the final angle.
        rotate(2000f);



        // Only taps outside the dialog are ignored; the dialog's cancelable flag is left as it is.
        loadDialog.setCanceledOnTouchOutside(false);
        //finally show the dialog
        loadDialog.show();

       // The endpoint is the helper's base URL with "login" appended.
       String loginUrl = ApiUrlHelper.getUrl()+"login";
        strReq = new StringRequest(Request.Method.POST, loginUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loadDialog.dismiss();
                // Starts each response from zero, so a repeated response never carries over an
                // earlier count.
                countTables=0;
                Log.e("LoadMaster",response);
                try {
                    // we retreive the Data from Volley as String and change it to JSONObjet
                    JSONObject jsonObject = new JSONObject(response);
                     // getString and getInt throw if a key is missing. Any absent field jumps to
                     // the catch below, which tells the user to try again.
                     Version_Code= jsonObject.getString("versionCode");
                    Log.e("csk",Version_Code);

                    // Only a result of 1 counts as a successful login; any other value takes the
                    // branch that reports "NO".
                    int status = jsonObject.getInt("result");
                    // Saved below as the single row of tblReceiptSeries.
                    int receiptSeries = jsonObject.getInt("lastRecNo");
                    String CustomerCode = jsonObject.getString("cusId");
                    String MasterID = jsonObject.getString("cusCode");
                    String customerName = jsonObject.getString("name");
                    String customerMobile1 = jsonObject.getString("mobile");
                    String imgUrl = jsonObject.getString("profilePic");

                    // This local prefs shadows the field but opens the same default file, so the
                    // values applied here are visible to later reads through the field, such as
                    // cusId in UserUsageUpdate.
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(LoadMasterData.this);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putString("cusCode1", MasterID).apply();
                    editor.putString("mobile", customerMobile1).apply();
                    editor.putString("cusId",CustomerCode).apply();
                    editor.putString("new_cus_mobile", customerMobile1).apply();
                    editor.putString("cusName", customerName).apply();
                    // profilePic is treated as a path relative to the upload base URL, and the
                    // stored imgUrl is the joined full address.
                    String picUrl = ApiUrlHelper.getUrlUpload()+imgUrl;
                    editor.putString("imgUrl", picUrl).apply();
                    Log.e("pictest",picUrl);
                    editor.apply();


                    Log.e("LastDcsNo", String.valueOf(receiptSeries));
                    Log.e("result11", String.valueOf(status));
                     // The value is discarded, but getString still throws when "msg" is missing,
                     // so such a response ends in the JSON catch.
                     jsonObject.getString("msg");
                    Log.e("checklog", String.valueOf(status));

                        //If login is success in Server
                        if (status == 1) {


                            // The installed app's versionName is later compared as a string with
                            // the server's versionCode.
                            PackageManager pm = LoadMasterData.this.getApplication().getPackageManager();
                            PackageInfo info = null;
                            try {
                                info = pm.getPackageInfo(LoadMasterData.this.getApplication().getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }

                            String versionName = info.versionName;
                            Log.e("eeee",versionName);



                            // Both fields are read only on success and compared below as the
                            // strings "1" and "2".
                            userType=jsonObject.getString("cusType");
                            PrivacyStatus=jsonObject.getString("privacystatus");

                            HashMap<String, String> seriesMap = new HashMap<String, String>();
                            seriesMap.put("receiptNum", String.valueOf(receiptSeries));
                            // Truncating before the insert keeps tblReceiptSeries at one row
                            // holding the latest receipt number.
                            DatabaseHelper.getInstance(context).truncate("tblReceiptSeries");
                            DatabaseHelper.getInstance(context).insert("tblReceiptSeries", seriesMap);

                            //Get the master data tables from server and assign it to responseTblStr
                            responseTblStr = jsonObject.getString("data");

                            // Each value under a table-name key is an object whose "data" array
                            // holds that table's rows.
                            JSONObject responseTblObj = new JSONObject(responseTblStr);

                            Iterator<String> tblNames = responseTblObj.keys();
                            while(tblNames.hasNext()) {
                                //extract table name
                                String tblNameToInsert = tblNames.next().toString();
                                //extract value for the table name key
                                JSONObject data = responseTblObj.getJSONObject(tblNameToInsert);
                                Log.d("tblNameToInsert", tblNameToInsert);
                                Log.d("hlllo", String.valueOf(responseTblObj));

                                //Truncate the table and all its previous data with latest one
                                if (!updateMasters(dbInstance, tblNameToInsert, data)) {
                                    // A table that failed to load is skipped and not counted, so
                                    // the loop moves on to the next table name.
                                    continue;
                                } else {

                                    Log.d("tblNameToInsertSucc", "UPDATE MASTERS SUCCESS");
                                    countTables++;
                                    Log.e("countTables", String.valueOf(countTables));
                                    // Routing fires only at the moment the second table succeeds.
                                    // For example, with three successful tables it runs at count
                                    // 2, the count then reaches 3, and the fallback below is
                                    // skipped because the count is not under 2.
                                    if (countTables == 2) {
                                        loadDialog.dismiss();

                                        // Any mismatch, whether the server value is older or
                                        // newer, shows the update prompt, and the activity stays
                                        // open until the button is tapped.
                                        if (!Version_Code.equals(versionName)) {

                                            Log.e("test105","error");
                                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(LoadMasterData.this);
                                            LayoutInflater inflater =(LayoutInflater) LoadMasterData.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                            View view=inflater.inflate(R.layout.alertdialog, null);
                                            builder.setView(view);
                                            // The icon is a glyph from the bundled icon font, so
                                            // the text view needs this typeface before the lock
                                            // string resource can render as an icon.
                                            Typeface font = FontManager.getTypeface(LoadMasterData.this, "fonts/fontawesome-webfont.ttf");
                                            TextView txt_fa_icon_warning=view.findViewById(R.id.fa_icon_warning);
                                            txt_fa_icon_warning.setTypeface(font);
                                            txt_fa_icon_warning.setText(R.string.fa_icon_lock);
                                            txt_fa_icon_warning.setTextColor(ContextCompat.getColor(LoadMasterData.this, R.color.colorPrimary));

                                            androidx.appcompat.app.AlertDialog show = builder.create();
                                            show.show();
                                            TextView custom_message = view.findViewById(R.id.custom_message);
                                            custom_message.setText("We have released newer version of HLFCONNECT, Please update the same in Playstore!");
                                            custom_message.setTextColor(ContextCompat.getColor(LoadMasterData.this, R.color.colorPrimary));

                                            Button yes = view.findViewById(R.id.yes);
                                            yes.setText("Update Now");
                                            yes.setBackgroundColor(ContextCompat.getColor(LoadMasterData.this, R.color.colorPrimary));
                                            yes.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {

                                                    // The dialog is dismissed before the store page
                                                    // opens and the activity finishes, so it does not
                                                    // outlive the activity's window.
                                                    show.dismiss();
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);

                                                    // ACTION_VIEW with the store listing address lets
                                                    // the system open whichever app handles that page.
                                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=hlf.compunet.in.hindujaleyland&hl=en"));
                                                    LoadMasterData.this.startActivity(intent);
                                                    LoadMasterData.this.overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                                                    LoadMasterData.this.finish();

                                                }
                                            });}




                                        else if (userType.equals("1") && PrivacyStatus.equals("1")){
                                            // Reports a successful login before saving the user
                                            // type that the dashboard screens read back from
                                            // preferences.
                                            UserUsageUpdate("YES");
                                            editor.putString("userType","Existing").apply();
                                            // "typecheck" stores the same code the server sent in
                                            // cusType, "1" for existing users and "2" for new
                                            // users.
                                            editor.putString("typecheck","1").apply();
                                            Intent intent = new Intent(LoadMasterData.this,ExistingUserDashboard.class);
                                            // NEW_TASK with CLEAR_TASK empties the back stack, so
                                            // Back from the dashboard does not return to this
                                            // screen or to login.
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();
                                        }else if (userType.equals("2") && PrivacyStatus.equals("1")){
                                            UserUsageUpdate("YES");
                                            editor.putString("userType","New").apply();
                                            editor.putString("typecheck","2").apply();
                                            Intent intent = new Intent(LoadMasterData.this,NewUserDashboard.class);
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                            startActivity(intent);
                                            finish();}
                                        else {
                                            // Users who have not accepted privacy, or whose type
                                            // is neither "1" nor "2", go to the privacy screen
                                            // without finishing, so this activity stays below it.
                                            UserUsageUpdate("YES");
                                            Intent intent = new Intent(LoadMasterData.this,Privacy.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                                }

                            // Fallback when fewer than two master tables were updated
                            if (countTables < 2) {
                                // Reached when fewer than two tables loaded, for example zero or
                                // one. Here the dashboards also require the stored "version_code"
                                // preference to equal the server's versionCode, and they launch
                                // without clearing the back stack.
                                loadDialog.dismiss();
                                if (userType.equals("1") && PrivacyStatus.equals("1") && prefs.getString("version_code","").equals(Version_Code)) {
                                    UserUsageUpdate("YES");
                                    editor.putString("userType", "Existing").apply();
                                    Intent intent = new Intent(LoadMasterData.this, ExistingUserDashboard.class);
                                    startActivity(intent);
                                    finish();
                                }else if (userType.equals("2") && PrivacyStatus.equals("1") && prefs.getString("version_code","").equals(Version_Code)){
                                    UserUsageUpdate("YES");
                                    editor.putString("userType","New").apply();
                                    Intent intent = new Intent(LoadMasterData.this,NewUserDashboard.class);

                                    startActivity(intent);
                                    finish();}
                                else {
                                    UserUsageUpdate("YES");
                                    Intent intent = new Intent(LoadMasterData.this,Privacy.class);
                                    startActivity(intent);
                                }

                            }

                    }else{
                            // A failed login is only reported to the server. The progress dialog
                            // was already dismissed, so the user stays on this screen.
                            UserUsageUpdate("NO");


                        }



                } catch (JSONException e) {
                    e.printStackTrace();
                    // Preferences applied before the parse error remain stored, because nothing is
                    // undone on this path.
                    Toast.makeText(context, R.string.Try_again, Toast.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or server errors leave all tables and preferences as they were and only
                // show the retry toast.
                Log.e("Adhoc", "Login Error: " + error.getMessage());
                loadDialog.dismiss();
                Toast.makeText(context, R.string.Try_again, Toast.LENGTH_SHORT).show();
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from "jwt1". If that key is absent, string concatenation turns
                // the null into "Bearer null".
                headers.put("Authorization","Bearer "+prefs.getString("jwt1", null));
               Log.e("headers", String.valueOf(headers.keySet()));
                return  headers;
            }

            @Override
            protected Map<String, String> getParams() {

                //Load the Master Tables into MasterCheck Table so that we can get the latest updates only
                // Only tblContractData and tblMasCustomer alone are updated so adding them alone
                insertMasters();


                        // The cursor reads the rows that insertMasters has just written. getParams
                        // runs again whenever Volley rebuilds the body.
                        Cursor res = dbInstance.getData("tblMastersCheck");
                        // When tblMastersCheck is empty, the cursor reports after-last at once,
                        // the loop is skipped and data becomes "[]".
                        res.moveToFirst();


                        // The array is sized to the row count so the loop fills each slot exactly
                        // once.
                        String[] tblData = new String[res.getCount()];


                        int i = 0;
                        while (!res.isAfterLast()) {

                            tbl_name = res.getString(res.getColumnIndex("chk_tableName"));
                            upd_date = res.getString(res.getColumnIndex("chk_updatedAt"));

                            // Each row becomes one JSON object written as text, so the two rows
                            // from insertMasters give
                            // [{"tblName":"tblContractData","lastUpdated":...},{"tblName":"tblMasCustomer","lastUpdated":...}].
                            tblData[i] = "{\"tblName\":" + "\"" + tbl_name + "\"" + "," + "\"lastUpdated\":" + "\"" + upd_date + "\"" + "}";


                            i++;

                            res.moveToNext();
                        }
                        res.close();
                        String data = "[" + TextUtils.join(",", tblData) + "]";

                        params = new HashMap<String, String>();
                    params.put("data", data);
                    // The customer code sent here is the "cusCode1" value saved by the previous
                    // successful response, because this response's code is only written after the
                    // body is built.
                    params.put("userName", prefs.getString("mob", ""));
                    params.put("cusCode", prefs.getString("cusCode1", ""));
                    Log.e("LoadMaster", String.valueOf(params));

                        return params;
                    }

        };
        // The request goes to the shared app-wide queue under the tag "login".
        AppSingleton.getInstance(context).addToRequestQueue(strReq, "login");
        }


    /**
     * Clears tblMastersCheck and writes one row each for tblContractData and tblMasCustomer, both
     * stamped with timeStamp. That field is fixed when the activity is created, so every call from
     * this activity sends the same time. The method returns true in every case, including failed
     * inserts and a caught SQLException.
     */
    public boolean insertMasters() {
        Log.d(TAG, "insertMasters happened");
        dbInstance.truncate(writableDb,"tblMastersCheck");

        //Start of Try : Inset values into tblMastersCheck
        // tblMascustomer and tblContract Data are Added alone
        try {
            Log.d(TAG, "Start of TRY in insert Masters");

            //Inserting into tblContractData
            HashMap<String, String> mas_map = new HashMap<>();
            mas_map.put("chk_updatedAt", timeStamp);
            mas_map.put("chk_tableName", "tblContractData");

            // A failed insert is only logged; the second row is still attempted.
            if (dbInstance.insert(writableDb, "tblMastersCheck", mas_map) != -1) {
                Log.d(TAG, "tblContractDatait works");
            } else {
                Log.d(TAG, "tblContractDatait fails");
            }

            //Inserting into tblMascustomer
            HashMap<String, String> mas_map1 = new HashMap<>();
            mas_map1.put("chk_updatedAt", timeStamp);
            mas_map1.put("chk_tableName", "tblMasCustomer");

            if (dbInstance.insert(writableDb, "tblMastersCheck", mas_map1) != -1) {
                Log.d(TAG, "tblCustomerDatait works");
            } else {
                Log.d(TAG, "tblCustomerDatait fails");
            }
            Log.d(TAG, "END of TRY in insert Masters");
        } catch (SQLException se) {
            Log.d(TAG, "InsertMaster Exception" + se.toString());
        }
        return true;
        //END of Try : Inset values into tblMastersCheck

    }

    /**
     * Replaces one table's contents with the rows under the object's "data" array. It returns true
     * only when every row inserts, and returns false on a JSON error or the first insert that
     * returns -1. The truncate call runs before the transaction starts, so it is not part of the
     * rollback.
     */
    public boolean updateMasters(DatabaseHelper dbInstance, String tableName, JSONObject responseTblObj) {

        //Truncate the table before inserting new values
        DatabaseHelper.getInstance(getApplicationContext()).truncate(tableName);
        try {
            HashMap<String, String> valueMap = new HashMap<>();
            //treat the table as an array
            JSONArray tblArray = responseTblObj.getJSONArray("data");

            //Start transaction with tblName table in the DB
            dbInstance.getWritableDatabase().beginTransaction();


            // Loop through all the array elements and perform the inserts
            for (int i = 0; i < tblArray.length(); i++) {

                // Throws JSONException if an element is not an object, which ends the transaction
                // and returns false through the catch.
                JSONObject row = tblArray.getJSONObject(i);
                Iterator<String> keys = row.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString returns non-string JSON values, such as numbers, as their text, so
                    // every column value is sent to insert as a string.
                    String Headval = row.getString(key);
                    valueMap.put(key, Headval);

                }
                // The table name is trimmed so surrounding spaces in the response key do not
                // change which table receives the rows.
                long insertid= dbInstance.insert(dbInstance.getWritableDatabase(), tableName.trim(), valueMap);


                // Ending the transaction without marking it successful rolls back the rows already
                // inserted for this table.
                if(insertid ==-1){

                    dbInstance.getWritableDatabase().endTransaction();
                    return false;
                }else {

                    Log.e("insert sucees",tableName);
                }

            }
        } catch (JSONException je) {
            je.printStackTrace();
            // The check is needed because getJSONArray can throw before beginTransaction, when
            // there is no transaction to end.
            if (dbInstance.getWritableDatabase().inTransaction()) dbInstance.getWritableDatabase().endTransaction();
            return false;

        }


        // Marking success before ending commits the rows. An empty "data" array commits nothing,
        // returns true, and is still counted by the caller.
        dbInstance.getWritableDatabase().setTransactionSuccessful();
        dbInstance.getWritableDatabase().endTransaction();


        return true;
    }
    /**
     * Turns the logo about its own centre, because both pivots are 0.5 relative to the view, and
     * setFillAfter keeps the final angle.
     */
    private void rotate(float degree) {
        RotateAnimation rotateAnimation = new RotateAnimation(0, degree,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(12000);
        rotateAnimation.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnimation);
    }
    /**
     * Tells the server whether the login succeeded by appending the stored cusId and the flag
     * ("YES" or "NO") as path segments, giving base + "updateLoginDetails/<cusId>/<flag>". The
     * response and any error are only logged, so the caller never waits on or reacts to this
     * request.
     */
    private void UserUsageUpdate(final String a){
        Log.e("pin","hh");
       String customerCode = prefs.getString("cusId","");
        String updateUrl = ApiUrlHelper.getUrl() + "updateLoginDetails/" +customerCode + "/" + a;
        Log.e("pin", updateUrl);
        StringRequest strReq = new StringRequest(Request.Method.GET, updateUrl, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Log.e("pins", response);
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Adhocc", "Error: " + error.getMessage());


            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                // This request reads the token from the "jwt" key, not the "jwt1" key that the
                // login request uses.
                headers.put("Authorization","Bearer "+prefs.getString("jwt",null));
                Log.e("headers",String.valueOf(headers.keySet()) );
                return headers;

            }

            @Override
            protected Map<String, String> getParams() {

                // Returns an empty map, so no form parameters are added.
                Map<String, String> params = new HashMap<String, String>();

                Log.e("queryArray",params.toString() );
                return params;
            }

        };
        // With Volley's default of one retry and a backoff multiplier of 1, the retry waits 12000
        // + 12000 × 1 = 24000 ms before timing out.
        int socketTimeout = 12000; //12 seconds

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        strReq.setRetryPolicy(policy);


    // The request is queued on the shared queue under the tag "updateuser", separate from the
    // "login" request.
    AppSingleton.getInstance(context).addToRequestQueue(strReq, "updateuser");}


}
