/*
 * Shows short toasts through one shared Toast, using an application context stored by init.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;
    private static Context appContext;

    public static void init(Context context) {
        ToastUtil.appContext = context.getApplicationContext();
    }

    public static void showStringRes(int id) {
        // Before init has run, both methods return without doing anything.
        if (appContext == null) {
            return;
        }
        show(appContext.getString(id));
    }

    public static void show(String message) {
        if (appContext == null) {
            return;
        }

        // The first call creates the Toast; later calls change its text and show it again, so
        // every message reuses one toast instead of creating a new one each time.
        if (toast == null) {
            toast = Toast.makeText(appContext, message, Toast.LENGTH_SHORT);
        } else {
            toast.setText(message);
        }

        toast.show();
    }
}
