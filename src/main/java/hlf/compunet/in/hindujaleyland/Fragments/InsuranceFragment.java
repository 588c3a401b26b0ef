/*
 * Collects an insurance document's details and a camera photo for one contract and posts them to
 * the server. onCreateView binds the form and wires its listeners. Each of the four date fields
 * sets selected before opening a shared picker, and ondate5 uses selected to choose which field
 * receives the date. Capture sends the camera output to a new MediaStore row; onActivityResult
 * then reads that file, scales it to 512 pixels wide, shows it and keeps it as Base64. Submit
 * checks every field and the image view before uploadImage builds a JSON string, with user text
 * escaped and dates changed by getDate, and sends it as a form parameter with a bearer token.
 */
package hlf.compunet.in.hindujaleyland.Fragments;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.material.snackbar.Snackbar;

import hlf.compunet.in.hindujaleyland.FontManager;
import hlf.compunet.in.hindujaleyland.Helpers.ApiUrlHelper;
import hlf.compunet.in.hindujaleyland.Helpers.AppSingleton;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Helpers.DatePickerFragment;
import hlf.compunet.in.hindujaleyland.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All form state lives in instance fields that the listeners read when they fire, and the Volley
 * callbacks below use the same fields to reset the form.
 */
public class InsuranceFragment extends Fragment {
    /**
     * Static, so every instance of this fragment shares it. It becomes visible only on a
     * successful capture in onActivityResult, and the submit check relies on that.
     */
    public static ImageView cheque_img;
    /**
     * Both request-code constants equal 1. captureChequeImg passes PICTURE_RESULT, and
     * onActivityResult compares against it.
     */
    static final int PIC_RESULT = 1;
    static final int PICTURE_RESULT = 1;
    Button btnSubmit;
    TextView btn_capture_cheque_img;
    Context context;
    String contractNumber;
    String createdBy;
    /**
     * Holds Activity.RESULT_OK (-1) after a good capture or -2 after a cancel.
     */
    int imageCaptured;
    /**
     * Base64 JPEG of the 512-pixel-wide bitmap. It is set in onActivityResult and read when
     * uploadImage builds the request body.
     */
    String imageStringCheque;
    /**
     * A new MediaStore row is created on each capture. It must still be set when onActivityResult
     * runs, since the photo is read back from it there.
     */
    Uri imageUri;
    String imageurl;
    EditText insCoverDate;
    EditText insCovernote;
    EditText insExpDate;
    EditText ins_date;
    EditText ins_dealerName;
    EditText ins_num_year;
    String ins_num_years;
    EditText ins_number;
    EditText ins_premium;
    EditText ins_team;
    EditText ins_value;
    EditText ins_year;
    EditText insissueDate;
    /**
     * These four strings are snapshots taken in onCreateView just after inflation, so later typing
     * does not change them.
     */
    String insurance_date;
    String insurance_dealerName;
    String insurance_number;
    String insurance_years;
    SharedPreferences mPrefs;
    SharedPreferences.Editor prefsEditor;
    TextView textCaptureImg;
    TextView text_font1;
    TextView text_font3;
    View view_line;
    /**
     * getFilename appends every path it returns, so this list grows by one entry on each
     * compressImage call.
     */
    ArrayList<String> file_name = new ArrayList<>();
    /**
     * Used for both storage permission requests in onCreateView.
     */
    int MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Tag under which each upload request is added to the shared queue.
     */
    String req_tag = "InsuranceUpload";
    /**
     * 0 until a date field is tapped. After that, 1 is policy date, 2 cover note date, 3 issue
     * date and 4 expiry date.
     */
    int selected = 0;
    /**
     * One listener serves all four date fields, so the target must be set in selected before the
     * picker opens.
     */
    DatePickerDialog.OnDateSetListener ondate5 = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based. The seventh day of the eighth month arrives as (7, 7) and is
            // written "7-8-" followed by the year. Days and months are not padded, and getDate
            // accepts that form.
            int month = monthOfYear + 1;
            // If selected is still 0, no field is written.
            if (InsuranceFragment.this.selected == 1) {
                InsuranceFragment.this.ins_date.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month) + "-" + String.valueOf(year));
            } else if (InsuranceFragment.this.selected == 2) {
                InsuranceFragment.this.insCoverDate.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month) + "-" + String.valueOf(year));
            } else if (InsuranceFragment.this.selected == 3) {
                InsuranceFragment.this.insissueDate.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month) + "-" + String.valueOf(year));
            } else if (InsuranceFragment.this.selected == 4) {
                InsuranceFragment.this.insExpDate.setText(String.valueOf(dayOfMonth) + "-" + String.valueOf(month) + "-" + String.valueOf(year));
            }
        }
    };
    View rview = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        this.rview = inflater.inflate(R.layout.insurance_upload, container, false);
        this.context = getActivity();
        this.mPrefs = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        this.prefsEditor = this.mPrefs.edit();
        this.btn_capture_cheque_img = (TextView) this.rview.findViewById(R.id.btn_capture_cheque_img);
        this.textCaptureImg = (TextView) this.rview.findViewById(R.id.textCaptureImg);
        this.view_line = this.rview.findViewById(R.id.view_line);
        cheque_img = (ImageView) this.rview.findViewById(R.id.cheque_img);
        this.btnSubmit = (Button) this.rview.findViewById(R.id.btnSubmit);
        this.ins_number = (EditText) this.rview.findViewById(R.id.ins_number);
        this.ins_date = (EditText) this.rview.findViewById(R.id.insPloicyDate);
        this.ins_dealerName = (EditText) this.rview.findViewById(R.id.insCompanyName);
        this.ins_year = (EditText) this.rview.findViewById(R.id.insCompanyYears);
        this.ins_num_year = (EditText) this.rview.findViewById(R.id.ins_year);
        this.insCovernote = (EditText) this.rview.findViewById(R.id.insCovernote);
        this.insCoverDate = (EditText) this.rview.findViewById(R.id.insCoverDate);
        this.ins_team = (EditText) this.rview.findViewById(R.id.ins_team);
        this.insissueDate = (EditText) this.rview.findViewById(R.id.insissueDate);
        this.insExpDate = (EditText) this.rview.findViewById(R.id.insExpDate);
        this.ins_premium = (EditText) this.rview.findViewById(R.id.ins_premium);
        this.ins_value = (EditText) this.rview.findViewById(R.id.ins_value);
        // The contract number comes from the host activity's "conNum" extra and is sent as conNo.
        // getStringExtra gives null when the extra is absent.
        this.contractNumber = getActivity().getIntent().getStringExtra("conNum");
        // The user id is read from the "id" preference, with null as its default.
        this.createdBy = this.mPrefs.getString("id", null);
        this.insurance_number = this.ins_number.getText().toString();
        this.insurance_date = this.ins_date.getText().toString();
        this.insurance_dealerName = this.ins_dealerName.getText().toString();
        // The years field is filled from the "numYears" extra. setFocusable(false) two lines down
        // keeps the user from editing it.
        this.ins_year.setText(getActivity().getIntent().getStringExtra("numYears"));
        // The success dialog uses this snapshot to put the years text back after clearing the
        // form.
        this.insurance_years = this.ins_year.getText().toString();
        this.ins_year.setFocusable(false);
        this.ins_num_years = this.ins_num_year.getText().toString();
        // A request is made only when the permission is missing and no rationale is due. Both
        // storage requests share request code 1.
        if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, this.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
        if (!(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, this.MY_PERMISSIONS_REQUEST_EXTERNAL_STORAGE);
        }
        // Each date field only records which field it is and opens the picker. The text itself is
        // filled by ondate5.
        this.ins_date.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceFragment.this.selected = 1;
                InsuranceFragment.this.showDatePicker();
            }
        });
        this.insCoverDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceFragment.this.selected = 2;
                InsuranceFragment.this.showDatePicker();
            }
        });
        this.insissueDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceFragment.this.selected = 3;
                InsuranceFragment.this.showDatePicker();
            }
        });
        this.insExpDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceFragment.this.selected = 4;
                InsuranceFragment.this.showDatePicker();
            }
        });
        // The capture control is a TextView that is drawn with the icon font set near the end of
        // this method.
        this.btn_capture_cheque_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InsuranceFragment.this.captureChequeImg();
            }
        });
        // Checks run in a fixed order, and only the first empty field is reported. The upload
        // starts only when all twelve fields are non-empty and the image view is visible.
        // Whitespace-only text counts as non-empty.
        this.btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (InsuranceFragment.this.ins_number.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance number", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_date.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance date", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_dealerName.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Dealer name", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_year.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance Years", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_num_year.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance Number of Years", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.insCovernote.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance cover note", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.insCoverDate.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance cover date", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_team.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance Team", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.insissueDate.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance issued date", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.insExpDate.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance Expiry date", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_premium.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insurance premium", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.this.ins_value.getText().toString().equals("")) {
                    Snackbar.make(v, "Enter Insuranced value", Snackbar.LENGTH_LONG).show();
                } else if (InsuranceFragment.cheque_img.getVisibility() == View.VISIBLE) {
                    InsuranceFragment.this.uploadImage();
                } else {
                    Snackbar.make(v, "Capture RC Book Image", Snackbar.LENGTH_LONG).show();
                }
            }
        });
        // Applies the typeface FontManager loads from the fontawesome asset to the capture
        // control.
        Typeface fontawesome = FontManager.getTypeface(this.context, "fonts/fontawesome-webfont.ttf");
        ((TextView) this.rview.findViewById(R.id.btn_capture_cheque_img)).setTypeface(fontawesome);
        return this.rview;
    }

    /**
     * Opens DatePickerFragment with today's year, month and day as arguments and ondate5 as its
     * callback. The chosen date reaches the field named by selected.
     */
    private void showDatePicker() {
        DatePickerFragment date = new DatePickerFragment();
        Calendar calender = Calendar.getInstance();
        Bundle args = new Bundle();
        // The picker opens on today; MONTH is 0-based.
        args.putInt("year", calender.get(Calendar.YEAR));
        args.putInt("month", calender.get(Calendar.MONTH));
        args.putInt("day", calender.get(Calendar.DAY_OF_MONTH));
        date.setArguments(args);
        date.setCallBack(this.ondate5);
        // Shown through the host activity's support fragment manager under the tag "Date Picker".
        date.show(getActivity().getSupportFragmentManager(), "Date Picker");
    }

    private void captureChequeImg() {
        // Title and description for the MediaStore row that receives the photo.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, "New Picture");
        values.put(MediaStore.Images.Media.DESCRIPTION, "From your Camera");
        // Without camera permission this only asks for it under request code 0 and returns, so
        // the user must tap capture again once it is granted.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            // A MediaStore row is created first so the camera app writes the full-size photo to
            // imageUri through the output extra. The thumbnail in the result intent is not used.
            this.imageUri = this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageUri);
            Log.e("intt", String.valueOf(intent));
            startActivityForResult(intent, PICTURE_RESULT);
            return;
        }
        // Requests camera and storage write together under request code 0. The grant result is not
        // handled in this class.
        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
    }

    /**
     * Handles only PICTURE_RESULT. Results other than OK or cancel change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PICTURE_RESULT) {
            // Both outcomes set the "imageString" preference to "done". Only a cancel sets
            // imageCaptured to -2.
            if (resultCode == Activity.RESULT_OK) {
                this.imageCaptured = resultCode;
                try {
                    MediaStore.Images.Media.getBitmap(this.context.getContentResolver(), this.imageUri);
                    // Resolves the MediaStore row to a file path through its "_data" column.
                    this.imageurl = getRealPathFromURI(this.imageUri);
                    // compressImage writes a downscaled, EXIF-rotated copy to external storage and
                    // returns its path. Here that path is only logged.
                    Log.e("filename", compressImage(this.imageurl));
                    // BitmapFactory.decodeFile returns null if the file cannot be decoded.
                    // getHeight then throws, and the catch below shows the retry dialog.
                    Bitmap bitmapOrg = BitmapFactory.decodeFile(this.imageurl);
                    // Width becomes 512 and height keeps the aspect ratio. A 4000x3000 photo
                    // becomes 512x384, because 3000 times 512/4000 gives 384.
                    Bitmap resized = Bitmap.createScaledBitmap(bitmapOrg, 512, (int) (bitmapOrg.getHeight() * (512.0d / bitmapOrg.getWidth())), true);
                    this.textCaptureImg.setVisibility(View.GONE);
                    this.view_line.setVisibility(View.GONE);
                    cheque_img.setVisibility(View.VISIBLE);
                    cheque_img.setImageBitmap(resized);
                    // Only the view is turned 90 degrees. The bitmap encoded on the next line is
                    // not rotated.
                    cheque_img.setRotation(90.0f);
                    // This Base64 string, not the file compressImage wrote, is what uploadImage
                    // sends.
                    this.imageStringCheque = getStringImage(resized);
                    this.mPrefs.edit().putString("imageString", "done").apply();
                } catch (Exception e) {
                    e.printStackTrace();
                    final AlertDialog.Builder alertDilog = new AlertDialog.Builder(getActivity());
                    final View dialogView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.error_alert, null);
                    alertDilog.setView(dialogView);
                    ((TextView) dialogView.findViewById(R.id.fa_icon_warning)).setTypeface(FontManager.getTypeface(getActivity(), "fonts/fontawesome-webfont.ttf"));
                    ((TextView) dialogView.findViewById(R.id.custom_message)).setText("Capture Cheque image once again.");
                    final AlertDialog ad = alertDilog.create();
                    dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                            InsuranceFragment.this.getActivity().finish();
                        }
                    });
                    ad.show();
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // A cancel leaves the image view hidden, so submit still asks for a photo.
                this.imageCaptured = -2;
                this.mPrefs.edit().putString("imageString", "done").apply();
            }
        }
    }

    /**
     * Static, and uses nothing from the fragment. It gives the JPEG bytes as a Base64 string whose
     * line breaks escapeJson later turns into \n.
     */
    public static String getStringImage(Bitmap bmp) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100. Base64.DEFAULT breaks the output into lines of 76 characters.
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
    }

    /**
     * Reads the image bounds, fits them inside 612x816, decodes with a sample size and draws into
     * a bitmap of exactly the target size. It then applies the EXIF rotation, writes a JPEG at
     * quality 80 to a new file from getFilename and returns that path.
     */
    public String compressImage(String imageUri) {
        String filepath = getRealPathFromURI(imageUri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this decode returns no pixels and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(filepath, options);
        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        // Both operands are ints, so the quotient is truncated before widening. A 4000x3000 image
        // gives 1.0, and a 3000x4000 image gives 0.0.
        float imgRatio = actualWidth / actualHeight;
        float maxRatio = 612.0f / 816.0f;
        // Images already within 612x816 keep their size. Only a larger dimension triggers scaling.
        if (actualHeight > 816.0f || actualWidth > 612.0f) {
            // For a 3000x4000 image the ratio is 0.0, below 0.75, so height becomes 816 and width
            // becomes 3000 times 0.204, which is 612. For 4000x3000 the ratio is 1.0, above 0.75,
            // so width becomes 612 and height becomes 3000 times 0.153, which is 459.
            if (imgRatio < maxRatio) {
                imgRatio = 816.0f / actualHeight;
                actualWidth = (int) (actualWidth * imgRatio);
                actualHeight = 816;
            } else if (imgRatio > maxRatio) {
                imgRatio = 612.0f / actualWidth;
                actualHeight = (int) (actualHeight * imgRatio);
                actualWidth = 612;
            } else {
                actualHeight = 816;
                actualWidth = 612;
            }
        }
        // options still holds the original bounds here, so the sample size compares the full image
        // against the target size.
        options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight);
        options.inJustDecodeBounds = false;
        // 16 KB scratch buffer for the decoder.
        options.inTempStorage = new byte[16384];
        try {
            // Decodes at reduced resolution. An OutOfMemoryError is only printed, and bmp keeps
            // the value from the bounds-only decode.
            bmp = BitmapFactory.decodeFile(filepath, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        Bitmap scaledBitmap;
        try {
            // Blank bitmap of the exact target size, which the decoded image is drawn into.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception2) {
            exception2.printStackTrace();
            scaledBitmap = null;
        }
        // After a full decode, outWidth and outHeight hold the decoded bitmap's size. These ratios
        // therefore stretch the sampled image to exactly the target size.
        float ratioX = (float) actualWidth / options.outWidth;
        float ratioY = (float) actualHeight / options.outHeight;
        // The scale is anchored at the centre, and the bitmap is drawn centred on the same point.
        // After scaling it covers the target bitmap edge to edge.
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;
        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG smooths the scaled pixels.
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        try {
            // A missing tag reads as undefined, and any other value leaves the bitmap unrotated.
            int orientation = new ExifInterface(filepath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Matrix matrix = new Matrix();
            // For 90 and 270 degrees the new bitmap's width and height are swapped compared with
            // the target.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180.0f);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90.0f);
            }
            // Makes a filtered copy through the matrix. With no rotation the matrix is the
            // identity, so the copy keeps the same size.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        String filename = getFilename();
        try {
            FileOutputStream out = new FileOutputStream(filename);
            // JPEG at quality 80, written to the path just taken from getFilename.
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
        }
        // The path is returned even if opening the file failed, because FileNotFoundException is
        // only printed.
        return filename;
    }

    /**
     * Builds a fresh path under "MyFolder/Images" on external storage, creating the folders when
     * missing, and records it in file_name.
     */
    public String getFilename() {
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath(), "MyFolder/Images");
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }
        // The file is named by the current time in milliseconds, so two calls in the same
        // millisecond give the same path.
        String uriSting = mediaStorageDir.getAbsolutePath() + "/" + System.currentTimeMillis() + ".jpg";
        this.file_name.add(uriSting);
        return uriSting;
    }

    /**
     * Starts from the smaller of the rounded height and width ratios, then raises the value until
     * the sampled pixel count is at most twice the requested area. For 4000x3000 against 612x459,
     * both ratios round to 7. Then 12,000,000 / 49 is about 244,898, below the cap of 561,816, so
     * the result is 7.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // 1 means no subsampling. It stays 1 when the image is no larger than the request in
        // either dimension.
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / reqHeight);
            int widthRatio = Math.round((float) width / reqWidth);
            if (heightRatio < widthRatio) {
                inSampleSize = heightRatio;
            } else {
                inSampleSize = widthRatio;
            }
        }
        // The cap allows up to twice the requested pixel count. The loop raises the sample size
        // one step at a time until the sampled area fits.
        float totalPixels = width * height;
        float totalReqPixelsCap = reqWidth * reqHeight * 2;
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }
        return inSampleSize;
    }

    /**
     * Parses the text as a Uri and queries every column. A null cursor falls back to the Uri's
     * path part. Otherwise the "_data" value of the first row is returned.
     */
    private String getRealPathFromURI(String contentURI) {
        Uri contentUri = Uri.parse(contentURI);
        Cursor cursor = this.context.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            return contentUri.getPath();
        }
        cursor.moveToFirst();
        return cursor.getString(cursor.getColumnIndex("_data"));
    }

    /**
     * Queries only the "_data" column. It returns null when no row matches, and it closes the
     * cursor before returning.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = {"_data"};
        Cursor cursor = this.context.getContentResolver().query(contentUri, proj, null, null, null);
        String path;
        if (cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        } else {
            path = null;
        }
        cursor.close();
        return path;
    }

    // Escapes user input so it stays inside its JSON string value
    private static String escapeJson(String value) {
        // JSONObject.quote escapes the text and wraps it in quotes, and the substring strips them.
        // The input a"b becomes a\"b.
        String quoted = JSONObject.quote(value);
        return quoted.substring(1, quoted.length() - 1);
    }

    /**
     * Shows a modal progress dialog that cannot be cancelled, then POSTs the form to the
     * "uploadDocuments" endpoint under ApiUrlHelper's base URL. Every outcome dismisses the dialog
     * and shows a result dialog.
     */
    private void uploadImage() {
        final ProgressDialog loading = ProgressDialog.show(getActivity(), "Uploading...", "Please wait...", false, false);
        String url = ApiUrlHelper.getUrl() + "uploadDocuments";
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                DatabaseHelper.getInstance(InsuranceFragment.this.context.getApplicationContext());
                Log.e("imageUpload", "Register Response(L4):  " + "OnResponse " + s);
                Log.e("imageUpload-Response", s);
                try {
                    // Success only when "result" is the string "1". Any other result, a non-JSON
                    // body or a missing key shows the failure dialog.
                    if (new JSONObject(s).getString("result").equals("1")) {
                        // The progress dialog is closed before the result dialog opens.
                        loading.dismiss();
                        final AlertDialog.Builder alertDilog = new AlertDialog.Builder(InsuranceFragment.this.context);
                        View dialogView = ((LayoutInflater) InsuranceFragment.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null);
                        alertDilog.setView(dialogView);
                        FontManager.getTypeface(InsuranceFragment.this.context, "fonts/fontawesome-webfont.ttf");
                        ((TextView) dialogView.findViewById(R.id.fa_icon_warning)).setText(R.string.successicon);
                        ((TextView) dialogView.findViewById(R.id.fa_icon_warning)).setTextColor(ContextCompat.getColor(InsuranceFragment.this.context, R.color.material_green));
                        final AlertDialog ad = alertDilog.create();
                        // The dialog is shown before its message and button are styled. Both refer
                        // to views in dialogView, so the order does not change the result.
                        ad.show();
                        TextView custom_message = dialogView.findViewById(R.id.custom_message);
                        custom_message.setText("Images uploaded successfully!");
                        custom_message.setBackgroundColor(ContextCompat.getColor(InsuranceFragment.this.context, R.color.material_green));
                        Button dialogButtonYes = dialogView.findViewById(R.id.yes);
                        dialogButtonYes.setBackgroundColor(ContextCompat.getColor(InsuranceFragment.this.context, R.color.material_green));
                        dialogButtonYes.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Clears every field so the next document can be entered. The
                                // years field, which cannot be typed into, gets back the value it
                                // was given.
                                ad.dismiss();
                                InsuranceFragment.cheque_img.setImageDrawable(null);
                                InsuranceFragment.this.ins_number.setText("");
                                InsuranceFragment.this.ins_date.setText("");
                                InsuranceFragment.this.ins_year.setText(InsuranceFragment.this.insurance_years);
                                InsuranceFragment.this.ins_dealerName.setText("");
                                InsuranceFragment.this.ins_num_year.setText("");
                                InsuranceFragment.this.insCovernote.setText("");
                                InsuranceFragment.this.insCoverDate.setText("");
                                InsuranceFragment.this.ins_team.setText("");
                                InsuranceFragment.this.insissueDate.setText("");
                                InsuranceFragment.this.ins_premium.setText("");
                                InsuranceFragment.this.ins_value.setText("");
                                InsuranceFragment.this.insExpDate.setText("");
                            }
                        });
                    } else {
                        // A result other than "1" is thrown as a JSONException so it reaches the
                        // same failure dialog as a malformed body.
                        throw new JSONException("result");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    loading.dismiss();
                    final AlertDialog.Builder alertDilog = new AlertDialog.Builder(InsuranceFragment.this.context);
                    View dialogView = ((LayoutInflater) InsuranceFragment.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null);
                    alertDilog.setView(dialogView);
                    Typeface font = FontManager.getTypeface(InsuranceFragment.this.context, "fonts/fontawesome-webfont.ttf");
                    ((TextView) dialogView.findViewById(R.id.fa_icon_warning)).setTypeface(font);
                    AlertDialog ad = alertDilog.create();
                    ad.show();
                    ((TextView) dialogView.findViewById(R.id.custom_message)).setText("Failed to upload image!");
                    dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            ad.dismiss();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {

            // Volley calls this for network errors, timeouts after the retry, and error status
            // codes. The form keeps its contents.
            @Override
            public void onErrorResponse(VolleyError e) {
                Log.e("imageUpload", "Register Response(L4):  " + "OnErrResponse " + e.toString());
                loading.dismiss();
                final AlertDialog.Builder alertDilog = new AlertDialog.Builder(InsuranceFragment.this.context);
                View dialogView = ((LayoutInflater) InsuranceFragment.this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.alertdialog, null);
                alertDilog.setView(dialogView);
                Typeface font = FontManager.getTypeface(InsuranceFragment.this.context, "fonts/fontawesome-webfont.ttf");
                ((TextView) dialogView.findViewById(R.id.fa_icon_warning)).setTypeface(font);
                AlertDialog ad = alertDilog.create();
                ad.show();
                ((TextView) dialogView.findViewById(R.id.custom_message)).setText("Failed to upload image!");
                dialogView.findViewById(R.id.yes).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        ad.dismiss();
                    }
                });
            }
        }) {
            // Instance initialiser of the anonymous request. The body is built once, when the
            // request is created at submit time, from the field values at that moment. Free text
            // goes through escapeJson, and the four dates go through getDate. contractNumber is
            // inserted as is. Keys used by other document types are sent as empty strings.
            String requestBody = ("{\"conNo\":\"" + InsuranceFragment.this.contractNumber + "\",\"docImage\": \"" + escapeJson(InsuranceFragment.this.imageStringCheque) + "\",\"docType\": \"Insurance\",\"docReference\": \"" + escapeJson(InsuranceFragment.this.ins_number.getText().toString()) + "\",\"docRtoOffice\":\"\",\"docRcIssueDate\": \"\",\"docRcState\": \"\",\"docRcInitial\": \"\",\"docRcSerialNo\": \"\",\"docInsuranceCompany\": \"" + escapeJson(InsuranceFragment.this.ins_dealerName.getText().toString()) + "\",\"docInsurancePolicyDate\": \"" + InsuranceFragment.getDate(InsuranceFragment.this.ins_date.getText().toString()) + "\",\"docCoverNote\": \"" + escapeJson(InsuranceFragment.this.insCovernote.getText().toString()) + "\",\"docCoverNoteDate\": \"" + InsuranceFragment.getDate(InsuranceFragment.this.insCoverDate.getText().toString()) + "\",\"docInsuranceTerm\": \"" + escapeJson(InsuranceFragment.this.ins_team.getText().toString()) + "\",\"docInsuranceIssueDate\": \"" + InsuranceFragment.getDate(InsuranceFragment.this.insissueDate.getText().toString()) + "\",\"docInsuraneExpiryDate\": \"" + InsuranceFragment.getDate(InsuranceFragment.this.insExpDate.getText().toString()) + "\",\"docInsurancePremium\": \"" + escapeJson(InsuranceFragment.this.ins_premium.getText().toString()) + "\",\"docInsurancedValue\": \"" + escapeJson(InsuranceFragment.this.ins_value.getText().toString()) + "\",\"docInvoiceDate\": \"\",\"docInvoiceValue\": \"\"}");

            @Override
            protected Map<String, String> getParams() {
                // The JSON travels as the single form parameter "data", not as a raw request body.
                Map<String, String> params = new HashMap<>();
                params.put("data", this.requestBody);
                Log.e("signup_params_pin", params.toString());
                Log.e("getParams_pin", this.requestBody);
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> hashMap = new HashMap<>();
                // The token is read from the "jwt" preference each time Volley asks for headers.
                hashMap.put("Authorization", "Bearer " + InsuranceFragment.this.mPrefs.getString("jwt", null));
                return hashMap;
            }
        };
        // 5000 ms initial timeout, one retry, and a backoff multiplier of 1.0.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));
        // The request is added to the queue held by AppSingleton, under req_tag.
        AppSingleton.getInstance(this.context.getApplicationContext()).addToRequestQueue(request, this.req_tag);
    }

    /**
     * Converts the picker's d-M-yyyy text to yyyy-MM-dd with Locale.US. Day 7 of month 8 arrives
     * as 7-8-YYYY and leaves as YYYY-08-07, because parsing accepts single digits and formatting
     * pads them.
     */
    private static String getDate(String originalDate) {
        String desiredDate = "";
        Log.e("dateFormatMethod", originalDate);
        DateFormat originalFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
        DateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            desiredDate = targetFormat.format(originalFormat.parse(originalDate));
            Log.e("dateToSend", desiredDate);
            return desiredDate;
        } catch (ParseException e) {
            e.printStackTrace();
            return desiredDate;
        }
    }
}
