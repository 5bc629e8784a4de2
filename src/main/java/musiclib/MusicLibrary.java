/*
 * Calls ExerciseManager.getInstance once with the application context and ignores the returned
 * object.
 */
package musiclib;

import android.content.Context;

import app.exercise3.ExerciseManager;

/**
 * Start-up of the music library: hands the application context to its track store.
 */
public class MusicLibrary {

    public static void init(Context context) {
        ExerciseManager.getInstance(context.getApplicationContext());
    }
}
