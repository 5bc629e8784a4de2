package app.listener2;

import app.alridor.AlriDorManager;
import stretching.stretch.exercises.back.MainActivity;

/**
 * Close listener for AlriDorManager; when close is called it runs MainActivity.callSignOutAndExit
 * on the activity captured at construction.
 */
public final class MainDialogCloseListener implements AlriDorManager.OnAlriDorCloseListener {
    public final MainActivity activity;

    public MainDialogCloseListener(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void close() {
        MainActivity.callSignOutAndExit(activity);
    }
}
