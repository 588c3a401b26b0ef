/*
 * Home screen for a returning customer. onCreate records the login mode in default shared
 * preferences, binds tiles that open other screens (most of them finish this one), sets up the
 * drawer through NavigationHelper, and starts a GET whose answer sets the notification badge.
 * Shared preferences are the common state: cusId builds the request URLs, jwt goes into the FAQ
 * request's Authorization header, imgUrl chooses the profile picture, and status keeps the badge
 * count between visits. The FAQ tile downloads FAQs, stores them in tblFAQs through updateMasters
 * inside one transaction, and then opens the FAQ screen. CircleTransform crops bitmaps to circles
 * for Picasso.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Transformation;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExistingUserDashboard extends AppCompatActivity 
{
    TextView tv_help, text1, textPay, textReq, textEmi, textOff, textloct, textGet, textFQA,notify;
    ImageView tv_profile;
    /**
     * Running total of unread notifications. It is only increased, in the fetchingJSON response,
     * so it starts at 0 for each new activity instance.
     */
    int count = 0;
    /**
     * Field names do not match destinations: tv_myLoan opens LoanDetails, tv_loan opens
     * PaymentsDcs, tv_offers opens Offers and ll_status opens Status.
     */
    LinearLayout ll_status, tv_offers, tv_myLoan, tv_loan, tv_request, tv_locateUs, tv_touch, tv_emi_calc, tv_faq;
    private DrawerLayout drawerLayout;
    SharedPreferences preferences;
    private NavigationView navigationView;
    String CusId;
    TextView tv_userName;
    String userName;
    Toolbar toolbar;
    SQLiteDatabase writableDb;
    HashMap<String, String> params;
    String userNameNav, userMobileNav;
    DatabaseHelper dbInstance;
    Spinner staticSpinner;
    ArrayAdapter staticAdapter;
    String compareValue,spinner_value,imageurl;
    private Locale myLocale;
    SharedPreferences prefs;
    Context context;
    TextView userNumberDashboard, userNameDashoard;
    SharedPreferences.Editor editor;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> notifymodel;
    ArrayList<NotificationModel> dataModelArrayList;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_existing_user_design1);
        // Set before the DatabaseHelper lookup and the click listeners, which all use context.
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        editor = prefs.edit();
        // Empty string when no customer id has been stored. The request methods read cusId again
        // from preferences rather than using this field.
        CusId = prefs.getString("cusId", "");
        dbInstance = DatabaseHelper.getInstance(context);
        // The writable database is opened once and kept. updateMasters runs its transaction on it,
        // and it is passed to NavigationHelper.volleyCallNav.
        writableDb = dbInstance.getWritableDatabase();

        tv_myLoan = findViewById(R.id.lin_offers);
        tv_offers = findViewById(R.id.lin_loan1);
        tv_loan = findViewById(R.id.lin_loan);
        tv_request = findViewById(R.id.lin_loan2);
        tv_locateUs = findViewById(R.id.lin_profile1);
        tv_emi_calc = findViewById(R.id.emi_calculator);
        tv_faq = findViewById(R.id.lin_loan4);
        tv_touch = findViewById(R.id.lin_loan5);
        ll_status = findViewById(R.id.lin_loan6);
        tv_help = findViewById(R.id.tv_help);
        text1 = findViewById(R.id.M_textview);
        textPay = findViewById(R.id.Pay_textview);
        textReq = findViewById(R.id.R_textview);
        textEmi = findViewById(R.id.EMI_textview);
        textOff = findViewById(R.id.off_textview);
        textloct = findViewById(R.id.locate_textview);
        textGet = findViewById(R.id.get_textview);
        textFQA = findViewById(R.id.FQA_textview);
        tv_userName = findViewById(R.id.tv_userName);
        tv_profile = findViewById(R.id.tv_user);
        staticSpinner = findViewById(R.id.language);
        notify=findViewById(R.id.font3) ;
        mBadge = findViewById(R.id.notifycount);
        toolbar = findViewById(R.id.toolbar);
        // getSupportActionBar at the end of the drawer setup only returns the toolbar-backed bar
        // after this call.
        setSupportActionBar(toolbar);
        // Runs asynchronously. mBadge is already bound above, so the response can safely update
        // it.
        fetchingJSON();
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editorpush = preferences.edit();
        // apply writes the "existing" login mode in the background and does not wait for the disk.
        editorpush.putString("login", "existing");
        editorpush.apply();

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // The request from fetchingJSON has not returned yet at this point. The badge therefore
        // shows the count saved on an earlier visit, or is blank if nothing has been saved, until
        // the answer sets the fresh count.
        String Statusspin = preferences.getString("status","");
        mBadge.setText(Statusspin);
        Log.e("HHHH",String.valueOf(prefs.getString("imgUrl",null)));
        // No stored imgUrl means the default user drawable. Otherwise Glide loads that URL into
        // tv_profile. prfs and prefs are the same default preferences.
        if (prefs.getString("imgUrl",null) == null) {
            tv_profile.setBackgroundResource(R.drawable.user);
            Log.e("HHHH","if");
        } else {
            Log.e("HHHH","else");
            SharedPreferences prfs = PreferenceManager.getDefaultSharedPreferences(context);
            String imgurl=prfs.getString("imgUrl",null);
            Log.e("HHHHG",prefs.getString("imgUrl",null));
            Glide.with(context)
                    .load(imgurl)
                    .into(tv_profile);
        }

        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The update request is only queued. The Notify screen starts at once, without
                // waiting for its answer.
                VolleyCall_Notify();
               Intent intent=new Intent(ExistingUserDashboard.this,Notify.class);

               startActivity(intent);
            }
        });

        tv_faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The badge stays hidden unless a still-pending notification response sets it
                // visible again.
                mBadge.setVisibility(View.INVISIBLE);
                VolleyCall_FAQ();

            }
        });

        navigationView = findViewById(R.id.navigation_view);
        TextView usernameView = findViewById(R.id.username);
        TextView mobileView = findViewById(R.id.mobile_no);
        ImageView profileImage = findViewById(R.id.profile_image);
        drawerLayout = findViewById(R.id.drawer);
        // Gives the helper the drawer, toolbar, database and header views it fills with the user's
        // details.
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, usernameView, mobileView, profileImage);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);

        userName = prefs.getString("cusName", null);
        // With no cusName stored, setText(null) shows an empty name.
        tv_userName.setText(userName);

        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profile = new Intent(context, Profile.class);
                startActivity(profile);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                // finish removes the dashboard from the back stack, so going back from the opened
                // screen does not return to this instance. The other navigating tiles do the same.
                finish();
            }
        });

        tv_emi_calc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent emi = new Intent(context, EmiCalculater.class);
                startActivity(emi);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_myLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LoanDetails.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent request = new Intent(context, Requestt.class);
                startActivity(request);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_loan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loan = new Intent(context, PaymentsDcs.class);
                // Tells PaymentsDcs which screen launched it.
                loan.putExtra("fromAct", "Dashboard");
                startActivity(loan);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent profile = new Intent(context, Profile.class);
                startActivity(profile);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();

            }
        });

        tv_locateUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locate-us hands off to NavigationHelper with an empty last argument. Unlike the
                // other tiles, it does not finish this activity.
                NavigationHelper.volleyCallNav(context, dbInstance, prefs, writableDb, "");
            }
        });

        tv_offers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent offer = new Intent(context, Offers.class);
                startActivity(offer);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();
            }
        });

        tv_touch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent touch = new Intent(context, GetInTouch.class);
                startActivity(touch);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();

            }
        });

        ll_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent status = new Intent(context, Status.class);
                startActivity(status);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                finish();

            }
        });

        // The icon font is applied to text views that show icon glyphs, including the notification
        // trigger font3 and tv_help.
        Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

        ((TextView) findViewById(R.id.tv_loan)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_offers)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_payments)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_request)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_emi)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_locate)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_touch)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_faq)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.font3)).setTypeface(fontAwesomeFont);
        ((TextView) findViewById(R.id.tv_help)).setTypeface(fontAwesomeFont);
    }

    /**
     * Sends a GET to updateNotification for the stored customer. A failed request shows a toast. A
     * malformed body is only logged.
     */
    private void VolleyCall_Notify() {
        SharedPreferences preferences;
        String CusId;
        preferences = PreferenceManager.getDefaultSharedPreferences(ExistingUserDashboard.this);
        CusId = preferences.getString("cusId", "");

        // With cusId "42", the URL is the base URL followed by "updateNotification/42".
        final String url = ApiUrlHelper.getUrl() + "updateNotification/"+CusId;

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject rootObj = new JSONObject(response);
                    // optString returns an empty string when msg is missing, so the equals check
                    // cannot throw.
                    String msg = rootObj.optString("msg");
                    if (msg.equals("Data updated successfully"))
                    {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray msgArray = rootObj.getJSONArray("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(), "Try Again!!!", Toast.LENGTH_LONG).show();

            }
        });


        // Each call builds a new Volley request queue, separate from the AppSingleton queue that
        // the FAQ request uses.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);

    }

    /**
     * POSTs getFAQS with a bearer token. When result is 1, the data array replaces tblFAQs and
     * FAQActivity opens. Any other result opens NoInternet without finishing the dashboard. A
     * network error shows a dismissible failure dialog.
     */
    private void VolleyCall_FAQ() {

        String url = ApiUrlHelper.getUrl() + "getFAQS";

        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result = jsonObject.getInt("result");
                    // data is read as a string and parsed again as an array below. A missing key
                    // or malformed JSON throws, is caught at the end and only logged, so the user
                    // stays here.
                    String message = jsonObject.getString("data");
                    if (result == 1) {
                        JSONArray responseObj = new JSONArray(message);
                        dbInstance.truncate("tblFAQs");
                        // On a false return the inserts are rolled back and no screen opens. No
                        // message is shown.
                        if (updateMasters(dbInstance, "tblFAQs", responseObj)) {
                            Intent faqDashboard = new Intent(context, FAQActivity.class);
                            startActivity(faqDashboard);
                            overridePendingTransition(R.anim.slide_in_right, R.anim.no_animation);
                            finish();
                        }
                    }
                    else
                        {
                        Intent intent = new Intent(ExistingUserDashboard.this, NoInternet.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,R.anim.no_animation);

                     }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Builds the failure dialog from the alertdialog layout. Its yes button only
                // dismisses it, with no retry.
                final AlertDialog.Builder builderfailed = new AlertDialog.Builder(context);
                LayoutInflater factorysuccess = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View viewsp5 = factorysuccess.inflate(R.layout.alertdialog, null);
                builderfailed.setView(viewsp5);
                Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                ((TextView) viewsp5.findViewById(R.id.fa_icon_warning)).setTypeface(fontAwesomeFont);

                final android.app.AlertDialog builderfailde = builderfailed.create();

                builderfailde.show();
                TextView textfail = viewsp5.findViewById(R.id.custom_message);
                textfail.setText("Failed!\nTry again");
                final Button spinfile = viewsp5.findViewById(R.id.yes);

                spinfile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        builderfailde.dismiss();
                    }
                });

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                String jwt = prefs.getString("jwt", null);
                // Produces "Bearer <jwt>". With no stored jwt, string concatenation gives "Bearer
                // null".
                params.put("Authorization", "Bearer" + ' ' + jwt);
                return params;
            }
        };
        // Queued on the app-wide queue under the "authentication_cancel" tag, not on a per-call
        // queue.
        AppSingleton.getInstance(context).addToRequestQueue(request, "authentication_cancel");
    }

    /**
     * Copies each JSON object of responseObj into one row of table, with each key as a column and
     * each value as a string. Everything is committed only if every insert succeeds. Example:
     * [{"q":"A"},{"q":"B"}] inserts two rows with q = A and q = B. Returns false when an insert
     * reports -1 or the JSON cannot be read.
     */
    public boolean updateMasters(DatabaseHelper dbInstance, String table, JSONArray responseObj) {
        // Issued before beginTransaction, so the rollback in finally does not bring back rows
        // removed here.
        DatabaseHelper.getInstance(context).truncate(table);
        boolean ret = true;
        HashMap<String, String> params = null;
        writableDb.beginTransaction();
        try {
            String column;
            // Created once and not cleared between rows. A row that lacks a key still passes that
            // key with the previous row's value.
            params = new HashMap<String, String>();
            for (int i = 0; i < responseObj.length(); i++) {
                JSONObject jon = responseObj.getJSONObject(i);
                Iterator iterator = jon.keys();

                while (iterator.hasNext()) {
                    column = (String) iterator.next();
                    params.put(column, jon.getString(column));
                }
                // Only the insert trims the table name. The truncate above uses it as given.
                long insertResult = dbInstance.insert(writableDb, table.trim(), params);
                if(insertResult == -1){
                    ret = false;
                    // Stops at the first failed row. The remaining rows are not attempted, and the
                    // transaction is left unmarked.
                    break;
                }
            }
            if (ret) {
                writableDb.setTransactionSuccessful();
            }
        } catch (JSONException e) {
            ret = false;
            e.printStackTrace();
        }
        finally {
            // Rolls back unless marked successful above
            writableDb.endTransaction();
        }
        return ret;
    }

    /**
     * super is not called, so back never closes the screen directly. It asks for confirmation
     * first.
     */
    @Override
    public void onBackPressed() {
        final androidx.appcompat.app.AlertDialog.Builder builderfailed = new androidx.appcompat.app.AlertDialog.Builder(context);
        LayoutInflater factorysuccess = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View viewsp5 = factorysuccess.inflate(R.layout.alertdialog3, null);
        builderfailed.setView(viewsp5);
        Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
        ((TextView) viewsp5.findViewById(R.id.fa_icon_warning_plan_clear)).setTypeface(fontAwesomeFont);
        final androidx.appcompat.app.AlertDialog builderfailde = builderfailed.create();
        builderfailde.show();
        Button yes = viewsp5.findViewById(R.id.yes);
        Button no = viewsp5.findViewById(R.id.no);

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builderfailde.dismiss();
                // finishAffinity closes this activity and the ones below it in the task that share
                // its affinity, which leaves the app.
                finishAffinity();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                builderfailde.dismiss();
            }
        });
    }

    /**
     * Picasso transformation that crops the centre square of a bitmap and draws it as a circle.
     * Example: a 200x100 source gives size 100, x 50 and y 0, so the 100x100 square starting at x
     * 50 becomes a circle of radius 50.
     */
    public static  class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());
            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;
            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap may return the source itself when the crop covers it fully. In that
            // case the source is not recycled here but at the end, as squaredBitmap.
            if (squaredBitmap != source) {
                source.recycle();
            }
            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            // CLAMP keeps the shader from tiling. The circle never reaches past the square, so no
            // edge pixels are stretched.
            BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            // Freed once its pixels have been drawn into the new bitmap. Picasso expects the input
            // to be recycled when a different bitmap is returned.
            squaredBitmap.recycle();
            return bitmap;
        }
        @Override
        public String key() {
            // Picasso uses this key to tell the transformed image apart from other versions in its
            // cache.
            return "circle";
        }
    }


    /**
     * GETs getNotification for the stored customer and updates the badge. "No data found" hides
     * it. "Data available" counts the entries whose notifi_ReadStatus is "0", then shows the
     * count, or hides the badge when the count is zero. Any other msg leaves the cached badge as
     * it is. Network errors are ignored silently.
     */
    private void fetchingJSON()
    {
        String CusId;
        CusId = PreferenceManager.getDefaultSharedPreferences(ExistingUserDashboard.this).getString("cusId", "");

        final String url = ApiUrlHelper.getUrl() + "getNotification/"+CusId;

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    Notify.removeSimpleProgressDialog();
                    JSONObject rootObj = new JSONObject(response);
                    String msg = rootObj.optString("msg");

                    if(msg.equals("No data found"))
                    {
                        // Only visibility changes. The text keeps the cached count until the next
                        // "Data available" response.
                        mBadge.setVisibility(View.INVISIBLE);
                    }
                    if (msg.equals("Data available")) {

                        dataModelArrayList = new ArrayList<>();
                        JSONArray msgArray = rootObj.getJSONArray("data");


                        for(int i = 0;i<msgArray.length();i++)
                        {

                            NotificationModel notificationModel = new NotificationModel();
                            JSONObject jsonObject = msgArray.getJSONObject(i);
                            // A missing notifi_ReadStatus key throws, which skips the remaining
                            // entries and the final badge update. A status other than "0" or "1"
                            // is neither counted nor hides the badge.
                            if(jsonObject.getString("notifi_ReadStatus").equals("0")) {
                                count = count + 1;
                            }
                            // An entry with read status "1" hides the badge; after the loop it is
                            // shown again when any entry is unread.
                            if(jsonObject.getString("notifi_ReadStatus").equals("1")) {
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            preferences = PreferenceManager.getDefaultSharedPreferences(ExistingUserDashboard.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            // The running count is saved after every entry, so after the loop
                            // status holds the full total. Example: statuses "0", "1", "0" store
                            // "1", "1" and then "2", and the badge shows "2".
                            String updatecount=String.valueOf(count);

                            editor.putString("status", updatecount);
                            editor.apply();
                        }
                        mBadge.setText(String.valueOf(count));
                        // An empty data array, or one where every entry is read, leaves count at 0
                        // and hides the badge. In that case status is not rewritten.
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
        requestQueue.add(stringRequest);
    }
}
