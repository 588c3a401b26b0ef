/*
 * Shows the privacy terms and, once the checkbox is ticked, records acceptance on the server. The
 * reply decides which dashboard opens: a result of "1" marks the user as Existing, and any other
 * value marks them as New. The user type is saved in the default preferences, where Offers reads
 * it to route its back key. A network error or an unreadable reply opens nothing and leaves both
 * preference keys as they were.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Privacy extends AppCompatActivity {
    CheckBox checkBox;
    Button button;
    SharedPreferences prefs;
    String reg_PrivacyStatus, status = "PRIVACY_SUCCESS",cusid,userType;
    int countTables;
    SharedPreferences.Editor editor;
    LinearLayout terms_conditions;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        checkBox = findViewById(R.id.check_privacy);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        button = findViewById(R.id.button_privacy);
        terms_conditions = findViewById(R.id.terms_conditions);
        terms_conditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Privacy.this,TermsConditions.class);
                startActivity(intent);
            }
        });
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An unticked box only shows a toast and sends no request.
                if(checkBox.isChecked()){
                    privacypolicy();
                }
                else {
                    Toast.makeText(Privacy.this, "Please accept our Terms and conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    private void privacypolicy(){
        cusid = prefs.getString("cusId","");
        Log.e("customer",cusid);
        // The status sent is always PRIVACY_SUCCESS. The customer id saved at login is placed in
        // the URL path.
        String url = ApiUrlHelper.getUrl() +  "updatePrivacyPolicy/"+prefs.getString("cusId","")+"/"+status;
        Log.e("url",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("privacy",response);
                        String result = "";
                        try {
                            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Privacy.this);
                            SharedPreferences.Editor edit = prefs.edit();
                            JSONObject jsonObject = new JSONObject(response);
                             // getString also returns numbers as text, so a numeric 1 in the reply
                             // still matches "1".
                             result = jsonObject.getString("result");
                                if (result.equals("1")) {
                                    // Both keys are written before the dashboard opens. This
                                    // screen is not finished, so it stays on the back stack behind
                                    // the dashboard.
                                    edit.putString("userType", "Existing").apply();
                                    edit.putString("typecheck", "1").apply();

                                    Intent intent = new Intent(Privacy.this, ExistingUserDashboard.class);
                                    startActivity(intent);
                                } else {
                                    // Any result other than "1", such as 0 or -1, is treated as a
                                    // new user.
                                    edit.putString("userType", "New").apply();
                                    edit.putString("typecheck", "2").apply();
                                    Intent intent = new Intent(Privacy.this, NewUserDashboard.class);
                                    startActivity(intent);
                                }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored, so the user stays on this screen and may tap the button again.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        RequestQueue queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
    }
}
