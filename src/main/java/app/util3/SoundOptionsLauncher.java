/*
 * The caller first sets soundEnabled, then calls startSoundOptions, which keeps the listener and
 * opens SoundOptionsActivity. The caller must then forward its own onActivityResult here, where a
 * matching result has two boolean extras read and passed to the listener. The listener stays held
 * until the next start.
 */
package app.util3;

import android.app.Activity;
import android.content.Intent;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.SoundOptionsActivity;

/**
 * Launches the sound options screen and reports its result.
 */
public class SoundOptionsLauncher {
    private ResultListener listener;
    private boolean soundEnabled;
    public static final String EXTRA_SOUND_ENABLED = StringDecoder.decode("", "");
    public static final String EXTRA_VOICE_ENABLED = StringDecoder.decode("", "");

    public interface ResultListener {
        void onResult(boolean soundEnabled, boolean voiceEnabled);
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 7222 with result 7223 is handled, and false lets the caller handle anything
        // else; a null intent reports both flags as false.
        if (requestCode == 7222 && resultCode == 7223) {
            boolean isSoundEnabled = false;
            boolean isVoiceEnabled = false;
            if (data != null) {
                isSoundEnabled = data.getBooleanExtra(EXTRA_SOUND_ENABLED, false);
                isVoiceEnabled = data.getBooleanExtra(EXTRA_VOICE_ENABLED, false);
            }
            if (listener != null) {
                listener.onResult(isSoundEnabled, isVoiceEnabled);
            }
            return true;
        }
        return false;
    }

    public SoundOptionsLauncher setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
        return this;
    }

    public void startSoundOptions(Activity activity, ResultListener resultListener) {
        // Stored before the launch because the result arrives later through onActivityResult, not
        // from this call.
        listener = resultListener;
        SoundOptionsActivity.launch(activity, soundEnabled);
    }

}
