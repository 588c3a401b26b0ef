/*
 * Pages fixed fragment instances under tabs. Position n returns pages[n] with titles[n] as its tab
 * label, so titles must hold at least as many entries as pages.
 */
package hlf.compunet.in.hindujaleyland.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/**
 * The pages of a screen that hosts several fragments under tabs, each with its title.
 */
public class TabsAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final Fragment[] pages;

    public TabsAdapter(FragmentManager fragmentManager, String[] titles, Fragment... pages) {
        // Only the page on screen is moved to the resumed state, and the others stay started.
        super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages[position];
    }

    @Override
    public int getCount() {
        return pages.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
