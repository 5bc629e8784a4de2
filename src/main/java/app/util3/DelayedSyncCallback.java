/*
 * Forwards the success flag of an AsyncDialogHelper dialog to the DelayedSyncTask it was built
 * with, through that task's static deliverResult.
 */
package app.util3;

import app.async.AsyncDialogHelper;

public final class DelayedSyncCallback implements AsyncDialogHelper.AsyncDialogListener {
    public final DelayedSyncTask task;
    public DelayedSyncCallback(DelayedSyncTask task) {
        this.task = task;
    }
    @Override
    public final void onResult(boolean success) {
        DelayedSyncTask.deliverResult(this.task, success);
    }
}
