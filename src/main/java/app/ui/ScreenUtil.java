/*
 * Holds the application context and reads the default display's width in pixels from the window
 * service.
 */
package app.ui;

import android.content.Context;
import android.view.WindowManager;

import app.listener2.StringDecoder;

public class ScreenUtil {
    private static Context appContext;

    public static void setContext(Context context) {
        // Only the application context is kept, not the passed one. setContext must run before
        // getScreenWidth, which otherwise fails on the null context.
        ScreenUtil.appContext = context.getApplicationContext();
    }

    public static int getScreenWidth() {
        return ((WindowManager) appContext.getSystemService(StringDecoder.decode("", ""))).getDefaultDisplay().getWidth();
    }
}
