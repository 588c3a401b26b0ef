/*
 * Shows the terms-and-conditions page by loading a fixed web address into a WebView with
 * JavaScript enabled. The home menu item closes the screen.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toolbar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

public class TermsConditions extends AppCompatActivity {

    Toolbar toolbar;
    Context context;
    AlertDialog loadDialog;
    ImageView logoToRotate;
    WebView webview;
    String pdfURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_conditions);

        webview = findViewById(R.id.webview);

        WebSettings webSettings = webview.getSettings();
        // JavaScript is enabled for the page loaded below.
        webSettings.setJavaScriptEnabled(true);

        webview.loadUrl("http://portal.lender.example:86/PrivacyPolicy/Collect_version_1.0.1.html");
    }

    /**
     * Only the home item is handled: it finishes the screen and requests garbage collection. Any
     * other item returns false, which leaves the item unhandled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id=item.getItemId();
        if(id == android.R.id.home) {
            finish();
            System.gc();
            return true;
        }
        return false;
    }
}
