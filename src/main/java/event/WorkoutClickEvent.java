/*
 * Immutable event pairing the clicked workout's id with its recorded progress value; both fields
 * are final.
 */
package event;

/**
 * A click on a recent workout: its id and the progress recorded with it.
 */
public class WorkoutClickEvent {
    public final long workoutId;
    public final int progress;

    public WorkoutClickEvent(long workoutId, int progress) {
        this.workoutId = workoutId;
        this.progress = progress;
    }
}
