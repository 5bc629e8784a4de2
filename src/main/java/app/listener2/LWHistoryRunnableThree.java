package app.listener2;

import java.util.List;

import stretching.stretch.exercises.back.LWHistoryActivity;

/**
 * Runnable that keeps an activity and a reference to a list of history groups, then passes both to
 * LWHistoryActivity.onHistoryLoaded when run.
 */
public final class LWHistoryRunnableThree implements Runnable {
    public final LWHistoryActivity activity;
    public final List groups;

    public LWHistoryRunnableThree(LWHistoryActivity lwhistoryactivity, List groups) {
        activity = lwhistoryactivity;
        this.groups = groups;
    }

    @Override
    public final void run() {
        LWHistoryActivity.onHistoryLoaded(activity, groups);
    }
}
