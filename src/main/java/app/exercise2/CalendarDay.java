/*
 * Breaks a millisecond timestamp into the local calendar day it falls on; callers fill in selected
 * and dailyRecord themselves.
 */
package app.exercise2;

import java.util.Calendar;

import app.util3.TimeUtils;

public class CalendarDay {
    public boolean selected;
    public int day = 0;
    public int month = 0;
    public int year = 0;
    public int weekIndex = 0;
    public DailyRecord dailyRecord;

    public CalendarDay(long ms) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(ms);
        // Clearing the time of day makes weekIndex come from local midnight, so any two instants
        // on the same day give equal values.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);

        day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar.MONTH is zero-based, so January is stored as 0.
        month = cal.get(Calendar.MONTH);
        year = cal.get(Calendar.YEAR);
        weekIndex = TimeUtils.toDaysRoundedUp(cal.getTimeInMillis());
    }
}
