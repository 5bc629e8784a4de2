/*
 * Event naming a workout by id with a final state Type; progress is mutable and defaults to 0.
 */
package event;

/**
 * Load/download state of the workout {@code id}; {@code progress} is set while downloading.
 */
public class WorkoutStateEvent {
    public enum Type {
        LOAD_SUCCESS, LOAD_FAILED, DOWNLOADING, DOWNLOAD_SUCCESS, DOWNLOAD_FAILED
    }

    public final long id;
    public final Type type;
    public int progress;

    public WorkoutStateEvent(long id, Type type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Chains to the two-argument constructor, then sets progress; the other constructor leaves it
     * at 0.
     */
    public WorkoutStateEvent(long id, Type type, int progress) {
        this(id, type);
        this.progress = progress;
    }
}
