// Stand-in for the maker's TTS library (com.zj.lib.tts): engine/voice choice and the system TTS screens.
package com.zj.lib.tts;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.speech.tts.TextToSpeech;

import java.util.List;
import java.util.Locale;

public class TtsHelper {

    /** Told when the user has picked another engine/voice and it is ready. */
    public interface Callback {
        void onVoiceChanged();
    }

    static final int REQUEST_CHECK_DATA = 1111;
    static final int REQUEST_INSTALL_DATA = 1112;

    private static TtsHelper instance;

    public Callback listener;

    public static synchronized TtsHelper getInstance(Context context) {
        if (instance == null) {
            instance = new TtsHelper();
        }
        return instance;
    }

    public void initialize(Context context) {
        TtsEngine.getInstance().init(context);
    }

    public void speak(String text) {
        TtsEngine.getInstance().showTip(text);
    }

    /** Lists the installed engines; the chosen one becomes the engine and the listener is told. */
    public void showVoicePicker(final Context context, final DialogInterface.OnClickListener onPicked) {
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        if (tts == null) {
            TtsEngine.getInstance().init(context);
            tts = TtsEngine.getInstance().getTextToSpeech();
        }
        final List<TextToSpeech.EngineInfo> engines = tts.getEngines();
        String[] labels = new String[engines.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = engines.get(i).label;
        }
        new AlertDialog.Builder(context).setItems(labels, (dialog, which) -> {
            if (onPicked != null) {
                onPicked.onClick(dialog, which);
            }
            TtsEngine.getInstance().callback = () -> {
                TtsEngine.getInstance().callback = null;
                if (listener != null) {
                    listener.onVoiceChanged();
                }
            };
            TtsEngine.getInstance().setEngine(context, engines.get(which).name);
        }).show();
    }

    public static String getSelectedEngineName(Context context) {
        TextToSpeech tts = TtsEngine.getInstance().getTextToSpeech();
        String name = TtsEngine.getInstance().getEngine(context);
        if (tts != null) {
            for (TextToSpeech.EngineInfo info : tts.getEngines()) {
                if (info.name.equals(name)) {
                    return info.label;
                }
            }
        }
        return name;
    }

    public static String getVoiceLanguage(Context context) {
        Locale locale = TtsEngine.getInstance().getLocale();
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale.getDisplayName(locale);
    }

    public static void openTtsStore(Context context) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=text%20to%20speech")));
    }

    public static void downloadVoiceData(Context context) {
        start(context, new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA));
    }

    public static void openSystemTtsSettings(Context context) {
        start(context, new Intent("com.android.settings.TTS_SETTINGS"));
    }

    public static void release(Context context) {
        TtsEngine.getInstance().release();
    }

    private static void start(Context context, Intent intent) {
        try {
            if (!(context instanceof android.app.Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
