/*
 * Pager adapter backed by a list of fragments; page count and page order follow the order in which
 * addFragment is called.
 */
package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();

    public TabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    // number of pages
    @Override
    public int getCount() {
        return fragments.size();
    }

    // fragment shown at the given page
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * FragmentPagerAdapter does not watch this list, so fragments added after the pager has read
     * the count need notifyDataSetChanged().
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
