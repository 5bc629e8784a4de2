/*
 * Bridges a frequency-ad completion to AdGate.onFrequencyAdResult, carrying the manager, activity
 * and caller callback that tryShowAdWithListener captured.
 */
package app.ads;

import android.app.Activity;

import app.dialog.AsyncDialogHelper;

public final class AdManagerCallback implements AsyncDialogHelper.AsyncDialogListener {

    public final FrequencyAdManager adManager;
    public final Activity activity;
    public final AsyncDialogHelper.AsyncDialogListener callback;

    public AdManagerCallback(FrequencyAdManager adManager,
                      Activity activity,
                      AsyncDialogHelper.AsyncDialogListener callback) {
        this.adManager = adManager;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Keeping the manager lets the handler reload that same instance on a false result before the
     * caller's callback, if any, receives the result.
     */
    @Override
    public final void onDialogResult(boolean result) {
        AdGate.onFrequencyAdResult(
                adManager,
                activity,
                callback,
                result
        );
    }
}
