/*
 * Builds the result activity under Robolectric, answers the TTS engine's init by hand, then checks
 * through the engine's shadow which text last reached TextToSpeech, first with the sound muted and
 * then unmuted.
 */
package app.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import app.exercise2.SevenMinsPrefs;

import com.zj.lib.tts.TtsEngine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import stretching.stretch.exercises.back.ExerciseResultActivity;
import stretching.stretch.exercises.back.R;

@RunWith(RobolectricTestRunner.class)
public class SpeechManagerTest {

    @Before
    public void setUp() {
        // Gives the data directory nonzero block counts, so code that reads its free space under
        // Robolectric gets a usable figure.
        ShadowStatFs.registerStats(android.os.Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    @After
    public void tearDown() {
        // Unmutes after every test, even when an assertion fails midway, so no later test starts
        // muted.
        TtsEngine.setMute(RuntimeEnvironment.getApplication(), false);
    }

    private static String lastSpoken() {
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        return shadowOf(tts).getLastSpokenText();
    }

    /** The result page speaks its "done" prompt through the TTS; with the sound muted nothing more is spoken. */
    @Test
    public void resultPageSpeaksDoneAndMuteSilences() {
        // Set before the activity is built, so the result page starts with this flag already on.
        SevenMinsPrefs.setBooleanPref(RuntimeEnvironment.getApplication(), "has_set_reminder_manually", true);
        ExerciseResultActivity result = Robolectric.buildActivity(ExerciseResultActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ExerciseResultActivity.class)).setup().get();
        // Idled twice, so work that the first round of queued tasks posts also runs.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
        // The device's TTS engine answers the connection (Robolectric's engine never does by itself).
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        // The check for v_done follows this call and an idle, so the page has a ready engine to
        // speak through.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(result.getString(R.string.v_done), lastSpoken());

        TtsEngine.setMute(result, true);
        SpeechManager.getInstance().speak(result, "3", true);
        shadowOf(Looper.getMainLooper()).idle();
        // The muted call left no trace: the last spoken text is still the done prompt.
        assertEquals(result.getString(R.string.v_done), lastSpoken());

        TtsEngine.setMute(result, false);
        SpeechManager.getInstance().speak(result, "3", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Unmuted, the same call speaks "3", so the mute alone kept it silent above.
        assertEquals("3", lastSpoken());
    }
}
