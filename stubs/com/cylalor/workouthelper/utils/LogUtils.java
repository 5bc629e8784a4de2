// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): its debug log.
package com.cylalor.workouthelper.utils;

import android.util.Log;

public class LogUtils {

    public static void log(String msg) {
        Log.d("WorkoutHelper", msg);
    }
}
