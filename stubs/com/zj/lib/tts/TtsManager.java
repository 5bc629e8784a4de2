// Stand-in for the maker's TTS library (com.zj.lib.tts): activity-result hand-off and reset of the engine.
package com.zj.lib.tts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class TtsManager {

    private static TtsManager instance;

    public static synchronized TtsManager getInstance(Context context) {
        if (instance == null) {
            instance = new TtsManager();
        }
        return instance;
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        TtsEngine.getInstance().handleActivityResult(activity, requestCode, resultCode, data);
    }

    public void handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        onActivityResult(activity, requestCode, resultCode, data);
    }

    /** Drops the engine; it is created again on the next prompt. */
    public static void reset(Context context) {
        TtsEngine.getInstance().release();
    }
}
