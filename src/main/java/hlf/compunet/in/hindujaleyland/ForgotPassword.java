/*
 * Requests a password-reset OTP for a typed mobile number. The okay button checks for non-empty
 * input, then volleyCall shows a non-cancelable dialog with a spinning logo and POSTs a JSON
 * string under the form field "data", with a bearer token from the stored "jwt". On result 1 the
 * returned otp is saved under "OTP", and OtpPage opens with "from" and "mobile1" extras while this
 * screen finishes. Otherwise the server's msg is shown in a Snackbar.
 */
package hlf.compunet.in.hindujaleyland;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    HashMap<String,String> params;
    AlertDialog loadDialog;
    TextView dialogMsg;
    EditText input_mobile;
    ImageView logoToRotate;
    Context context;
    TextView btn_okay,btn_cancel;

    String mob;
    SharedPreferences mprefs;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        context=this;
        input_mobile=findViewById(R.id.input_mobile);
        btn_okay = findViewById(R.id.btn_okay);

        mprefs= PreferenceManager.getDefaultSharedPreferences(context);
        editor = mprefs.edit();

        // Read before the user types, so mob holds only the field's initial layout text; the
        // requests below read input_mobile again at send time.
        mob=input_mobile.getText().toString();
        Log.e("mob",mob);

        // The built-in number is only the default: a stored mobile is kept.
        editor.putString("mobile", mprefs.getString("mobile", "9000000000"));

        Log.e("mobile", mprefs.getString("mobile",""));

        Typeface font = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView textView1 = findViewById(R.id.btn_okay);
        textView1.setTypeface(font);
        TextView textView = findViewById(R.id.phone);
        textView.setTypeface(font);

        btn_okay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; input made only of spaces is still
                // sent.
                if (!input_mobile.getText().toString().equals("")) {
                    volleyCall();
                } else {
                    Snackbar.make(findViewById(android.R.id.content), R.string.Enter_Mobile_Number, Snackbar.LENGTH_SHORT).show();
                }
            }
        });
    }
    private void volleyCall() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialog);

        LayoutInflater inflater = ((Activity) context).getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.custom_progress_dialog, null);
        dialogBuilder.setView(dialogView);

        loadDialog = dialogBuilder.create();

        logoToRotate = dialogView.findViewById(R.id.logoToRotate);
        // Spins the logo 2000 degrees, about five and a half turns, over the 12-second duration
        // set in rotate.
        rotate(2000);

        // Touching outside cannot close the dialog, so it goes away only through the dismiss calls
        // in the two response listeners.
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();




        final String url;
        url = ApiUrlHelper.getUrl() + "requestForgetPassword";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.e("forget_password",response);
                // Dismissed before parsing, so a malformed reply that throws JSONException still
                // clears the dialog.
                loadDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int result  = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    // Any result other than 1 keeps the user on this screen with the server's
                    // message.
                    if (result == 1){
                        String otp = jsonObject.getString("otp");
                        editor.putString("OTP",otp).apply();
                        Intent intent = new Intent(context, OtpPage.class);
                        // The "from" extra tells OtpPage which flow started it, and mobile1
                        // carries the number as typed.
                        intent.putExtra("from","ForgetPassword");
                        intent.putExtra("mobile1", input_mobile.getText().toString());
                        startActivity(intent);
                        finish();
                    } else {
                        Snackbar.make(findViewById(android.R.id.content),msg , Snackbar.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.getStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadDialog.dismiss();
                Snackbar.make(findViewById(android.R.id.content), R.string.Try_again, Snackbar.LENGTH_SHORT).show();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<>();
                // With no stored token the header value becomes "Bearer null", because string
                // concatenation writes a null reference as the text null.
                headers.put("Authorization","Bearer "+ mprefs.getString("jwt",null));
                // only header names are logged; the token stays out of the log
                Log.e("headers",String.valueOf(headers.keySet()));
                return headers;
            }

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // values are quoted and escaped so user input cannot alter the JSON structure
                String queryArray = "{\"CusMobile\":"+ JSONObject.quote(input_mobile.getText().toString())+", \"cusId\":"+JSONObject.quote(mprefs.getString("cusId","")) +", \"newPassword\":\"\"}";

                params = new HashMap<>();
                params.put("data", queryArray);
                editor.putString("open", input_mobile.getText().toString()).apply();
                Log.e("queryArray", params.toString());
                Log.e("mobile no=", input_mobile.getText().toString());
                Log.e("open=", mprefs.getString("open",""));
                return params;
            }
        };
        // Queued on the shared AppSingleton queue under the tag "ForgotPassCancel", not on a queue
        // created for this call.
        AppSingleton.getInstance(context).addToRequestQueue(request, "ForgotPassCancel");

    }
    private void rotate(float degree) {
        // Pivots at the view's centre (0.5 of its width and height), so the logo turns in place.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,0.5f);

        rotateAnim.setDuration(12000);
        // Keeps the final angle once the animation ends instead of snapping back to zero.
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }
}
