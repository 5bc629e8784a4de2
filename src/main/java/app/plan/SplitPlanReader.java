/*
 * Builds one comma-joined id string from a plan's exercise list, taken from
 * WorkoutHelper.getExerciseList, in list order.
 */
package app.plan;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.common.WorkoutHelper;
import app.workout2.ExerciseAction;

/**
 * Reads a workout's split plan: the action ids of its exercises, in order, joined by ",". This is
 * the list SevenMinsPrefs.getSplitValues hands to the countdown service as the round's exercises.
 */
public class SplitPlanReader {

    /**
     * Returns "" when the workout has no exercises.
     */
    public String read(Context context, long plan) {
        List<String> ids = new ArrayList<>();
        for (ExerciseAction action : WorkoutHelper.getExerciseList(context, plan)) {
            // Null entries are skipped, so actions 12, null and 7 give "12,7" with no empty slot.
            if (action != null) {
                ids.add(String.valueOf(action.getActionId()));
            }
        }
        return TextUtils.join(",", ids);
    }
}
