/*
 * Stores and reads measurement records in a SQLite table through UserStatsDBHelper, with every
 * table name, column name, where clause and sort order supplied by StringDecoder.decode. Every
 * method opens its own helper and database, and closes the cursor, database and helper in a
 * finally block, so no state is kept between calls. The writers all follow the same steps: query
 * rows by a time value, update the row when exactly one matches, otherwise insert a new one, and
 * log the value through EventLogger. The readers return the first row of a sorted query, or map
 * rows to MeasurementRange objects. Exceptions are printed and the method returns its default
 * value.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import app.analytics.EventLogger;
import app.exercise2.MeasurementRange;
import app.listener2.StringDecoder;

import stretching.stretch.exercises.back.data.UserStatsDBHelper;

public class UserStatsRepository {
    // 保留 4 位小数（银行家舍入）
    private static double round4(double value) {
        // new BigDecimal(double) takes the exact binary value of the double, so HALF_EVEN only
        // matters on exact ties; for example 1.23456 becomes 1.2346, and the rounded BigDecimal is
        // turned back into the nearest double.
        return new BigDecimal(value).setScale(4, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Values match when they round to the same 4-place number: 1.23456 and 1.23464 both give
     * 1.2346 and match, while 1.23449 (1.2345) and 1.23444 (1.2344) differ by less than 0.0001 yet
     * do not match.
     */
    private static boolean approxEqual(double a, double b) {
        return round4(a) == round4(b);
    }
    // 保存或更新数据
    public static boolean saveRecord(Context context, long time, double maxValue, double diff){
        // Delegates with -1 as the type and an empty string as the note, so rows written this way
        // carry those two values.
        return saveOrUpdateRecord(context, time, maxValue, diff, -1, "");
    }
    /**
     * Upserts keyed on time, which is bound as the only query argument. The update runs only when
     * exactly one row matches, so zero matches or two or more matches both insert a fresh row.
     * Both paths also store System.currentTimeMillis(), taken at call time, as the last value.
     */
    public static boolean saveOrUpdateRecord(Context context, long time,
                                             double maxValue, double diff,
                                             int type, String note) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long newRowId = -1;

        try {
            // A new helper and connection are built on each call and nothing is cached; all three
            // resources are released in the finally block.
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            // 先检查该时间是否已有记录
            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    StringDecoder.decode("", ""),
                    new String[]{String.valueOf(time)},
                    null,
                    null,
                    null
            );

            // The && chain calls moveToNext() only after exactly one row is confirmed, which
            // positions the cursor on that row for the read on the key line below; a null cursor
            // falls through to the insert.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                // 更新现有记录
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode("", ""), maxValue);
                values.put(StringDecoder.decode("", ""), diff);
                values.put(StringDecoder.decode("", ""), type);
                values.put(StringDecoder.decode("", ""), note);
                values.put(StringDecoder.decode("", ""), System.currentTimeMillis());

                // The key of the matched row is read here and bound as the single argument of the
                // update's where clause.
                int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
                newRowId = db.update(
                        StringDecoder.decode("", ""),
                        values,
                        StringDecoder.decode("", ""),
                        new String[]{String.valueOf(id)}
                );
            } else {
                // 插入新记录
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode("", ""), time);
                values.put(StringDecoder.decode("", ""), maxValue);
                values.put(StringDecoder.decode("", ""), diff);
                values.put(StringDecoder.decode("", ""), type);
                values.put(StringDecoder.decode("", ""), note);
                values.put(StringDecoder.decode("", ""), System.currentTimeMillis());

                // insert returns the new row id, or -1 on failure, and that -1 is what the final
                // check detects.
                newRowId = db.insert(StringDecoder.decode("", ""), null, values);
            }
            // 记录事件，失败不影响保存结果
            try {
                // This runs after either branch, inside its own try, so an EventLogger exception
                // is printed without reaching the outer catch. maxValue is passed in its default
                // string form, for example 72.5 becomes "72.5".
                EventLogger.logWeight(context, maxValue + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The close order is cursor, then database, then helper. Each one is null-checked
            // because an exception may end the try before it is assigned.
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (dbHelper != null) dbHelper.close();
        }

        // newRowId is still -1 when a step above threw, so false means an exception or a failed
        // insert; on the update path it holds the count that update returned.
        return newRowId != -1;
    }

    /**
     * Writes value and time only when they differ from the latest stored record; otherwise it
     * upserts like saveOrUpdateRecord. On update it sets only the value and the current time. On
     * insert it sets time, value and current time.
     */
    public static boolean saveValueIfChanged(Context context, long timestamp, double newValue) {
        MeasurementRange last = getLatestStats(context);
        // getLatestStats opens and closes its own connection before this method opens another one.
        // A null result, from an empty table or a read error, always goes on to the write.
        // Example: latest startMillis equals timestamp and its maximum is 70.00004, new value
        // 70.0; both round to 70.0, so true is returned and nothing is written.
        if (last != null && last.startMillis == timestamp && approxEqual(last.maximum, newValue)) {
            return true; // 没有变化则不写入
        }

        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long newRowId = -1;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    StringDecoder.decode("", ""),
                    new String[]{String.valueOf(timestamp)},
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                ContentValues values = new ContentValues();
                // Only these two columns change; the other columns of the matched row keep their
                // stored values.
                values.put(StringDecoder.decode("", ""), newValue);
                values.put(StringDecoder.decode("", ""), System.currentTimeMillis());

                int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
                newRowId = db.update(
                        StringDecoder.decode("", ""),
                        values,
                        StringDecoder.decode("", ""),
                        new String[]{String.valueOf(id)}
                );
            } else {
                ContentValues values = new ContentValues();
                // The insert sets only three columns, so any other column takes the default
                // defined by the table.
                values.put(StringDecoder.decode("", ""), timestamp);
                values.put(StringDecoder.decode("", ""), newValue);
                values.put(StringDecoder.decode("", ""), System.currentTimeMillis());

                newRowId = db.insert(StringDecoder.decode("", ""), null, values);
            }

            try {
                // As in saveOrUpdateRecord, a logging failure is printed and does not change the
                // returned result.
                EventLogger.logWeight(context, newValue + "");
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            if (db != null) db.close();
            if (dbHelper != null) dbHelper.close();
        }

        return newRowId != -1;
    }

    // 按时间查询数值；没有匹配记录时取全表排序后的第一条，都没有则返回默认值
    public static double getValueAt(Context context, long timestamp){
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Result starts at 143.33. The first query binds timestamp and is sorted. If it returns
        // any row, only the first row is read, and its value is used only when its stored time is
        // at least timestamp. The unfiltered fallback runs only when the first query returns no
        // rows. Errors also leave 143.33.
        double result = 143.33;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    StringDecoder.decode("", ""),
                    new String[]{String.valueOf(timestamp)},
                    null,
                    null,
                    StringDecoder.decode("", "")
            );
            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToNext()) {
                    long time = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    // Example: timestamp 1000 and a first row with time 900; result stays 143.33,
                    // and the fallback does not run because the outer else was not taken.
                    if (time >= timestamp) {
                        result = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    }
                }
            } else {
                // This query has no where clause, so any stored row qualifies; an empty table
                // leaves the default in place.
                cursor = db.query(
                        StringDecoder.decode("", ""),
                        null,
                        null,
                        null,
                        null,
                        null,
                        StringDecoder.decode("", "")
                );
                if (cursor != null && cursor.getCount() >= 1) {
                    if (cursor.moveToNext()) {
                        result = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return result;
    }

    // 获取排序后的第一条记录
    public static MeasurementRange getLatestStats(Context context) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Returns the first row of the whole table in the decoded sort order. It returns null when
        // the table is empty or the read fails, so callers such as saveValueIfChanged must handle
        // null.
        MeasurementRange result = null;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    null,
                    null,
                    null,
                    null,
                    StringDecoder.decode("", "")
            );

            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToNext()) {
                    long time = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    double maxValue = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));

                    // The first constructor argument is the literal 0; the other three are the
                    // columns read just above, in the order they were read.
                    result = new MeasurementRange(0, maxValue, time, timestamp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return result;
    }
    // 获取排序后第一条记录的数值
    public static double getFirstValue(Context context) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Runs the same query as getLatestStats but returns only the value of the first row. It
        // returns 0 for an empty table or a failed read, so a stored 0 and missing data look the
        // same.
        double result = 0;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    null,
                    null,
                    null,
                    null,
                    StringDecoder.decode("", "")
            );

            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToNext()) {
                    result = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return result;
    }
    // 按条件查询，取排序后第一条记录的数值
    public static double getStoredValue(Context context) {
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // Like getFirstValue, but adds a where clause and passes no selection arguments; it
        // returns 0 when no row matches or on error.
        double result = 0;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    StringDecoder.decode("", ""),
                    null,
                    null,
                    null,
                    StringDecoder.decode("", "")
            );

            if (cursor != null && cursor.getCount() >= 1) {
                if (cursor.moveToNext()) {
                    result = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return result;
    }

    // 获取所有数据
    public static List<MeasurementRange> getAllStats(Context context) {
        // Reads every row through a three-column projection in the decoded sort order and maps
        // each row to a MeasurementRange. The list is never null. Rows added before a later
        // exception stay in the returned list.
        List<MeasurementRange> statsList = new ArrayList<>();
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getReadableDatabase();

            String[] projection = {
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            };

            String sortOrder = StringDecoder.decode("", "");
            cursor = db.query(
                    StringDecoder.decode("", ""),
                    projection,
                    null,
                    null,
                    null,
                    null,
                    sortOrder
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long time = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    double maxValue = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    // The third column is read as a string and parsed, so a null or non-numeric
                    // value becomes 0 for that row without ending the loop; "1700" gives 1700 and
                    // "abc" gives 0.
                    String timestampStr = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("", "")));

                    long timestamp;
                    try {
                        timestamp = Long.parseLong(timestampStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                        timestamp = 0;
                    }

                    MeasurementRange stats = new MeasurementRange(0, maxValue, time, timestamp);
                    statsList.add(stats);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return statsList;
    }
    // 按 min、max 两个条件参数查询数据
    public static List<MeasurementRange> getStatsInRange(Context context, long min, long max) {
        // Maps rows the same way as getAllStats but filters them with a where clause. The third
        // column is read with getLong directly rather than parsed from a string.
        List<MeasurementRange> statsList = new ArrayList<>();
        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getReadableDatabase();

            String[] projection = {
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""),
                    StringDecoder.decode("", "")
            };

            String selection = StringDecoder.decode("", "");
            // The order matters: min fills the first placeholder and max the second, both bound as
            // strings.
            String[] selectionArgs = {String.valueOf(min), String.valueOf(max)};

            String sortOrder = StringDecoder.decode("", "");
            cursor = db.query(
                    StringDecoder.decode("", ""),
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long time = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    double maxValue = cursor.getDouble(cursor.getColumnIndex(StringDecoder.decode("", "")));
                    long timestamp = cursor.getLong(cursor.getColumnIndex(StringDecoder.decode("", "")));

                    MeasurementRange stats = new MeasurementRange(0, maxValue, time, timestamp);
                    statsList.add(stats);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return statsList;
    }

    // 保存 MeasurementRange
    public static boolean saveStats(Context context, MeasurementRange stats) {
        // A null argument returns false before any logging or database access. The event is logged
        // before the database work and outside any try, so an EventLogger exception reaches the
        // caller and nothing is written.
        if (stats == null) return false;
        // 每次保存时记录一次事件
        EventLogger.logWeight(context, stats.maximum + "");

        SQLiteOpenHelper dbHelper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        long newRowId = -1;

        try {
            dbHelper = new UserStatsDBHelper(context);
            db = dbHelper.getWritableDatabase();

            // Rows are matched on stats.startMillis, with the same exactly-one-match rule as
            // saveOrUpdateRecord.
            cursor = db.query(
                    StringDecoder.decode("", ""),
                    null,
                    StringDecoder.decode("", ""),
                    new String[]{String.valueOf(stats.startMillis)},
                    null,
                    null,
                    null
            );

            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                // 更新现有记录
                ContentValues values = new ContentValues();
                // Update and insert put the same four values, including startMillis itself. This
                // path writes no current-time column.
                values.put(StringDecoder.decode("", ""), stats.maximum);
                values.put(StringDecoder.decode("", ""), stats.minimum);
                values.put(StringDecoder.decode("", ""), stats.endMillis);
                values.put(StringDecoder.decode("", ""), stats.startMillis);

                int id = cursor.getInt(cursor.getColumnIndex(StringDecoder.decode("", "")));
                newRowId = db.update(
                        StringDecoder.decode("", ""),
                        values,
                        StringDecoder.decode("", ""),
                        new String[]{String.valueOf(id)}
                );
            } else {
                // 插入新记录
                ContentValues values = new ContentValues();
                values.put(StringDecoder.decode("", ""), stats.maximum);
                values.put(StringDecoder.decode("", ""), stats.minimum);
                values.put(StringDecoder.decode("", ""), stats.endMillis);
                values.put(StringDecoder.decode("", ""), stats.startMillis);

                newRowId = db.insert(StringDecoder.decode("", ""), null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        // As in the other writers, false means an exception occurred or insert reported -1.
        return newRowId != -1;
    }
}
