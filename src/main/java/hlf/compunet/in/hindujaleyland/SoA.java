/*
 * Sets up the activity_soa layout with two views drawn in an icon font and a notification badge.
 * onCreate shows the badge text last stored under "status", then requests the customer's
 * notifications; the reply recounts unread items, stores the count and updates the badge. Tapping
 * the font3 view sends an updateNotification request and opens Notify at once, without waiting for
 * the reply. The two request methods follow the same steps as those in SettingsActivity.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.nex3z.notificationbadge.NotificationBadge;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SoA extends AppCompatActivity {

    TextView notify;
    String spinner_value="";
    /**
     * Unread total for this instance; starts at 0 and only fetchingJSON adds to it.
     */
    int count=0;
    SharedPreferences preferences;
    NotificationBadge mBadge;
    ArrayList<NotificationModel> dataModelArrayList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_soa);
        Typeface font = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView font1 = findViewById(R.id.font1);
        font1.setTypeface(font);
        TextView font3 = findViewById(R.id.font3);
        font3.setTypeface(font);
        // notify is the same view as font3, already set to the icon font above.
        notify = findViewById(R.id.font3);
        mBadge = findViewById(R.id.notifycount);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String restoredText = preferences.getString("status", "");
        // Shows the count stored by an earlier fetch until the reply arrives, or an empty string
        // if nothing was stored.
        mBadge.setText(restoredText);
        fetchingJSON();
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_Notify();
                Intent intent = new Intent(SoA.this, Notify.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Uses the stored customer id, empty if none was saved, in the updateNotification URL. The
     * reply closes Notify's progress dialog, and a network failure shows a toast.
     */
    private void VolleyCall_Notify() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPref.getString("cusId","");
        String getNotify=ApiUrlHelper.getUrl()+"updateNotification/"+cusId;
        Log.e("notify",getNotify);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getNotify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("Response",response);
                        try {
                            // Runs before parsing, so the dialog closes even when the body is not
                            // valid JSON.
                            Notify.removeSimpleProgressDialog();
                            JSONObject jso = new JSONObject(response);
                            if (jso.optString("msg").equals("Data updated successfully")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jso.getJSONArray("");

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
        // Each call creates a new request queue for this single request.
        Volley.newRequestQueue(this).add(stringRequest);
    }


    /**
     * Requests "getNotification/" plus the customer id. A missing "msg" makes optString return "",
     * so neither branch runs and the badge keeps the restored text.
     */
    private void fetchingJSON() {
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String cusId = sharedPref.getString("cusId","");
        String getNotify = ApiUrlHelper.getUrl()+"getNotification/"+cusId;
        Log.e("iddd",getNotify);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, getNotify,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        Log.e("res",response);
                        try {
                            Notify.removeSimpleProgressDialog();
                            JSONObject jso = new JSONObject(response);
                            if (jso.optString("msg").equals("No data found")) {
                                mBadge.setVisibility(View.INVISIBLE);

                            }
                            if (jso.optString("msg").equals("Data available")) {
                                dataModelArrayList = new ArrayList<>();
                                JSONArray jsonArray = jso.getJSONArray("data");
                                // count carries over from earlier responses in this instance. After
                                // the loop the badge shows the count when it is above zero.
                                // Statuses "0", "0", "1" from a start of 0 store and show "2".
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    NotificationModel dataModel = new NotificationModel();
                                    JSONObject json_data = jsonArray.getJSONObject(i);
                                    if(json_data.getString("notifi_ReadStatus").equals("0")){
                                        count = count+ 1;
                                    }
                                    // This may hide the badge mid-loop, but the visibility set
                                    // after the loop depends only on count.
                                    if(json_data.getString("notifi_ReadStatus").equals("1")){
                                        mBadge.setVisibility(View.INVISIBLE);
                                    }
                                    // Saving after every item means the last write is the final
                                    // count, which onCreate restores on the next visit.
                                    preferences = PreferenceManager.getDefaultSharedPreferences(SoA.this);
                                    SharedPreferences.Editor editor = preferences.edit();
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
            // A failed request changes nothing, so the badge keeps the text restored in onCreate.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        Volley.newRequestQueue(this).add(stringRequest);
    }

}
