// Stand-in for the page data of the maker's explore (discover) library, not served by any
// registry: the workouts the discover page shows, in the order they were added, and the listener
// that hears about clicks on them.
package discover;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import app.explore.workout.WorkoutData;
import cards.CardListener;

public class ExploreData {
    private final Activity activity;
    private final List<WorkoutData> items;
    private final CardListener listener;

    private ExploreData(Activity activity, List<WorkoutData> items, CardListener listener) {
        this.activity = activity;
        this.items = items;
        this.listener = listener;
    }

    public Activity getActivity() {
        return activity;
    }

    public List<WorkoutData> getItems() {
        return items;
    }

    public CardListener getListener() {
        return listener;
    }

    public static class CardListBuilder {
        private final Activity activity;
        private final List<WorkoutData> items = new ArrayList<>();
        private CardListener listener;

        public CardListBuilder(Activity activity) {
            this.activity = activity;
        }

        public CardListBuilder addItem(WorkoutData item) {
            if (item != null) {
                items.add(item);
            }
            return this;
        }

        public CardListBuilder setListener(CardListener listener) {
            this.listener = listener;
            return this;
        }

        public ExploreData build() {
            return new ExploreData(activity, items, listener);
        }
    }
}
