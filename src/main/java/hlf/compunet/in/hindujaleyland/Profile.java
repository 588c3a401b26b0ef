/*
 * Shows the signed-in customer's profile: a greeting, details read from the local customer table,
 * a profile picture and a badge counting unread notifications. onCreate fills the views from
 * SharedPreferences and the database, wires the navigation drawer, and starts a notification fetch
 * whose response updates the badge and the stored "status" count. Tapping the upload icon runs a
 * camera and storage permission check, then launches ImagePickerActivity. onActivityResult
 * previews the picked image, encodes it into imageStringCheque and calls uploadImage, which posts
 * it with the saved JWT and, on success, stores the returned picture URL under "imgUrl" so that
 * later launches show it. Tapping the notify icon calls the server's updateNotification endpoint
 * and opens the Notify screen at the same time.
 */
package hlf.compunet.in.hindujaleyland;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.nex3z.notificationbadge.NotificationBadge;
import com.squareup.picasso.Transformation;

import de.hdodenhof.circleimageview.CircleImageView;

import hlf.compunet.in.hindujaleyland.Fragments.InsuranceFragment;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.NavigationHelper;
import hlf.compunet.in.hindujaleyland.Models.NotificationModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are filled once in onCreate and then read by the click handlers and network
 * callbacks, all of which run later on the main thread.
 */
public class Profile extends AppCompatActivity {
    Toolbar toolbar;
    NavigationView navigationView;
    private DrawerLayout drawerLayout;
    /**
     * Read from the "cusId" preference in onCreate. It defaults to "" when absent, and it goes
     * into the upload request body.
     */
    String CusId;
    Context context;
    DatabaseHelper dbInstance;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    String imageurl;
    /**
     * Encoded picture set by onActivityResult. It must be set before uploadImage runs, because the
     * request body captures it when the request object is built.
     */
    String imageStringCheque;
    TextView tv_userName, text_val_emp, text_val_phone, text_val_dob, text_val_email, text_val_address,notify;
    static final int GAL_RESULT = 0;
    static final int PIC_RESULT = 1;
    String userNameNav;
    String userMobileNav;
    ImageView image;
    CircleImageView upload;
    Uri imageUri;
    /**
     * URI of the last picked image. It is set in onActivityResult and read again by the OK button
     * of the upload success dialog.
     */
    Uri uri;
    NotificationBadge mBadge;
    private static final int PIC_CROP = 3;
    String str_usr_name, str_val_emp, str_val_phone, str_val_dob, str_val_address, str_val_email;
    String spinner_value = "";
    ArrayList<String> file_name = new ArrayList<>();
    /**
     * Request code shared by both storage permission requests in onCreate.
     */
    int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    ArrayList<NotificationModel> dataModelArrayList;
    int imageCaptured;
    /**
     * Both the camera and the gallery launches use this code. onActivityResult acts only on this
     * code together with RESULT_OK.
     */
    public static final int REQUEST_IMAGE = 100;
    String profileUrl;
    SharedPreferences preferences;

    /**
     * Tag under which the upload request is queued on the AppSingleton queue.
     */
    String req_tag = "profileUpload";
    /**
     * Unread tally built by the fetchingJSON response. It starts at zero for each new instance of
     * this activity.
     */
    int count = 0;

    /**
     * The steps follow the order in which their inputs become ready. prefs is assigned first
     * because the greeting, the picture URL and NavigationHelper all read it. The views are looked
     * up before the cursor loop writes into them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        context = this;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        editor = prefs.edit();
        CusId = prefs.getString("cusId", "");
        Log.e("cusid", CusId);
        toolbar = findViewById(R.id.toolbar);
        image = findViewById(R.id.image);
        upload = findViewById(R.id.upload);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        navigationView = findViewById(R.id.navigation_view);
        drawerLayout = findViewById(R.id.drawer);
        mBadge = findViewById(R.id.notifycount);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String status = preferences.getString("status","");
        // The badge shows the count saved by an earlier fetchingJSON run. The fetch started just
        // below is asynchronous; its response stores the new count and sets it on the badge.
        mBadge.setText(status);
        // Runs before the notify view is looked up. This works because the response arrives only
        // after onCreate returns, and it touches only mBadge.
        fetchingJSON();
        notify=findViewById(R.id.font3);
        // The update request and the Notify screen start independently, so Notify can open before
        // the server answers.
        notify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VolleyCall_Notify();
                Intent intent=new Intent(Profile.this,Notify.class);
                startActivity(intent);
            }
        });


        dbInstance = DatabaseHelper.getInstance(context);

        final TextView username = findViewById(R.id.username);
        final TextView mobileno = findViewById(R.id.mobile_no);
        final ImageView profileImage = findViewById(R.id.profile_image);


        // Request storage permissions
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);

        // Read and write storage are requested in two separate calls with the same request code.
        // Nothing else in onCreate waits for the user's answer.
        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);

        tv_userName = findViewById(R.id.tv_userName);
        text_val_emp = findViewById(R.id.text_val_emp);
        text_val_phone = findViewById(R.id.text_val_phone);
        text_val_dob = findViewById(R.id.text_val_dob);
        text_val_email = findViewById(R.id.text_val_email);
        text_val_address = findViewById(R.id.text_val_address);


        // prefs was already assigned from getDefaultSharedPreferences, so the else branch loads
        // the URL that uploadImage saved under "imgUrl". Before any upload that lookup returns
        // null, and null is what Glide receives.
        if(prefs == null){
            image.setBackgroundResource(R.drawable.user);
        }
        else {
            prefs = PreferenceManager.getDefaultSharedPreferences(context);
            profileUrl=prefs.getString("imgUrl",null);
            Glide.with(context).load(profileUrl).into(image);
        }
        // The loop overwrites the five str_val_* fields on each row, so the last row's values end
        // up on screen. With no rows the fields stay null, and the TextViews receive null.
        Cursor res = dbInstance.getData("tblMasCustomer");
        res.moveToFirst();

        Log.e("cursorCount", String.valueOf(res.getCount()));
        if (res.getCount() > 0) {
            while (res.isAfterLast() == false) {
                str_val_emp = res.getString(res.getColumnIndex("cus_CustomerCode"));
                str_val_phone = res.getString(res.getColumnIndex("cus_CurrenMobile"));
                str_val_dob = res.getString(res.getColumnIndex("cus_DOB"));
                str_val_email = res.getString(res.getColumnIndex("cus_CurrenEmail"));
                str_val_address = res.getString(res.getColumnIndex("cus_CurrenAddress"));
                res.moveToNext();
            }
        }
        res.close();


        // With a stored name of "A" this gives "Welcome \nA". With no stored name, Java string
        // concatenation gives "Welcome \nnull".
        str_usr_name = "Welcome \n" + prefs.getString("cusName", null);

        tv_userName.setText(str_usr_name);
        text_val_emp.setText(str_val_emp);
        text_val_phone.setText(str_val_phone);
        text_val_dob.setText(str_val_dob);
        text_val_email.setText(str_val_email);
        text_val_address.setText(str_val_address);


        // The checks form an else-if chain, so at most one field gets "No data found": the first
        // empty one in the order name, code, phone, DOB, email, address. str_usr_name always
        // starts with "Welcome", so it never equals "". A null field throws at its equals call;
        // the exception is printed and the later checks are skipped.
        try {
            if (str_usr_name.equals("")) {
                tv_userName.setText("No data found");
            } else if (str_val_emp.equals("")) {
                text_val_emp.setText("No data found");
            } else if (str_val_phone.equals("")) {
                text_val_phone.setText("No data found");
            } else if (str_val_dob.equals("")) {
                text_val_dob.setText("No data found");
            } else if (str_val_email.equals("")) {
                text_val_email.setText("No data found");
            } else if (str_val_address.equals("")) {
                text_val_address.setText("No data found");
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The header name and mobile number are set after this helper runs. They therefore replace
        // any text the helper may have put in those views.
        NavigationHelper.navigationMethod(prefs, navigationView, drawerLayout, context, toolbar, dbInstance, username, mobileno, profileImage);
        userMobileNav = prefs.getString("new_cus_mobile", "");
        userNameNav = prefs.getString("cusName", "");
        username.setText(userNameNav);
        mobileno.setText(userMobileNav);

        // Starts a new Profile activity on top of this one, even though this screen is already a
        // Profile.
        profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iint = new Intent(context, Profile.class);
                startActivity(iint);
            }
        });



        // Hides the up arrow while keeping the home button enabled.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);


        upload.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Dexter checks CAMERA and WRITE_EXTERNAL_STORAGE together. The two checks in the
                // listener are independent: the picker opens only when every permission is
                // granted, and the settings dialog shows when any permission is permanently
                // denied. An ordinary denial leads to neither.
                Dexter.withActivity(Profile.this)
                        .withPermissions(
                                Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .withListener(new MultiplePermissionsListener() {
                            @Override
                            public void onPermissionsChecked(MultiplePermissionsReport report) {
                                // check if all permissions are granted
                                if (report.areAllPermissionsGranted()) {
                                    showImagePickerOptions();
                                }

                                // check for permanent denial of any permission
                                if (report.isAnyPermissionPermanentlyDenied()) {
                                    // show alert dialog navigating to Settings
                                    showSettingsDialog();
                                }
                            }

                            @Override
                            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                                // Lets the system permission prompt appear without first showing a
                                // rationale.
                                token.continuePermissionRequest();
                            }
                        }).check();

                }
        });

        // The icon TextViews below all draw with this Font Awesome typeface. font3 is the same
        // view as notify.
        Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

        TextView icon_name = findViewById(R.id.font3);
        icon_name.setTypeface(fontAwesomeFont);


        TextView icon_id = findViewById(R.id.fa_icon_emp);
        icon_id.setTypeface(fontAwesomeFont);

        TextView icon_phone = findViewById(R.id.fa_icon_phone);
        icon_phone.setTypeface(fontAwesomeFont);

        TextView icon_dob = findViewById(R.id.fa_icon_calender);
        icon_dob.setTypeface(fontAwesomeFont);

        TextView icon_email = findViewById(R.id.fa_icon_email);
        icon_email.setTypeface(fontAwesomeFont);

        TextView icon_address = findViewById(R.id.fa_icon_address);
        icon_address.setTypeface(fontAwesomeFont);
    }

    @Override
    public void onBackPressed() {
        // userType "New" or "Existing" replaces this screen with the matching dashboard. Any other
        // value, or none, gets the usual back behaviour.
        if (prefs.getString("userType", "").equals("New")) {

            Intent intent = new Intent(context, NewUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            // Finishing after starting the dashboard removes Profile from the back stack, so going
            // back from the dashboard does not return here. The dashboard slides in from the left
            // while this screen has no exit animation.
            finish();
        } else if (prefs.getString("userType", "").equals("Existing")) {

            Intent intent = new Intent(context, ExistingUserDashboard.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Sends the encoded picture as a POST form field, authorised with the stored JWT. A progress
     * dialog stays up until either callback dismisses it. Both outcomes end in the alertdialog
     * layout, shown in green with the success icon on success and in its default look on failure.
     */
    private void uploadImage() {
        // Indeterminate is false and cancelable is true, so the user can dismiss the dialog with
        // back while the request keeps running.
        final ProgressDialog loading = ProgressDialog.show(context, "Uploading...", "Please wait...", false, true);

        String url = ApiUrlHelper.getUrl() + "updateProfilePic";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                DatabaseHelper.getInstance(context.getApplicationContext());

                Log.e("imageUpload", "Register Response(L4): " + " OnResponse " + s);
                Log.e("imageUpload-Response", s);
                try {
                    //Creating the json object from the response
                    JSONObject jsonObject = new JSONObject(s);
                    //If it is success

                    // The server reports success as the string "1" in "result". Any other value
                    // closes the progress dialog and shows the failure message.
                    if (jsonObject.getString("result").equals("1")) {

                        loading.dismiss();
                        String pic_name = jsonObject.getString("name");
                        // The picture URL is the upload base plus the returned file name. For
                        // example, a base of "U/" and a name of "42.jpg" give "U/42.jpg".
                        imageurl = ApiUrlHelper.getUrlUpload() + pic_name;

                        Log.e("pic url-", imageurl);

                        // The URL is stored under "imagePic" through the field editor and under
                        // "imgUrl" through a fresh editor. Both write to the same default
                        // preferences, and onCreate reads "imgUrl" on later launches.
                        editor.putString("imagePic", imageurl).apply();
                        Glide.with(context).load(imageurl).into(image);

                        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
                        // This local editor shadows the field editor for the rest of the block.
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putString("imgUrl", imageurl);
                        editor.apply();

                        Log.e("sharpref", String.valueOf(settings));

                        AlertDialog.Builder builder;

                            builder = new AlertDialog.Builder(context);


                        LayoutInflater factory = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                        final View dialogueView = factory.inflate(R.layout.alertdialog, null);
                        builder.setView(dialogueView);


                        Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

                        TextView text_icon = dialogueView.findViewById(R.id.fa_icon_warning);
                        text_icon.setTypeface(fontAwesomeFont);

                        text_icon.setText(R.string.successicon);

                        text_icon.setTextColor(ContextCompat.getColor(context, R.color.material_green));
                        // The dialog is shown before its message is set. The message still appears
                        // because it is written into the already inflated view.
                        final AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        TextView txt_message = dialogueView.findViewById(R.id.custom_message);
                        txt_message.setText("Image uploaded successfully!");
                        txt_message.setTextColor(ContextCompat.getColor(context, R.color.material_green));

                        Button button1 = dialogueView.findViewById(R.id.yes);
                        button1.setBackgroundColor(ContextCompat.getColor(context, R.color.material_green));


                        // OK reloads the picture from the local URI picked in onActivityResult,
                        // not from the server URL, and then closes the dialog.
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProfile(uri.toString());
                                alertDialog.dismiss();
                            }
                        });
                    } else {
                        // Throwing here sends any result other than "1" into the same catch as
                        // malformed JSON, so both cases show "Failed to upload image".
                        throw new JSONException("result");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.dismiss();
                    AlertDialog.Builder builder;

                    builder = new AlertDialog.Builder(context);

                    LayoutInflater factory = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                    final View dialogueView = factory.inflate(R.layout.alertdialog, null);
                    builder.setView(dialogueView);

                    Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

                    TextView text_icon = dialogueView.findViewById(R.id.fa_icon_warning);
                    text_icon.setTypeface(fontAwesomeFont);


                    final AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                    TextView txt_message = dialogueView.findViewById(R.id.custom_message);
                    txt_message.setText("Failed to upload image");


                    Button button1 = dialogueView.findViewById(R.id.yes);

                    button1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            // Network and HTTP failures use the same failure dialog as a rejected result, after
            // logging the error and dismissing the progress dialog.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                //dismissing the progressDialog
                Log.e("imageUpload", "Register Response(L4): " + " OnErrResponse " + volleyError.toString());
                loading.dismiss();

                AlertDialog.Builder builder;

                builder = new AlertDialog.Builder(context);

                LayoutInflater factory = (LayoutInflater) context.getSystemService(LAYOUT_INFLATER_SERVICE);
                final View dialogueView = factory.inflate(R.layout.alertdialog, null);
                builder.setView(dialogueView);

                Typeface fontAwesomeFont = FontManager.getTypeface(context, "fonts/fontawesome-webfont.ttf");

                TextView text_icon = dialogueView.findViewById(R.id.fa_icon_warning);
                text_icon.setTypeface(fontAwesomeFont);
                final AlertDialog alertDialog = builder.create();
                alertDialog.show();
                TextView txt_message = dialogueView.findViewById(R.id.custom_message);
                txt_message.setText("Failed to upload image");
                Button button1 = dialogueView.findViewById(R.id.yes);

                button1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });
            }
        })

        {

            // This instance initializer runs when the request is constructed, so it captures CusId
            // and imageStringCheque at that moment, not at send time. For example, cusId "7" and
            // image "abc" produce {"cusId":"7","profilePic":"abc"}.
            String requestBody = "{"+"\"cusId\""+':'+'"'+CusId+'"'+","+"\"profilePic\""+':'+"\""+imageStringCheque+"\""+"}";

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", "Bearer " + prefs.getString("jwt", null));
                // Log only the header names so the token stays out of the log
                Log.e("headers", String.valueOf(params.keySet()));

                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                //Adding parameters to request
                params.put("data", requestBody);
                Log.e("signup_params_pin", params.toString());

                //returning parameter
                return params;
            }
        };


        // Queued on the app-wide AppSingleton queue under req_tag, unlike the two GET calls in
        // this class.
        AppSingleton.getInstance(context.getApplicationContext()).addToRequestQueue(stringRequest, req_tag);

    }

    /**
     * Sends a GET to updateNotification with the customer id in the path. Error responses are
     * ignored, and JSON parse failures are only printed.
     */
    private void VolleyCall_Notify() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String id = prefs.getString("cusId","");
        String url = ApiUrlHelper.getUrl() + "updateNotification/"+id;
        Log.e("notify",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("Response", s);
                try {
                    // Calls a static helper on Notify, so it acts on whatever progress dialog that
                    // class tracks, not on anything owned by this activity.
                    Notify.removeSimpleProgressDialog();
                    //Creating the json object from the response
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    if (msg.equals("Data updated successfully")) {
                        jsonObject.getJSONArray("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });

        // Each call builds its own RequestQueue instead of using the AppSingleton queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    /**
     * Crops a bitmap to its centred square and paints that square as a circle on a new bitmap. For
     * example, a 300x200 source gives size 200, x 50 and y 0.
     */
    public class CircleTransform implements Transformation {
        @Override
        public Bitmap transform(Bitmap source) {
            int size = Math.min(source.getWidth(), source.getHeight());

            int x = (source.getWidth() - size) / 2;
            int y = (source.getHeight() - size) / 2;

            Bitmap squaredBitmap = Bitmap.createBitmap(source, x, y, size, size);
            // createBitmap can return the source itself when no crop is needed. The source is
            // recycled only when a new bitmap was made.
            if (squaredBitmap != source) {
                source.recycle();
            }

            Bitmap bitmap = Bitmap.createBitmap(size, size, source.getConfig());

            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            BitmapShader shader = new BitmapShader(squaredBitmap,
                    Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            paint.setShader(shader);
            paint.setAntiAlias(true);

            // A circle centred at (r, r) with radius r exactly fills the size-by-size bitmap.
            // CLAMP handles any sampling at the edges of the shader.
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);

            // The square is no longer needed once it has been painted into the output bitmap,
            // which is a separate object.
            squaredBitmap.recycle();
            return bitmap;
        }

        @Override
        public String key() {
            // A constant key suits this transform because it takes no parameters, so every use
            // renders the same result.
            return "circle";
        }
    }

    /**
     * Shows ImagePickerActivity's choice dialog and routes the camera and gallery choices to their
     * launch methods.
     */
    private void showImagePickerOptions() {
        ImagePickerActivity.showImagePickerOptions(this, new ImagePickerActivity.PickerOptionListener() {
            @Override
            public void onTakeCameraSelected() {
                launchCameraIntent();
            }

            @Override
            public void onChooseGallerySelected() {
                launchGalleryIntent();
            }
        });
    }

    private void loadProfile(String url) {


        Glide.with(this).load(url)
                .into(image);
        // A fully transparent colour filter leaves the pixels as they are while replacing any
        // earlier filter on the view.
        image.setColorFilter(ContextCompat.getColor(this, android.R.color.transparent));

    }
    private void launchCameraIntent() {
        // The extras ask ImagePickerActivity to use the camera (option 0), lock a 1:1 crop and cap
        // the bitmap at 1000 by 1000.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 0);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);

        // setting maximum bitmap width and height
        intent.putExtra("set_bitmap_max_width_height", true);
        intent.putExtra("max_width", 1000);
        intent.putExtra("max_height", 1000);

        startActivityForResult(intent, REQUEST_IMAGE);

    }
    /**
     * Launching gallery intent
     */
    private void launchGalleryIntent() {
        // Uses gallery option 1 with the same 1:1 crop lock but without the size cap the camera
        // launch sets.
        Intent intent = new Intent(this, ImagePickerActivity.class);
        intent.putExtra("image_picker_option", 1);

        // setting aspect ratio
        intent.putExtra("lock_aspect_ratio", true);
        intent.putExtra("aspect_ratio_x", 1);
        intent.putExtra("aspect_ratio_Y", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    /**
     * Receives the picked image, shows it and uploads it
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // The picker returns the image URI in the "path" extra. Cancelled results and other
            // request codes are ignored.
            uri = data.getParcelableExtra("path");

            try {
                loadProfile(uri.toString());

                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // The encoding must come before uploadImage, because the request body captures
                // imageStringCheque when the request is built. If the bitmap read throws
                // IOException, the preview has already loaded but nothing is uploaded.
                imageStringCheque = InsuranceFragment.getStringImage(bitmap);
                uploadImage();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Showing Alert Dialog with Settings option
     * Navigates user to app settings
     */
    private void showSettingsDialog() {
        // Shown only after a permanent denial. The positive button opens this app's system
        // settings page, and Cancel just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.dialog_permission_title));
        builder.setMessage(getString(R.string.dialog_permission_message));
        builder.setPositiveButton(getString(R.string.go_to_settings), (dialog, which) -> {
            dialog.cancel();
            openSettings();
        });
        builder.setNegativeButton("Cancel", (dialog, which) -> dialog.cancel());
        builder.show();

    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // onActivityResult handles only REQUEST_IMAGE, so the return from settings with code 101
        // causes no action.
        startActivityForResult(intent, 101);
    }


    /**
     * Sends a GET to getNotification with the customer id and counts entries whose
     * notifi_ReadStatus is "0". It saves the running count under "status" and shows it on the
     * badge. Network errors are ignored, which leaves the badge at the stored count set in
     * onCreate.
     */
    private void fetchingJSON() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        String id =prefs.getString("cusId","");
        Log.e("iff",id);
        String url = ApiUrlHelper.getUrl() + "getNotification/"+id;
        Log.e("iddd",url);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                Log.e("res",s);
                try {
                    Notify.removeSimpleProgressDialog();
                    //Creating the json object from the response
                    JSONObject jsonObject = new JSONObject(s);
                    String msg = jsonObject.optString("msg");
                    // Its visibility comes from the layout until one of these responses arrives.
                    if (msg.equals("No data found")) {
                        mBadge.setVisibility(View.INVISIBLE);

                    }
                    if (msg.equals("Data available")) {
                        dataModelArrayList = new ArrayList<>();
                        JSONArray pagesArry = jsonObject.getJSONArray("data");
                        for (int i = 0; i < pagesArry.length(); i++) {
                            NotificationModel dataModel = new NotificationModel();
                            JSONObject json_data = pagesArry.getJSONObject(i);


                            // Only "0" counts as unread. For example, statuses "0", "1", "0" give
                            // count 2, so the badge shows "2".
                            if (json_data.getString("notifi_ReadStatus").equals("0")) {

                                count++;
                            }
                            if (json_data.getString("notifi_ReadStatus").equals("1")) {
                                // The visibility set after the loop replaces this, so the final
                                // count decides whether the badge shows.
                                mBadge.setVisibility(View.INVISIBLE);
                            }
                            preferences = PreferenceManager.getDefaultSharedPreferences(Profile.this);
                            SharedPreferences.Editor editor = preferences.edit();
                            // Saved on each entry, so the last write equals the final count that
                            // onCreate shows on the next launch. An empty data array writes
                            // nothing and leaves the badge showing "0", hidden.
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
            public void onErrorResponse(VolleyError volleyError) {


            }
        });
        // Uses a fresh RequestQueue, like VolleyCall_Notify, rather than the AppSingleton queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
}
