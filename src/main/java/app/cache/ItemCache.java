/*
 * Keeps a bounded set of running workout tasks keyed by workout id and queues the rest. obtain
 * returns the running task for an id, or creates one through the subclass's createEntry. Each
 * created task gets a listener that, on finish, drops its id and starts the oldest queued task.
 */
package app.cache;

import android.content.Context;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import workout.task.WorkoutTask;
import workout.task.WorkoutTask.FinishListener;
import workout.task.WorkoutTask.TaskParams;

public abstract class ItemCache<T extends WorkoutTask, M extends TaskParams> {

	private Map<Long, T> entries = new ConcurrentHashMap<Long, T>();
	private List<T> pending = new CopyOnWriteArrayList<T>();
	private int maxSize;

	public ItemCache(int maxSize) {
		super();
		this.maxSize = maxSize;
	}

	public abstract T createEntry(Context context, M params, FinishListener listener);

	public T obtain(final Context context, final M params) {

		synchronized (this) {
			T e = null;
			if (entries.containsKey(params.getWorkoutId())) {
				e = entries.get(params.getWorkoutId());
			} else {
				FinishListener listener = new FinishListener() {
					@Override
					public void onFinished(long id) {
						synchronized (ItemCache.class) {
							try {
								entries.remove(id);
								// start the next task in the
								// pending list
								if (pending.size() > 0) {
									WorkoutTask nextt = pending.get(0);
									if (nextt != null) {
										// The queued task is registered under its id before it
										// starts, so later obtain calls find it.
										entries.put(nextt.getParams().getWorkoutId(), (T) nextt);
										pending.remove(0);
										nextt.start();
									}
								}
							} catch (Exception exp) {
								exp.printStackTrace();
							}
						}
					}
				};
				e = createEntry(context, params, listener);
				synchronized (ItemCache.class) {
					try {
						// The check is strictly greater, so with maxSize 2 a third task still
						// starts and only the fourth is queued.
						if (entries.size() > maxSize) {
							pending.add(e);
						} else {
							entries.put(params.getWorkoutId(), e);
							e.start();
						}
					} catch (Exception ext) {
						ext.printStackTrace();
					}

				}
			}

			return e;
		}
	}

}
