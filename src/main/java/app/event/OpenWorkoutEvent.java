/*
 * Both fields are final, so the receivers of a posted event cannot change it.
 */
package app.event;

/**
 * A click on a recent workout: its id and its day.
 */
public class OpenWorkoutEvent {
    public final long id;
    public final int day;

    public OpenWorkoutEvent(long id, int day) {
        this.id = id;
        this.day = day;
    }
}
