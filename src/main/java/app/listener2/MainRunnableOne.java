package app.listener2;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Runnable that, when run, calls MainActivity.callRefreshCurrentFragment on the activity captured
 * at construction.
 */
public final class MainRunnableOne implements Runnable {
    public final MainActivity activity;

    public MainRunnableOne(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        MainActivity.callRefreshCurrentFragment(activity);
    }
}
