/*
 * Immutable event with one final int type code telling receivers what kind of data changed.
 */
package events;

/**
 * Posted when the saved workout data changed (e.g. a training was deleted); lists redraw.
 */
public class DataChangedEvent {
    public final int type;

    public DataChangedEvent(int type) {
        this.type = type;
    }
}
