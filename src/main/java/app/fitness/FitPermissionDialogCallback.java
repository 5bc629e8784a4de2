/*
 * Drives the two-step permission prompt shown by FitPermissionManager.checkPermissions. Allow on
 * either dialog starts the platform permission request, whose result later reaches the stored
 * callback through FitPermissionManager.onActivityResult. Deny on the first dialog opens a second
 * one, and deny there records the user's choice in FitPrefs and reports onUserConfirmed.
 * Dismissing either dialog reports onDismissed.
 */
package app.fitness;

import android.app.Activity;

import com.google.android.fitness.FitPermissionDialog1;
import com.google.android.fitness.FitPermissionDialog2;

public final class FitPermissionDialogCallback implements FitPermissionDialog1.Listener {

    final FitPermissionCallback callback;
    final Activity activity;

    @Override
    public void onDismiss() {
        FitPermissionCallback listener = this.callback;
        if (listener != null) {
            listener.onDismissed();
        }

    }

    @Override
    public void onAllow() {
        FitPermissionManager.INSTANCE.requestFitPermissions(this.activity);
    }

    @Override
    public void onDeny() {
        FitPermissionDialog2 dialog = new FitPermissionDialog2(this.activity);
        dialog.setListener((FitPermissionDialog2.Listener)(new FitPermissionDialog2.Listener() {
            @Override
            public void onDismiss() {
                FitPermissionCallback listener = FitPermissionDialogCallback.this.callback;
                if (listener != null) {
                    listener.onDismissed();
                }

            }

            @Override
            public void onAllow() {
                FitPermissionManager.INSTANCE.requestFitPermissions(FitPermissionDialogCallback.this.activity);
            }

            @Override
            public void onDeny() {
                // Once this is marked, FitPermissionManager.shouldRequestBodyInfo always returns
                // false, so body-info changes no longer lead to a prompt.
                FitPrefs.INSTANCE.markUserConfirmed(FitPermissionDialogCallback.this.activity);
                FitPermissionCallback listener = FitPermissionDialogCallback.this.callback;
                if (listener != null) {
                    listener.onUserConfirmed();
                }

            }
        }));
        dialog.show();
    }

    FitPermissionDialogCallback(Activity activity, FitPermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }
}
