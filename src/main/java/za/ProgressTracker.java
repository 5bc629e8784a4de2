/*
 * Stores the exercise index in a private prefs file, keyed by the workout id as decimal text; a
 * later save for the same workout overwrites the earlier one.
 */
package za;

import android.content.Context;

/**
 * Remembers, per workout, the index of the exercise reached when the workout was left.
 */
public class ProgressTracker {

    private static final String PREFS = "workout_progress";

    public static void saveProgress(Context context, long workoutId, int exerciseIndex) {
        // apply() writes to disk in the background, so the call returns at once.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(String.valueOf(workoutId), exerciseIndex).apply();
    }
}
