/*
 * Immutable event whose single final Type tells receivers which account or sync step just
 * happened.
 */
package event;

/**
 * Account and user-data sync state: log in/out and the sync outcome.
 */
public class SyncEvent {
    public enum Type {
        LOGIN_SUCCESS, LOGOUT, SYNCING, SYNC_SUCCESS, SYNC_FAILED
    }

    public final Type type;

    public SyncEvent(Type type) {
        this.type = type;
    }
}
