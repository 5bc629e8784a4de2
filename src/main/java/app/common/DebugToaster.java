/*
 * Logs a name/value analytics event on every call. In debug builds, when the context is an
 * Activity, it also shows a long toast "name|value". The toast is posted through runOnUiThread, so
 * callers on any thread can use it.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import analytics.Analytics;
import app.util.DebugFlags;

public final class DebugToaster {
    public static final DebugToaster INSTANCE = new DebugToaster();

    private DebugToaster() {
    }

    public static final void logAndToast(final Context context, final String name, final String value) {
        if (DebugFlags.enabled && (context instanceof Activity)) {
            ((Activity) context).runOnUiThread(new Runnable() {
                public final void run() {
                    DebugToaster.showToast(context, name, value);
                }
            });
        }
        Analytics.logEvent(context, name, value);
    }

    private static final void showToast(Context $context, String $name, String $value) {
        Toast.makeText($context, $name + "|" + $value, Toast.LENGTH_LONG).show();
    }
}
