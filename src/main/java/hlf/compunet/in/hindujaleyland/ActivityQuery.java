package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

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
        final String[] titles = {"Raise Query", "My Queries"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new QueryRaiseFragment() : new QueryDetailsFragment();
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
