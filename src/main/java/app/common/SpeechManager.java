/*
 * Process-wide wrapper over TtsEngine that wraps text in a TtsItem and speaks it. Nothing is
 * spoken when the engine reports muted, when the text is null, or, with success false, while
 * speech is already playing.
 */
package app.common;

import android.content.Context;

import com.zj.lib.tts.SpeakListener;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.TtsItem;

public class SpeechManager {

    private static SpeechManager instance;

    public boolean ready = false;

    public boolean muted = false;

    public boolean isSpeaking(Context context) {
        return TtsEngine.getInstance().isSpeaking(context);
    }

    /**
     * Not synchronized, so first calls from two threads could each create an instance.
     */
    public static SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /**
     * Goes through the string path, so a new TtsItem is built from the text taken from tts.
     */
    public void speak(Context context, TtsItem tts, boolean clear, SpeakListener listener, boolean success) {
        this.speak(context, tts.getText(), clear, listener, success);
    }

    public void speak(Context context, String name, boolean clear) {
        this.speak(context, name, clear, null);
    }

    public void speak(Context context, String name, boolean clear, SpeakListener listener) {
        this.speak(context, name, clear, listener, false);
    }

    public void speak(Context context, String name, boolean clear, SpeakListener listener, boolean success) {
        speakNow(context, name, clear, listener, success, false);
    }

    /**
     * Mute state comes from TtsEngine.isMuted, not from the muted field. With success false the
     * utterance is dropped while the engine is speaking; with success true it goes through, and
     * clear and success are passed on to the engine.
     */
    public void speakNow(Context context, String name, boolean clear, SpeakListener listener, boolean success, boolean sleep) {
        if (TtsEngine.isMuted(context)) {
            return;
        }

        if (!success) {
            if (TtsEngine.getInstance().isSpeaking(context)) {
                return;
            }
        }
        if (name == null) return;
        TtsItem tts = new TtsItem(name, 1);
        TtsEngine.getInstance().speak(context, tts, clear, listener, success);
    }

    /**
     * Only stores the flag; speakNow does not read it.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
