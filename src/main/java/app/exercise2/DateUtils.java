/*
 * Holds Calendar-based date helpers that work in the device's default time zone. They truncate
 * timestamps to local midnight and count calendar days between two instants. They also give month
 * lengths with leap years, and compare two instants by day and by year.
 */
package app.exercise2;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    /**
     * Returns local midnight at or before ts by zeroing hour, minute, second and millisecond;
     * startOfDayMillis computes the same value.
     */
    public static long dayStartMillis(long ts) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ts);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        long milis = cal.getTimeInMillis();
        return milis;
    }

    public static long startOfDayMillis(long ts) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ts);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Both dates are moved to local midnight first, so 23:00 on one day to 01:00 the next counts
     * as 1. Rounding keeps a 23- or 25-hour day across a daylight-saving change at 1 (23/24 = 0.96
     * rounds to 1). The result is negative when date2 is earlier, and the caller's Date objects
     * are not changed.
     */
    public static int daysBetween(Date date1, Date date2) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date1);

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND,0);

        date1 = cal.getTime();


        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);

        cal2.set(Calendar.HOUR_OF_DAY, 0);
        cal2.set(Calendar.MINUTE, 0);
        cal2.set(Calendar.SECOND, 0);
        cal2.set(Calendar.MILLISECOND,0);

        date2 = cal2.getTime();

        return (int) Math.round((date2.getTime() - date1.getTime()) / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * The millisecond form of daysBetween, also truncating both values to local midnight before
     * dividing by one day and rounding.
     */
    public static int daysBetweenMillis(long date1, long date2) {

        long date1_day = startOfDayMillis(date1);

        long date2_day = startOfDayMillis(date2);

        return (int) Math.round((date2_day - date1_day) / (double) (1000 * 60 * 60 * 24));
    }

    /**
     * The month is zero-based, so 1 is February. February gets 29 days when the year is divisible
     * by 4 but not by 100, or divisible by 400, so 2000 gives 29 and 1900 gives 28. A month
     * outside 0 through 11 throws ArrayIndexOutOfBoundsException.
     */
    public static int daysInMonth(int year, int month) { // month: 0 is 1
        int dayCount = 0;
        int[] monthDayCounts = new int[] { 31, 28, 31, 30, 31, 30,
                31, 31, 30, 31, 30, 31 };
        if (1 == month) {
            if (((0 == year % 4) && (0 != year % 100)) || (0 == year % 400)) {
                dayCount = monthDayCounts[month] + 1;
            } else {
                dayCount = monthDayCounts[month];
            }
        } else {
            dayCount = monthDayCounts[month];
        }
        return dayCount;
    }

    public static long currentTimeMillis() {
        Calendar cal = Calendar.getInstance();
        return cal.getTimeInMillis();
    }

    /**
     * Two instants are the same day when both year and day-of-year match in the default time zone.
     */
    public static boolean isSameDay(Date firstDate, Date secondDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(firstDate);
        int firstYear = calendar.get(Calendar.YEAR);
        int firstDay = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.setTime(secondDate);
        int secondYear = calendar.get(Calendar.YEAR);
        int secondDay = calendar.get(Calendar.DAY_OF_YEAR);
        return (firstYear == secondYear && firstDay == secondDay);
    }

    /**
     * Formats both instants as four-digit years in the default time zone and compares the strings.
     */
    public static boolean isCurrentYear(long time) {
        SimpleDateFormat sdf= new SimpleDateFormat("yyyy");
        Date nowTime = new Date(time);
        Date curTime = new Date(System.currentTimeMillis());
        return TextUtils.equals(sdf.format(nowTime), sdf.format(curTime));
    }
}
