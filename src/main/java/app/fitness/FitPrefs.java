/*
 * Stores fitness permission state in a private SharedPreferences file: whether the user declined
 * in the second dialog, whether body info was saved, and the saved weight and height. saveBodyInfo
 * records the first weight and height only while Fit is supported and not yet permitted.
 * FitPermissionManager.shouldRequestBodyInfo later compares new values against these to decide
 * whether to ask for Fit access, and markUserConfirmed switches that prompt off.
 */
package app.fitness;

import android.content.Context;
import android.content.SharedPreferences;

import fit.FitSupport;

import kotlin.jvm.internal.Intrinsics;

public final class FitPrefs {

    public static final FitPrefs INSTANCE = new FitPrefs();
    private FitPrefs() {
    }

    private final SharedPreferences getPrefs(Context context) {
        // Opened on every call; the platform hands back the same instance for the same file name
        // within a process.
        SharedPreferences prefs = context.getSharedPreferences("fit_permission_sp", Context.MODE_PRIVATE);
        Intrinsics.checkNotNullExpressionValue(prefs, "context.getSharedPrefere\u2026p\", Context.MODE_PRIVATE)");
        return prefs;
    }

    public final boolean isUserConfirmed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.getPrefs(context).getBoolean("fit_permission_user_confirmed", false);
    }

    public final boolean hasBodyInfoSaved(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return this.getPrefs(context).getBoolean("fit_permission_body_info_has_saved", false);
    }

    public final void markBodyInfoSaved(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.getPrefs(context).edit().putBoolean("fit_permission_body_info_has_saved", true).apply();
    }

    public final void markUserConfirmed(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.getPrefs(context).edit().putBoolean("fit_permission_user_confirmed", true).apply();
    }

    public static final float getFitHeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        // -1 means nothing was saved, and shouldRequestBodyInfo treats any negative value as
        // absent.
        return INSTANCE.getPrefs(context).getFloat("fit_permission_height", -1.0F);
    }

    public static final float getFitWeight(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return INSTANCE.getPrefs(context).getFloat("fit_permission_weight", -1.0F);
    }

    public static final void saveBodyInfo(Context context, float weight, float height) {
        Intrinsics.checkNotNullParameter(context, "context");

        // If Fit is unsupported or already permitted, there is no later prompt that would need
        // these values.
        if (!FitSupport.isSupported(context)) {
            return;
        }

        if (FitPermissionManager.INSTANCE.hasFitPermissions(context)) {
            return;
        }

        FitPrefs instance = INSTANCE;
        // Only the first call writes. For example, if 70/175 is saved first, a later 72/175 is
        // ignored, so comparisons always use the first values.
        if (instance.hasBodyInfoSaved(context)) {
            return;
        }

        SharedPreferences prefs = instance.getPrefs(context);
        // apply() updates the in-memory values at once and writes to disk asynchronously. The
        // saved flag is set only after both values are written.
        prefs.edit().putFloat("fit_permission_weight", weight).apply();

        prefs = instance.getPrefs(context);
        prefs.edit().putFloat("fit_permission_height", height).apply();

        instance.markBodyInfoSaved(context);
    }
}
