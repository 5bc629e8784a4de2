// Stand-in for the maker's TTS library (com.zj.lib.tts): the engine. It hands speech on to Android's
// android.speech.tts.TextToSpeech and keeps the sound/voice mute switches in its own preferences.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import listener.TtsListener;

public class TtsEngine {

    /** Told once the engine has been (re)initialised. */
    public interface TtsCallback {
        void onComplete();
    }

    private static final String TAG = "TtsEngine";
    private static final String PREFS = "zj_tts_settings";
    private static final String KEY_MUTE = "sound_mute";
    private static final String KEY_VOICE_MUTE = "voice_mute";
    private static final String KEY_ENGINE = "tts_engine";

    private static TtsEngine instance;

    public TtsCallback callback;

    /** Told when the user reports a problem on the "engine not found" guide; none is set here. */
    public TtsListener listener;

    private TextToSpeech tts;
    private boolean ready;
    private Locale locale;
    private float speechRate = 1f;
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, SpeakListener> pending = new HashMap<>();
    private final Map<String, String> pendingTexts = new HashMap<>();
    private volatile int speaking;
    /** Texts asked for before the engine finished starting; spoken once it is ready. */
    private final List<Object[]> waiting = new ArrayList<>();

    public static synchronized TtsEngine getInstance() {
        if (instance == null) {
            instance = new TtsEngine();
        }
        return instance;
    }

    public static TtsEngine getInstance(Context context) {
        return getInstance();
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** Creates the TextToSpeech of the chosen engine (or the system default); a second call re-creates it. */
    public synchronized void init(Context context) {
        init(context, locale);
    }

    public synchronized void init(Context context, Locale locale) {
        if (locale != null) {
            this.locale = locale;
        }
        release();
        final Context app = context.getApplicationContext();
        String engine = prefs(app).getString(KEY_ENGINE, null);
        TextToSpeech.OnInitListener onInit = status -> onInitDone(status);
        tts = engine == null ? new TextToSpeech(app, onInit) : new TextToSpeech(app, onInit, engine);
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                finished(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                finished(utteranceId);
            }
        });
    }

    private synchronized void onInitDone(int status) {
        ready = status == TextToSpeech.SUCCESS && tts != null;
        if (ready) {
            if (locale != null) {
                tts.setLanguage(locale);
            }
            tts.setSpeechRate(speechRate);
            List<Object[]> queued = new ArrayList<>(waiting);
            waiting.clear();
            for (Object[] item : queued) {
                speakNow((TtsItem) item[0], (Boolean) item[1], (SpeakListener) item[2]);
            }
        } else {
            waiting.clear();
            Log.w(TAG, "TextToSpeech init failed: " + status);
        }
        if (callback != null) {
            callback.onComplete();
        }
    }

    private void finished(String utteranceId) {
        SpeakListener listener;
        String text;
        synchronized (this) {
            if (speaking > 0) {
                speaking--;
            }
            listener = pending.remove(utteranceId);
            text = pendingTexts.remove(utteranceId);
        }
        if (listener != null) {
            listener.onSpoken(text);
        }
    }

    public synchronized void release() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
            tts = null;
        }
        ready = false;
        speaking = 0;
        pending.clear();
        pendingTexts.clear();
        waiting.clear();
    }

    public boolean isInitialized() {
        return ready;
    }

    /** True while an utterance is queued or being spoken. */
    public boolean isSpeaking(Context context) {
        return isSpeaking();
    }

    public static boolean isSpeaking() {
        TtsEngine engine = getInstance();
        synchronized (engine) {
            return engine.speaking > 0 || (engine.tts != null && engine.tts.isSpeaking());
        }
    }

    /** Callers ask this before queueing: true while the engine is busy speaking. */
    public boolean isReady(Context context) {
        return isSpeaking(context);
    }

    /**
     * Speaks the item unless sound or voice is muted. clear drops what is queued; the engine is
     * created on first use.
     */
    public synchronized void speak(Context context, TtsItem item, boolean clear, SpeakListener listener, boolean force) {
        if (item == null || item.getText() == null) {
            return;
        }
        if (isMuted(context) || isVoiceMuted(context)) {
            return;
        }
        if (tts == null) {
            init(context);
        }
        if (!ready) {
            if (clear) {
                waiting.clear();
            }
            waiting.add(new Object[]{item, clear, listener});
            return;
        }
        speakNow(item, clear, listener);
    }

    private void speakNow(TtsItem item, boolean clear, SpeakListener listener) {
        String id = "tts" + ids.incrementAndGet();
        if (listener != null) {
            pending.put(id, listener);
            pendingTexts.put(id, item.getText());
        }
        if (clear) {
            speaking = 0;
        }
        speaking++;
        Bundle params = new Bundle();
        int result = tts.speak(item.getText(), clear ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params, id);
        if (result != TextToSpeech.SUCCESS) {
            speaking--;
            pending.remove(id);
            pendingTexts.remove(id);
        }
    }

    public void speak(Context context, String text, boolean clear) {
        speak(context, new TtsItem(text, 1), clear, null, true);
    }

    public void showTip(String text) {
        if (tts != null && text != null) {
            speaking++;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), "tip" + ids.incrementAndGet());
        }
    }

    public synchronized void setSpeechRate(float rate) {
        speechRate = rate;
        if (tts != null) {
            tts.setSpeechRate(rate);
        }
    }

    public synchronized void setLocale(Locale locale) {
        this.locale = locale;
        if (ready && locale != null) {
            tts.setLanguage(locale);
        }
    }

    public Locale getLocale() {
        return locale;
    }

    public TextToSpeech getTextToSpeech() {
        return tts;
    }

    public void setEngine(Context context, String engine) {
        prefs(context).edit().putString(KEY_ENGINE, engine).apply();
        init(context);
    }

    public String getEngine(Context context) {
        if (tts != null && tts.getDefaultEngine() != null) {
            String chosen = prefs(context).getString(KEY_ENGINE, null);
            return chosen != null ? chosen : tts.getDefaultEngine();
        }
        return prefs(context).getString(KEY_ENGINE, "");
    }

    /** Results of the engine's own requests (voice data check/install) re-create the engine. */
    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == TtsHelper.REQUEST_CHECK_DATA || requestCode == TtsHelper.REQUEST_INSTALL_DATA) {
            init(activity);
        }
    }

    public void logEvent(String page, String event) {
        Log.i(TAG, page + ": " + event);
    }

    // Sound switch: mutes every sound of the workout (voice and effects).
    public static boolean isMuted(Context context) {
        return prefs(context).getBoolean(KEY_MUTE, false);
    }

    public static boolean isMute(Context context) {
        return isMuted(context);
    }

    public static void setMute(Context context, boolean mute) {
        prefs(context).edit().putBoolean(KEY_MUTE, mute).apply();
        if (mute) {
            getInstance().stop();
        }
    }

    // Voice switch: mutes the spoken prompts only.
    public boolean isVoiceMuted(Context context) {
        return prefs(context).getBoolean(KEY_VOICE_MUTE, false);
    }

    /** Flips the voice switch. */
    public void updateVoice(Context context, boolean save) {
        boolean muted = !isVoiceMuted(context);
        prefs(context).edit().putBoolean(KEY_VOICE_MUTE, muted).apply();
        if (muted) {
            stop();
        }
    }

    public synchronized void stop() {
        if (tts != null) {
            tts.stop();
        }
        speaking = 0;
        pending.clear();
        pendingTexts.clear();
    }
}
