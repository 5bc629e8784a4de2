/*
 * Pairs an int status with the time it was set, and LoginSp stores it as Gson JSON of these two
 * fields. The no-argument constructor gives status 0 with time 0, and the one-argument constructor
 * stamps the current time in milliseconds.
 */
package androidx.core.lg.sync;

/**
 * State of the user-data sync as LoginSp keeps it: status 0 idle (never synced), 1 syncing,
 * 2 synced, 3 failed; time is when the status was set.
 */
public class SyncStatus {

    private int status;
    private long time;

    public SyncStatus() {
        this(0, 0L);
    }

    public SyncStatus(int status) {
        this(status, System.currentTimeMillis());
    }

    public SyncStatus(int status, long time) {
        this.status = status;
        this.time = time;
    }

    public int getStatus() {
        return status;
    }

    public long getTime() {
        return time;
    }
}
