/*
 * Reads and writes body-weight entries in the SQLite table user_stats, keyed by a millisecond date
 * column, through UserStatsDBHelper. Each public method opens its own helper and database, runs
 * one or two queries, then closes the cursor, database and helper in a finally block, so no
 * connection or state is shared between calls. Reads turn rows into MeasurementRange objects or a
 * bare weight, and return null, an empty list, zero or a fixed default when nothing matches or an
 * exception is caught. Writes update the single row whose date matches, or insert a new row
 * otherwise, and report success as a boolean.
 */
package app.exercise2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;



import analytics.RestEventLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import stretching.stretch.exercises.back.data.UserStatsDBHelper;

/**
 * All members are static, and every method takes a Context only to build a new UserStatsDBHelper,
 * so callers need no instance and no set-up call.
 */
public class WeightStatsRepository {
    // Weights are compared after rounding to four decimal places.
    private static boolean sameWeight(double left, double right) {
        // Because both sides pass through roundWeight, 70.12341 and 70.12344 both become 70.1234
        // and count as equal, while 70.1234 and 70.1235 do not.
        return roundWeight(left) == roundWeight(right);
    }

    private static double roundWeight(double value) {
        // new BigDecimal(double) keeps the exact binary value, so half-even tie breaking applies
        // only when that exact expansion falls on a tie at the fifth decimal place.
        return new BigDecimal(value).setScale(4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Returns the row with the largest date, or null when the table is empty or any exception is
     * caught. The MeasurementRange gets 0 as its first argument, then the weight, the date and the
     * temp1 value.
     */
    public static MeasurementRange getLatestRecord(Context context) {
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        MeasurementRange weightRecord = null;
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            readableDatabase = userStatsDBHelper.getWritableDatabase();

            // Passing null columns selects every column, and "date desc" puts the newest entry
            // first, so only the first row is read.
            query = readableDatabase.query("user_stats", null, null, null, null, null, "date desc");
            if (query != null) {
                int count = query.getCount();
                if (count >= 1 && query.moveToNext()) {
                    long dateTime = query.getLong(query.getColumnIndex("date"));
                    double weight = query.getDouble(query.getColumnIndex("weight"));
                    // temp1 holds the last write time set by the save methods; here it is read as
                    // a long.
                    long updatedAt = query.getLong(query.getColumnIndex("temp1"));
                    weightRecord = new MeasurementRange(0, weight, dateTime, updatedAt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return weightRecord;
    }

    /**
     * Returns 0 both for an empty table and when the newest row's weight is 0, so callers cannot
     * tell these cases apart. It uses the same newest-first query as getLatestRecord.
     */
    public static double getLatestWeight(Context context) {
        double weight = 0;
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            readableDatabase = userStatsDBHelper.getWritableDatabase();
            query = readableDatabase.query("user_stats", null, null, null, null, null, "date desc");
            if (query != null) {
                int count = query.getCount();
                if (count >= 1 && query.moveToNext()) {
                    weight = query.getDouble(query.getColumnIndex("weight"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return weight;
    }

    /**
     * Same as getLatestWeight, except that rows with weight 0 or below are skipped. For dates 100
     * (weight 70) and 200 (weight 0) it returns 70, and it returns 0 when no row has a positive
     * weight.
     */
    public static double getLatestPositiveWeight(Context context) {
        double weight = 0;
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            readableDatabase = userStatsDBHelper.getWritableDatabase();
            query = readableDatabase.query("user_stats", null, "weight > 0", null, null, null, "date desc");
            if (query != null) {
                int count = query.getCount();
                if (count >= 1 && query.moveToNext()) {
                    weight = query.getDouble(query.getColumnIndex("weight"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return weight;
    }

    /**
     * Returns every row oldest first. When an exception is caught partway through the loop, the
     * rows already added are still returned, and a failure before the loop gives an empty list.
     */
    public static List<MeasurementRange> getAllRecords(Context context) {
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        List<MeasurementRange> recordList = new ArrayList<>();
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            readableDatabase = userStatsDBHelper.getReadableDatabase();

            query = readableDatabase.query("user_stats", new String[]{"date", "weight", "temp1"}, null, null, null, null, "date asc");

            if (query != null) {
                while (query.moveToNext()) {
                    long dateTime = query.getLong(query.getColumnIndex("date"));
                    double weight = query.getDouble(query.getColumnIndex("weight"));
                    // temp1 is read as a string and parsed. If it is null or not numeric,
                    // parseLong throws, the inner catch keeps updateTime at 0, and the row is
                    // still added instead of ending the whole read.
                    String updateTimeString = query.getString(query.getColumnIndex("temp1"));
                    long updateTime = 0;
                    try {
                        updateTime = Long.parseLong(updateTimeString);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MeasurementRange weightRecord = new MeasurementRange(0, weight, dateTime, updateTime);
                    recordList.add(weightRecord);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return recordList;
    }

    /**
     * Both bounds are inclusive. With start 1000 and end 2000, rows dated 1000, 1500 and 2000 are
     * all returned oldest first, and start greater than end gives an empty list.
     */
    public static List<MeasurementRange> getRecordsBetween(Context context, long start, long end) {
        SQLiteDatabase readableDatabase = null;
        Cursor query = null;
        List<MeasurementRange> recordList = new ArrayList<>();
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            readableDatabase = userStatsDBHelper.getReadableDatabase();

            query = readableDatabase.query(
                    "user_stats", new String[]{"date", "weight", "temp1"},
                    "date >= ? and date <= ?",
                    new String[]{String.valueOf(start), String.valueOf(end)},
                    null, null, "date asc");
            if (query != null) {
                while (query.moveToNext()) {
                    long dateTime = query.getLong(query.getColumnIndex("date"));
                    double weight = query.getDouble(query.getColumnIndex("weight"));
                    long updateTime = query.getLong(query.getColumnIndex("temp1"));
                    MeasurementRange weightRecord = new MeasurementRange(0, weight, dateTime, updateTime);
                    recordList.add(weightRecord);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (readableDatabase != null) {
                readableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return recordList;
    }

    /**
     * Picks the weight of the earliest entry dated at or after time. If there is none, it uses the
     * newest entry overall. With dates 100, 200 and 300, time 150 gives the weight at 200, and
     * time 350 falls back to the weight at 300.
     */
    public static double getWeightOnOrAfter(Context context, long time) {
        // returned when no record is found
        double weight = 143.33;

        Cursor query = null;
        UserStatsDBHelper statsHelper = null;
        SQLiteDatabase writableDatabase = null;
        try {
            statsHelper = new UserStatsDBHelper(context);
            writableDatabase = statsHelper.getWritableDatabase();
            query = writableDatabase.query("user_stats", null, "date >= ?", new String[]{"" + time}, null, null, "date asc");
            if (query != null && query.getCount() >= 1) {
                if (query.moveToNext()) {
                    long timeInDb = query.getLong(query.getColumnIndex("date"));
                    // The query already guarantees date >= time, so this comparison repeats that
                    // condition on the row that was read.
                    if (timeInDb >= time) {
                        weight = query.getDouble(query.getColumnIndex("weight"));
                    }
                }
            } else {
                // The first cursor must be closed here because the variable is reassigned next,
                // and the finally block closes only whichever cursor the variable holds at the
                // end.
                if (query != null) {
                    query.close();
                }
                // This fallback runs only when nothing is dated on or after time. If the table is
                // empty it too finds no row, and the default set above is kept.
                query = writableDatabase.query("user_stats", null, null, null, null, null, "date desc");
                if (query != null && query.getCount() >= 1) {
                    if (query.moveToNext()) {
                        weight = query.getDouble(query.getColumnIndex("weight"));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (query != null) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            if (statsHelper != null) {
                statsHelper.close();
            }
        }
        return weight;
    }

    /**
     * Delegates with feel -1 and an empty note, so an update through this path also overwrites any
     * existing feel and note on the matched row.
     */
    public static boolean saveMeasurement(Context context, long date, double weight, double height) {
        return upsertMeasurement(context, date, weight, height, -1, "");
    }

    /**
     * Writes every column and stamps temp1 with the current time. It returns false only when an
     * exception reaches the outer catch or insert reports -1.
     */
    public static boolean upsertMeasurement(
            Context context,
            long date,
            double weight,
            double height,
            int feel,
            String note
    ) {
        SQLiteDatabase writableDatabase = null;
        Cursor query = null;
        UserStatsDBHelper userStatsDBHelper = null;
        long rowId = -1;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            writableDatabase = userStatsDBHelper.getWritableDatabase();
            query = writableDatabase.query("user_stats", null, "date = ?", new String[]{String.valueOf(date)}, null, null, null);
            // The row is updated only when exactly one row has this date. With zero matches, or
            // with two or more, a new row is inserted, so existing duplicate dates gain another
            // row.
            if (query != null && query.getCount() == 1 && query.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("weight", weight);
                values.put("height", height);
                values.put("feel", feel);
                values.put("note", note);
                values.put("temp1", System.currentTimeMillis());
                int rowMatched = query.getInt(query.getColumnIndex("_id"));
                // update returns the number of affected rows, not a row id. A result of 0 is still
                // different from -1, so the method reports success.
                rowId = writableDatabase.update("user_stats", values, "_id = ?", new String[]{String.valueOf(rowMatched)});
            } else {
                ContentValues values = new ContentValues();
                values.put("date", date);
                values.put("weight", weight);
                values.put("height", height);
                values.put("feel", feel);
                values.put("note", note);
                values.put("temp1", System.currentTimeMillis());
                // insert returns -1 when the row cannot be added, and that value makes the method
                // return false.
                rowId = writableDatabase.insert("user_stats", null, values);
            }

            // A failure here does not undo the write above.
            try {
                // The event carries only the weight as text and is sent after the database write.
                RestEventLogger.logEvent(context, "" + weight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Resetting rowId makes the method report failure even when the update or insert had
            // already succeeded before the exception.
            rowId = -1;
        } finally {
            if (query != null) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return rowId != -1;
    }

    /**
     * A null record returns false without touching the database. The record's maximum goes to
     * weight, minimum to height, startMillis to date and endMillis to temp1, so temp1 takes the
     * caller's value instead of the current time.
     */
    public static boolean saveRecord(Context context, MeasurementRange weightRecord) {
        if (weightRecord == null) {
            return false;
        }

        // This call sits outside the try block. If it throws, the exception reaches the caller and
        // nothing is written.
        RestEventLogger.logEvent(context, "" + weightRecord.maximum);

        SQLiteDatabase writableDatabase = null;
        Cursor query = null;
        UserStatsDBHelper userStatsDBHelper = null;
        long rowId = -1;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            writableDatabase = userStatsDBHelper.getWritableDatabase();
            query = writableDatabase.query("user_stats", null, "date = ?", new String[]{String.valueOf(weightRecord.startMillis)}, null, null, null);
            if (query != null && query.getCount() == 1 && query.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("weight", weightRecord.maximum);
                values.put("height", weightRecord.minimum);
                values.put("temp1", weightRecord.endMillis);
                // On the update branch date is set to the same value it was matched on, so the row
                // keeps its date.
                values.put("date", weightRecord.startMillis);
                int _id = query.getInt(query.getColumnIndex("_id"));
                rowId = writableDatabase.update("user_stats", values, "_id = ?", new String[]{String.valueOf(_id)});
            } else {
                ContentValues values = new ContentValues();
                values.put("weight", weightRecord.maximum);
                values.put("height", weightRecord.minimum);
                values.put("temp1", weightRecord.endMillis);
                values.put("date", weightRecord.startMillis);
                rowId = writableDatabase.insert("user_stats", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
            rowId = -1;
        } finally {
            if (query != null) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }

        return rowId != -1;
    }

    /**
     * Skips all work and returns true when the newest row already has this exact date and a weight
     * equal after rounding. Only the newest row is checked this way, so a matching older row still
     * goes through the update below.
     */
    public static boolean saveWeight(Context context, long date, double weight) {
        // getLatestRecord opens and closes its own connection before the write connection below is
        // opened.
        MeasurementRange latestRecord = getLatestRecord(context);
        if (latestRecord != null && latestRecord.startMillis == date && sameWeight(latestRecord.maximum, weight)) {
            return true;
        }

        long rowId = -1;
        SQLiteDatabase writableDatabase = null;
        Cursor query = null;
        UserStatsDBHelper userStatsDBHelper = null;
        try {
            userStatsDBHelper = new UserStatsDBHelper(context);
            writableDatabase = userStatsDBHelper.getWritableDatabase();
            query = writableDatabase.query("user_stats", null, "date = ?", new String[]{String.valueOf(date)}, null, null, null);
            if (query != null && query.getCount() == 1 && query.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("weight", weight);
                // Only weight and temp1 change on update, so height, feel and note keep their
                // stored values.
                values.put("temp1", System.currentTimeMillis());
                int rowMatched = query.getInt(query.getColumnIndex("_id"));
                rowId = writableDatabase.update("user_stats", values, "_id = ?", new String[]{String.valueOf(rowMatched)});
            } else {
                ContentValues values = new ContentValues();
                values.put("date", date);
                values.put("weight", weight);
                values.put("temp1", System.currentTimeMillis());
                // The insert sets only date, weight and temp1, leaving height, feel and note unset
                // by this method.
                rowId = writableDatabase.insert("user_stats", null, values);
            }

            // A failure here does not undo the write above.
            try {
                RestEventLogger.logEvent(context, "" + weight);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // As in the other writes, a caught exception turns the result into false even if the
            // row had already been written.
            rowId = -1;
        } finally {
            if (query != null) {
                query.close();
            }
            if (writableDatabase != null) {
                writableDatabase.close();
            }
            if (userStatsDBHelper != null) {
                userStatsDBHelper.close();
            }
        }
        return rowId != -1;
    }
}
