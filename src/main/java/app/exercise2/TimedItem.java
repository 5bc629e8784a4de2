/*
 * Serializable list item with view type 15 that holds a fixed timestamp, a count and an end time
 * that can change. getId returns the timestamp, so two items made for the same timestamp have the
 * same id.
 */
package app.exercise2;

import java.io.Serializable;

public class TimedItem extends ListItem implements Serializable {

    private final long timestamp;
    private int count;
    private long endTime;

    public TimedItem(long timestamp, long endTime, int count) {
        this.timestamp = timestamp;
        this.count = count;
        setEndTime(endTime);
    }

    @Override
    public int getViewType() {
        return 15;
    }

    @Override
    public long getId() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
