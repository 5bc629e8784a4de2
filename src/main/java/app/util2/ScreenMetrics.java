/*
 * Reads the default display's metrics through the window manager service and logs width, height,
 * densityDpi and density with Logger.verbose. That line appears only while Logger is enabled. When
 * cachedMetrics is already set, it is returned without querying the display.
 */
package app.util2;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import app.listener2.StringDecoder;

public final class ScreenMetrics {
    private static DisplayMetrics cachedMetrics = null;

    public static DisplayMetrics getScreenMetrics(Context context) {
        if (cachedMetrics != null) {
            return cachedMetrics;
        }

        DisplayMetrics dMetrics = new DisplayMetrics();
        WindowManager winMgr = (WindowManager)context.getSystemService(StringDecoder.decode("", ""));
        // getMetrics fills dMetrics in place, and the method returns that same object.
        winMgr.getDefaultDisplay().getMetrics(dMetrics);

        String format = StringDecoder.decode("", "") + dMetrics.widthPixels + StringDecoder.decode("", "")
            + dMetrics.heightPixels + StringDecoder.decode("", "") + dMetrics.densityDpi
            + StringDecoder.decode("", "") + dMetrics.density;
        Logger.verbose(format);

        return dMetrics;
    }
}
