/*
 * Turns a timestamp into a short label relative to now. Today gets a formatted time and yesterday
 * gets the localized string; dates in this week, in this year or older each get their own pattern.
 * The helpers compare Calendar fields in the default time zone. formatRelativeDate tries them in a
 * fixed order and the first match wins, which keeps yesterday from being labelled as a weekday.
 */
package app.util3;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

public class RelativeDateFormatter {

    public static String formatRelativeDate(Context context, long timestamp) {
        long now = System.currentTimeMillis();

        if (isSameDay(timestamp, now)) {
            return new SimpleDateFormat(StringDecoder.decode("", "")).format(new Date(timestamp));
        } else if (isYesterday(now, timestamp)) {
            return context.getString(R.string.yesterday);
        } else if (isThisWeek(now, timestamp)) {
            // Only this branch passes the configuration locale; the other patterns use the default
            // locale.
            return new SimpleDateFormat(StringDecoder.decode("", ""), context.getResources().getConfiguration().locale).format(new Date(timestamp));
        } else if (isSameYear(now, timestamp)) {
            return new SimpleDateFormat(StringDecoder.decode("", "")).format(new Date(timestamp));
        } else {
            return new SimpleDateFormat(StringDecoder.decode("", "")).format(new Date(timestamp));
        }
    }

    public static boolean isThisWeek(long now, long time) {
        // Week runs from Sunday to the last day of the week, both taken at hour 0 (minutes are not reset)
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(now);

        // Setting the day of week keeps the Calendar's current week, so this moves to the Sunday
        // of the week that now falls in.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long startOfWeek = calendar.getTimeInMillis();

        calendar.setTimeInMillis(now);
        // getActualMaximum returns the last day-of-week value, which for the Gregorian calendar is
        // Saturday.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMaximum(Calendar.DAY_OF_WEEK));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long endOfWeek = calendar.getTimeInMillis();

        return time >= startOfWeek && time <= endOfWeek;
    }

    public static boolean isSameYear(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR);
    }

    public static boolean isSameDay(long time1, long time2) {
        Calendar calendar1 = Calendar.getInstance();
        calendar1.setTimeInMillis(time1);

        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTimeInMillis(time2);

        // Year is compared as well, because the same month and day repeat every year.
        return calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) &&
                calendar1.get(Calendar.MONTH) == calendar2.get(Calendar.MONTH) &&
                calendar1.get(Calendar.DAY_OF_MONTH) == calendar2.get(Calendar.DAY_OF_MONTH);
    }

    public static boolean isYesterday(long now, long time) {
        // Steps back a fixed 24 hours and then reuses the calendar-day comparison.
        long yesterday = now - 24 * 60 * 60 * 1000;
        return isSameDay(yesterday, time);
    }
}
