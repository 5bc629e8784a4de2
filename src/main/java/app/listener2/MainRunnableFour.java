package app.listener2;

import stretching.stretch.exercises.back.MainActivity;

/**
 * Runnable that, when run, calls MainActivity.callAdjustTitleSize on the activity captured at
 * construction.
 */
public final class MainRunnableFour implements Runnable {
    public final MainActivity activity;

    public MainRunnableFour(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void run() {
        MainActivity.callAdjustTitleSize(activity);
    }
}
