// Stand-in for the maker's TTS library (com.zj.lib.tts): settings facade the app calls; the work is
// done by TtsEngine over Android's TextToSpeech.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class TtsSettings {

    /** Receives the library's page/event log lines. */
    public interface LogListener {
        void onLog(String pageName, String event);
    }

    private static TtsSettings instance;

    private LogListener logListener;
    private Runnable feedbackCallback;

    public static synchronized TtsSettings getInstance() {
        if (instance == null) {
            instance = new TtsSettings();
        }
        return instance;
    }

    public void init(Context context) {
        TtsEngine.getInstance().init(context);
    }

    public void init(Context context, Locale locale, Class<?> launcher, LogListener listener) {
        this.logListener = listener;
        TtsEngine.getInstance().init(context, locale);
    }

    /** Creates the engine ahead of the first prompt, if it is not there yet. */
    public void prepare(Context context) {
        if (TtsEngine.getInstance().getTextToSpeech() == null) {
            TtsEngine.getInstance().init(context);
        }
    }

    public void speak(Context context, String text, boolean clear) {
        TtsEngine.getInstance().speak(context, text, clear);
    }

    public void setFeedbackCallback(Activity activity, Runnable callback) {
        this.feedbackCallback = callback;
    }

    public void resetEngine(Context context) {
        TtsEngine.getInstance().init(context);
    }

    public void showVoiceSelector(Context context, boolean fromWorkout) {
        TtsHelper.getInstance(context).showVoicePicker(context, null);
    }

    void log(String page, String event) {
        if (logListener != null) {
            logListener.onLog(page, event);
        }
    }

    public static String describeEngine(Activity activity) {
        return TtsEngine.getInstance().getEngine(activity);
    }

    public static String describeVoice(Activity activity) {
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        return tts != null && tts.getVoice() != null ? tts.getVoice().getName() : "";
    }

    public static String describeLanguage(Activity activity) {
        Locale locale = TtsEngine.getInstance().getLocale();
        return locale != null ? locale.toString() : Locale.getDefault().toString();
    }

    public boolean isVoiceDisabled(Context context) {
        return TtsEngine.getInstance().isVoiceMuted(context);
    }

    public boolean isVoiceOff(Context context) {
        return isVoiceDisabled(context);
    }

    /** Flips the voice switch. */
    public void toggleVoice(Context context, boolean save) {
        TtsEngine.getInstance().updateVoice(context, save);
    }

    public void updateVoiceSetting(Context context, boolean save) {
        toggleVoice(context, save);
    }

    public static boolean isMuted(Context context) {
        return TtsEngine.isMuted(context);
    }

    public static void setMuted(Context context, boolean muted) {
        TtsEngine.setMute(context, muted);
    }

    public static boolean isSoundSwitchOn(Context context) {
        return !isMuted(context);
    }

    public static void setSoundSwitchOn(Context context, boolean on) {
        setMuted(context, !on);
    }
}
