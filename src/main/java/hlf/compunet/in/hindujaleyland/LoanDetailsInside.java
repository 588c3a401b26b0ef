/*
 * Inflates the layout, fills its ViewPager with a TabsAdapter built from three titles and three
 * fragment instances, then links the TabLayout to that pager. The tabs follow the pager's pages.
 */
package hlf.compunet.in.hindujaleyland;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import hlf.compunet.in.hindujaleyland.Adapters.TabsAdapter;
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
        ViewPager viewPager = findViewById(R.id.viewpager);
        // The titles and fragments are listed in the same order; adding or moving a tab means
        // changing both lists together. New fragment instances are created on each onCreate.
        viewPager.setAdapter(new TabsAdapter(getSupportFragmentManager(), new String[]{"Account", "Statement", "Summary"},
                new AccountDetails(), new StatementOfAccountsNew(), new SumaryOfAccounts()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
    }
}
