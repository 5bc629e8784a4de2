/*
 * Checks the report tab and the workout history against workouts written straight into the history
 * database. saveWorkout stores a DailyRecord holding one 125 s item on the day of its start time.
 * The report tab in MainActivity derives its totals, week marks and BMI from those records.
 * LWHistoryActivity marks calendar days and groups workouts by week. The history loads its weekly
 * list on a thread of its own, so the test joins that thread before idling the looper and reading
 * the list.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import java.time.Duration;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;
import app.exercise2.WorkoutDao;
import app.util3.TimeUtils;
import app.widgets.CalendarDayView;
import dialog.DatePickerDialog;
import training.DailyRecord;
import training.DayInfo;

@RunWith(RobolectricTestRunner.class)
public class ReportHistoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Gives the data directory's StatFs non-zero block counts, so storage queries during
        // startup have figures to return.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** Saves one finished workout (one 125 s exercise) the way the history DB keeps it. */
    private static void saveWorkout(Context context, long start, double calories) throws Exception {
        // The item runs from start to start + 125000 ms, i.e. 125 s. Exercise id 1 fills the whole
        // span with no pauses, so every duration derived from it is 125 s.
        JSONObject item = new JSONObject().put("type", 106).put("start", start).put("end", start + 125000)
                .put("calories", calories).put("ids", new JSONArray().put(1)).put("exercises", new JSONArray().put(new JSONObject()
                        .put("id", 1).put("start", start).put("end", start + 125000).put("pauses", new JSONArray())));
        // The record's day is DateUtils.startOfDayMillis(start), the midnight of the workout's
        // day.
        DailyRecord record = new DailyRecord(context, -1, 0, DateUtils.startOfDayMillis(start),
                new JSONArray().put(item));
        // The save must succeed, so a failed write stops the test here rather than showing up as a
        // wrong total later.
        assertTrue(WorkoutDao.saveWorkout(context, record));
    }

    /** The report tab shows the totals, marks today and takes a weight through WeightSetDialog. */
    @Test
    public void reportTabShowsTotalsWeekAndBmiFromAWeightEntry() throws Exception {
        // Saved at the current time, so it falls on today in the week row.
        saveWorkout(context, System.currentTimeMillis(), 12.5);
        // A stored height of 175 cm lets a BMI be computed as soon as a weight is entered.
        SevenMinsPrefs.setLastInputHeight(context, 175f);

        // Not made visible: BMIView's first measure calls Color.parseColor of a hidden string ("").
        Activity main = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("tab", 1)).create().start().postCreate(null).resume().get();
        // Half a second of looper time runs tasks posted with short delays before any view is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // MainActivity counts the totals from the history DB on its first start
        assertEquals("1", text(main, R.id.text_total_workouts));
        // 12.5 kcal is shown rounded to the nearest whole number, 13.
        assertEquals("13", text(main, R.id.text_total_calories));
        assertEquals("2", text(main, R.id.text_total_times));
        // the week row marks today, and only today, as done
        LinearLayout week = main.findViewById(R.id.calendar_view);
        int done = 0;
        for (int i = 0; i < week.getChildCount(); i++) {
            ImageView day = week.getChildAt(i).findViewById(R.id.image_week_day);
            // A day counts as done when its icon was created from ic_goal_complete.
            if (shadowOf(day.getDrawable()).getCreatedFromResId() == R.drawable.ic_goal_complete) done++;
        }
        assertEquals(7, week.getChildCount());
        assertEquals(1, done);

        // weight unit 0 is lb: 154 lb at 175 cm is a BMI of 22.81
        main.findViewById(R.id.add_weight).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = ((TextInputLayout) dialog.findViewById(R.id.weight_input_layout)).getEditText();
        input.setText("154");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The weight is stored as entered, 154.
        assertEquals(154.0, WeightStatsRepository.getLatestWeight(context), 0.01);
        // BMI trace: 154 lb × 0.4536 ≈ 69.85 kg, 1.75 m squared is 3.0625, and 69.85 / 3.0625 ≈
        // 22.81. For the height below, 175 / 2.54 ≈ 68.9 in, which is 5 ft and 8.9 in.
        assertEquals("22.81", text(main, R.id.text_bmi));
        // height unit 3 (the default) shows 175 cm in feet and inches
        assertEquals("5 " + main.getString(R.string.rp_ft) + " 8.9 " + main.getString(R.string.rp_in),
                text(main, R.id.text_height));

        main.findViewById(R.id.button_history).performClick();
        assertEquals(LWHistoryActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** The history marks the days with workouts, moves by month and lists one group per week. */
    @Test
    public void historyMarksDaysMovesMonthsAndGroupsWorkoutsByWeek() throws Exception {
        // The two workouts are exactly seven days apart, 12.5 kcal now and 20 kcal a week before,
        // so they fall in different weeks.
        long now = System.currentTimeMillis();
        saveWorkout(context, now, 12.5);
        saveWorkout(context, now - 7 * 86400000L, 20);

        // Threads alive before the activity is built are recorded, so only the ones it starts are
        // joined.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        LWHistoryActivity history = Robolectric.buildActivity(LWHistoryActivity.class,
                new Intent(context, LWHistoryActivity.class)).setup().get();
        joinNewThreads(before);  // the weekly list loads on a thread of its own
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        TextView month = history.findViewById(R.id.calendar_top_month);
        // The title is MONTH_FORMAT of now, and today's day index, taken from today's midnight, is
        // among the marked days.
        assertEquals(LWHistoryActivity.MONTH_FORMAT.format(new Date(now)), month.getText().toString());
        assertTrue(markedDays(history).contains(TimeUtils.toDaysRoundedUp(DateUtils.startOfDayMillis(now))));

        // The previous arrow moves the title back one month, matching Calendar.add(MONTH, -1).
        history.findViewById(R.id.calendar_prev_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        assertEquals(LWHistoryActivity.MONTH_FORMAT.format(last.getTime()), month.getText().toString());

        // the month title opens DatePickerDialog; its Set button moves the calendar to the picked day
        month.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker is the fragment tagged DialogFragment. Its DatePicker is set, and Set moves
        // the calendar so the title shows the picked year and month.
        DatePickerDialog picker = (DatePickerDialog) history.getSupportFragmentManager().findFragmentByTag("DialogFragment");
        ((DatePicker) picker.getDialog().findViewById(R.id.date_pick)).updateDate(2025, Calendar.MARCH, 9);
        picker.getDialog().findViewById(R.id.btn_set).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2025/03", month.getText().toString());

        ExpandableListView list = history.findViewById(R.id.listview);
        ExpandableListAdapter weeks = list.getExpandableListAdapter();
        // Group 0 is the newer week. Its time 02:05 is the 125 s item in minutes and seconds, and
        // its calories keep one decimal, 12.5.
        assertEquals(2, weeks.getGroupCount());
        View week = weeks.getGroupView(0, true, null, list);
        assertEquals("02:05", ((TextView) week.findViewById(R.id.text_workout_time)).getText().toString());
        assertEquals("12.5 " + history.getString(R.string.rp_kcal),
                ((TextView) week.findViewById(R.id.text_workout_cal)).getText().toString());
        // Child 0 of group 1 is the older workout; its 20 kcal is likewise shown with one decimal
        // as 20.0.
        View row = weeks.getChildView(1, 0, true, null, list);
        assertEquals("20.0 " + history.getString(R.string.rp_kcal),
                ((TextView) row.findViewById(R.id.text_workout_calories)).getText().toString());

        // a row starts that workout again
        row.performClick();
        assertEquals(InstructionActivity.class.getName(),
                shadowOf(history).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Walks every calendar row and CalendarDayView cell and keeps the dayIndex of each cell whose
     * DayInfo has a record, i.e. the days with a saved workout.
     */
    private static Set<Integer> markedDays(LWHistoryActivity history) {
        Set<Integer> days = new HashSet<>();
        LinearLayout rows = history.findViewById(R.id.calendar_view);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                DayInfo day = ((CalendarDayView) row.getChildAt(j)).getData();
                if (day.record != null) days.add(day.dayIndex);
            }
        }
        return days;
    }

    /**
     * Each join waits at most 10000 ms, so a thread that never ends costs ten seconds instead of
     * hanging the test; a thread already finished returns at once.
     */
    private static void joinNewThreads(Set<Thread> before) throws InterruptedException {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // new Thread(runnable) is named "Thread-N"; JVM housekeeping threads are left alone
            if (!before.contains(t) && t.getName().startsWith("Thread-")) t.join(10000);
        }
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
