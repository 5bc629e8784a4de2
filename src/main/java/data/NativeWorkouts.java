/*
 * Answers which workouts are built in by listing the native asset folder once and caching the file
 * names. It also parses a built-in workout's file into days through WorkoutStore. The listing goes
 * through ContextHolder, so the application context must be set before the first contains call.
 */
package data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.Track;
import appcontext.ContextHolder;

/**
 * Workouts that ship in the assets, one file per workout under native/ named by its id. A file
 * holds the workout's days as read by WorkoutStore.parseDays.
 */
public class NativeWorkouts {

    static final String DIR = "native";

    private static String[] ids;

    /** True when a built-in file for the workout is in the assets. */
    public static synchronized boolean contains(long workoutId) {
        // The listing is cached on first use, even as an empty array after an error, so the folder
        // is listed at most once per process.
        if (ids == null) {
            try {
                String[] names = ContextHolder.getContext().getAssets().list(DIR);
                ids = names == null ? new String[0] : names;
            } catch (IOException e) {
                ids = new String[0];
            }
        }
        // Names are compared as exact text, so a file called 0012 does not match id 12.
        return Arrays.asList(ids).contains(String.valueOf(workoutId));
    }

    /** The days of a built-in workout, or null when it has none or its file can't be read. */
    public static List<Track> getDays(Context context, long workoutId, boolean hasProgress) {
        try {
            InputStream in = context.getAssets().open(DIR + "/" + workoutId);
            List<Track> days = WorkoutStore.parseDays(WorkoutStore.readAll(in));
            // An empty parse, including one from malformed JSON, becomes null, the same as a read
            // failure.
            return days.isEmpty() ? null : days;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
