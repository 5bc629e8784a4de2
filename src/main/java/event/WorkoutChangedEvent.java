/*
 * Immutable event carrying the plan id and the updated day index as final fields.
 */
package event;

/**
 * Posted when the current day of a challenge plan has been updated.
 */
public class WorkoutChangedEvent {
    public final long plan;
    public final int index;

    public WorkoutChangedEvent(long plan, int index) {
        this.plan = plan;
        this.index = index;
    }
}
