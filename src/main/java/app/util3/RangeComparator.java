/*
 * Orders Schedule objects by hour, then by minute.
 */
package app.util3;

import java.util.Comparator;

import app.exercise2.Schedule;

public class RangeComparator implements Comparator<Schedule> {
    @Override
    public int compare(Schedule o1, Schedule o2) {
        // Example: 9:30 against 10:05 returns -1, 10:05 against 10:05 returns 0, and 10:40 against
        // 10:05 returns 1; no other field is compared.
        if (o1.hour > o2.hour) {
            return 1;
        }
        if (o1.hour == o2.hour && o1.minute > o2.minute) {
            return 1;
        }
        if (o1.hour == o2.hour && o1.minute == o2.minute) {
            return 0;
        }
        return -1;
    }
}
