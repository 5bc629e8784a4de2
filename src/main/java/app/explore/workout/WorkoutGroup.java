/*
 * Serializable group of workout items under an int id, exposed only through getters.
 */
package app.explore.workout;

import java.io.Serializable;

public class WorkoutGroup implements Serializable {


    private int id;
    private WorkoutItem[] items;

    public int getId() {
        return id;
    }

    public WorkoutItem[] getItems() {
        return items;
    }
}
