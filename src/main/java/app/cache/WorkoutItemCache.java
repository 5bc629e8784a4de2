/*
 * Specialises the task cache to workout load tasks built from LoadParams.
 */
package app.cache;

import android.content.Context;

import java.util.List;

import app.model.Segment;
import workout.task.WorkoutLoadTask;
import workout.task.WorkoutLoadTask.LoadParams;
import workout.task.WorkoutTask.FinishListener;

public class WorkoutItemCache extends ItemCache<WorkoutLoadTask, LoadParams> {

	public WorkoutItemCache(int maxSize) {
		super(maxSize);
	}

	@Override
	public WorkoutLoadTask createEntry(Context context, LoadParams params, FinishListener listener) {
		return new WorkoutLoadTask(context, params, listener);
	}

	/**
	 * Only workoutId picks the cache entry, so while a load for that id is running, a call with
	 * different rounds, language or exercise list gets the existing task back.
	 */
	public synchronized WorkoutLoadTask getWorkoutItem(Context context, long workoutId, boolean showDebug, int rounds,
			boolean haveRemoteVideo, String language, List<Segment> availableExercises, boolean selected) {
		return obtain(context, new LoadParams(workoutId, showDebug, rounds, haveRemoteVideo, language,
				availableExercises, selected));
	}

}
