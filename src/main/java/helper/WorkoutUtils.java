/*
 * Static facade that forwards workout-type questions to WorkoutHelper, WorkoutManager,
 * ChallengeBase and WorkoutCatalog, so the detail page calls one class. It keeps no state of its
 * own; the cache field is another reference to WorkoutHelper.workoutCache, so changes made through
 * either are seen by both.
 */
package helper;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;

import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise2.ChallengeBase;
import app.util3.WorkoutCatalog;
import app.workout2.ExerciseList;
import appcontext.ContextHolder;
import training.ExerciseItem;

/**
 * Per-type facts the workout detail page asks for, read from the workout catalogue.
 */
public class WorkoutUtils {

    /** The workout data cache of WorkoutHelper (the same map). */
    public static final Map<String, ExerciseList> cache = WorkoutHelper.workoutCache;

    /** The type's key, as used in logged events. */
    public static String getTypeName(long type) {
        return WorkoutHelper.buildKey(type);
    }

    /** Locked behind a reward video (the type's video lock flag). */
    public static boolean isVideoWorkout(long type) {
        return WorkoutManager.getTypeFlag(type) == 1;
    }

    /** Locked behind a purchase (the iap lock of the type's workout data). */
    public static boolean isProWorkout(long type) {
        // Builds the workout info on every call from the context held by ContextHolder and answers
        // true when that info is not iap-free.
        return !WorkoutManager.createWorkoutInfo(ContextHolder.getContext(), type).isIapFree();
    }

    public static boolean isDayChallenge(long type) {
        return ChallengeBase.isChallengeId(type);
    }

    public static boolean isCustomWorkout(long type) {
        return WorkoutCatalog.isCustomPlan(type);
    }

    public static int getCoverImage(long type, int position) {
        return WorkoutHelper.getCoverId(type, position);
    }

    /** The label of the challenge's current day. */
    public static String getDaySetText(Context context, long type) {
        // Adds 1 to the current day index before asking for its label; e.g. index 4 is passed as
        // day 5.
        return ChallengeBase.getDayLabel(context, ChallengeBase.getCurrentDayIndex(context, type) + 1);
    }

    public static String toJson(ArrayList<ExerciseItem> items) {
        return WorkoutHelper.toJson(items);
    }
}
