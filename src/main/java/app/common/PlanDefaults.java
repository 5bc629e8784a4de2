/*
 * Builds a comma-joined id string from the default exercise ids.
 */
package app.common;

import android.content.Context;

/**
 * The split plan used when a workout's own plan is empty: the classic workout's exercise ids
 * (ExerciseIds.defaultIds) joined by ",".
 */
public class PlanDefaults {

    public static String getDefaultSplitPlan(Context context, long plan) {
        StringBuilder sb = new StringBuilder();
        // The result depends only on ExerciseIds.defaultIds, not on the context or plan: with ids
        // 1 to 12 it is "1,2,3,...,12" with no trailing comma.
        for (int i = 0; i < ExerciseIds.defaultIds.length; i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(ExerciseIds.defaultIds[i]);
        }
        return sb.toString();
    }
}
