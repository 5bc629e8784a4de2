/*
 * List row whose view type depends only on whether a goal was set when the row was built.
 */
package training;

/**
 * The weekly goal row of the workout tab: the week's progress (type 9) once a goal is saved,
 * else the button that sets one (type 8).
 */
public class GoalItem extends BaseItem {

    private final boolean goalSet;

    public GoalItem(boolean goalSet) {
        this.goalSet = goalSet;
    }

    @Override
    public int getType() {
        // goalSet is final, so a change of goal needs a new item.
        return goalSet ? 9 : 8;
    }
}
