/*
 * Runnable that shows the sync success toast for its stored context when run.
 */
package app.util3;

import android.content.Context;

public final class ToastRunnable implements Runnable {

    public final Context context;

    public ToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SyncCallback.notifySuccess(context);
    }
}
