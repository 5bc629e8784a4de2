/*
 * Specialises the task cache to download tasks. getMediaItem wraps its arguments in DownloadParams
 * and gets a task from the cache.
 */
package app.cache;

import android.content.Context;

import workout.task.WorkoutDownloadTask;
import workout.task.WorkoutDownloadTask.DownloadParams;
import workout.task.WorkoutTask.FinishListener;

public class MediaItemCache extends ItemCache<WorkoutDownloadTask, DownloadParams> {

	public MediaItemCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public WorkoutDownloadTask createEntry(Context context, DownloadParams params, FinishListener listener) {
		return new WorkoutDownloadTask(context, params, listener);
	}

	/**
	 * While a task for this workoutId is running, the other arguments are ignored and that task is
	 * returned.
	 */
	public WorkoutDownloadTask getMediaItem(Context context, long workoutId, int language, boolean haveRemoteVideo, boolean isDirectory) {
		synchronized (this) {
			return obtain(context, new DownloadParams(workoutId, language, haveRemoteVideo, isDirectory));
		}
	}
}
