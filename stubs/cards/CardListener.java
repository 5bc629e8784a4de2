// Stand-in for the card callbacks of the maker's explore (discover) library, not served by any
// registry: what the discover page reports when its cards are shown or tapped.
package cards;

import app.explore.workout.WorkoutData;
import model.WorkoutPlan;

public interface CardListener {
    void onPlanViewed(WorkoutPlan plan);

    void onEntryViewed(int id);

    void onItemClick(WorkoutData item);

    void onEntryClick(int id);

    void onPromoClick(int id);

    void onPlanSelected(WorkoutPlan plan);

    void onItemViewed(WorkoutData item);

    void onItemStartClick(WorkoutData item);

    void onPlanClick(WorkoutPlan plan);

    void onPromoViewed(int id);
}
