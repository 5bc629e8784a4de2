/*
 * Builds seven timestamps one day apart, starting at the most recent occurrence (today included)
 * of a chosen Calendar weekday. Each keeps the time of day of the input time.
 */
package app.util3;

import java.util.Calendar;

public class WeekTimestamps {
    public static long[] getWeekDayStarts(long time, int weekStartDay) {
        long weekStartTimestamp;
        long[] weekDeltas = new long[7];
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            calendar.setFirstDayOfWeek(weekStartDay);
            int currentDay = calendar.get(Calendar.DAY_OF_WEEK);
            // Example: weekStartDay 2 (MONDAY) with a SUNDAY (1) input gives offset 1, so the else
            // branch moves 2 - 7 - 1 = -6 days; a WEDNESDAY (4) input gives offset -2 and moves
            // back two days.
            int offset = weekStartDay - currentDay;
            if (offset <= 0) {
                calendar.add(Calendar.DATE, offset);
            } else {
                calendar.add(Calendar.DATE, weekStartDay - 7 - currentDay);
            }
            weekStartTimestamp = calendar.getTimeInMillis();
            weekDeltas[0] = weekStartTimestamp;
            for (int i = 1; i < 7; i++) {
                // Each entry is exactly 86,400,000 ms after the previous one; if an exception
                // occurs, the array comes back filled with zeros.
                weekDeltas[i] = weekDeltas[i - 1] + 86400000;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekDeltas;
    }
}
