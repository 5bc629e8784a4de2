package app.ui;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.i_2;
import androidx.fragment.app.m_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager adapter over fragments. Page index equals the order of addFragment calls.
 */
public class TabFragmentAdapter extends m_2 {
    private final List<Fragment> fragments = new ArrayList<>();

    public TabFragmentAdapter(i_2 fm) {
        super(fm);
    }

    // number of pages
    @Override
    public int e() {
        return fragments.size();
    }

    // fragment shown at the given page
    @Override
    public Fragment u(int position) {
        // A position outside 0..count-1 throws IndexOutOfBoundsException.
        return fragments.get(position);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }
}
