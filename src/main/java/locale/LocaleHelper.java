/*
 * Copies ExerciseManager's locale into the activity's resource configuration and applies it with
 * updateConfiguration, changing those resources in place; with no locale set the configuration is
 * left as it is.
 */
package locale;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.exercise3.ExerciseManager;

/**
 * Applies the music library's locale (ExerciseManager.locale) to an activity's resources.
 */
public class LocaleHelper {

    public static void apply(Activity activity) {
        if (ExerciseManager.getInstance(activity).locale == null) {
            return;
        }
        Resources resources = activity.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(ExerciseManager.getInstance(activity).locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
