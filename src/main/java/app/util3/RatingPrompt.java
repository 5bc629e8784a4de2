/*
 * Decides when to show the rating dialog, using a counter kept in SevenMinsPrefs and the notified
 * flag in CacheData. The dialog appears only when the counter is 4 or 9. Each showing, and each
 * notified call while the counter is 10 or less, raises the counter by one and clears the flag.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import app.callback2.UpdateListener;
import app.consent.ui.RatingHelper;
import app.consent.ui.StarRatingDialog;
import app.exercise2.SevenMinsPrefs;
import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.data.CacheData;

public class RatingPrompt {
    /**
     * Returns true when StarRatingDialog reports it should be dismissed or when AppLauncher
     * reports no store available.
     */
    public static boolean shouldSkipPrompt(Context activity) {
        return new StarRatingDialog().shouldDismiss(activity) || !AppLauncher.getInstance().isStoreAvailable(activity);
    }

    public void showPrompt(final Activity activity, UpdateListener updateListener) {
        int times = SevenMinsPrefs.getIntPref(activity, StringDecoder.decode("", ""), 0);
        // A counter of 4 or 9 shows the dialog and then adds one, so 4 becomes 5 and the next
        // showing waits for 9.
        if (times == 4 || times == 9) {
            RatingHelper ratingHelper = new RatingHelper(activity, false, false);
            try {
                ratingHelper.setCanceledOnTouchOutside(true);
                ratingHelper.showDialog(activity, updateListener);
            } catch (Exception e) {
                e.printStackTrace();
                // If setup or the first showDialog throws, showDialog is tried once more; a second
                // failure is not caught.
                ratingHelper.showDialog(activity, updateListener);
            }
            int times2 = times + 1;
            SevenMinsPrefs.setIntPref(activity, StringDecoder.decode("", ""), times2);
            CacheData.getInstance(activity).notified = false;
            return;
        }
        // Only a set notified flag moves the counter, so 3 becomes 4 on such a call and 10 becomes
        // 11; from 11 on, nothing changes and the dialog never shows.
        if (times <= 10 && CacheData.getInstance(activity).notified) {
            int times3 = times + 1;
            SevenMinsPrefs.setIntPref(activity, StringDecoder.decode("", ""), times3);
            CacheData.getInstance(activity).notified = false;
        }
    }
}
