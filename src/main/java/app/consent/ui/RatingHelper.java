package app.consent.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.callback2.UpdateListener;
import ratingoptions.RatingOptions;

/**
 * Helper class for in app ratings
 *
 */
public class RatingHelper {

    /**
     * The android vending package.
     */
    public static String storePackage = "com.android.vending";
    /**
     * Built in the constructor. setCanceledOnTouchOutside changes it before showDialog.
     */
    RatingOptions options = null;

    /**
     * Instantiates a new rating helper.
     *
     * @param context The context
     * @param includeRtl The RTL inclusion flag stored in the options.
     * @param coloredStars Whether the dialog uses the alternate background and text colors.
     */
    public RatingHelper(Context context, boolean includeRtl, boolean coloredStars) {
        // RTL state is read once here from the given context. Later locale changes are not picked
        // up. storeUrl points at this package's Play Store page.
        options = new RatingOptions();
        options.rtlLocale = isRtlLocale(context);
        options.rtlSupported = hasRtlSupport(context);
        options.includeRtl = includeRtl;
        options.coloredStars = coloredStars;
        options.storeUrl = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        options.storePackage = storePackage;
        options.title = context.getResources().getString(StringIds.title);
    }

    /**
     * Open the store with the given options.
     *
     * @param context the dialog context.
     * @param options the dialog options.
     */
    public static void openStore(final Context context, final RatingOptions options) {
        // First targets storePackage. If startActivity throws, for example when no activity can
        // handle the intent, it retries with no package and FLAG_ACTIVITY_NEW_TASK, which a
        // non-activity context needs. A second failure is only printed.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(options.storeUrl));

            // A null or empty storePackage leaves the intent unrestricted.
            if (!TextUtils.isEmpty(options.storePackage)) {
                intent.setPackage(options.storePackage);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                        .parse(options.storeUrl));
                // Retry without a target package, in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checks if is rtl locale or not.
     *
     * @param context The context.
     * @return True, if is rtl locale, else false.
     */
    private boolean isRtlLocale(Context context) {
        try {
            // Checks the language code only. "iw" is the legacy code Java reports for Hebrew. Any
            // failure yields false.
            String locale = context.getResources().getConfiguration().locale.getLanguage().toLowerCase();
            return locale.equals("ar") || locale.equals("iw") || locale.equals("fa") || locale.equals("ur");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Checks if is rtl support app or not.
     *
     * @param context The context.
     * @return True, if is supported, else false.
     */
    private boolean hasRtlSupport(Context context) {
        // True only when the app declares supportsRtl in its manifest.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_SUPPORTS_RTL) == ApplicationInfo.FLAG_SUPPORTS_RTL;
    }

    /**
     * Sets the possibility to dismiss the dialog when touched outside of the dialog bounds.
     *
     * @param canceledOnTouchOutside True, if the dialog will be dismissed when user touches outside, else false.
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        options.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void showDialog(Context context, UpdateListener updateListener) {
        // Display the star rating dialog.
        new StarRatingDialog().showDialog(context, options, updateListener);
    }
}
