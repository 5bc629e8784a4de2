/*
 * Runnable that calls SyncManager.sync with the context supplied at construction whenever it runs.
 */
package app.util3;

import android.content.Context;

public final class DeferredInit implements Runnable {
    public final Context context;

    public DeferredInit(Context context) {
        this.context = context;
    }

    @Override
    public final void run() {
        SyncManager.sync(context);
    }

}
