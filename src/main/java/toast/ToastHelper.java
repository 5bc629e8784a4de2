/*
 * Shows text in a standard Toast, long unless shortDuration is set.
 */
package toast;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

/**
 * Short confirmation toasts (log in / log out) shown over a screen.
 */
public class ToastHelper {
    /**
     * Shows text as a toast. root is the screen the toast belongs to, iconRes its icon and
     * shortDuration picks the short toast length.
     */
    public static void show(Context context, View root, String text, int iconRes, boolean shortDuration) {
        // makeText needs a thread with a Looper, normally the main thread.
        Toast.makeText(context, text, shortDuration ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
