/*
 * Converts between three small day codes and java.util.Calendar day constants, and looks up
 * localized day names from the week string array.
 */
package app.util3;

import android.content.Context;

import java.util.Calendar;

import stretching.stretch.exercises.back.R;

public class WeekDays {

    /**
     * Codes 0, 1 and 2 map to Calendar.SUNDAY, MONDAY and SATURDAY; any other code yields -1, and
     * toIndex performs the reverse mapping.
     */
    public static int toCalendarDay(int code) {
        switch (code) {
            case 0: // Sunday
                return Calendar.SUNDAY;
            case 1: // Monday
                return Calendar.MONDAY;
            case 2: // Saturday
                return Calendar.SATURDAY;
            default:
                return -1;
        }
    }

    public static int toIndex(int calendarDay) {
        switch (calendarDay) {
            case Calendar.SUNDAY:
                return 0;
            case Calendar.MONDAY:
                return 1;
            case Calendar.SATURDAY:
                return 2;
            default:
                return -1;
        }
    }

    /**
     * Array positions 0, 1 and 6 are read, so the week array must have at least seven entries; any
     * day other than the three handled returns null.
     */
    public static String getWeekName(Context context, int calendarDay) {
        String[] names = context.getResources().getStringArray(R.array.week);
        switch (calendarDay) {
            case Calendar.SUNDAY:
                return names[0];
            case Calendar.MONDAY:
                return names[1];
            case Calendar.SATURDAY:
                return names[6];
        }
        return null;
    }

    public static String[] getWeekNames(Context context) {
        String[] source = context.getResources().getStringArray(R.array.week);
        return new String[]{
                source[0],
                source[1],
                source[6]
        };
    }
}
