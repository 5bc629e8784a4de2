/*
 * Asks the user for Google Fit access to weight, height and activity segments and reports the
 * result through a FitPermissionCallback. checkPermissions either answers at once, or stores the
 * callback in a static field and shows a consent dialog. Allowing calls requestFitPermissions,
 * which shows a progress dialog and starts the Google Sign-In permission request with request code
 * 13. The host activity must forward its result to onActivityResult, which dismisses the progress
 * dialog, reports granted or denied, and clears the stored callback. All state is static, so a
 * second checkPermissions before a result replaces the first callback.
 */
package app.fitness;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import app.analytics.EventLogger;

import androidx.appcompat.app.AppCompatDialog;

import com.google.android.fitness.FitPermissionDialog1;
import com.google.android.fitness.FitProgressDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.FitnessOptions;
import com.google.android.gms.fitness.data.DataType;

import fit.FitSupport;

import kotlin.jvm.internal.Intrinsics;

public final class FitPermissionManager {

    public static final FitPermissionManager INSTANCE = new FitPermissionManager();
    private static boolean pending;
    private static FitProgressDialog progressDialog;
    private static FitPermissionCallback callback;

    private FitPermissionManager() {
    }

    /**
     * The values 0 and 1 are FitnessOptions.ACCESS_READ and ACCESS_WRITE, so weight and height get
     * both read and write access and activity segments get write access only. The same set serves
     * both the check and the request, which keeps the two in step.
     */
    private final FitnessOptions buildFitnessOptions() {
        FitnessOptions.Builder builder = FitnessOptions.builder();
        DataType dataType = DataType.TYPE_WEIGHT;
        builder = builder.addDataType(dataType, 0).addDataType(dataType, 1);
        dataType = DataType.TYPE_HEIGHT;
        FitnessOptions.Builder fullBuilder = builder.addDataType(dataType, 0).addDataType(dataType, 1).addDataType(DataType.TYPE_ACTIVITY_SEGMENT, 1);
        FitnessOptions fitnessOptions = fullBuilder.build();
        Intrinsics.checkNotNullExpressionValue(fitnessOptions, "FitnessOptions.builder()\u2026S_WRITE)\n        .build()");
        return fitnessOptions;
    }

    private final void dismissProgressDialog() {
        try {
            Dialog dialog = (Dialog)progressDialog;
            // The reference is cleared only after a showing dialog is dismissed. Exceptions are
            // logged and swallowed.
            if (dialog != null && dialog.isShowing()) {
                AppCompatDialog appCompatDialog = progressDialog;
                if (appCompatDialog != null) {
                    appCompatDialog.dismiss();
                }

                progressDialog = (FitProgressDialog)null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private final void showProgressDialog(Context context) {
        // Closes any earlier progress dialog first, so the field never loses track of one still on
        // screen.
        dismissProgressDialog();

        try {
            progressDialog = new FitProgressDialog(context);
            FitProgressDialog newDialog = progressDialog;
            if (newDialog != null) {
                newDialog.setCancelable(true);
            }

            Dialog dialog = (Dialog)progressDialog;
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final boolean getPending() {
        return pending;
    }

    public final boolean hasFitPermissions(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        boolean hasPermissions;
        // Any exception from the account lookup or the permission check counts as not granted.
        try {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(context);
            hasPermissions = GoogleSignIn.hasPermissions(account, this.buildFitnessOptions());
        } catch (Exception e) {
            e.printStackTrace();
            hasPermissions = false;
        }

        return hasPermissions;
    }

    public final void onActivityResult(Context context, int requestCode, int resultCode) {
        Intrinsics.checkNotNullParameter(context, "context");
        // 13 matches the request code used in requestFitPermissions, and other requests are
        // ignored. A resultCode of -1 is Activity.RESULT_OK.
        if (requestCode == 13) {
            try {
                dismissProgressDialog();
                if (resultCode == -1) {
                    EventLogger.logEvent(context, "FitPermission", "获取权限成功");
                    FitPermissionCallback listener = callback;
                    if (listener != null) {
                        listener.onGranted();
                    }
                } else {
                    EventLogger.logEvent(context, "FitPermission", "获取权限失败");
                    FitPermissionCallback listener = callback;
                    if (listener != null) {
                        listener.onDenied();
                    }
                }

                // Cleared so that a later result cannot report to a caller from an earlier
                // request.
                callback = (FitPermissionCallback)null;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns true only when Fit is supported, permission is missing, the user has not declined in
     * the second dialog, and a saved value exists and differs. For example, a saved weight of 70.0
     * with a value of 72.5 gives true, while the default -1 (nothing saved) gives false. The
     * comparison is exact, so 70.0 against 70.0 gives false.
     */
    public final boolean shouldRequestBodyInfo(Context context, float value, boolean isWeight) {
        Intrinsics.checkNotNullParameter(context, "context");
        if (!FitSupport.isSupported(context)) {
            return false;
        } else if (this.hasFitPermissions(context)) {
            return false;
        } else if (FitPrefs.INSTANCE.isUserConfirmed(context)) {
            return false;
        } else if (isWeight) {
            float weight = FitPrefs.getFitWeight(context);
            if (weight < (float)0) {
                return false;
            } else {
                return weight != value;
            }
        } else {
            float height = FitPrefs.getFitHeight(context);
            if (height < (float)0) {
                return false;
            } else {
                return height != value;
            }
        }
    }

    public final void requestFitPermissions(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        this.showProgressDialog(activity);
        EventLogger.logEvent(activity, "FitPermission", "开始获取权限");
        FitnessOptions fitnessOptions = this.buildFitnessOptions();
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        // The result arrives later in the activity's onActivityResult and must be forwarded to
        // onActivityResult here; the progress dialog stays open until then.
        GoogleSignIn.requestPermissions(activity, 13, account, fitnessOptions);
    }

    public final void setPending(boolean value) {
        pending = value;
    }

    public final void checkPermissions(Activity activity, FitPermissionCallback callback) {
        if (activity == null) {
            if (callback != null) {
                callback.onDenied();
            }

        } else {
            // A permission that is already granted is answered immediately, and the callback is
            // not stored.
            if (this.hasFitPermissions(activity)) {
                if (callback != null) {
                    callback.onGranted();
                }

            } else {
                // Stored statically for onActivityResult. The dialog listener also keeps its own
                // reference for the dismiss and decline outcomes.
                FitPermissionManager.callback = callback;

                try {
                    FitPermissionDialog1 dialog = new FitPermissionDialog1(activity);
                    dialog.setListener((FitPermissionDialog1.Listener)(new FitPermissionDialogCallback(activity, callback)));
                    dialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                    EventLogger.logEvent(activity, "FitPermission", "获取权限失败");
                    if (callback != null) {
                        callback.onDenied();
                    }
                }

            }
        }
    }
}
