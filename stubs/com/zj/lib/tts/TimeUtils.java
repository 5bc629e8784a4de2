// Stand-in for the maker's TTS library (com.zj.lib.tts): its time-stamped debug log.
package com.zj.lib.tts;

import android.content.Context;
import android.util.Log;

public class TimeUtils {

    public static void logTimeMessage(Context context, String message) {
        Log.d("TimeUtils", System.currentTimeMillis() + " " + message);
    }
}
