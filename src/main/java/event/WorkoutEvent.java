/*
 * Event whose type is final while workoutId and index stay mutable fields that receivers read as
 * needed.
 */
package event;

/**
 * Posted by the home list when an entry is clicked: type 1 is "view all recent", type 2 opens the
 * workout {@code workoutId}; {@code index} is the extra value the list gives with it.
 */
public class WorkoutEvent {
    public final int type;
    public long workoutId;
    public int index;

    /**
     * Leaves workoutId and index at 0, as for type 1.
     */
    public WorkoutEvent(int type) {
        this.type = type;
    }

    public WorkoutEvent(int type, long workoutId, int index) {
        this.type = type;
        this.workoutId = workoutId;
        this.index = index;
    }
}
