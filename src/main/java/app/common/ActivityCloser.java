/*
 * Process-wide holder for the settings and main activities, whose fields are assigned from outside
 * this class. finishActivities finishes whichever activities are set and clears their references.
 */
package app.common;

import stretching.stretch.exercises.back.MainActivity;
import stretching.stretch.exercises.back.SettingActivity;

public class ActivityCloser {
    public SettingActivity settingActivity;
    public MainActivity mainActivity;

    public static ActivityCloser instance;

    /**
     * Synchronized, so concurrent first calls share one instance.
     */
    public static synchronized ActivityCloser getInstance() {
        if (instance == null) {
            instance = new ActivityCloser();
        }
        return instance;
    }

    public void finishActivities() {
        try {
            if (settingActivity != null) {
                settingActivity.finish();
                settingActivity = null;
            }
            if (mainActivity != null) {
                // The flag is set before finish, so it is already true when the activity's finish
                // callbacks run.
                mainActivity.sessionCleared = true;
                mainActivity.finish();
                mainActivity = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
