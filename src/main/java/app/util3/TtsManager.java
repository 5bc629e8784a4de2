/*
 * A lazily created singleton that forwards speech requests to TtsEngine. The public speak methods
 * chain down to speakInternal and fill in defaults on the way: speak passes no callback,
 * speakWithCallback passes false for flag2, and speakWithFlags passes false for flag3.
 * speakInternal returns early when the engine reports muted, or when content is null on its
 * speaking branch. ttsEnabled and paused are public mutable fields, and paused is also set through
 * setPaused.
 */
package app.util3;

import android.content.Context;

import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.TtsItem;

import com.zj.lib.tts.SpeakListener;

public class TtsManager {
    public boolean ttsEnabled = false;
    private static TtsManager instance;
    public boolean paused = false;

    /**
     * Created on the first call and the same object is returned after that.
     */
    public static TtsManager getInstance() {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    public boolean isReady(Context context) {
        return TtsEngine.getInstance().isReady(context);
    }

    public void speakItem(Context context, TtsItem ttsItem, boolean z, SpeakListener callback, boolean z2) {
        // Only the item's text is forwarded; speakInternal later wraps it in a new TtsItem.
        speakWithFlags(context, ttsItem.getText(), z, callback, z2);
    }

    public void speak(Context context, String content, boolean interrupt) {
        speakWithCallback(context, content, interrupt, null);
    }

    public void speakWithCallback(Context context, String content, boolean interrupt, SpeakListener callback) {
        speakWithFlags(context, content, interrupt, callback, false);
    }

    public void speakWithFlags(Context context, String content, boolean interrupt, SpeakListener callback, boolean flag2) {
        speakInternal(context, content, interrupt, callback, flag2, false);
    }

    public void speakInternal(Context context, String content, boolean interrupt, /* nullable interface ref */ SpeakListener callback, boolean flag2, boolean flag3) {
        // The mute check comes first, so a muted context returns before the content or readiness
        // checks.
        if (TtsEngine.isMuted(context)) {
            return;
        }
        if (flag2 || !TtsEngine.getInstance().isReady(context)) {
            if (content == null) {
                return;
            }
            TtsEngine ttsEngine = TtsEngine.getInstance();
            String text = content;
            // A fresh TtsItem is built from the string on each call. The interrupt, callback and
            // flag2 values are passed to the engine unchanged.
            TtsItem ttsItem = new TtsItem(text, 1);
            ttsEngine.speak(context, ttsItem, interrupt, callback, flag2);
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
