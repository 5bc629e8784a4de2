/*
 * Relays load results from one WorkoutLoadTask to every registered LoadCallback, passing each
 * failure message or loaded Snapshot to the listeners in the order they were added. The
 * constructor builds the dispatcher and installs it as the task's callback. The task is held
 * weakly, so reloadAd clears that callback only while the task is still reachable. A listener
 * added after a result has been dispatched does not receive that result.
 */
package app.adlisteners;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.model.Snapshot;
import catalog.CatalogManager;
import workout.task.WorkoutLoadTask;

public class NativeListenerBroadcaster
{
	private WeakReference<WorkoutLoadTask> adManagerRef;
	private List<CatalogManager.LoadCallback> listeners = new CopyOnWriteArrayList<>();
	private final CatalogManager.LoadCallback dispatcher;
	public NativeListenerBroadcaster(WorkoutLoadTask task)
	{
		dispatcher = new CatalogManager.LoadCallback()
		{
			@Override
			public void onFailed(String message)
			{
				Iterator<CatalogManager.LoadCallback> iterator = listeners.iterator();
				while(iterator.hasNext())
				{
					CatalogManager.LoadCallback listener = iterator.next();
					if(listener != null)
					{
						listener.onFailed(message);
					}
				}
			}

			@Override
			public void onLoaded(Snapshot snapshot)
			{
				Iterator<CatalogManager.LoadCallback> iterator = listeners.iterator();
				while(iterator.hasNext())
				{
					CatalogManager.LoadCallback listener = iterator.next();
					if(listener != null)
					{
						listener.onLoaded(snapshot);
					}
				}
			}
		};

		// The dispatcher is a final field assigned just above; handing it to the task before that
		// assignment would pass null.
		if(task != null)
		{
			task.setCallback(getDispatcher());
		}

		adManagerRef = new WeakReference<>(task);
	}

	public void addListener(CatalogManager.LoadCallback listener)
	{
		if(listener != null)
		{
			listeners.add(listener);
		}
	}

	public CatalogManager.LoadCallback getDispatcher()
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
