/*
 * Turns stored daily records into WorkoutRecord objects, one for each non-null sub-entry of each
 * non-null daily record. The start is taken from the entry, the end is the start plus the entry's
 * total duration, and that end time also becomes the record id. isAvailable returns false whatever
 * data exists.
 */
package app.util3;

import java.util.ArrayList;
import java.util.List;

import appcontext.ContextHolder;
import app.exercise2.DailyRecord;
import app.exercise2.DailyRecord2;
import app.fit.WorkoutRecord;
import app.fit.WorkoutSource;
import app.listener2.StringDecoder;
import app.stats.WorkoutDatabase;

public final class RecordListProvider implements WorkoutSource {

    @Override
    public boolean isAvailable() {
        return false;
    }

    @Override
    public List<WorkoutRecord> getWorkouts() {
        List<WorkoutRecord> result = new ArrayList<>();
        List<DailyRecord> dailyRecords = WorkoutDatabase.getAllWorkouts(ContextHolder.getContext(), true);
        for (DailyRecord daily : dailyRecords) {
            if (daily == null) continue;
            for (DailyRecord2 sub : daily.getItems()) {
                if (sub == null) continue;
                long duration = sub.getTotalDuration();
                long start = sub.start;
                // Example: start 1000 and total duration 600 give end 1600, which is used both as
                // the end time and as the id.
                long end = start + duration;
                WorkoutRecord record = new WorkoutRecord();
                record.setId((long) end);
                record.setStartTime((long) start);
                record.setEndTime((long) end);
                record.setCalories(sub.calories);
                record.setFitName(StringDecoder.decode("", ""));
                result.add(record);
            }
        }
        return result;
    }
}
