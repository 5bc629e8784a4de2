package app.listener2;

import stretching.stretch.exercises.back.PayNewActivity;

/**
 * Runnable that, when run, calls PayNewActivity.closeActivity on the pay activity captured at
 * construction.
 */
public final class PayRunnable implements Runnable {
    public final PayNewActivity activity;

    public PayRunnable(PayNewActivity paynewactivity) {
        activity = paynewactivity;
    }

    @Override
    public final void run() {
        PayNewActivity.closeActivity(activity);
    }
}
