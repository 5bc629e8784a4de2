/*
 * List item with view type 4 that summarizes the exercises built for a timestamp. The constructor
 * stores count, title, footer and rounds, then loads ExerciseRecord2 entries through
 * ExerciseListBuilder.buildListById and sets the subtitle to how many there are. When
 * AppConfig.debugMode is on, it also totals reps and a derived duration and stores the result of
 * EarningsCalculator.estimateEarnings as the detail text. SummaryVariantItem does the same work
 * with another view type.
 */
package app.exercise2;

import android.content.Context;

import java.util.ArrayList;

import app.util3.EarningsCalculator;

import app.util3.ExerciseListBuilder;

import app.listener2.AppConfig;

import app.listener2.StringDecoder;

public class SummaryGroupItem extends ListItem {

    private String title = "";
    private String subtitle = "";
    private String detail = "";
    private String footer = "";

    private int count;
    private int rounds = 1;
    private ArrayList<ExerciseRecord2> exercises;
    private boolean flagged = false;

    // constructor
    public SummaryGroupItem(Context context, long timestamp, int count, String title,
                            String footer, int rounds) {
        super(timestamp);

        setCount(count);
        setTitle(title);
        setFooter(footer);
        setRounds(rounds);

        // If the builder returns null, the subtitle and detail stay empty.
        setExercises(ExerciseListBuilder.buildListById(context, timestamp));
        if (exercises != null) {
            setSubtitle(exercises.size() + "");

            // When debug mode is off, the detail stays empty.
            if (AppConfig.debugMode) {
                int reps = 0, duration = 0;
                for (final ExerciseRecord2 exerciseRecord2 : exercises) {
                    if (exerciseRecord2 != null) {
                        reps += exerciseRecord2.getReps();
                        // An entry whose unit equals the decoded string adds a quarter of its reps
                        // to duration using integer division, so 10 adds 2; any other unit adds
                        // its full reps.
                        duration += StringDecoder.decode("", "").
                                equals(exerciseRecord2.getUnit()) ?
                                (exerciseRecord2.getReps() / 4) : exerciseRecord2.getReps();
                    }
                }

                // reps is multiplied by 1000 before the call, so 25 reps are passed as 25000.
                setDetail("" + EarningsCalculator.estimateEarnings(context, reps * 1000,
                        duration));
            }
        }
    }

    @Override
    public int getViewType() {
        return 4;
    }

    public int getCount() {
        return count;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getDetail() {
        return detail;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setExercises(ArrayList<ExerciseRecord2> exercises) {
        this.exercises = exercises;
    }

    public void setRounds(int rounds) {
        this.rounds = rounds;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

}
