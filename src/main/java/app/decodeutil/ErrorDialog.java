/*
 * Shows a blocking dialog when the native decoder isn't available, after logging an analytics
 * event. Back presses and outside taps can't dismiss it, and both buttons end the process. The
 * positive button first opens the given URL, inside the app store package when that package is
 * installed.
 */
package app.decodeutil;

import android.content.DialogInterface;
import android.text.TextUtils;

class ErrorDialog {
    private static String marketPackage = "com.android.vending";

    static void exitApp() {
        killProcess();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets the intent start from a non-activity context. If no app can
     * handle the URL, the error is logged and exitApp still runs afterward.
     */
    private static void openUrl(android.content.Context context, String url) {
        try {
            android.content.Intent intent = new android.content.Intent(android.content.Intent.ACTION_VIEW);
            intent.setData(android.net.Uri.parse(url));
            intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isMarketInstalled(context)) {
                intent.setPackage(marketPackage);
            }
            context.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * getPackageInfo throws when the package is absent; the exception is caught and the package is
     * treated as not installed.
     */
    private static boolean isMarketInstalled(android.content.Context context) {
        boolean installed = false;
        try {
            if (context.getPackageManager().getPackageInfo(marketPackage,
                    android.content.pm.PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                installed = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * Kills the current process by its pid; System.exit is a second step in case the process is
     * still running.
     */
    private static void killProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * url is the triggerEvent string from checkOrShowError. The method returns false right after
     * showing the dialog, before any button is pressed, so checkOrShowError reports failure at
     * once.
     */
    public static boolean showErrorDialog(final android.app.Activity activity, final String url) {

        app.analytics.EventLogger.logEvent(activity.getApplicationContext(), "load zoe error", activity.getPackageName());

        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity);
        builder.setMessage(ResourceIds.messageText);
        builder.setPositiveButton(ResourceIds.positiveButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!TextUtils.isEmpty(url)) {
                    openUrl(activity, url);
                }
                exitApp();
            }
        });
        builder.setNegativeButton(ResourceIds.negativeButton, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitApp();
            }
        });
        builder.setCancelable(false);
        builder.show();

        return false;
    }
}
