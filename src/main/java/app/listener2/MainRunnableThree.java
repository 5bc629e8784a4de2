package app.listener2;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Runnable that, when run, calls MainActivity.callUpdateCacheStats on the activity captured at
 * construction.
 */
public final class MainRunnableThree implements Runnable {
    public final MainActivity activity;

    public MainRunnableThree(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        MainActivity.callUpdateCacheStats(activity);
    }
}
