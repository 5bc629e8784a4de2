package app.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.WorkoutManager;
import app.explore.workout.WorkoutData;

/**
 * Loads one workout's card data (name, icon, cover, counts) off the main thread and hands it to
 * the callback on the main thread. The id is the internal (store) id, as WorkoutData keeps it.
 */
public class ImageLoader2 {
    private static ImageLoader2 instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface WorkoutCallback {
        void onLoaded(WorkoutData item);
    }

    public static synchronized ImageLoader2 getInstance() {
        if (instance == null) {
            instance = new ImageLoader2();
        }
        return instance;
    }

    public void loadWorkout(final Context context, final long internalId, final WorkoutCallback callback) {
        final Context appContext = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                WorkoutData data = null;
                try {
                    data = WorkoutManager.createWorkoutInfo(appContext, WorkoutManager.toExternalId(internalId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final WorkoutData result = data;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(result);
                        }
                    }
                });
            }
        }).start();
    }
}
