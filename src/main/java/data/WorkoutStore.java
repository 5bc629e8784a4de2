/*
 * Static store for downloaded workout versions and their parsed days. The version map is one JSON
 * object string in private preferences: getLocalVersions reads it, and addLocalVersions rewrites
 * it whole. saveLocalVersion and hasLocalWorkout build on these, and file checks go through
 * WorkoutFileUtils. The remote config is another JSON string in the same preferences that maps
 * workout ids to versions; getLatestVersion and hasNewVersion read it. readAll and parseDays are
 * shared with NativeWorkouts and Drawables.
 */
package data;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.cylalor.workouthelper.utils.WorkoutFileUtils;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.Segment;
import app.model.Track;

/**
 * The workout versions stored on the device. Each downloaded workout version is unpacked under
 * WorkoutFileUtils.getWorkoutDir and holds its days in the file "workout"; which version of each
 * workout is stored, and the latest version the remote config named, are kept in preferences.
 *
 * A days file is a JSON array of days; a day is an object with "title" and "actions", an array
 * of {"actionId", "time", "unit", "rest"}.
 */
public class WorkoutStore {

    private static final String PREFS = "workout_store";
    private static final String KEY_LOCAL = "local_versions";
    private static final String KEY_REMOTE = "remote_config";

    private static Handler mainHandler;

    /**
     * Creates one main-looper handler on first use; synchronized so every caller gets the same
     * instance.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Closes the given stream in every case, so callers hand it over without closing it
     * themselves; the whole content is buffered, then decoded as UTF-8.
     */
    public static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    /** Parses a days file; entries that can't be read are left out. */
    static List<Track> parseDays(String json) {
        List<Track> days = new ArrayList<>();
        try {
            JSONArray dayArray = new JSONArray(json);
            for (int i = 0; i < dayArray.length(); i++) {
                JSONObject dayJson = dayArray.getJSONObject(i);
                Track day = new Track();
                day.title = dayJson.optString("title", "");
                JSONArray actions = dayJson.getJSONArray("actions");
                for (int j = 0; j < actions.length(); j++) {
                    JSONObject action = actions.getJSONObject(j);
                    Segment segment = new Segment();
                    // position is the action's index within its day, and the other fields carry
                    // actionId, time, unit (default "s") and rest (default 0).
                    segment.position = j;
                    segment.start = action.getInt("actionId");
                    segment.end = action.getInt("time");
                    segment.label = action.optString("unit", "s");
                    segment.level = action.optInt("rest", 0);
                    day.segments.add(segment);
                }
                days.add(day);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return days;
    }

    /** The days of a stored workout version; empty when it can't be read. */
    public static List<Track> loadDays(Context context, long workoutId, int index, boolean hasProgress) {
        // The directory string is joined to "workout" with no separator added, so it has to end
        // with one.
        File file = new File(WorkoutFileUtils.getWorkoutDir(context, workoutId, index) + "workout");
        try {
            // A missing file arrives here as an IOException and gives an empty list, whereas
            // NativeWorkouts returns null.
            return parseDays(readAll(new FileInputStream(file)));
        } catch (IOException e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /** Stored version of each workout on the device. */
    public static Map<Long, Integer> getLocalVersions(Context context) {
        Map<Long, Integer> versions = new HashMap<>();
        try {
            // An absent key reads as "{}" and gives an empty map; a malformed entry stops the loop
            // but keeps the entries read before it.
            JSONObject json = new JSONObject(prefs(context).getString(KEY_LOCAL, "{}"));
            JSONArray names = json.names();
            if (names != null) {
                for (int i = 0; i < names.length(); i++) {
                    String id = names.getString(i);
                    versions.put(Long.parseLong(id), json.getInt(id));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return versions;
    }

    public static void addLocalVersions(Context context, Map<Long, Integer> versions) {
        // Merges over the stored map, so a new version for an id replaces the old one and all
        // other ids stay.
        Map<Long, Integer> all = getLocalVersions(context);
        all.putAll(versions);
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<Long, Integer> entry : all.entrySet()) {
                json.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // string for the next read.
        prefs(context).edit().putString(KEY_LOCAL, json.toString()).apply();
    }

    public static void saveLocalVersion(Context context, long workoutId, int index) {
        Map<Long, Integer> one = new HashMap<>();
        one.put(workoutId, index);
        addLocalVersions(context, one);
    }

    /** True when a version of the workout is stored and its files are there. */
    public static boolean hasLocalWorkout(Context context, long workoutId) {
        Integer index = getLocalVersions(context).get(workoutId);
        // Needs both a recorded version and valid files; a recorded version whose files fail the
        // check counts as absent.
        return index != null && WorkoutFileUtils.isWorkoutFileValid(context, workoutId, index);
    }

    /** The version the last remote config named for the workout, or -1. */
    public static int getLatestVersion(long workoutId) {
        // Reads the context from ContextHolder, so this works only after the application context
        // is set.
        Context context = appcontext.ContextHolder.getContext();
        return getRemoteVersion(context, workoutId, prefs(context).getString(KEY_REMOTE, "{}"));
    }

    public static boolean hasNewVersion(long workoutId, int index) {
        // Strict comparison: with no remote entry the latest is -1, so no index of 0 or more
        // reports an update, while remote 3 over a stored 2 gives true.
        return getLatestVersion(workoutId) > index;
    }

    /** The workout's version in a remote config ({"<id>": version}), or -1 if it isn't named. */
    public static int getRemoteVersion(Context context, long workoutId, String config) {
        try {
            // optInt returns -1 both for a missing id and for a value that is not a number.
            return new JSONObject(config).optInt(String.valueOf(workoutId), -1);
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Hands the remote config to the listener. No remote config service is reachable here, so
     * this is the config last stored on the device ("{}" when none).
     */
    public static void fetchRemoteConfig(Context context, boolean force, OnSuccessListener<Object> listener) {
        // Calls the listener at once on the calling thread, before this method returns.
        listener.onSuccess(prefs(context).getString(KEY_REMOTE, "{}"));
    }
}
