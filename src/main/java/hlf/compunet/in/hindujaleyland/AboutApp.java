/*
 * Shows the app's label and its installed version name. On Back it reopens the dashboard that the
 * stored user type names, then closes. The label comes from the application info and the version
 * from the package manager's entry for this package.
 */
package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * About screen opened from the drawer: the app's name and version.
 */
public class AboutApp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        ((TextView) findViewById(R.id.about_app_name)).setText(getApplicationInfo().loadLabel(getPackageManager()));
        // Stays empty if this package's info cannot be found, so the screen then reads "Version "
        // with nothing after it.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.about_app_version)).setText("Version " + version);
    }

    // The drawer closes the screen it came from, so Back goes to the dashboard
    @Override
    public void onBackPressed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // A "userType" other than "New" or "Existing", or none at all, starts no dashboard, but
        // the screen still finishes.
        if ("New".equals(prefs.getString("userType", null))) {
            startActivity(new Intent(this, NewUserDashboard.class));
        } else if ("Existing".equals(prefs.getString("userType", null))) {
            startActivity(new Intent(this, ExistingUserDashboard.class));
        }
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }
}
