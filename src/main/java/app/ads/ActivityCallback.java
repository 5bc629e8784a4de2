/*
 * Adapts an open-ad completion into a dialog listener: it keeps the activity and the caller's
 * callback and hands each result to AdGate.onOpenAdResult.
 */
package app.ads;

import android.app.Activity;

import app.dialog.AsyncDialogHelper;

public final class ActivityCallback implements AsyncDialogHelper.AsyncDialogListener {

    public final Activity activity;
    public final AsyncDialogHelper.AsyncDialogListener callback;

    public ActivityCallback(Activity activity, AsyncDialogHelper.AsyncDialogListener callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void onDialogResult(boolean result) {
        AdGate.onOpenAdResult(activity, callback, result);
    }
}
