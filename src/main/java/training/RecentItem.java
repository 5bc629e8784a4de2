/*
 * Immutable list row of view type 15 holding a timestamp, a workout id kept by the base class, and
 * a day number.
 */
package training;

/**
 * The row of the most recent workout: when it was done (time), which workout (id) and the day
 * of a day-based workout it was (day).
 */
public class RecentItem extends BaseItem {

    private long time;
    private int day;

    public RecentItem(long time, long id, int day) {
        super(id);
        this.time = time;
        this.day = day;
    }

    @Override
    public int getType() {
        return 15;
    }

    public long getTime() {
        return time;
    }

    public int getDay() {
        return day;
    }
}
