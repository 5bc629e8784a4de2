/*
 * Static helpers that save, delete and read rows of a SQLite "workout" table through
 * DatabaseHelper. Each method opens its own helper and database, runs its statement, and closes
 * cursor, database and helper in a finally block, so no connection is shared between calls and
 * none must be opened first. Read methods rebuild DailyRecord objects from the _id, uid, date and
 * JSON "info" columns. They then return them as a plain list, keyed by day, grouped into weekly
 * WorkoutStats buckets, or flattened into DailyRecord2 entries kept one per type. Exceptions are
 * logged through EventLogger with a tag and swallowed, so callers get false, null, 0 or an empty
 * or partly filled collection instead of an exception.
 */
package app.exercise2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.util3.TimeUtils;
import app.common.EventLogger;

import training.DailyRecord;
import training.WorkoutStats;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import stretching.stretch.exercises.back.data.DatabaseHelper;

/**
 * 训练记录数据访问对象
 */
public class WorkoutDao {

    /**
     * 保存训练记录
     *
     * @param context 上下文
     * @param workout 训练记录
     * @return 是否成功
     */
    public static boolean saveWorkout(Context context, DailyRecord workout) {
        // A null record returns false before any database is opened.
        if (workout == null) {
            return false;
        }

        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        // -1 stays the failure value. insert returns -1 on error, but update returns the number of
        // rows changed, so an update that matches no row yields 0 and still counts as success.
        long result = -1;
        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getWritableDatabase();

            ContentValues values = new ContentValues();
            // "time" is always the moment of saving, while "date" comes from the record, so every
            // update also refreshes this column.
            values.put("time", DateUtils.currentTimeMillis());
            String itemStr = workout.itemsToJsonString();
            // When the items cannot be serialised, the column is left out of the values; on an
            // update the stored info is then kept as it was.
            if (itemStr != null) {
                values.put("info", itemStr);
            }
            values.put("uid", workout.userId);
            values.put("date", workout.date);
            // The summed value stored here is what getTotalCalories later adds across all rows.
            values.put("calories", workout.sumValues());

            // recordId -1 marks a record that has no row yet; any other id updates the row with
            // that _id.
            if (workout.recordId != -1) {
                // 更新
                result = db.update("workout", values, "_id=" + workout.recordId, null);
            } else {
                // 新增
                result = db.insert("workout", null, values);
            }
        } catch (Exception e) {
            // Any failure leaves result at -1, so the method returns false.
            EventLogger.logException(context, "DataBaseUtils-1", e, false);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return result != -1;
    }

    /**
     * 删除训练记录
     *
     * @param context   上下文
     * @param recordId  记录ID
     */
    public static void deleteWorkout(Context context, int recordId) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            // A readable database is used for the delete; in the usual case SQLiteOpenHelper hands
            // back the same writable database here.
            db = sqLiteOpenHelper.getReadableDatabase();
            // Deleting an id that has no row is not an error, and the caller gets no result either
            // way.
            db.delete("workout", "_id=" + recordId, null);
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-5", e, false);
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
    }

    /**
     * 获取周统计数据
     *
     * @param context 上下文
     * @return 周统计列表
     */
    public static List<WorkoutStats> getWeeklySummaries(Context context) {
        List<WorkoutStats> stats = new ArrayList<>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // Sorting newest first keeps all rows of one calendar week next to each other, which
            // is what allows a single running bucket below.
            cursor = db.query("workout", null, null, null, null, null,
                    "date desc");

            if (cursor != null) {
                WorkoutStats current = null;
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                    String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                    JSONArray array = null;
                    // An empty string or the literal text "null" means no items. Malformed JSON
                    // makes the JSONArray constructor throw, which ends the loop and leaves only
                    // the weeks built so far.
                    if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                        array = new JSONArray(infoStr);
                    }
                    TimeUtils.toDaysRoundedUp(date);

                    DailyRecord workout = new DailyRecord(context, id, userId, date, array);

                    Calendar c = Calendar.getInstance();
                    c.setTimeInMillis(date);
                    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this steps back to the
                    // Sunday of the same week. For example, a Wednesday (4) moves by -3 days. The
                    // time of day is then reset to midnight.
                    c.add(Calendar.DATE, 1 - c.get(Calendar.DAY_OF_WEEK));
                    // weekStart is the Sunday midnight of the row's week, used as the lower edge
                    // of a new bucket.
                    long weekStart = DateUtils.startOfDayMillis(c.getTimeInMillis());
                    // After the step above DAY_OF_WEEK is 1, so this always adds 6 days, landing
                    // on Saturday, then moves to the last millisecond of that day.
                    c.add(Calendar.DATE, 7 - c.get(Calendar.DAY_OF_WEEK));
                    c.set(Calendar.HOUR_OF_DAY, 23);
                    c.set(Calendar.MINUTE, 59);
                    c.set(Calendar.SECOND, 59);
                    c.set(Calendar.MILLISECOND, 999);
                    long weekEnd = c.getTimeInMillis();

                    // A new bucket starts only when the row's date falls outside the current one.
                    // For example, Wednesday and Monday rows of one week share a bucket, and a row
                    // from the Saturday before opens a new one.
                    if (current == null || !current.isInRange(date)) {
                        current = new WorkoutStats(weekStart, weekEnd);
                        stats.add(current);
                    }

                    List<DailyRecord2> entries = workout.getItems();
                    // Null items are skipped, so a bucket holds only real entries.
                    for (DailyRecord2 entry : entries) {
                        if (entry != null) {
                            current.addItem(entry);
                        }
                    }
                }
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        // Buckets come out newest week first, matching the query order.
        return stats;
    }

    /**
     * 获取所有训练记录
     *
     * @param context    上下文
     * @param ascending  是否按时间升序排列
     * @return 训练记录列表
     */
    public static List<DailyRecord> getWorkouts(Context context, boolean ascending) {
        List<DailyRecord> workouts = new ArrayList<>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // The flag only picks the SQL sort direction on the date column; rows are not sorted
            // again in Java.
            String order = ascending ? "date asc" : "date desc";
            cursor = db.query("workout", null, null, null, null, null, order);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                    String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                    JSONArray array = null;
                    if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                        array = new JSONArray(infoStr);
                    }

                    DailyRecord workout = new DailyRecord(context, id, userId, date, array);
                    // Each row becomes one record, so the list keeps the query's date order.
                    workouts.add(workout);
                }
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return workouts;
    }

    /**
     * 获取指定日期范围的训练记录
     *
     * @param context 上下文
     * @param start   开始日期
     * @param end     结束日期
     * @return 训练记录映射表
     */
    public static Map<Integer, DailyRecord> getWorkoutsBetween(Context context, long start, long end) {
        Map<Integer, DailyRecord> workouts = new HashMap<>();
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // Both bounds are inclusive and compare the raw stored date numbers.
            cursor = db.query("workout", null, "date >= " + start + " and date <= " + end,
                    null, null, null, "date desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                    String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                    JSONArray array = null;
                    if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                        array = new JSONArray(infoStr);
                    }
                    // The map key is the value TimeUtils.toDaysRoundedUp gives for the row's date.
                    int ts = TimeUtils.toDaysRoundedUp(date);
                    DailyRecord workout = new DailyRecord(context, id, userId, date, array);
                    // Rows arrive newest first and put replaces existing keys, so when two rows
                    // share a key the one with the earlier date is kept.
                    workouts.put(ts, workout);
                }
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-4", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return workouts;
    }

    /**
     * 获取最近一条训练记录中的第一个动作
     *
     * @param context 上下文
     * @return 最近训练动作
     */
    public static DailyRecord2 getLatestSetEntry(Context context) {
        // Returns null when there is no record, the read failed, or the newest record has no
        // items.
        DailyRecord workout = getLatestWorkout(context);
        if (workout != null) {
            List<DailyRecord2> entries = workout.getItems();
            if (entries != null && entries.size() > 0) {
                return entries.get(0);
            }
        }
        return null;
    }

    /**
     * 获取最近一条训练记录
     *
     * @param context 上下文
     * @return 训练记录
     */
    public static DailyRecord getLatestWorkout(Context context) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord workout = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            cursor = db.query("workout", null, null, null, null, null,
                    "date desc");
            // Only the first row is read; with date descending it is the one with the largest
            // date.
            if (cursor != null && cursor.moveToNext()) {
                int id = cursor.getInt(cursor.getColumnIndex("_id"));
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                JSONArray array = null;
                if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                    array = new JSONArray(infoStr);
                }

                workout = new DailyRecord(context, id, userId, date, array);
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return workout;
    }

    /**
     * 获取所有动作记录
     *
     * @param context 上下文
     * @return 动作记录列表
     */
    public static List<DailyRecord2> getAllSetEntries(Context context) {
        // -1 is not greater than 0, so getSetEntries reads every row.
        return getSetEntries(context, -1);
    }

    /**
     * 获取动作记录
     *
     * @param context 上下文
     * @param limit   最多读取的训练记录条数，不大于0时不限制
     * @return 动作记录列表
     */
    public static List<DailyRecord2> getSetEntries(Context context, int limit) {
        List<DailyRecord2> entries = new ArrayList<>();
        // Keyed by entry.type, so at most one entry per type survives into the result.
        Map<Long, DailyRecord2> exists = new HashMap<>();

        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();
            // The limit string "0,N" means offset 0 and N rows, and it limits workout rows, not
            // entries. For example, limit 5 reads the five newest records and all of their items.
            cursor = db.query("workout", null, null, null, null, null,
                    "date desc", limit > 0 ? "0," + limit : null);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                    String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                    JSONArray array = null;
                    if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                        array = new JSONArray(infoStr);
                    }

                    DailyRecord workout = new DailyRecord(context, id, userId, date, array);
                    // getItems is called again on each pass, so it must keep returning the same
                    // list while the loop runs.
                    if (workout.getItems() != null) {
                        for (int i = 0; i < workout.getItems().size(); i++) {
                            DailyRecord2 entry = workout.getItems().get(i);
                            if (entry != null) {
                                // 同一 dayStart 只保留 time 最大的动作
                                similar:
                                if (exists.containsKey(entry.type)) {
                                    DailyRecord2 e = exists.get(entry.type);
                                    // A later start replaces the kept entry by leaving the
                                    // labelled block and reaching put; otherwise continue skips
                                    // it. For example, for type 3 with starts 100 then 200 then
                                    // 150, the entry with 200 is kept. With equal starts the first
                                    // one seen, from the newer row, stays.
                                    if (entry.start > e.start) {
                                        break similar;
                                    }
                                    continue;
                                }
                                exists.put(entry.type, entry);
                            }
                        }
                    }

                }

                // The map's values have no useful order, so they are copied out and sorted next.
                for (DailyRecord2 setEntry : exists.values()) {
                    if (setEntry != null) {
                        entries.add(setEntry);
                    }
                }

                // Sorts by start, largest first, so the most recent entry of any type leads the
                // list.
                Collections.sort(entries, new Comparator<DailyRecord2>() {
                    @Override
                    public int compare(DailyRecord2 o1, DailyRecord2 o2) {
                        // Null entries were already filtered out above, so both arguments are
                        // normally present.
                        if (o1 != null && o2 != null) {
                            if (o1.start > o2.start) {
                                return -1;
                            }
                            return 1;
                        }
                        return 0;
                    }
                });
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return entries;
    }

    /**
     * 获取总消耗卡路里
     *
     * @param context 上下文
     * @return 总卡路里
     */
    public static double getTotalCalories(Context context) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        double total = 0;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // SUM adds the calories saved by saveWorkout over every row in the table.
            String sql = "select sum(calories) from workout";
            cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                // On an empty table SUM gives NULL, which parseDouble rejects; the catch logs it
                // and the method returns 0.
                total = Double.parseDouble(cursor.getString(0));
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-4", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        return total;
    }

    /**
     * 根据日期获取训练记录
     *
     * @param context 上下文
     * @param date    日期
     * @return 训练记录
     */
    public static DailyRecord getWorkoutByDate(Context context, long date) {
        SQLiteOpenHelper sqLiteOpenHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        DailyRecord workout = null;

        try {
            sqLiteOpenHelper = new DatabaseHelper(context);
            db = sqLiteOpenHelper.getReadableDatabase();

            // Matches only rows whose stored millisecond value equals the argument exactly;
            // another time on the same day does not match.
            String sql = "date = " + date;
            cursor = db.query("workout", null, sql, null, null, null, null);
            if (cursor != null) {
                // There is no ORDER BY, so if several rows share the date, each one overwrites the
                // last and whichever comes last from the cursor is returned.
                while (cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int userId = cursor.getInt(cursor.getColumnIndex("uid"));
                    String infoStr = cursor.getString(cursor.getColumnIndex("info"));

                    JSONArray array = null;
                    if (infoStr != null && !infoStr.equals("") && !infoStr.equals("null")) {
                        array = new JSONArray(infoStr);
                    }

                    // The argument date is used directly, which equals the column value because of
                    // the where clause.
                    workout = new DailyRecord(context, id, userId, date, array);
                }
            }
        } catch (Exception e) {
            EventLogger.logException(context, "DataBaseUtils-2", e, false);
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (sqLiteOpenHelper != null) {
                sqLiteOpenHelper.close();
            }
        }
        // null means no row matched or the read failed.
        return workout;
    }
}
