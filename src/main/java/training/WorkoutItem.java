package training;

import android.content.Context;

import java.util.ArrayList;

import app.exercise2.ExerciseRecord2;
import app.listener2.AppConfig;
import app.util3.EarningsCalculator;
import app.util3.ExerciseListBuilder;

/**
 * A built-in workout card in the workout tab: cover image, title, count of exercises and, in
 * debug builds, an estimate of its calories. Twin of app.exercise2.SummaryGroupItem in the
 * BaseItem family.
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

        ArrayList<ExerciseRecord2> exercises = ExerciseListBuilder.buildListById(context, id);
        if (exercises != null) {
            count = exercises.size();

            if (AppConfig.debugMode) {
                int reps = 0, duration = 0;
                for (ExerciseRecord2 record : exercises) {
                    if (record != null) {
                        reps += record.getReps();
                        duration += "s".equals(record.getUnit()) ? (record.getReps() / 4) : record.getReps();
                    }
                }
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
