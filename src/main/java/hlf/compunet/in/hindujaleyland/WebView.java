/*
 * Shows a fixed terms page in a platform WebView with JavaScript turned off.
 */
package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class WebView extends AppCompatActivity {
    /**
     * Fully qualified because this activity is itself named WebView.
     */
    android.webkit.WebView webView;
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView=(android.webkit.WebView)findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadUrl("http://connect.portal.example:86/customerapi/terms.html");

    }

}
