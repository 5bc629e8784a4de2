/*
 * Fans out progress, success and failure events from one WorkoutDownloadTask to every registered
 * ProgressCallback. The constructor installs the shared dispatcher as the task's callback and
 * snapshots the task's progress at that moment. addListener replays that snapshot to each new
 * listener. The task is held weakly, so reloadAd can clear its callback only while the task is
 * still reachable.
 */
package app.adlisteners;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import catalog.CatalogManager;
import workout.task.WorkoutDownloadTask;

public class AdListenerBroadcaster
{
	private int shownCount = 0;
	private WeakReference<WorkoutDownloadTask> adManagerRef;
	/**
	 * Copy-on-write, so the dispatcher loops can run while other code adds listeners without a
	 * ConcurrentModificationException.
	 */
	private List<CatalogManager.ProgressCallback> listeners = new CopyOnWriteArrayList<>();

	public AdListenerBroadcaster(WorkoutDownloadTask task)
	{
		if(task != null)
		{
			shownCount = task.getProgress();
			task.setCallback(getDispatcher());
		}

		adManagerRef = new WeakReference<>(task);
	}

	private final CatalogManager.ProgressCallback dispatcher = new CatalogManager.ProgressCallback()
	{
		@Override
		public void onFailed(String message)
		{
			for(CatalogManager.ProgressCallback listener : listeners)
			{
				if(listener != null)
				{
					listener.onFailed(message);
				}
			}
		}

		@Override
		public void onSuccess()
		{
			for(CatalogManager.ProgressCallback listener : listeners)
			{
				if(listener != null)
				{
					listener.onSuccess();
				}
			}
		}

		@Override
		public void onProgress(int progress)
		{
			for(CatalogManager.ProgressCallback listener : listeners)
			{
				if(listener != null)
				{
					listener.onProgress(progress);
				}
			}
		}
	};
	public void addListener(CatalogManager.ProgressCallback listener)
	{
		if(listener != null)
		{
			// Only a positive snapshot is replayed: a task at 40 when wrapped sends onProgress(40)
			// to each new listener, and a task at 0 sends nothing.
			if(shownCount > 0)
			{
				listener.onProgress(shownCount);
			}

			listeners.add(listener);
		}
	}

	public CatalogManager.ProgressCallback getDispatcher()
	{
		return dispatcher;
	}

	public void reloadAd()
	{
		if(adManagerRef != null && adManagerRef.get() != null)
		{
			adManagerRef.get().clearCallback();
		}
	}

}
