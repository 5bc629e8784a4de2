// Stand-in for the workout loader of the maker's explore library (not served by any registry).
// That library adds the workouts it has downloaded from its server to the caller's map; there is
// no explore server or downloaded explore data on this machine, so the map comes back with only
// the workouts the caller put in.
package progress;

import android.content.Context;

import java.util.Map;

import app.explore.workout.WorkoutData;

public final class ProgressLoader {

    private ProgressLoader() {
    }

    public static Map<Long, WorkoutData> loadWorkouts(Context context, Map<Long, WorkoutData> workouts) {
        return workouts;
    }
}
