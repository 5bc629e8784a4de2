/*
 * Supplies a list of WorkoutRecord values and says whether the source is available.
 */
package app.fit;

import java.util.List;

public abstract interface WorkoutSource {
   List<WorkoutRecord> getWorkouts();

   boolean isAvailable();
}
