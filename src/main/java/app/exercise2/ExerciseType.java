/*
 * Maps one of five numeric exercise categories, 0 to 4, plus a completed flag, to an icon, a
 * localized title and a stored preference. Any type outside 0 to 4 falls back to the warm-up icon
 * and the warm_up string, and openGuide does nothing for it.
 */
package app.exercise2;

import android.content.Context;

import stretching.stretch.exercises.back.R;

import app.analytics.GameEvents;
import app.listener2.StringDecoder;

public class ExerciseType {
    public boolean completed;
    public int type;

    public ExerciseType(int type, boolean completed) {
        this.type = type;
        this.completed = completed;
    }

    /**
     * Completed categories use the checked icon variant. For example, type 2 completed gives
     * icon_pain_relief_checked, while type 2 not completed gives icon_pain_relief.
     */
    public int getIconRes() {
        if (completed) {
            switch (type) {
                case 0:
                    return R.drawable.icon_warm_ups_checked;
                case 1:
                    return R.drawable.icon_cool_downs_checked;
                case 2:
                    return R.drawable.icon_pain_relief_checked;
                case 3:
                    return R.drawable.icon_body_relax_checked;
                case 4:
                    return R.drawable.icon_posture_correction_checked;
            }
            return R.drawable.icon_warm_ups_checked;
        }

        switch (type) {
            case 0:
                return R.drawable.icon_warm_ups;
            case 1:
                return R.drawable.icon_cool_downs;
            case 2:
                return R.drawable.icon_pain_relief;
            case 3:
                return R.drawable.icon_body_relax;
            case 4:
                return R.drawable.icon_posture_correction;
        }

        return R.drawable.icon_warm_ups;
    }

    /**
     * Delegates to resolveTitle, which returns an empty string for a null context.
     */
    public String getTitle(Context context) {
        return resolveTitle(context);
    }

    private String resolveTitle(Context context) {
        if (context == null)
            return "";

        // Each case reads a different string resource, so the title follows the device locale.
        switch (type) {
            case 0:
                return context.getString(R.string.warm_up_exercise);
            case 1:
                return context.getString(R.string.cool_down_exercise);
            case 2:
                return context.getString(R.string.pain_relief);
            case 3:
                return context.getString(R.string.body_relax_title);
            case 4:
                return context.getString(R.string.posture_correction);
        }

        // Unknown types use warm_up, not the warm_up_exercise string that type 0 uses.
        return context.getString(R.string.warm_up);
    }

    /**
     * For types 0 to 4, stores the completed flag through SevenMinsPrefs.setBooleanPref under a
     * key from StringDecoder. It logs a custom event only when completed is true. Other types and
     * a null context change nothing.
     */
    public void openGuide(Context context) {
        if (context == null)
            return;

        switch (type) {
            case 0:
                // The preference is written whether completed is true or false, so a later false
                // value replaces an earlier true.
                SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), completed);
                if (completed)
                    GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 1:
                SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), completed);
                if (completed)
                    GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 2:
                SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), completed);
                if (completed)
                    GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
            case 3:
                SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), completed);
                if (completed)
                    GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;

            case 4:
                SevenMinsPrefs.setBooleanPref(context, StringDecoder.decode("", ""), completed);
                if (completed)
                    GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                break;
        }

    }
}
