/*
 * A one-shot activity. On a fresh start, onCreate launches either the camera or the gallery.
 * onActivityResult turns the returned picture into a Bitmap and passes it to saveBitmap.
 * saveBitmap crops and shrinks the Bitmap according to the launching intent's extras, then writes
 * it as a JPEG in the cache directory. The activity then finishes with RESULT_OK and the file Uri,
 * or with RESULT_CANCELED. Callers use the static showImagePickerOptions to let the user choose
 * before launching; the choice comes back through PickerOptionListener.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a picture with the camera ("image_picker_option" 0) or picks one from the gallery (1),
 * crops it to the requested aspect ratio, caps its size when asked, and returns the saved file's
 * Uri in the result extra "path".
 */
public class ImagePickerActivity extends AppCompatActivity {

    /**
     * Callback for showImagePickerOptions; each tap on a dialog item calls exactly one of these
     * two methods.
     */
    public interface PickerOptionListener {
        void onTakeCameraSelected();

        void onChooseGallerySelected();
    }

    /**
     * onActivityResult uses these request codes to tell which source answered, and so how to read
     * the returned intent.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 0;
    private static final int REQUEST_GALLERY_IMAGE = 1;

    // Asks whether the picture comes from the camera or the gallery
    public static void showImagePickerOptions(Context context, final PickerOptionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Set profile picture");
        builder.setItems(new String[]{"Take a picture", "Choose from gallery"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Index 0 is "Take a picture"; any other index goes to the gallery.
                if (which == 0) {
                    listener.onTakeCameraSelected();
                } else {
                    listener.onChooseGallerySelected();
                }
            }
        });
        builder.create().show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Launch only on first creation; after recreation the pending camera or gallery result is
        // still delivered, so launching again would open a second picker.
        if (savedInstanceState == null) {
            // Any value other than 0, including a missing extra (default -1), opens the gallery.
            if (getIntent().getIntExtra("image_picker_option", -1) == 0) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_IMAGE_CAPTURE);
            } else {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY_IMAGE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = null;
        if (resultCode == RESULT_OK && data != null) {
            try {
                Bitmap bitmap;
                if (requestCode == REQUEST_IMAGE_CAPTURE) {
                    // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns only a small Bitmap in the
                    // "data" extra, so camera pictures are thumbnail-sized.
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    // Decodes the full image through the content resolver; a read failure throws
                    // IOException, which leaves uri null.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), data.getData());
                }
                uri = saveBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // A cancel, a null intent or a caught IOException all leave uri null, so the caller
        // receives RESULT_CANCELED.
        if (uri != null) {
            setResult(RESULT_OK, new Intent().putExtra("path", uri));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Uri saveBitmap(Bitmap bitmap) throws IOException {
        Intent intent = getIntent();
        if (intent.getBooleanExtra("lock_aspect_ratio", false)) {
            int x = intent.getIntExtra("aspect_ratio_x", 1);
            int y = intent.getIntExtra("aspect_ratio_Y", 1);
            // Widest crop that fits both dimensions, using integer division. Example: 1000x1000
            // with x=16, y=9 gives width=min(1000, 1777)=1000, height=562, top offset
            // (1000-562)/2=219, so the crop is centred.
            int width = Math.min(bitmap.getWidth(), bitmap.getHeight() * x / y);
            int height = width * y / x;
            bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2, width, height);
        }
        if (intent.getBooleanExtra("set_bitmap_max_width_height", false)) {
            // Missing max extras default to the bitmap's own size (ratio 1). Example: 1000x800
            // with max_width 500 and no max_height gives min(0.5, 1.0)=0.5, so the result is
            // 500x400.
            float scale = Math.min((float) intent.getIntExtra("max_width", bitmap.getWidth()) / bitmap.getWidth(),
                    (float) intent.getIntExtra("max_height", bitmap.getHeight()) / bitmap.getHeight());
            // Only shrinks; a scale of 1 or more keeps the bitmap as it is.
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
        }
        // The millisecond timestamp makes each saved file name distinct within the app cache
        // directory.
        File file = new File(getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90; finally closes the stream even if compress throws.
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }
}
