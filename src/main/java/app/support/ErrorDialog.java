/*
 * Shows a dialog that can't be dismissed when the native decoder is unavailable, and logs the
 * event with the package name. Both buttons end the process; the positive button first opens the
 * given link when it is not empty.
 */
package app.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Process;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import app.analytics.EventLogger;

class ErrorDialog {
    static void exitApp() {
        killProcess();
    }

    private static void openStoreLink(Context context, String url) {
        try {

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            // NEW_TASK allows the view intent to start from any Context passed in, not only an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // The intent is pinned to the store package only when that package is installed;
            // otherwise any app that handles the URL may open it.
            if (isStoreInstalled(context)) {
                intent.setPackage(storePackage);
            }

            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static String storePackage = "com.android.vending";

    private static boolean isStoreInstalled(Context context) {
        try {
            List<PackageInfo> packageList = context.getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
            // Returns false for a null or empty package list and for any exception while listing
            // packages.
            if (packageList != null && packageList.size() > 0) {
                for (PackageInfo pInfo : packageList) {
                    if (!TextUtils.isEmpty(pInfo.packageName) && storePackage.equals(pInfo.packageName)) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void killProcess() {
        // System.exit runs only if killProcess returns.
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public static boolean showLoadError(Activity activity, String linkUrl) {
        String packageName = activity.getPackageName();

        EventLogger.logEvent(activity.getApplicationContext(), "load zoe error", packageName);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(ResIds.textMessage);

        builder.setPositiveButton(ResIds.textPositive, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                if (!TextUtils.isEmpty(linkUrl)) {
                    openStoreLink(activity, linkUrl);
                }

                exitApp();

            }
        });

        builder.setNegativeButton(ResIds.textNegative, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                exitApp();

            }
        });
        // Back presses can't dismiss the dialog, so the two buttons are the only ways out, and
        // both exit.
        builder.setCancelable(false);
        builder.show();

        // show() does not block, so false reaches the caller before either button is pressed.
        return false;
    }
}
