package app.fitness;

import android.app.Activity;

import com.google.android.fitness.FitPermissionDialog1;
import com.google.android.fitness.FitPermissionDialog2;

public final class FitPermissionDialogCallback implements FitPermissionDialog1.a_2 {

    final FitPermissionCallback callback;
    final Activity activity;

    @Override
    public void a() {
        FitPermissionCallback listener = this.callback;
        if (listener != null) {
            listener.onDismissed();
        }

    }

    @Override
    public void b() {
        FitPermissionManager.INSTANCE.requestFitPermissions(this.activity);
    }

    @Override
    public void c() {
        FitPermissionDialog2 dialog = new FitPermissionDialog2(this.activity);
        dialog.p((FitPermissionDialog2.a_2)(new FitPermissionDialog2.a_2() {
            @Override
            public void a() {
                FitPermissionCallback listener = FitPermissionDialogCallback.this.callback;
                if (listener != null) {
                    listener.onDismissed();
                }

            }

            @Override
            public void b() {
                FitPermissionManager.INSTANCE.requestFitPermissions(FitPermissionDialogCallback.this.activity);
            }

            @Override
            public void c() {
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
