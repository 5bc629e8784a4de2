/*
 * Keeps one process-wide holder for the current main and settings activities and closes both on
 * request. Callers assign the public fields directly; finishAll finishes each one that is set,
 * marks the main activity's sessionCleared before finishing it, and then drops both references so
 * a repeated call does nothing.
 */
package app.util3;

import android.app.Activity;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.SettingActivity;

public class ActivityFinisher {

    public static ActivityFinisher instance;
    public SettingActivity settingActivity;
    public MainActivity mainActivity;

    public static ActivityFinisher getInstance() {

        synchronized (ActivityFinisher.class) {
            if (instance == null) {
                instance = new ActivityFinisher();
            }
            return instance;
        }
    }

    public void finishAll() {

        try {
            if (settingActivity != null) {
                settingActivity.finish();
                settingActivity = null;
            }
            if (mainActivity != null) {
                mainActivity.sessionCleared = true;
                mainActivity.finish();
                mainActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
