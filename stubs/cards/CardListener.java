// Stand-in for the card callbacks of the maker's explore (discover) library, not served by any
// registry: what the discover page reports when its cards are shown or tapped.
package cards;

import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;

public interface CardListener {
    void onPlanViewed(WorkoutListData plan);

    void onEntryViewed(int id);

    void onItemClick(WorkoutData item);

    void onEntryClick(int id);

    void onPromoClick(int id);

    void onPlanSelected(WorkoutListData plan);

    void onItemViewed(WorkoutData item);

    void onItemStartClick(WorkoutData item);

    void onPlanClick(WorkoutListData plan);

    void onPromoViewed(int id);
}
