/*
 * Shows name and value pairs as long toasts and logs them as custom events. showToast displays the
 * toast at once on the calling thread. showMessage posts a ToastTask to the UI thread in debug
 * mode and logs the event through GameEvents in every case. The single instance and the string
 * constants are set when the class initializes.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import app.analytics.GameEvents;
import app.listener2.StringDecoder;
import network.Connectivity;

public final class ToastHelper {
    public static final ToastHelper INSTANCE = new ToastHelper();
    public static final String LABEL = StringDecoder.decode("", "");
    public static final String PREF_KEY = StringDecoder.decode("", "");
    public static final String PREF_NAME = StringDecoder.decode("", "");
    public static final String SHARE_KEY = StringDecoder.decode("", "");
    public static final String VERSION_TAG = StringDecoder.decode("", "");

    private ToastHelper() {
    }

    public static void showToast(Context context, String name, String value) {
        displayToast(context, name, value);
    }

    private static final void displayToast(Context context, String name, String value) {
        // The pair is shown as the name, a pipe, then the value; the call needs a thread with a
        // Looper, normally the main thread.
        Toast.makeText(context, name + "|" + value, Toast.LENGTH_LONG).show();
    }

    public static final void showMessage(Context context, String name, String value) {
        // Same rule as DebugToaster: the toast shows only in debug mode.
        if (!Connectivity.isDebugMode(context)) {
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ToastTask(context, name, value));
        }
        // The event is logged whatever the debug mode or context type.
        GameEvents.logCustomEvent(context, name, value);
    }
}
