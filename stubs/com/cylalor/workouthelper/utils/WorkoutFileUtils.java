// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): where a stored
// workout version lives on the device (files/workouts/<id>/<index>/) and in the remote store.
package com.cylalor.workouthelper.utils;

import android.content.Context;

import java.io.File;

public class WorkoutFileUtils {

    /** The folder of one stored version, ending with a separator. */
    public static String getWorkoutDir(Context context, long workoutId, int index) {
        return context.getFilesDir().getAbsolutePath() + File.separator + "workouts" + File.separator
                + workoutId + File.separator + index + File.separator;
    }

    public static String getActionsDir(Context context, long workoutId, int index) {
        return getWorkoutDir(context, workoutId, index) + "actions";
    }

    public static String getFramesDir(Context context, long workoutId, int index) {
        return getWorkoutDir(context, workoutId, index) + "frames";
    }

    /** The file a downloaded archive is saved to. */
    public static File getDownloadFile(Context context, long workoutId, int index) {
        File dir = new File(context.getFilesDir(), "workouts");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, workoutId + "_" + index + ".zip");
    }

    /** Path of a workout version's archive in the remote store. */
    public static String getRemotePath(long workoutId, int index) {
        return "workouts/" + workoutId + "_" + index + ".zip";
    }

    /** A stored version is valid when its actions and language folders are there. */
    public static boolean isWorkoutFileValid(Context context, long workoutId, int index) {
        String dir = getWorkoutDir(context, workoutId, index);
        return new File(getActionsDir(context, workoutId, index)).isDirectory()
                && new File(dir + "language").isDirectory();
    }
}
