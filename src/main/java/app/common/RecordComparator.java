package app.common;

import java.util.Comparator;

import training.ReminderItem;

/**
 * Orders reminders by hour, then minute. Equal hour and minute return -1, never 0.
 */
public class RecordComparator implements Comparator<ReminderItem> {
    @Override
    public int compare(ReminderItem lhs, ReminderItem rhs) {
        if (lhs.hour > rhs.hour) {
            return 1;
        } else if (lhs.hour == rhs.hour) {
            if (lhs.minute > rhs.minute) {
                return 1;
            } else {
                return -1;
            }
        } else {
            return -1;
        }
    }
}
