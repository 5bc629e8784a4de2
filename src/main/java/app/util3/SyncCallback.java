/*
 * Reports a finished weight sync to the user. onSynced posts a ToastRunnable to the main looper,
 * and that runnable calls the static notifySuccess to show a long success toast. onNothingToSync
 * defers to the interface's default behaviour.
 */
package app.util3;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import stretching.stretch.exercises.back.R;

public final class SyncCallback implements app.fit.SyncCallback {
    public static void notifySuccess(Context context) {
        showSuccessToast(context);
    }

    /**
     * Any exception from the string lookup or toast creation is caught and printed, so a failed
     * toast never propagates to the handler that posted it.
     */
    private static final void showSuccessToast(Context context) {
        try {
            String msg = context.getString(R.string.sync_success);
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final Context context;

    SyncCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onNothingToSync() {
        app.fit.SyncCallback.DefaultImpls.applyDefaults(this);
    }

    @Override
    public void onSynced() {
        Handler handler = new Handler(Looper.getMainLooper());
        Context context = this.context;
        handler.post(new ToastRunnable(context));
    }
}
