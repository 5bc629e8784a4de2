/*
 * Lazily created singleton that builds WorkoutData on a new background thread per request and
 * posts the result, or null on failure, back to the main looper through one shared Handler. The
 * store id passed in is converted to the external id that WorkoutManager.createWorkoutInfo takes.
 */
package loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.WorkoutManager;
import app.explore.workout.WorkoutData;

/**
 * Looks up the card data (name, images, colours, duration) of a workout by its store id and
 * hands it to the callback on the main thread.
 */
public class ImageLoader2 {
    private static ImageLoader2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface WorkoutCallback {
        void onLoaded(WorkoutData item);
    }

    /**
     * synchronized makes concurrent first calls share a single instance.
     */
    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    /**
     * internalId is the store id (WorkoutManager.toInternalId). The callback gets null when the
     * workout cannot be built.
     */
    public void loadWorkout(Context context, final long internalId, final WorkoutCallback callback) {
        // Only the application context goes to the thread, so an activity passed in is not held
        // until the load ends.
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkoutData item = null;
                try {
                    item = WorkoutManager.createWorkoutInfo(appContext, WorkoutManager.toExternalId(internalId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WorkoutData result = item;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback is allowed; the work still runs and the result is
                        // dropped.
                        if (callback != null) {
                            callback.onLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }
}
