/*
 * Opens links through an external app and checks whether that app is installed, with the target
 * package, the intent action and the URL strings all produced by StringDecoder when the class
 * loads. openUrl consults isAppInstalled, so a link goes to that package when its launcher is
 * present and to any matching handler otherwise. isStoreAvailable runs the same check. One shared
 * instance is created lazily through getInstance.
 */
package app.util3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.listener2.StringDecoder;

public class AppLauncher {
    public static final String DOWNLOAD_URL = StringDecoder.decode(
         "",
         ""
    );
    public static final String STORE_URL = StringDecoder.decode(
         "",
         ""
    );
    private static AppLauncher instance = null;
    public static final String PACKAGE_NAME = StringDecoder.decode(
         "",
         ""
    );
    public static final String SCHEME = StringDecoder.decode(
         "",
         ""
    );
    public static final String URL_PREFIX = StringDecoder.decode(
         "",
         ""
    );

    private AppLauncher() { }
    /**
     * The null check and the read both happen under the class lock, so concurrent first calls
     * still receive the same instance.
     */
    public static AppLauncher getInstance() {
        AppLauncher appLauncher;
        synchronized (AppLauncher.class) {
            if (instance == null) {
                instance = new AppLauncher();
            }
            appLauncher = instance;
        }
        return appLauncher;
    }
    public void openUrl(Context context, String url) {
        try {
            Intent intent = new Intent(StringDecoder.decode("", ""));
            intent.setData(Uri.parse(url));
            // NEW_TASK lets the activity start from a non-Activity context, such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (isAppInstalled(context)) {
                intent.setPackage(PACKAGE_NAME);
            }
            // When no activity matches the intent, the ActivityNotFoundException is printed and
            // the call returns with no effect.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * True when the store app is installed, so store pages and purchases can be offered.
     */
    public boolean isStoreAvailable(Context context) {
        return isAppInstalled(context);
    }

    public boolean isAppInstalled(Context context) {
        try {
            // A package counts as installed only if it exposes a launch intent; any exception from
            // the package manager also yields false.
            if (context.getPackageManager().getLaunchIntentForPackage(PACKAGE_NAME) != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
