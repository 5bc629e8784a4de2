/*
 * Returns the seven timestamps of the week containing nowLong, starting on the given Calendar
 * weekday. Each day keeps nowLong's time of day and follows the previous one by 86,400,000 ms. On
 * an exception the array stays filled with zeros.
 */
package app.common;

import java.util.Calendar;

public class WeekDays {
    /**
     * 根据每周的第一天得到当周的日期
     *
     * @param nowLong 当前时间
     * @param start   每周第一天（Calendar.DAY_OF_WEEK 的取值）
     * @return 当周七天的时间戳
     */
    public static long[] getWeekStarts(long nowLong, int start) {
        long[] weekTimes = new long[7];
        try {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(nowLong);
            c.setFirstDayOfWeek(start);
            int week = c.get(Calendar.DAY_OF_WEEK);
            int space;
            // With a Monday start (2) on a Wednesday (4), 2-4 = -2 steps back two days. On a
            // Sunday (1), 2-1 > 0, so 2-7-1 = -6 goes back to the previous Monday.
            if (start - week <= 0) {//如果设定的每周第一天在今天之前
                space = start - week;
                c.add(Calendar.DATE, space);
            } else {//如果设定的每周第一天在今天之后
                c.add(Calendar.DATE, start - 7 - week);
            }
            weekTimes[0] = c.getTimeInMillis();
            for (int i = 1; i < 7; i++) {
                weekTimes[i] = weekTimes[i - 1] + 1000 * 60 * 60 * 24;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weekTimes;
    }
}
