/*
 * Wraps either a single workout or a workout list under one id, chosen by type. The has methods
 * check both the type and a non-null payload. getKey gives a string that tells items apart across
 * both kinds.
 */
package app.explore.workout;

import java.io.Serializable;

public class WorkoutItem implements Serializable {
    private long id;
    private int type; // 0 workout list  1 workout
    private WorkoutData workout;
    private boolean locked;
    private WorkoutListData workoutList;


    /**
     * True only when the type matches a non-null payload, so a type other than 0 or 1 always gives
     * false.
     */
    public boolean hasData() {
        return hasWorkout() || hasWorkoutList();
    }

    public boolean hasWorkout() {
        return isWorkout() && getWorkout() != null;
    }

    public boolean hasWorkoutList() {
        return isWorkoutList() && getWorkoutList() != null;
    }

    public long getId() {
        return id;
    }


    /**
     * Joins type and id, so type 1 with id 42 gives "1_42". A workout and a list with the same id
     * therefore get different keys.
     */
    public String getKey() {
        return type + "_" + id;
    }

    public WorkoutData getWorkout() {
        return workout;
    }

    public WorkoutListData getWorkoutList() {
        return workoutList;
    }

    public boolean isLocked() {
        return locked;
    }

    public boolean isWorkout() {
        return type == 1;
    }

    public boolean isWorkoutList() {
        return type == 0;
    }

    /**
     * Returns this so calls can chain. The type is not changed, so setting a workout on a type 0
     * item leaves hasWorkout false.
     */
    public WorkoutItem setWorkout(WorkoutData workout) {
        this.workout = workout;
        return this;
    }

    public WorkoutItem setWorkoutList(WorkoutListData workoutList) {
        this.workoutList = workoutList;
        return this;
    }
}
