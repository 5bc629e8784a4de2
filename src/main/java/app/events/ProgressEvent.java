/*
 * Event holding one final int status, set at construction.
 */
package app.events;

/**
 * Step of the user-data sync flow, as the sync code numbers it (1, 2, 3).
 */
public class ProgressEvent {
    public final int status;

    public ProgressEvent(int status) {
        this.status = status;
    }
}
