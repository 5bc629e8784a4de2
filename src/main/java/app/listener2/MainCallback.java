package app.listener2;

import app.callback.ActionCallback;
import stretching.stretch.exercises.back.MainActivity;

/**
 * ActionCallback whose onAction calls MainActivity.refreshPage on the main activity captured at
 * construction.
 */
public final class MainCallback implements ActionCallback {
    public final MainActivity activity;

    public MainCallback(MainActivity mainactivity) {
        activity = mainactivity;
    }

    @Override
    public final void onAction() {
        MainActivity.refreshPage(activity);
    }
}
