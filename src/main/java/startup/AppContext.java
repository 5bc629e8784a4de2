/*
 * Static holder of the application context; getContext returns null until init has run.
 */
package startup;

import android.content.Context;

/**
 * Holds the application context once the app has started.
 */
public class AppContext {
    private static Context appContext;

    public static void init(Context context) {
        // Keeping the application context instead of the one passed in avoids holding on to an
        // activity.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }
}
