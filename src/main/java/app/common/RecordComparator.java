/*
 * A comparator that orders Schedule entries by ascending time of day and looks at no other field.
 */
package app.common;

import java.util.Comparator;

import app.exercise2.Schedule;

/**
 * Orders reminders by hour, then minute; equal hour and minute compare equal.
 */
public class RecordComparator implements Comparator<Schedule> {
    /**
     * For example, 7:30 against 7:05 gives 1 and 6:59 against 7:00 gives -1. A null argument
     * throws NullPointerException.
     */
    @Override
    public int compare(Schedule lhs, Schedule rhs) {
        if (lhs.hour > rhs.hour) {
            return 1;
        } else if (lhs.hour == rhs.hour) {
            if (lhs.minute > rhs.minute) {
                return 1;
            } else if (lhs.minute == rhs.minute) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
