/*
 * Packs a context and size limit into a Runnable that passes both to AppInfo.saveLog, so it can be
 * handed to a thread or executor.
 */
package app.crashlog;

import android.content.Context;

public final class SaveLogTask implements Runnable {
    public final Context context;
    public final int sizeLimit;

    public SaveLogTask(Context context, int sizeLimit) {
        this.context = context;
        this.sizeLimit = sizeLimit;
    }

    @Override
    public final void run() {
        AppInfo.saveLog(this.context, this.sizeLimit);
    }
}
