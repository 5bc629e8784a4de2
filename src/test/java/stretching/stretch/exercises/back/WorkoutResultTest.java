/*
 * Checks what a finished neck workout leaves behind: the day's round in WorkoutDao, the
 * total_exercise_time pref, and the result page with the weight it stores through
 * WeightStatsRepository. Time is faked by moving CacheData's exerciseData.startTime 33 s into the
 * past before each Next, so every exercise counts at least 33 s without the test waiting.
 * finishWorkout() does this for all 17 exercises, skipping each rest, and returns the intent the
 * finished workout starts. Values that depend on real elapsed time are checked as lower bounds or
 * recomputed from the stored records, never against fixed numbers.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.exercise2.DailyRecord2;
import app.exercise2.DateUtils;
import app.exercise2.ExerciseRecord;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;
import app.exercise2.WorkoutDao;
import stretching.stretch.exercises.back.data.CacheData;
import training.DailyRecord;

@RunWith(RobolectricTestRunner.class)
public class WorkoutResultTest {

    @Rule
    public final ServiceHost host = new ServiceHost();

    /** The current exercise is done after 33 s: its start is moved back, then Next is pressed. */
    private void doExercise(ExerciseActivity activity) {
        // The elapsed time becomes 33 000 ms plus the few real milliseconds the test takes, which
        // is why later checks use >=.
        CacheData.getInstance(activity).exerciseData.startTime -= 33000;
        host.click(R.id.btn_next);
    }

    private static DailyRecord2 today(ExerciseActivity activity) {
        // Looks up the record keyed by the start of today and requires exactly one round in it, so
        // a second round saved for the same day fails here.
        DailyRecord day = WorkoutDao.getWorkoutByDate(activity, DateUtils.startOfDayMillis(System.currentTimeMillis()));
        assertNotNull(day);
        assertEquals(1, day.items.size());
        return day.items.get(0);
    }

    /** 0.1 kcal a second (the neck exercises' rate) for each exercise's seconds less 3. */
    private static double kcal(DailyRecord2 round) {
        double kcal = 0;
        for (ExerciseRecord session : round.exercises) {
            // An exercise of 33 s gives (33 - 3) * 0.1 = 3.0 kcal, the per-exercise bound the
            // tests rely on.
            kcal += (session.getActiveDuration() / 1000 - 3) * 0.1;
        }
        return kcal;
    }

    /** Plays the 17 exercises of the neck workout (104) to its end. */
    private Intent finishWorkout() {
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        // Next leaves the count-in, so the loop begins on the first exercise.
        host.click(R.id.btn_next);
        for (int i = 0; i < 17; i++) {
            doExercise(activity);
            // Only the first 16 rests are skipped; the 17th Next ends the workout, so the activity
            // must be finishing and must have started its next screen.
            if (i < 16) {
                host.click(R.id.btn_skip);
            }
        }
        assertTrue(activity.isFinishing());
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Each finished exercise re-records the day's round (merged into one item,
     * not appended); calories are 0.1 kcal a second for each exercise's seconds less 3, the time
     * sums the exercises, and the total time pref grows only by the net change.
     */
    @Test
    public void finishedExercisesAreRecordedIntoTodaysRound() {
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        host.click(R.id.btn_next);
        doExercise(activity);
        DailyRecord2 round = today(activity);
        assertEquals(104L, round.type);
        assertEquals(1, round.exercises.size());
        // The start is kept to show that the second exercise updates this same round instead of
        // opening a new one.
        long start = round.start;
        assertEquals(kcal(round), round.calories, 0.001);
        assertTrue(round.calories >= 3.0);
        assertTrue(round.getTotalDuration() >= 33000);
        // Matching the pref to the round's total after each step shows that each save adds only
        // the growth: two exercises of about 33 s leave about 66 s, not 33 + 66 = 99.
        assertEquals(round.getTotalDuration(), SevenMinsPrefs.getLongPref(activity, "total_exercise_time", 0L).longValue());

        host.click(R.id.btn_skip);
        doExercise(activity);
        round = today(activity);
        assertEquals(2, round.exercises.size());
        assertEquals(kcal(round), round.calories, 0.001);
        assertTrue(round.calories >= 6.0);
        assertTrue(round.getTotalDuration() >= 66000);
        assertEquals(round.getTotalDuration(), SevenMinsPrefs.getLongPref(activity, "total_exercise_time", 0L).longValue());
        assertEquals(start, round.start);
    }

    /** The result page shows the round, stores the weight in user_stats and goes on to history. */
    @Test
    public void resultPageShowsTheRoundAndStoresTheWeight() {
        Intent result = finishWorkout();
        assertEquals(ExerciseResultActivity.class.getName(), result.getComponent().getClassName());
        ExerciseResultActivity page = Robolectric.buildActivity(ExerciseResultActivity.class, result).setup().get();
        // Runs what the page posted to the main looper during setup before its texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("17", ((TextView) page.findViewById(R.id.countText)).getText().toString());
        DailyRecord2 round = WorkoutDao.getLatestWorkout(page).items.get(0);
        long seconds = round.getTotalDuration() / 1000;
        // Minutes and seconds come from the stored duration; the 561 s lower bound (17 × 33) would
        // show as 09:21.
        assertEquals(String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60),
                ((TextView) page.findViewById(R.id.timeText)).getText().toString());
        assertTrue(seconds >= 561);
        // Calories show rounded to a whole number; 17 × 3.0 gives the 51 kcal bound.
        assertEquals(String.valueOf(Math.round(round.calories)), ((TextView) page.findViewById(R.id.caloriesText)).getText().toString());
        assertTrue(round.calories >= 51.0);
        // A reminder dialog opens over the result page; its Done button closes it and sets
        // has_set_reminder_manually.
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(reminder.isShowing());
        reminder.findViewById(R.id.btn_done).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(reminder.isShowing());
        assertTrue(SevenMinsPrefs.getBooleanPref(page, "has_set_reminder_manually", false));

        ((EditText) page.findViewById(R.id.weightInput)).setText("150");
        // 150 in the default unit passes the check, becomes the latest weight, and the page moves
        // on to LWHistoryActivity.
        page.findViewById(R.id.nextCardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(150.0, WeightStatsRepository.getLatestWeight(page), 0.001);
        assertTrue(page.isFinishing());
        assertEquals(LWHistoryActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /** A weight under 44.09 lb is refused with a message; one typed in kg is kept in lb. */
    @Test
    public void resultPageChecksTheWeightAndKeepsItInPounds() {
        ExerciseResultActivity page = Robolectric.buildActivity(ExerciseResultActivity.class, finishWorkout()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) page.findViewById(R.id.weightInput)).setText("10");
        // 10 in the default unit is under the bound: a toast with rp_weight_invalid appears,
        // nothing is stored (the latest weight reads 0) and the page stays open.
        page.findViewById(R.id.nextCardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(page.getString(R.string.rp_weight_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(0.0, WeightStatsRepository.getLatestWeight(page), 0.0);
        assertFalse(page.isFinishing());

        // After switching to kg, 70 is converted before it is stored, 70 × 2.2046 ≈ 154.32 lb, and
        // the weight unit pref becomes 1.
        page.findViewById(R.id.kgUnitButton).performClick();
        ((EditText) page.findViewById(R.id.weightInput)).setText("70");
        page.findViewById(R.id.nextCardButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(154.32, WeightStatsRepository.getLatestWeight(page), 0.01);
        assertEquals(1, SevenMinsPrefs.getWeightUnit(page));
        assertTrue(page.isFinishing());
    }
}
