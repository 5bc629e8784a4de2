/*
 * Accumulates DailyRecord2 entries that belong to a time window, keeping their count, total
 * duration and a score rounded to one decimal.
 */
package app.exercise2;

import java.util.ArrayList;
import java.util.List;

import app.util3.EarningsCalculator;
import app.util3.WorkoutCache;

public class StepSummary {
    private long startTime;
    private long endTime;
    private double score;
    private long duration = 0;

    private List<DailyRecord2> items = new ArrayList<>();

    public StepSummary(long start, long end) {
        startTime = start;
        endTime = end;
    }

    public void add(DailyRecord2 item) {
        // Null entries are ignored and leave all totals unchanged.
        if (item == null)
            return;

        items.add(item);
        duration += item.getTotalDuration();
        // Entries for which WorkoutCache.isBundle is true count toward duration but add nothing to
        // the score.
        if (!WorkoutCache.isBundle(item.type)) {
            score += item.calories;
        }

        score = EarningsCalculator.roundToOneDecimal(score);
    }

    public double getScore() {
        return score;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getDuration() {
        return duration;
    }

    public int getCount() {
        return items.size();
    }

    public List<DailyRecord2> getItems() {
        return items;
    }

    /**
     * Both bounds are inclusive, so a time equal to startTime or endTime is in range.
     */
    public boolean isInRange(long dateTime) {
        return (dateTime >= startTime && dateTime <= endTime);
    }
}
