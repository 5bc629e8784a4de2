package app.listener2;

import stretching.stretch.exercises.back.LWHistoryActivity;

/**
 * Runnable that, when run, calls LWHistoryActivity.loadHistoryAsync on the activity it captured at
 * construction.
 */
public final class LWHistoryRunnableTwo implements Runnable {
    public final LWHistoryActivity activity;

    public LWHistoryRunnableTwo(LWHistoryActivity lwhistoryactivity) {
        activity = lwhistoryactivity;
    }

    @Override
    public final void run() {
        LWHistoryActivity.loadHistoryAsync(activity);
    }
}
