/*
 * Serializable list item with view type 12 that holds a title, description and intensity.
 * formatTotals builds the exercise list for a timestamp again on every call and returns an
 * earnings estimate from the totals as text; nothing is cached between calls.
 */
package app.exercise2;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

import app.util3.EarningsCalculator;

import app.util3.ExerciseListBuilder;

import app.listener2.StringDecoder;

public class SummaryItem extends ListItem implements Serializable {

    private String title = "";
    private String description = "";
    private int intensity;

    public SummaryItem(long timestamp, int intensity, String title, String description) {
        super(timestamp);
        setIntensity(intensity);
        setTitle(title);
        setDescription(description);
    }

    @Override
    public int getViewType() {
        return 12;
    }

    public String getDescription() {
        return description;
    }

    public int getIntensity() {
        return intensity;
    }

    public String getTitle() {
        return title;
    }

    public String formatTotals(Context context, long timestamp) {
        int reps = 0, duration = 0;

        // Only the timestamp argument is used here; this item's own state plays no part.
        ArrayList<ExerciseRecord2> e = ExerciseListBuilder.buildListById(context, timestamp);
        for (final ExerciseRecord2 exerciseRecord2 : e) {
            if (exerciseRecord2 != null) {
                reps += exerciseRecord2.getReps();
                // A matching unit adds reps / 4 to duration using integer division, so 9 adds 2;
                // any other unit adds the full reps.
                duration += StringDecoder.decode("", "").equals(exerciseRecord2.getUnit()) ?
                        (exerciseRecord2.getReps() / 4) : exerciseRecord2.getReps();
            }
        }

        // Passes reps × 1000, so 12 reps are sent as 12000, and returns the estimate as text.
        return "" + EarningsCalculator.estimateEarnings(context, reps * 1000, duration);
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
