/*
 * Calls DimenUtil.setImmersive with darkIcons false, so status-bar icons stay light and nothing
 * changes below Lollipop.
 */
package helper;

import android.app.Activity;

import display.DimenUtil;

/**
 * Page set-up of screens with a collapsing header: the header is drawn under a transparent status
 * bar (the screen moves its toolbars down by the status bar height itself).
 */
public class PageHelper {

    public static void setup(Activity activity) {
        DimenUtil.setImmersive(activity, false);
    }
}
