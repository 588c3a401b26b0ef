package hlf.compunet.in.hindujaleyland;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import hlf.compunet.in.hindujaleyland.Adapters.TabsAdapter;
import hlf.compunet.in.hindujaleyland.Fragments.ExistingUserRegister;
import hlf.compunet.in.hindujaleyland.Helpers.DatabaseHelper;
import hlf.compunet.in.hindujaleyland.Fragments.NewUserRegister;

/**
 * Sign-up, opened from the login screen: a tab for new customers and one for existing customers.
 */
public class Register extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        loadValidationTypes();
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), new String[]{"New Customer", "Existing Customer"},
                new NewUserRegister(), new ExistingUserRegister()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }

    // Before a first login no master data has come, so the ID types of the existing-customer
    // form are taken from the copy shipped in the assets, in the rows login would bring.
    private void loadValidationTypes() {
        DatabaseHelper dbInstance = DatabaseHelper.getInstance(this);
        Cursor cursor = dbInstance.getData("tblMasValidationType");
        int rows = cursor.getCount();
        cursor.close();
        if (rows > 0) {
            return;
        }
        try (InputStream in = getAssets().open("tblMasValidationType.json")) {
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            JSONArray types = new JSONArray(new String(bytes, "UTF-8"));
            for (int i = 0; i < types.length(); i++) {
                HashMap<String, String> row = new HashMap<>();
                for (Iterator<String> keys = types.getJSONObject(i).keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    row.put(key, types.getJSONObject(i).getString(key));
                }
                dbInstance.insert("tblMasValidationType", row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The login screen closed itself when it opened this one
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(R.anim.slide_in_left, R.anim.no_animation);
        finish();
    }
}
