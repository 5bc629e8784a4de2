/*
 * Runs one fragment operation (add, replace under a tag, or show) per transaction, each committed
 * with commitAllowingStateLoss so it can run after state is saved, though the change may be lost
 * if state is later restored. Any exception is printed and dropped, so callers never learn whether
 * the change happened.
 */
package app.util3;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Fragment transaction helpers that log and swallow any exception.
 */
public class FragmentTransactions {

    public static void addFragment(FragmentManager fm, int containerId,
                                   Fragment fragment) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses replace, not add, so fragments already in the container are removed before this one is
     * added under the tag.
     */
    public static void addFragmentWithTag(FragmentManager fm, int containerId,
                                          Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();

            transaction.replace(containerId, fragment, tag);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showFragment(FragmentManager fm, Fragment fragment) {
        try {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.show(fragment);
            transaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
