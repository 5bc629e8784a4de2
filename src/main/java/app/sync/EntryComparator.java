/*
 * Sorts DailyRecord objects by id through SyncTask.entryOrder; SyncTask passes the shared INSTANCE
 * to Collections.sort.
 */
package app.sync;

import java.util.Comparator;

import app.exercise2.DailyRecord;

public final /* synthetic */ class EntryComparator implements Comparator {
    public static final EntryComparator INSTANCE = new EntryComparator();

    private EntryComparator() {
    }

    @Override
    public final int compare(Object o1, Object o2) {
                return SyncTask.entryOrder((DailyRecord) o1, (DailyRecord) o2);
            }
}
