package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hlf.compunet.in.hindujaleyland.Adapters.TabsAdapter;
import hlf.compunet.in.hindujaleyland.Fragments.QueryDetailsFragment;
import hlf.compunet.in.hindujaleyland.Fragments.QueryRaiseFragment;

/**
 * Queries of the contract in extra "conNumber": page 0 raises one, page 1 lists earlier ones. The
 * fragments read the extra from this activity's intent and find the pager by id "viewpager".
 */
public class ActivityQuery extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_query);
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), new String[]{"Raise Query", "My Queries"},
                new QueryRaiseFragment(), new QueryDetailsFragment()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
