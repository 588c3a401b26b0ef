package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hlf.compunet.in.hindujaleyland.Fragments.AccountDetails;
import hlf.compunet.in.hindujaleyland.Fragments.StatementOfAccountsNew;
import hlf.compunet.in.hindujaleyland.Fragments.SumaryOfAccounts;

/**
 * Account details, statement and summary of the contract in extra "conNumber" (the fragments read
 * it from this activity's intent), one tab each.
 */
public class LoanDetailsInside extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_details_inside);
        final String[] titles = {"Account", "Statement", "Summary"};
        ViewPager viewPager = findViewById(R.id.viewpager);
        // All three pages stay built: the statement and summary add to their sums each time their
        // view is built
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                if (position == 0) {
                    return new AccountDetails();
                } else if (position == 1) {
                    return new StatementOfAccountsNew();
                }
                return new SumaryOfAccounts();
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
