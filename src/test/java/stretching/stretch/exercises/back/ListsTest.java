/*
 * Opens each secondary list or detail screen from an intent and checks its rows, its texts and
 * which screen a click starts. `start` creates an activity and drains the main looper.
 * `nextStarted` reduces whatever that activity launched to a class name, an action or null. Most
 * cases build their caller with `MainTabsTest.startMain` and take the intent that caller queued.
 * The history and challenge cases first seed stored state through WorkoutDao, SevenMinsPrefs and
 * ChallengeBase, so each assertion depends on that setup running first.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;
import app.explore.workout.WorkoutListData;
import startup.AppContext;
import training.DailyRecord;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() {
        // Gives StatFs queries on the data directory non-zero block counts for every test.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // SplashActivity sets the app context before it routes here.
        AppContext.init(RuntimeEnvironment.getApplication());
    }

    /**
     * `setup()` takes the activity through create, start and resume, and the idle then runs any
     * work those callbacks posted.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when nothing was started, the action for an intent with no component, and
        // otherwise the target class name.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /** A plan from the discover page opens WorkoutListActivity, whose rows start their workout. */
    @Test
    public void workoutListShowsPlanRowsAndStartsOne() {
        // Tab 7 is the one `MainTabsTest` shows to be DiscoverFragment.
        MainActivity main = MainTabsTest.startMain(7);
        WorkoutListData plan = new WorkoutListData();
        plan.id = 1;
        plan.name = "plan";
        plan.workoutDataList.add(WorkoutManager.createWorkoutInfo(main, 104L));
        plan.workoutDataList.add(WorkoutManager.createWorkoutInfo(main, 105L));
        // A true result means an intent was queued on `main`, and the next line consumes it.
        assertTrue(WorkoutListActivity.start(main, plan));
        WorkoutListActivity list = start(WorkoutListActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // A RecyclerView creates its child rows only once it is laid out, so the child count below
        // depends on this step.
        GuideTest.layout(rows);
        assertEquals(2, rows.getChildCount());
        // Child 1 is the second workout added, 105, so its title must match.
        assertEquals(WorkoutHelper.getTitle(list, 105L),
                ((TextView) rows.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        rows.getChildAt(1).performClick();
        assertEquals(InstructionActivity.class.getName(), nextStarted(list));
    }

    /** HiitListActivity lists the children of workout 120; a row opens its instruction page. */
    @Test
    public void hiitListOpensChildWorkout() {
        MainActivity main = MainTabsTest.startMain(0);
        HiitListActivity.start(main, 120L);
        HiitListActivity hiit = start(HiitListActivity.class, shadowOf(main).getNextStartedActivity());
        // Read as a plain ViewGroup, so the test counts only the rows that already exist as
        // children.
        ViewGroup rows = hiit.findViewById(R.id.listview);
        assertTrue(rows.getChildCount() > 0);
        rows.getChildAt(0).performClick();
        assertEquals(InstructionActivity.class.getName(), nextStarted(hiit));
    }

    /** YogaActivity opens from its caller; Start opens workout 121, Download opens the store page. */
    @Test
    public void yogaStartsItsWorkoutOrOpensStore() {
        MainActivity main = MainTabsTest.startMain(0);
        YogaActivity.open(main, 121L);
        YogaActivity yoga = start(YogaActivity.class, shadowOf(main).getNextStartedActivity());
        yoga.findViewById(R.id.btn_start_now).performClick();
        assertEquals(InstructionActivity.class.getName(), nextStarted(yoga));
        yoga.findViewById(R.id.cl_yoga_download).performClick();
        // The store intent's action is a hidden string (AppLauncher.openUrl), so only its page is checked.
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(store);
        assertTrue(store.getDataString().contains("yogaworkout.dailyyoga.go.weightloss.loseweight"));
    }

    /** RecentListActivity lists the workouts of the history DB; a card reopens that workout. */
    @Test
    public void recentListShowsHistoryAndOpensWorkout() throws Exception {
        // Created but never set up; it serves only as a Context for the DAO and for the intent.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        long now = System.currentTimeMillis();
        // A finished workout of type 104, started 600000 ms (ten minutes) before it ended.
        JSONObject done = new JSONObject().put("type", 104L).put("start", now - 600000L).put("end", now)
                .put("calories", 12.0).put("ids", new JSONArray()).put("exercises", new JSONArray());
        assertTrue(WorkoutDao.saveWorkout(app, new DailyRecord(app, -1, 0, now, new JSONArray().put(done))));
        RecentListActivity recent = start(RecentListActivity.class, new Intent(app, RecentListActivity.class));
        RecyclerView rows = recent.findViewById(R.id.listview);
        // Wall-clock deadline of ten seconds; the loop drains the looper until an adapter is set.
        // If none ever appears, `getAdapter()` below throws NullPointerException.
        long until = System.nanoTime() + 10_000_000_000L;
        while (rows.getAdapter() == null && System.nanoTime() < until) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        GuideTest.layout(rows);
        // Exactly one saved record is expected to produce exactly one row.
        assertEquals(1, rows.getAdapter().getItemCount());
        rows.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(InstructionActivity.class.getName(), nextStarted(recent));
    }

    /** InstructionDesActivity explains the posture of its action type; close finishes it. */
    @Test
    public void instructionDesShowsPostureTopic() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InstructionDesActivity.class)
                .putExtra(InstructionDesActivity.ACTION_TYPE_EXTRA, 116L);
        InstructionDesActivity des = start(InstructionDesActivity.class, intent);
        assertEquals(des.getString(R.string.knock_knees_test),
                ((TextView) des.findViewById(R.id.tv_instruction_test)).getText().toString());
        assertEquals(View.VISIBLE, des.findViewById(R.id.ll_instruction_wiki).getVisibility());
        des.findViewById(R.id.iv_close).performClick();
        assertTrue(des.isFinishing());
    }

    /** The challenge screen shows the days left and progress, and Start opens today's workout. */
    @Test
    public void challengeShowsProgressAndStartsToday() {
        MainActivity main = MainTabsTest.startMain(0);
        TwentyOneDaysChallengeActivity.start(main, 100312L);
        TwentyOneDaysChallengeActivity challenge = start(TwentyOneDaysChallengeActivity.class, shadowOf(main).getNextStartedActivity());
        // With no stored progress the page is expected to show 14 days left and 0%.
        assertTrue(((TextView) challenge.findViewById(R.id.tv_day_left)).getText().toString().startsWith("14 "));
        assertEquals("0%", ((TextView) challenge.findViewById(R.id.tv_progress)).getText().toString());
        challenge.findViewById(R.id.card_start).performClick();
        assertEquals(InstructionActivity.class.getName(), nextStarted(challenge));
    }

    /** A day after today is refused; today's rest day (day 7) opens RestActivity, which marks it done. */
    @Test
    public void challengeProgressAdvancesOnRestDay() {
        // Six days done; running them made the challenge the current workout.
        SevenMinsPrefs.setCurrentType(RuntimeEnvironment.getApplication(), 100312L);
        // Day index 6 for challenge 100312, which makes the rest day checked below the one due
        // now.
        ChallengeBase.setCurrentDayIndex(RuntimeEnvironment.getApplication(), 6, 100312L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TwentyOneDaysChallengeActivity.class)
                .putExtra("workout_type", 100312L);
        TwentyOneDaysChallengeActivity challenge = start(TwentyOneDaysChallengeActivity.class, intent);
        RecyclerView days = challenge.findViewById(R.id.recyclerView);
        GuideTest.layout(days);
        // The row tagged 7 lies past the current day, so it should give a toast and start nothing.
        days.findViewWithTag(7).performClick();
        assertEquals(challenge.getString(R.string.td_toast_complete_pre_days), ShadowToast.getTextOfLatestToast());
        assertEquals(null, nextStarted(challenge));
        challenge.findViewById(R.id.card_start).performClick();
        Intent next = shadowOf(challenge).getNextStartedActivity();
        assertEquals(RestActivity.class.getName(), next.getComponent().getClassName());
        RestActivity rest = start(RestActivity.class, next);
        // Opening RestActivity is expected to have moved the stored index from 6 to 7 before any
        // button is pressed.
        assertEquals(7, ChallengeBase.getCurrentDayIndex(rest, 100312L));
        rest.findViewById(R.id.btn_start).performClick();
        assertTrue(rest.isFinishing());
        // Lets the challenge screen refresh after RestActivity finishes, before its texts are read
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((TextView) challenge.findViewById(R.id.tv_day_left)).getText().toString().startsWith("7 "));
        assertEquals("50%", ((TextView) challenge.findViewById(R.id.tv_progress)).getText().toString());
        GuideTest.layout(days);
        // After the refresh the view tagged 6 should be the finished-day image.
        assertEquals(R.id.day_finished_image, days.findViewWithTag(6).getId());
    }
}
