/*
 * Pairs a category name with its workout items; the constructor keeps the passed list reference
 * rather than a copy.
 */
package app.explore.workout;

import java.util.List;

public class WorkoutCategory {
    private String name;
    private List<WorkoutItem> workouts;

    public WorkoutCategory(String name, List<WorkoutItem> workouts) {
        this.name = name;
        this.workouts = workouts;
    }

    public String getName() {
        return name;
    }

    public List<WorkoutItem> getWorkouts() {
        return workouts;
    }


}
