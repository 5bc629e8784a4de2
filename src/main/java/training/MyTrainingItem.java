/*
 * WorkoutItem with its own view type 5; all of its data and the exercise lookup come from the
 * parent constructor.
 */
package training;

import android.content.Context;

/**
 * The card of the user's own training (the last-workout row of the workout tab).
 */
public class MyTrainingItem extends WorkoutItem {

    public MyTrainingItem(Context context, long id, int image, String title, String footer, int rounds) {
        super(context, id, image, title, footer, rounds);
    }

    @Override
    public int getType() {
        return 5;
    }
}
