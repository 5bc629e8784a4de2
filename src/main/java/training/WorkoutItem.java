/*
 * Builds a workout card row of view type 4 and works out its exercise count at construction by
 * loading the workout's exercise list. In debug mode it also totals the exercises and keeps the
 * estimate as text in calories. The list is loaded every time an item is built.
 */
package training;

import android.content.Context;

import java.util.List;

import app.common.WorkoutHelper;
import app.listener2.AppConfig;
import app.util3.EarningsCalculator;
import app.workout2.ExerciseAction;

/**
 * A built-in workout card in the workout tab: cover image, title, count of exercises and, in
 * debug builds, an estimate of its calories. Twin of app.exercise2.SummaryGroupItem in the
 * BaseItem family, reading the workout through WorkoutHelper.
 */
public class WorkoutItem extends BaseItem {

    private int image;
    private String title = "";
    private String footer = "";
    private String calories = "";
    private int count;
    private int rounds = 1;

    public WorkoutItem(Context context, long id, int image, String title, String footer, int rounds) {
        super(id);
        this.image = image;
        this.title = title;
        this.footer = footer;
        this.rounds = rounds;

        // A null list leaves count at 0 and calories empty.
        List<ExerciseAction> exercises = WorkoutHelper.getExerciseList(context, id);
        if (exercises != null) {
            count = exercises.size();

            if (AppConfig.debugMode) {
                int reps = 0, duration = 0;
                for (ExerciseAction action : exercises) {
                    // Null entries are skipped in the totals but still count toward count.
                    if (action != null) {
                        reps += action.getTime();
                        // Example: a 40 s exercise adds 40 to reps and 10 to duration; a 12-rep
                        // exercise adds 12 to both.
                        duration += "s".equals(action.getUnit()) ? (action.getTime() / 4) : action.getTime();
                    }
                }
                // reps is scaled by 1000 before the estimate, and concatenating with an empty
                // string turns the result into text.
                calories = "" + EarningsCalculator.estimateEarnings(context, reps * 1000, duration);
            }
        }
    }

    @Override
    public int getType() {
        return 4;
    }

    public int getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public int getCount() {
        return count;
    }

    public String getCalories() {
        return calories;
    }

    public String getFooter() {
        return footer;
    }

    public int getRounds() {
        return rounds;
    }
}
