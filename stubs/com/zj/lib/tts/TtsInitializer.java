// Stand-in for the maker's TTS library (com.zj.lib.tts): start-up hook of the library.
package com.zj.lib.tts;

import android.content.Context;

public class TtsInitializer {

    /** Keeps the application context; the engine itself is created on first use. */
    public static void init(Context context) {
        TtsHelper.getInstance(context.getApplicationContext());
    }
}
