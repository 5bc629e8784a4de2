package app.common;

import android.content.Context;

import com.zj.lib.tts.j_2;
import com.zj.lib.tts.o_2;

import app.speech.SpeechCallback;

/**
 * Lazily created singleton for spoken prompts.
 */
public class SpeechManager {

    private static SpeechManager instance;

    public boolean ready = false;

    public boolean muted = false;

    public boolean isSpeaking(Context context) {
        return j_2.d().h(context);
    }

    public static SpeechManager getInstance() {
        if (instance == null) {
            instance = new SpeechManager();
        }
        return instance;
    }

    /**
     * Goes through the string path, so a new o_2 is built from the text taken from tts.
     */
    public void speak(Context context, o_2 tts, boolean clear, SpeechCallback listener, boolean success) {
        this.speak(context, tts.d(), clear, listener, success);
    }

    public void speak(Context context, String name, boolean clear) {
        this.speak(context, name, clear, null);
    }

    public void speak(Context context, String name, boolean clear, SpeechCallback listener) {
        this.speak(context, name, clear, listener, false);
    }

    public void speak(Context context, String name, boolean clear, SpeechCallback listener, boolean success) {
        speakNow(context, name, clear, listener, success, false);
    }

    /**
     * Unless success is true, nothing is queued while isSpeaking reports speech, so this call
     * never cuts in.
     */
    public void speakNow(Context context, String name, boolean clear, SpeechCallback listener, boolean success, boolean sleep) {
        if (j_2.g(context)) {
            return;
        }

        if (!success) {
            if (j_2.d().h(context)) {
                return;
            }
        }
        // A null text is dropped only after the checks above.
        if (name == null) return;
        o_2 tts = new o_2(name, 1);
        j_2.d().o(context, tts, clear, listener, success);
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
