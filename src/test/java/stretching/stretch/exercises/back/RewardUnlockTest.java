/*
 * Robolectric tests of the lock on a paid video workout. openLocked drives MainActivity into
 * InstructionActivity for workout 112, and each test then clicks the lock's bottom button and
 * advances the main looper so the ad outcome can run. Both tests read the result through the
 * WorkoutUnlockCache singleton. setUp resets that singleton before each test by writing an empty
 * list into the has_unlock_workout_today preference. The second test also writes records by hand,
 * to show that the same id counts or lapses depending on its time.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import adapter.AdNetwork;
import app.common.WorkoutUnlockCache;
import app.exercise2.SevenMinsPrefs;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import training.WorkoutModel;

@RunWith(RobolectricTestRunner.class)
public class RewardUnlockTest {

    /** A video workout (knee pain relief), locked for an unpaid user. */
    private static final long KNEE = 112L;

    @Before
    public void setUp() {
        // Registers 100000 blocks for the data directory so the app's storage checks see free
        // space under Robolectric.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
        // The cache is a process-wide singleton: an empty record list resets what it holds.
        SevenMinsPrefs.setStringPref(RuntimeEnvironment.getApplication(), "has_unlock_workout_today", "[]");
    }

    /**
     * Starts the detail page the way the app does. InstructionActivity.start is called on a set-up
     * MainActivity, the start intent it records is read back and built into a real activity, and
     * the final idle runs the work that set-up posted before the lock is inspected.
     */
    private static InstructionActivity openLocked() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        InstructionActivity.start(main, WorkoutModel.loadByIdAndMode(main, KNEE, -1), 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        InstructionActivity activity = Robolectric.buildActivity(InstructionActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Watch a video on the lock: the test fills the pending ad with a reward and the lock opens for the day. */
    @Test
    public void rewardedVideoUnlocksWorkoutForToday() {
        InstructionActivity activity = openLocked();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ly_lock).getVisibility());
        assertFalse(WorkoutUnlockCache.getInstance().isUnlockedToday(activity, KNEE));

        activity.findViewById(R.id.ly_lock_bottom_btn).performClick();
        // The assertion fails unless grantReward reports true. The one-second idle then lets the
        // main looper run what the reward posted before the lock and the cache are checked.
        assertTrue(AdNetwork.grantReward(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.GONE, activity.findViewById(R.id.ly_lock).getVisibility());
        assertTrue(WorkoutUnlockCache.getInstance().isUnlockedToday(activity, KNEE));
    }

    /**
     * With no fill (reward video, then the full-screen retry) the screen, still in front, lets the
     * user in for today, as the code does on a failed load; an unlock of an earlier day no longer counts.
     */
    @Test
    public void noFillStillOpensWorkoutAndYesterdaysUnlockLapses() {
        InstructionActivity activity = openLocked();
        activity.findViewById(R.id.ly_lock_bottom_btn).performClick();
        // No reward is granted here. Five seconds of looper time give the reward video and the
        // full-screen retry room to fail, after which the lock is expected gone and today's unlock
        // recorded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.GONE, activity.findViewById(R.id.ly_lock).getVisibility());
        assertTrue(WorkoutUnlockCache.getInstance().isUnlockedToday(activity, KNEE));

        // A record stamped 24 hours back keeps the matching id but falls on an earlier day, so
        // isUnlockedToday must reject it.
        long yesterday = System.currentTimeMillis() - 24L * 3600 * 1000;
        SevenMinsPrefs.setStringPref(RuntimeEnvironment.getApplication(), "has_unlock_workout_today",
                "[{\"time\":" + yesterday + ",\"id\":\"" + KNEE + "\"}]");
        assertFalse(WorkoutUnlockCache.getInstance().isUnlockedToday(activity, KNEE));
        // The same record with the current time counts again, so the check depends on the record's
        // time and not on the id alone.
        SevenMinsPrefs.setStringPref(RuntimeEnvironment.getApplication(), "has_unlock_workout_today",
                "[{\"time\":" + System.currentTimeMillis() + ",\"id\":\"" + KNEE + "\"}]");
        assertTrue(WorkoutUnlockCache.getInstance().isUnlockedToday(activity, KNEE));
    }
}
