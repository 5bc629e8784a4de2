/*
 * Sorts MeasurementRange objects by startMillis through SyncTask.recordOrder; SyncTask passes the
 * shared INSTANCE to Collections.sort before exporting records.
 */
package app.sync;

import java.util.Comparator;

import app.exercise2.MeasurementRange;

public final /* synthetic */ class RecordComparator implements Comparator {
    public static final RecordComparator INSTANCE = new RecordComparator();

    private RecordComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
                return SyncTask.recordOrder((MeasurementRange) o1, (MeasurementRange) o2);
            }
}
