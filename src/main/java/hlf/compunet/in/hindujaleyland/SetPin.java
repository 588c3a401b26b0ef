/*
 * Lets a user set a password by typing it twice and submitting it to the server. The "from" intent
 * extra decides whether it is sent as a forgotten-password reset or as a password for a
 * registration flow. The OK button checks that both fields are filled and match, then volleyCall
 * shows a spinning progress dialog, picks the endpoint, and posts a JSON "data" field built in
 * getParams. The server's integer "result" chooses between a green success dialog, whose button
 * returns to LoginActivity with the same "from" value, and a failure dialog that keeps the user
 * here. Network errors dismiss the progress dialog and show a generic retry message.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPin extends AppCompatActivity {
    EditText input_pass_1, input_pass_2;
    HashMap<String, String> params;
    /**
     * from holds the flow name from the intent, and URL is the endpoint picked in volleyCall.
     */
    String pass1, pass2, cusId,URL,from,mobile2;
    SharedPreferences mprefs;
    SharedPreferences.Editor editor;
    AlertDialog loadDialog;
    Context context;
    TextView dialogMsg;
    ImageView logoToRotate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_pin);
        context = this;
        mprefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = mprefs.edit();
        from=getIntent().getStringExtra("from");
        Log.e("from",from);
        input_pass_1 = findViewById(R.id.input_pass_1);
        input_pass_2 = findViewById(R.id.input_pass_2);
        // pass1 and pass2 are read once here, before the user can type. Validation and getParams
        // read the EditTexts again instead.
        pass1 = input_pass_1.getText().toString();
        pass2 = input_pass_2.getText().toString();
        // cusId is read once at creation and used by the setPassword body. The forgotten-password
        // body reads "cusId" from preferences again when the request is sent.
        cusId = mprefs.getString("cusId", "");


        // Applies the icon font to the OK button so that its text renders as an icon glyph.
        Typeface font = FontManager.getTypeface(this, "fonts/fontawesome-webfont.ttf");
        TextView fa_icon_pen = findViewById(R.id.btn_okay);
        fa_icon_pen.setTypeface(font);


        findViewById(R.id.btn_okay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty fields are checked before the match. If either field is empty the user
                // sees "Please Enter Password to continue". If both are filled but differ, for
                // example "1234" and "1243", the mismatch dialog is shown instead. Only two equal,
                // non-empty entries reach volleyCall.
                if (!input_pass_1.getText().toString().equals("") && !input_pass_2.getText().toString().equals("")) {
                    if (input_pass_1.getText().toString().equals(input_pass_2.getText().toString())) {
                        volleyCall();
                    } else {
                        // Builds the shared alertdialog layout with the warning icon font. Its
                        // single button only dismisses the dialog, leaving both fields as typed.
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        dialog.setView(dialogView);
                        Typeface custom_font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(custom_font);
                        final AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                        dialogMsg.setText("Check whether you have entered the Passwords correctly");
                        Button yes = dialogView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                    }
                } else {
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                    View dialogView = inflater.inflate(R.layout.alertdialog, null);
                    dialog.setView(dialogView);
                    Typeface custom_font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                    TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                    fa_icon_warning.setTypeface(custom_font);
                    final AlertDialog alertDialog = dialog.create();
                    alertDialog.show();
                    TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                    dialogMsg.setText("Please Enter Password to continue");
                    Button yes = dialogView.findViewById(R.id.yes);
                    yes.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            alertDialog.dismiss();
                        }
                    });

                }
            }
        });

    }


    public void volleyCall() {

        // The progress dialog cannot be closed by touching outside it. Both the success and error
        // callbacks dismiss it, so it stays up until the server answers or the request fails.
        AlertDialog.Builder dialog =new AlertDialog.Builder(context, R.style.AlertDialog);
        View dialogView1 = ((Activity)context).getLayoutInflater().inflate(R.layout.custom_progress_dialog, null);
        dialog.setView(dialogView1);
        loadDialog = dialog.create();
        logoToRotate =dialogView1.findViewById(R.id.logoToRotate);
        // Spins the logo 2000 degrees, about 5.6 turns, over the 12000 ms duration set in rotate.
        rotate(2000f);
        loadDialog.setCanceledOnTouchOutside(false);
        loadDialog.show();

        // Only "ForgetPassword" uses the reset endpoint. Every other from value, including both
        // registration flows, posts to setPassword.
        if(from.equals("ForgetPassword")){

            URL =  ApiUrlHelper.getUrl() + "requestForgetPassword";

        }else{

            URL =  ApiUrlHelper.getUrl() + "setPassword";

        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("cus_details", response);
                        loadDialog.dismiss();
                        try {
                            JSONObject json = new JSONObject(response);
                            String result = "";
                            // "result" must be an integer, and only 1 counts as success. If
                            // "result" or "msg" is missing or has the wrong type, a JSONException
                            // is caught and printed. The progress dialog is already dismissed at
                            // that point, and no message is shown.
                            result = json.getInt("result") + "";
                            if (result.equals("1")) {
                                String message = json.getString("msg");
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                                dialog.setView(dialogView);
                                Typeface custom_font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                                fa_icon_warning.setTypeface(custom_font);
                                // The success dialog reuses the warning layout but swaps in the
                                // success icon and green colors for the icon, message and button.
                                fa_icon_warning.setText(R.string.successicon);
                                fa_icon_warning.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                                final AlertDialog alertDialog = dialog.create();
                                alertDialog.show();
                                TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                                dialogMsg.setText(message);
                                dialogMsg.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                                Button yes = dialogView.findViewById(R.id.yes);
                                yes.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));
                                yes.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                        Intent intent = new Intent((context), LoginActivity.class);
                                        // The OK button on the success dialog dismisses it, then
                                        // goes to LoginActivity passing the same from value and
                                        // finishes this screen, but only for the three listed
                                        // flows. For any other value the dialog closes and the
                                        // user stays here.
                                        if(from.equals("newRegistration"))
                                        {
                                            intent.putExtra("from", "newRegistration");
                                            startActivity(intent);
                                            finish();
                                        }else if(from.equals("existingUserReg")) {
                                            intent.putExtra("from", "existingUserReg");
                                            startActivity(intent);
                                            finish();

                                        }else if(from.equals("ForgetPassword")) {
                                            intent.putExtra("from", "ForgetPassword");
                                            startActivity(intent);
                                            finish();

                                        }

                                    }
                                });


                            } else {
                                String message = json.getString("msg");
                                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                                View dialogView = inflater.inflate(R.layout.alertdialog, null);
                                dialog.setView(dialogView);
                                Typeface custom_font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                                TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                                fa_icon_warning.setTypeface(custom_font);
                                // The failure dialog shows the server's "msg" with the failed
                                // icon, and the user stays on this screen to try again.
                                fa_icon_warning.setText(R.string.Failed);
                                final AlertDialog alertDialog = dialog.create();
                                alertDialog.show();
                                TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                                dialogMsg.setText(message);
                                Button yes = dialogView.findViewById(R.id.yes);
                                yes.setOnClickListener(new View.OnClickListener() {
                                    public void onClick(View view) {
                                        alertDialog.dismiss();
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Logs the Volley message under the "Adhoc" tag before replacing the
                        // progress dialog with a fixed retry message.
                        Log.e("Adhoc", "Login Error: " + error.getMessage());

                        loadDialog.dismiss();
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        View dialogView = inflater.inflate(R.layout.alertdialog, null);
                        dialog.setView(dialogView);
                        Typeface custom_font = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");
                        TextView fa_icon_warning = dialogView.findViewById(R.id.fa_icon_warning);
                        fa_icon_warning.setTypeface(custom_font);
                        final AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        TextView dialogMsg = dialogView.findViewById(R.id.custom_message);
                        dialogMsg.setText("Failed!\nTry again");
                        Button yes = dialogView.findViewById(R.id.yes);
                        yes.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                alertDialog.dismiss();
                            }
                        });

                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the stored JWT. If "jwt" is missing, the header becomes "Bearer null".
                headers.put("Authorization", "Bearer " + mprefs.getString("jwt", null));
                return headers;
            }
            @Override
            protected Map<String, String> getParams() {
                // The reset body takes the mobile number from the "open" preference along with
                // cusId and the new password. The other branch sends only cusId and cusPassword.
                if (from.equals("ForgetPassword")) {
                    Log.e("open=", mprefs.getString("open", ""));
                    // values are quoted so that characters like '"' in the password keep the JSON valid
                    String queryArray = "{\"CusMobile\":" + JSONObject.quote(mprefs.getString("open", "")) + ", \"cusId\":" + JSONObject.quote(mprefs.getString("cusId", "")) + ", \"newPassword\":" + JSONObject.quote(input_pass_1.getText().toString()) + "}";
                    params = new HashMap<>();
                    params.put("data", queryArray);
                    Log.e("forget password", "");
                    return params;

                } else {

                    // For example, cusId 42 with password pw gives {"cusId":"42",
                    // "cusPassword":"pw"}, sent as the form field "data".
                    String queryArray = "{\"cusId\":" + JSONObject.quote(cusId) + ", \"cusPassword\":" + JSONObject.quote(input_pass_1.getText().toString()) + "}";
                    params = new HashMap<>();
                    params.put("data", queryArray);
                    return params;
                }

            }

        };
        // Queued on the shared AppSingleton queue under the tag "login".
        AppSingleton.getInstance(context).addToRequestQueue(stringRequest, "login");
    }

    private void rotate(float degree) {
        // Rotates from 0 to the given angle around the view's center, at 0.5 of its own width and
        // height.
        RotateAnimation rotateAnim = new RotateAnimation(0.0f, degree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);

        rotateAnim.setDuration(12000);
        // Keeps the logo at its final angle once the animation ends instead of snapping back.
        rotateAnim.setFillAfter(true);
        logoToRotate.startAnimation(rotateAnim);
    }


}
