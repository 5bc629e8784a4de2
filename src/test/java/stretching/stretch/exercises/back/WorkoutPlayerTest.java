/*
 * Robolectric tests drive the exercise screen through a workout started by the ServiceHost rule,
 * by clicking its views, running the countdown and pausing and restarting the activity with the
 * host's player. Progress is read back from the SevenMinsPrefs cache, where current_status is 1
 * during count-in and rest, 2 during an exercise, 4 while the screen is stopped and 0 after
 * quitting. The fragment in the main container shows which phase is on screen. Pages opened from
 * the workout are built as separate activities, and their result codes are then handed back to the
 * workout.
 */
package stretching.stretch.exercises.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import com.zj.lib.tts.TtsEngine;

import app.exercise.fragment.PauseFragment;
import app.exercise.fragment.ReadyFragment;
import app.exercise.fragment.RestFragment;
import app.exercise.fragment.TaskFragment;
import app.exercise2.SevenMinsPrefs;
import audio.player.AudioPlayer;

@RunWith(RobolectricTestRunner.class)
public class WorkoutPlayerTest {

    /**
     * A fresh rule is made for each test, so every test starts its own workout and keeps no state
     * from another.
     */
    @Rule
    public final ServiceHost host = new ServiceHost();

    /**
     * Returns the fragment held in the fragment_layout container, which the tests check to tell
     * the ready, exercise, rest and pause screens apart.
     */
    private static Fragment shown(ExerciseActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    /**
     * The -1 default is returned when a key was never written, so an assertion expecting a count
     * of 0 or more fails instead of passing on an unset value.
     */
    private static int cache(ExerciseActivity activity, String key) {
        return SevenMinsPrefs.getIntFromSmCache(activity, key, -1);
    }

    /** Count-in, count, speech, skip, pause and resume, next, skip rest and previous. */
    @Test
    public void playerCountsPausesResumesAndMovesBetweenExercises() {
        // The count-in of the first exercise opens with status 1 and 15 counts.
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        assertTrue(shown(activity) instanceof ReadyFragment);
        assertEquals("Neck Side Stretch", ((TextView) activity.findViewById(R.id.tv_info)).getText().toString());
        assertEquals(1, cache(activity, "current_status"));
        int total = cache(activity, "total_counts");
        assertEquals(15, total);
        // One countdown tick is run by hand rather than waiting for a timer, and idling the main
        // looper for 1100 ms lets the work it posts run, so left_counts falls below 15.
        host.get().new CountdownTask().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(cache(activity, "left_counts") < total);
        // The system reports the speech engine ready; the count-in phrase queued for it is spoken.
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        // The init callback is fired by hand, because the shadow engine never reports itself
        // ready.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertEquals("Ready to go", shadowOf(tts).getLastSpokenText());

        // Next skips the rest of the count-in, and the exercise phase starts with its own count of
        // 30.
        host.click(R.id.btn_next);
        assertTrue(shown(activity) instanceof TaskFragment);
        assertEquals(2, cache(activity, "current_status"));
        assertEquals(30, cache(activity, "total_counts"));

        // The user leaves the app mid-exercise and comes back to the pause screen.
        host.player.pause().stop();
        // Each lifecycle chain is followed by host.run() so that the work it queues runs before
        // the cache is read.
        host.run();
        assertEquals(4, cache(activity, "current_status"));
        // Once the screen is stopped, host.get() returns null, so no countdown object is left
        // while the workout is in the background.
        assertNull(host.get());
        host.player.restart().resume();
        host.run();
        assertTrue(shown(activity) instanceof PauseFragment);
        host.click(R.id.btn_resume);
        assertEquals(2, cache(activity, "current_status"));
        assertTrue(shown(activity) instanceof TaskFragment);

        host.click(R.id.btn_next);
        assertTrue(shown(activity) instanceof RestFragment);
        // current_task counts from 0, so task 1 is the second exercise, and the label shows it
        // counted from 1 out of 17 exercises.
        assertEquals(1, cache(activity, "current_task"));
        assertEquals(10, cache(activity, "total_counts"));
        assertEquals("2/17", ((TextView) activity.findViewById(R.id.tv_next_index)).getText().toString());
        host.click(R.id.btn_skip);
        assertTrue(shown(activity) instanceof TaskFragment);
        assertEquals(1, cache(activity, "current_task"));

        // Previous from task 1 goes back to task 0 and opens on its count-in screen, not straight
        // into the exercise.
        host.click(R.id.btn_pre);
        assertEquals(0, cache(activity, "current_task"));
        assertTrue(shown(activity) instanceof ReadyFragment);
    }

    /** Back opens the quit page (continue, then quit), info opens the exercise page, sound the options. */
    @Test
    public void workoutPagesOpenAndReturnTheirResults() {
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        host.click(R.id.btn_next);
        assertTrue(shown(activity) instanceof TaskFragment);

        // The info page is started as a plain activity, while the sound and back pages are started
        // for a result.
        host.click(R.id.iv_info);
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExerciseInfoActivity.class.getName(), info.getComponent().getClassName());
        host.player.pause().stop();
        host.run();
        ExerciseInfoActivity infoPage = Robolectric.buildActivity(ExerciseInfoActivity.class, info).setup().get();
        // The page shows the exercise name and its 30-second length, the same 30 as the exercise's
        // total_counts.
        assertEquals("Neck Side Stretch 30s", ((TextView) infoPage.findViewById(R.id.tv_action_pause)).getText().toString());
        infoPage.findViewById(R.id.td_btn_back_pause).performClick();
        assertTrue(infoPage.isFinishing());
        host.player.restart().resume();
        host.run();
        assertEquals(2, cache(activity, "current_status"));
        assertTrue(shown(activity) instanceof TaskFragment);

        host.click(R.id.btn_sound);
        ShadowActivity.IntentForResult sound = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SoundOptionsActivity.class.getName(), sound.intent.getComponent().getClassName());
        host.player.pause().stop();
        host.run();
        SoundOptionsActivity options = Robolectric.buildActivity(SoundOptionsActivity.class, sound.intent).setup().get();
        // Toggling the switch stores enable_coach_tip as false, and the read below uses true as
        // its default, so false can only come from that write.
        options.findViewById(R.id.switch_tips).performClick();
        options.findViewById(R.id.tv_done).performClick();
        // The page returns 7223 to the workout through receiveResult, and the workout goes on in
        // status 2.
        assertEquals(7223, shadowOf(options).getResultCode());
        assertEquals(false, SevenMinsPrefs.getBooleanPref(activity, "enable_coach_tip", true));
        shadowOf(activity).receiveResult(sound.intent, shadowOf(options).getResultCode(), shadowOf(options).getResultIntent());
        host.player.restart().resume();
        host.run();
        assertEquals(2, cache(activity, "current_status"));

        host.click(R.id.btn_back);
        ShadowActivity.IntentForResult exit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ExerciseExitActivity.class.getName(), exit.intent.getComponent().getClassName());
        host.player.pause().stop();
        host.run();
        ExerciseExitActivity exitPage = Robolectric.buildActivity(ExerciseExitActivity.class, exit.intent).setup().get();
        exitPage.findViewById(R.id.iv_back).performClick();
        // 301 from the exit page means continue: the workout restarts and stays in the exercise at
        // status 2.
        assertEquals(301, shadowOf(exitPage).getResultCode());
        shadowOf(activity).receiveResult(exit.intent, 301, null);
        host.player.restart().resume();
        host.run();
        assertEquals(2, cache(activity, "current_status"));
        assertTrue(shown(activity) instanceof TaskFragment);

        host.click(R.id.btn_back);
        exit = shadowOf(activity).getNextStartedActivityForResult();
        host.player.pause().stop();
        host.run();
        exitPage = Robolectric.buildActivity(ExerciseExitActivity.class, exit.intent).setup().get();
        exitPage.findViewById(R.id.tv_quit).performClick();
        // 300 means quit, so no restart follows: the workout finishes, opens MainActivity and
        // resets status to 0.
        assertEquals(300, shadowOf(exitPage).getResultCode());
        shadowOf(activity).receiveResult(exit.intent, 300, null);
        host.run();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, cache(activity, "current_status"));
    }

    /** A phase whose count reaches 0 moves on by itself: count-in to the exercise, a timed exercise to rest. */
    @Test
    public void countdownEndsEachPhaseByItself() {
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        // With left_counts set to 1, one tick takes the count from 1 to 0, which ends the count-in
        // and starts the exercise at status 2.
        SevenMinsPrefs.setExerciseInt(activity, "left_counts", 1);
        host.get().new CountdownTask().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        host.run();
        assertEquals(2, cache(activity, "current_status"));
        assertTrue(shown(activity) instanceof TaskFragment);

        // The same single tick in the exercise phase ends the timed exercise and moves on to the
        // rest before task 1.
        SevenMinsPrefs.setExerciseInt(activity, "left_counts", 1);
        host.get().new CountdownTask().run();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        host.run();
        // Status 1 is used for both count-in and rest, so the fragment check is what shows this is
        // the rest screen.
        assertEquals(1, cache(activity, "current_status"));
        assertEquals(1, cache(activity, "current_task"));
        assertTrue(shown(activity) instanceof RestFragment);
    }

    /** Play in the music bar starts the built-in track, and the bar shows that track's title. */
    @Test
    public void musicBarShowsTheTrackItStarts() {
        // The built-in track stays preparing: playing it needs a system service whose name is hidden.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, -1));
        ExerciseActivity activity = host.startWorkout("Stretch Neck");
        try {
            // The player starts the music with the workout: pause it, then play again.
            activity.findViewById(R.id.ic_music_play).performClick();
            activity.findViewById(R.id.ic_music_play).performClick();
            assertTrue(AudioPlayer.getInstance().isPreparing());
            assertEquals(activity.getString(R.string.music_default_track_title),
                    ((TextView) activity.findViewById(R.id.tv_music_title)).getText().toString());
        } finally {
            // AudioPlayer is one shared instance, so it is stopped in finally to keep its state
            // out of any later test.
            AudioPlayer.getInstance().stop();
        }
    }
}
