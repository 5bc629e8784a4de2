/*
 * Builds the explore screen's category list on a background thread: it loads workouts, workout
 * lists and groups from WorkoutRepository, keeps each group item whose id is found in the matching
 * map, and delivers the result to the callback through mainHandler. Each group becomes a category
 * titled from a string resource.
 */
package app.explore;

import android.content.Context;
import android.os.Handler;

import data.WorkoutRepository;

import app.explore.workout.WorkoutCategory;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutGroup;
import app.explore.workout.WorkoutItem;
import app.explore.workout.WorkoutListData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExploreDataLoader {

    public interface DataLoadCallback {

        void onLoaded(List<WorkoutCategory> data);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this loader, so
     * the loader must be created on a looper thread, and callbacks then run on that thread.
     */
    private Handler mainHandler = new Handler();

    public void loadAsync(final Context context, final WorkoutRepository loader, final Map<Long, WorkoutData> dataMap, final Map<Long, WorkoutListData> listDataMap, final DataLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Map<Long, WorkoutData> dataMapOut = loader.loadWorkouts(context, dataMap);
                final Map<Long, WorkoutListData> listDataMapOut = loader.loadWorkoutLists(context, listDataMap);
                List<WorkoutGroup> workoutGroups = loader.loadGroups(context);
                final List<WorkoutCategory> categories = new ArrayList<>();
                // If any of the three loads returns null, no categories are built and the callback
                // still receives an empty list.
                if (dataMapOut != null && listDataMapOut != null && workoutGroups != null) {
                    for (WorkoutGroup group : workoutGroups) {
                        List<WorkoutItem> items = new ArrayList<>();
                        for (WorkoutItem item : group.getItems()) {
                            // Items whose id is missing from the relevant map are left out of the
                            // category.
                            if (item.isWorkoutList() && listDataMapOut.containsKey(item.getId())) {
                                items.add(item.setWorkoutList(listDataMapOut.get(item.getId())));
                            }

                            if (item.isWorkout() && dataMapOut.containsKey(item.getId())) {
                                items.add(item.setWorkout(dataMapOut.get(item.getId())));
                            }
                        }
                        // group.getId() is used as a string resource id; a group with no matched
                        // items still becomes a category with an empty list.
                        categories.add(new WorkoutCategory(context.getString(group.getId()), items));
                    }
                }
                // Posting moves delivery off the worker onto the handler's thread; a null callback
                // just discards the result.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onLoaded(categories);
                        }
                    }
                });
            }
        }).start();
    }
}
