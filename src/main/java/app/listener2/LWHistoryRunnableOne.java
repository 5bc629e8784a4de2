package app.listener2;

import stretching.stretch.exercises.back.LWHistoryActivity;

/**
 * Runnable that, when run, calls LWHistoryActivity.refreshView on the activity captured at
 * construction.
 */
public final class LWHistoryRunnableOne implements Runnable {
    public final LWHistoryActivity activity;

    public LWHistoryRunnableOne(LWHistoryActivity lwhistoryactivity) {
        activity = lwhistoryactivity;
    }

    @Override
    public final void run() {
        LWHistoryActivity.refreshView(activity);
    }
}
