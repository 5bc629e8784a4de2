/*
 * Lazily created singleton that hands out workout download and load tasks, each built by its own
 * pool and wrapped in a handle that callers use. Both factory methods are synchronized on the
 * manager, pass the application context rather than the caller's, and create their pool on first
 * use.
 */
package app.workout.task;

import android.content.Context;

import java.util.List;

import handle.DownloadTaskHandle;
import handle.LoadTaskHandle;
import app.model.Segment;
import pool.DownloadTaskPool;
import pool.LoadTaskPool;

/**
 * Manage the task for loading and downloading the workout.
 */
public class WorkoutTaskManager {
    private static WorkoutTaskManager instance;
    private DownloadTaskPool downloadFactory;
    private LoadTaskPool loadFactory;

    private WorkoutTaskManager() {
    }

    /**
     * getInstance itself is not synchronized; the first call creates the instance and later calls
     * return it.
     */
    public static WorkoutTaskManager getInstance() {
        if (instance == null) {
            instance = new WorkoutTaskManager();
        }
        return instance;
    }

    /**
     * Create the downloading task, and return the resource that
     * outside modules can do their own operations
     */
    public synchronized DownloadTaskHandle createDownloadTask(Context context,
                                                              long workoutId,
                                                              int dayIndex,
                                                              boolean autoDownload,
                                                              boolean forceUpdate) {
        // The download pool is built on the first download request, with 5 as its argument.
        if (downloadFactory == null) {
            downloadFactory = new DownloadTaskPool(5);
        }
        // The application context keeps tasks from holding on to an activity or other short-lived
        // context.
        WorkoutDownloadTask task = downloadFactory.createTask(
                context.getApplicationContext(),
                workoutId,
                dayIndex,
                autoDownload,
                forceUpdate);
        return new DownloadTaskHandle(task);
    }

    /**
     * Create load task, and returns the resource that outside modules can
     * do their own operations
     */
    public synchronized LoadTaskHandle createLoadTask(Context context,
                                                      long workoutId,
                                                      boolean serverId,
                                                      String language,
                                                      int dayIndex,
                                                      List<Segment> exerciseVoList, boolean allowFallback) {
        if (loadFactory == null) {
            loadFactory = new LoadTaskPool(5);
        }
        // Preload is always passed as false here, so load tasks made through the manager never run
        // in preload mode.
        WorkoutLoadTask task = loadFactory.createTask(context.getApplicationContext(),
                workoutId,
                serverId,
                dayIndex,
                false,
                language,
                exerciseVoList, allowFallback);
        return new LoadTaskHandle(task);
    }
}
