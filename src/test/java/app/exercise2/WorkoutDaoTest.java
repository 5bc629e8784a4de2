/*
 * Writes workout records through WorkoutDao under Robolectric and reads them back as weekly
 * summaries, as a map of days for the calendar and as a calorie total. The helpers build times in
 * the default time zone. They wrap one workout in a DailyRecord, dated either to the start of the
 * workout's day or to a date given as is.
 */
package app.exercise2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import training.DailyRecord;
import training.DayInfo;
import training.WorkoutStats;

@RunWith(RobolectricTestRunner.class)
public class WorkoutDaoTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private long day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current seconds and milliseconds, so each time falls exactly on the
        // hour.
        c.clear();
        c.set(year, month, dayOfMonth, hour, 0);
        return c.getTimeInMillis();
    }

    private void save(long start, double calories) throws Exception {
        // The record's date is midnight of the workout's day.
        save(start, DateUtils.startOfDayMillis(start), calories);
    }

    private void save(long start, long date, double calories) throws Exception {
        // One workout item of type 106 that lasts one minute and has empty exercise lists; only
        // the start, the date and the calories matter to these tests.
        JSONObject item = new JSONObject().put("type", 106).put("start", start).put("end", start + 60000)
                .put("calories", calories).put("ids", new JSONArray()).put("exercises", new JSONArray());
        WorkoutDao.saveWorkout(context, new DailyRecord(context, -1, 0, date, new JSONArray().put(item)));
    }

    /** Weeks run Sunday to Saturday, newest first: a Saturday and the next Sunday part. */
    @Test
    public void weeksRunSundayToSaturdayNewestFirst() throws Exception {
        save(day(2025, Calendar.MARCH, 8, 9), 10);   // Saturday
        save(day(2025, Calendar.MARCH, 9, 9), 20);   // Sunday
        save(day(2025, Calendar.MARCH, 15, 9), 5.5); // Saturday
        List<WorkoutStats> weeks = WorkoutDao.getWeeklySummaries(context);
        assertEquals(2, weeks.size());
        assertEquals(2, weeks.get(0).getItemCount());
        // The newer week, March 9 to 15, holds the Sunday's 20 and the second Saturday's 5.5,
        // which gives 25.5 over 2 items; March 8 falls in the week before.
        assertEquals(25.5, weeks.get(0).getTotalValue(), 1e-9);
        assertEquals(1, weeks.get(1).getItemCount());
        // The week's range includes its Sunday midnight, so the start bound is inclusive.
        assertTrue(weeks.get(0).isInRange(day(2025, Calendar.MARCH, 9, 0)));
    }

    /** Days stored with a time of day (as merged from the cloud) still fall in their week. */
    @Test
    public void daysStoredWithATimeOfDayStayInTheirWeek() throws Exception {
        // The date here is 8:00 instead of midnight, and grouping must still put both days in the
        // week that starts March 9.
        save(day(2025, Calendar.MARCH, 9, 8), day(2025, Calendar.MARCH, 9, 8), 10);    // Sunday 8:00
        save(day(2025, Calendar.MARCH, 12, 10), day(2025, Calendar.MARCH, 12, 10), 5); // Wednesday 10:00
        List<WorkoutStats> weeks = WorkoutDao.getWeeklySummaries(context);
        assertEquals(1, weeks.size());
        assertEquals(2, weeks.get(0).getItemCount());
    }

    /** The calendar finds a day's workouts by DayInfo.dayIndex; totals sum every day's calories. */
    @Test
    public void calendarDayKeysMatchStoredDaysAndCaloriesAddUp() throws Exception {
        // The store starts empty, so the total is 0 before any save.
        assertEquals(0.0, WorkoutDao.getTotalCalories(context), 1e-9);
        // 23:00 on March 31 and 7:00 on April 1 are separate days, each close to the same
        // midnight.
        save(day(2025, Calendar.MARCH, 31, 23), 12.5);
        save(day(2025, Calendar.APRIL, 1, 7), 7.5);
        Map<Integer, DailyRecord> marks = WorkoutDao.getWorkoutsBetween(context,
                day(2025, Calendar.MARCH, 1, 12), day(2025, Calendar.APRIL, 1, 12));
        assertEquals(2, marks.size());
        // Keys built from noon of each day match the stored ones, so dayIndex does not depend on
        // the time of day.
        assertTrue(marks.containsKey(new DayInfo(day(2025, Calendar.MARCH, 31, 12)).dayIndex));
        assertTrue(marks.containsKey(new DayInfo(day(2025, Calendar.APRIL, 1, 12)).dayIndex));
        // 12.5 + 7.5 = 20.
        assertEquals(20.0, WorkoutDao.getTotalCalories(context), 1e-9);
    }
}
