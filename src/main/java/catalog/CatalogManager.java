/*
 * Singleton front for the workout catalog. start stores the config, and the getters read it with
 * fallbacks for a manager that was never started. Exercises come from ExerciseLoader under the
 * exercise asset folder. Whether a workout is present combines NativeWorkouts with WorkoutStore.
 * load and loadAsync build a WorkoutLoadTask the same way: load runs it on the caller's thread,
 * while loadAsync starts it behind a NativeListenerBroadcaster. download wraps a
 * WorkoutDownloadTask in an AdListenerBroadcaster the same way.
 */
package catalog;

import android.content.Context;

import com.cylalor.workouthelper.utils.WorkoutHelperConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adlisteners.AdListenerBroadcaster;
import app.adlisteners.NativeListenerBroadcaster;
import app.exercise.Exercise;
import app.exercise.ExerciseLoader;
import app.model.Snapshot;
import data.NativeWorkouts;
import data.WorkoutStore;
import workout.task.WorkoutDownloadTask;
import workout.task.WorkoutLoadTask;

/**
 * The workout catalog: built-in (native) and stored workouts with their exercises and action
 * frames. Workouts load on a task of their own (loadAsync) or on the calling thread (load);
 * stored workouts are downloaded by a download task. The settings given at start are kept here.
 */
public class CatalogManager {

    /** Asset folder of the exercise lists, one file per language code. */
    public static final String EXERCISE_DIR = "exercise";
    /** Asset folder of the action frames, one folder per action id. */
    public static final String FRAMES_DIR = "i";
    /**
     * The same asset url prefix Drawables uses; openStream strips it to get a path for the asset
     * manager.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private static CatalogManager instance;

    /**
     * Null until start runs; the getters below handle that case.
     */
    private WorkoutHelperConfig config;

    /** Receives the library's events. */
    public interface Callback {
        boolean isDebug();

        void onEvent(String key, String param);
    }

    /** Result of loading one workout. */
    public interface LoadCallback {
        void onLoaded(Snapshot snapshot);

        void onFailed(String message);
    }

    /** Progress and result of downloading one workout. */
    public interface ProgressCallback {
        void onProgress(int progress);

        void onSuccess();

        void onFailed(String message);
    }

    private CatalogManager() {
    }

    /**
     * Creates the instance lazily; synchronized so that concurrent first calls share one object.
     */
    public static synchronized CatalogManager getInstance() {
        if (instance == null) {
            instance = new CatalogManager();
        }
        return instance;
    }

    /**
     * The context is not kept, and calling start again replaces the earlier config.
     */
    public static void start(Context context, WorkoutHelperConfig config) {
        getInstance().config = config;
    }

    public WorkoutHelperConfig getConfig() {
        return config;
    }

    public Callback getEventListener() {
        // Null when start has not run, so callers must check before sending events.
        return config == null ? null : config.getEventListener();
    }

    public String getStorageBucket() {
        // Falls back to an empty string, not null, before start.
        return config == null ? "" : config.getBaseName();
    }

    /**
     * Actions and frames share one asset folder, so both getters return FRAMES_DIR.
     */
    public String getActionsDir() {
        return FRAMES_DIR;
    }

    public String getFramesDir() {
        return FRAMES_DIR;
    }

    /** All exercises of the device language, keyed by id. */
    public Map<Integer, Exercise> getExerciseMap(Context context) {
        return ExerciseLoader.instance.getExercises(context, EXERCISE_DIR);
    }

    public List<Exercise> getEntries(Context context) {
        // Copies the map's values into a new list whose order follows the map's iteration;
        // changing the list leaves the map alone.
        return new ArrayList<>(getExerciseMap(context).values());
    }

    /**
     * Opens a frame image or data file: an asset path (bare or as a file:///android_asset/ url)
     * or a file on the device.
     */
    public InputStream openStream(Context context, String path) throws IOException {
        if (path.startsWith(ASSET_PREFIX)) {
            return context.getAssets().open(path.substring(ASSET_PREFIX.length()));
        }
        File file = new File(path);
        // Paths starting with "/" are read from the device; any other relative path is treated as
        // an asset path.
        if (file.isAbsolute()) {
            return new FileInputStream(file);
        }
        return context.getAssets().open(path);
    }

    /** A workout is there when it is built in or a version of it is stored on the device. */
    public boolean isDownloaded(Context context, long workoutId) {
        // Built-in workouts count as present without any stored version.
        return NativeWorkouts.contains(workoutId) || isWorkoutDownloaded(context, workoutId);
    }

    public boolean isWorkoutDownloaded(Context context, long workoutId) {
        return WorkoutStore.hasLocalWorkout(context, workoutId);
    }

    private WorkoutLoadTask createLoadTask(Context context, long workoutId, int progress) {
        // The second argument is true only for workouts missing from the built-in assets; the
        // language comes from ExerciseLoader for this context, and the remaining arguments are
        // fixed.
        WorkoutLoadTask.LoadParams params = new WorkoutLoadTask.LoadParams(workoutId,
                !NativeWorkouts.contains(workoutId), progress, false,
                ExerciseLoader.instance.getLanguage(context), null, true);
        // Passing the application context keeps the task from holding an activity.
        return new WorkoutLoadTask(context.getApplicationContext(), params, null);
    }

    /** Loads the given day (progress) of a workout on the calling thread; null on failure. */
    public Snapshot load(Context context, long workoutId, int progress) {
        // Blocks the caller for the whole load.
        return createLoadTask(context, workoutId, progress).loadWorkout();
    }

    /** Loads on a task of its own; listeners added to the result hear of it on the main thread. */
    public NativeListenerBroadcaster loadAsync(Context context, long workoutId, int progress) {
        WorkoutLoadTask task = createLoadTask(context, workoutId, progress);
        // The broadcaster wraps the task before start, so it exists before the task begins
        // running.
        NativeListenerBroadcaster broadcaster = new NativeListenerBroadcaster(task);
        task.start();
        return broadcaster;
    }

    public AdListenerBroadcaster download(Context context, long workoutId) {
        // Day index -1 with both flags false is the plain download.
        return download(context, workoutId, -1, false, false);
    }

    /** Downloads a stored workout (a given version when dayIndex is 0 or more). */
    public AdListenerBroadcaster download(Context context, long workoutId, int dayIndex, boolean local, boolean forceUpdate) {
        WorkoutDownloadTask task = new WorkoutDownloadTask(context.getApplicationContext(),
                new WorkoutDownloadTask.DownloadParams(workoutId, dayIndex, local, forceUpdate), null);
        // As in loadAsync, the broadcaster is built before the task starts.
        AdListenerBroadcaster broadcaster = new AdListenerBroadcaster(task);
        task.start();
        return broadcaster;
    }
}
