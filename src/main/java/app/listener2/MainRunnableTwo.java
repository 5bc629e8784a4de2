package app.listener2;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Runnable that, when run, calls MainActivity.callCancelPendingTasks on the activity captured at
 * construction.
 */
public final class MainRunnableTwo implements Runnable {
    public final MainActivity activity;

    public MainRunnableTwo(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        MainActivity.callCancelPendingTasks(activity);
    }
}
