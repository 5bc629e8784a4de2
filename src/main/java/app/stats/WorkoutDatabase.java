/*
 * Stores and reads daily exercise records in a SQLite table named workout. Each row holds a date,
 * a uid, a score written to the calories column and a JSON array of exercise entries in info.
 * Every method is static and opens its own DatabaseHelper, then closes the cursor, database and
 * helper in a finally block, so calls share no connection or state. Read methods turn rows back
 * into DailyRecord objects, and some first drop entries whose type WorkoutCache reports as not
 * accessible. Any exception is logged through NoopReporter with a tag and swallowed, so callers
 * get a default result (false, an empty collection, null or 0) instead of an error.
 */
package app.stats;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.exercise2.StepSummary;
import app.exercise2.DailyRecord;
import app.exercise2.DailyRecord2;

import org.json.JSONArray;
import org.json.JSONObject;

import stretching.stretch.exercises.back.data.DatabaseHelper;

import app.util3.NoopReporter;
import app.exercise2.DateUtils;
import app.util3.TimeUtils;
import app.util3.WorkoutCache;

public class WorkoutDatabase  {


    /**
     * 保存运动记录
     */
    public static boolean saveWorkout(Context context,DailyRecord workout){
        // Stays false unless the insert or update completes, including when workout is null or an
        // exception is thrown before the result is assigned.
        boolean isSaveOk=false;
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        try{
            if(workout==null) return false;
            openHelper = new DatabaseHelper(context);
            db = openHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            // The time column records when the row was written, while the date column carries the
            // record's own date.
            values.put("time", DateUtils.currentTimeMillis());
            String ext=workout.toJsonString();
            // When toJsonString returns null, info is left out of values, so an insert stores SQL
            // NULL there and an update keeps the existing info.
            if(ext!=null){
                values.put("info", ext);
            }
            values.put("uid",workout.uid);
            values.put("date",workout.date);
            // The score from computeScore is stored in the calories column, which getTotalCalories
            // sums.
            values.put("calories",workout.computeScore());
            long ret=-1;
            // An id of -1 marks a record not yet stored, so it is inserted; any other id updates
            // the row with that _id.
            if(workout.id!=-1){
                ret= db.update("workout", values, "_id=" + workout.id,null);
            }else {
                ret= db.insert("workout", null, values);
            }
            // insert signals failure with -1, while update returns the count of changed rows, and
            // both are compared against -1 here.
            isSaveOk= ret!=-1;
        }catch (Exception e){
            NoopReporter.logException(context, "DataBaseUtils-1", e, false);
            e.printStackTrace();
        }finally {
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return isSaveOk;
    }

    /**
     * Removes the row whose _id equals id; an id with no row deletes nothing, and errors are
     * logged without reaching the caller.
     */
    public static void deleteWorkout(Context context,int id){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            db.delete("workout","_id="+id,null);
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-5", e, false);
            e.printStackTrace();
        }finally {
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
    }



    /**
     * 按星期汇总所有运动记录
     */
    public static List<StepSummary> getWeeklySummaries(Context context){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        List<StepSummary> list=new ArrayList<StepSummary>();
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // Rows come newest first, and the week grouping below relies on this, because all rows
            // of one week are then adjacent.
            cursor=db.query("workout", null, null, null, null, null, "date desc");
            if(cursor!=null){
                DailyRecord workout = null ;
                StepSummary weekSummary =null;
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date=cursor.getLong(cursor.getColumnIndex("date"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    // A null, empty or literal "null" info value is treated as having no entries.
                    if (info!=null&&!info.equals("")&&!info.equals("null"))
                        jsonArray = new JSONArray(info);
                    if(jsonArray!=null){
                         // Keeps only entries whose type WorkoutCache reports as accessible;
                         // optLong reads a missing type as 0.
                         JSONArray validJsonArray=new JSONArray();
                         for(int i=0;i<jsonArray.length();i++){
                             JSONObject jsonObject=jsonArray.getJSONObject(i);
                             long eid=jsonObject.optLong("type");
                             if(WorkoutCache.getInstance().isAccessible(context,eid)){
                                 validJsonArray.put(jsonObject);
                             }
                         }
                         jsonArray=validJsonArray;
                    }
                    // Rows left with no accessible entries are skipped, so they neither start a
                    // week nor add to one.
                    if(jsonArray==null||jsonArray.length()==0){
                        continue;
                    }
                    TimeUtils.toDaysRoundedUp(date);
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                    //本周第一天
                    Calendar calendar=Calendar.getInstance();
                    calendar.setTimeInMillis(date);
                    // Calendar numbers Sunday as 1, so this moves back to that week's Sunday. For
                    // example, a Wednesday (DAY_OF_WEEK 4) goes back 3 days. The time of day is
                    // then reset to midnight.
                    calendar.add(Calendar.DAY_OF_MONTH,1-calendar.get(Calendar.DAY_OF_WEEK));
                    // Only the millisecond value is passed on, so the calendar still holds the
                    // Sunday and the next add starts from it.
                    long startTime=DateUtils.startOfDayMillis(calendar.getTimeInMillis());
                    // After the previous step DAY_OF_WEEK is 1, so this adds 6 days and lands on
                    // Saturday, then moves to the last millisecond of that day.
                    calendar.add(Calendar.DAY_OF_MONTH,7-calendar.get(Calendar.DAY_OF_WEEK));
                    calendar.set(Calendar.HOUR_OF_DAY,23);
                    calendar.set(Calendar.MINUTE,59);
                    calendar.set(Calendar.SECOND,59);
                    calendar.set(Calendar.MILLISECOND,999);
                    long endTime=calendar.getTimeInMillis();

                    // Because dates arrive in descending order, a new StepSummary starts only when
                    // a date falls outside the current one. For example, rows dated Friday,
                    // Tuesday and the previous Thursday yield two summaries, and the first holds
                    // two days.
                    if(weekSummary==null||!weekSummary.isInRange(date)){
                        weekSummary = new StepSummary(startTime, endTime);
                        list.add(weekSummary);
                    }
                    // Every non-null entry of the day is added to that week's summary.
                    for(DailyRecord2 dailyRecord2 :workout.getItems()){
                        if(dailyRecord2 !=null){
                            weekSummary.add(dailyRecord2);
                        }
                    }
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        // The list is ordered newest week first; after an error it holds only the weeks built
        // before the failure.
        return list;
    }

    /**
     *获取所有的记录,按日期排序
     */
    public static List<DailyRecord> getAllWorkouts(Context context,boolean asc){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        List<DailyRecord> list=new ArrayList<DailyRecord>();
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // asc selects oldest first; otherwise rows come newest first.
            String orderBy=asc?"date asc":"date desc";
            cursor=db.query("workout", null, null, null, null, null, orderBy);
            if(cursor!=null){
                DailyRecord workout = null ;
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    // Unlike the weekly and exercise queries, entries are not filtered by
                    // accessibility here, and a row with no info gets a null array.
                    if (info!=null&&!info.equals("")&&!info.equals("null"))
                        jsonArray = new JSONArray(info);
                    // Every row is returned, including those with no entries.
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                    list.add(workout);
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return list;
    }

    /**
     * 根据日期范围查询运动记录
     */
    public static Map<Integer,DailyRecord> getWorkoutsInRange(Context context, long startTime, long endTime){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        Map<Integer,DailyRecord> workouts=new HashMap<Integer,DailyRecord>();
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // Both bounds are inclusive and are compared directly against the stored date values.
            cursor=db.query("workout", null, "date >= "+startTime+" and date <= "+endTime, null, null, null, "date desc");
            if(cursor!=null){
                DailyRecord workout = null ;
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date=cursor.getLong(cursor.getColumnIndex("date"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    if (info!=null&&!info.equals("")&&!info.equals("null"))
                        jsonArray = new JSONArray(info);
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                    // The key comes from TimeUtils.toDaysRoundedUp(date). When two rows give the
                    // same key, the row read later replaces the earlier one, and because rows are
                    // newest first, the older record wins.
                    workouts.put(TimeUtils.toDaysRoundedUp(date),workout);
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-4", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return workouts;
    }


    /**
     * Walks all records newest first and returns the first entry, in stored order, whose type
     * WorkoutCache reports as accessible. Returns null when no entry qualifies or nothing is
     * stored.
     */
    public static DailyRecord2 findFirstUnlockedEntry(Context context){
        // getAllWorkouts returns an empty list rather than null when nothing is stored or the
        // query fails, so the loops then find nothing.
        List<DailyRecord> dailyRecordList=getAllWorkouts(context, false);
        if(dailyRecordList!=null){
            for(int i=0;i<dailyRecordList.size();i++){
                DailyRecord dailyRecord=dailyRecordList.get(i);
                ArrayList<DailyRecord2> dailyRecord2List=dailyRecord.getItems();
                if(dailyRecord2List!=null){
                    for(int j=0;j<dailyRecord2List.size();j++){
                        DailyRecord2 dailyRecord2=dailyRecord2List.get(j);
                        if(WorkoutCache.getInstance().isAccessible(context,dailyRecord2.type)){
                            return dailyRecord2;
                        }
                    }
                }
            }
        }
        return null;
    }


    /**
     * 最后的运动记录
     */
    public static DailyRecord getLatestWorkout(Context context){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        DailyRecord workout = null ;
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // Only the first row of the newest-first query becomes a record, since the loop breaks
            // after one pass; an empty table leaves the result null.
            cursor=db.query("workout", null, null, null, null, null, "date desc");
            if(cursor!=null){
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date=cursor.getLong(cursor.getColumnIndex("date"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    if (info!=null&&!info.equals("")&&!info.equals("null"))
                        jsonArray = new JSONArray(info);
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                    break;
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return workout;
    }

    /**
     * 做过的运动动作
     */
    public static List<DailyRecord2>getExercises(Context context){
        // Passes -1, which the overload treats as no row limit.
        return getExercises(context,-1);
    }

    /**
     * 做过的运动动作
     * @param count 查询的最大记录数,<=0表示无限制
     */
    public static List<DailyRecord2> getExercises(Context context, int count){
        List<DailyRecord2> list=new ArrayList<DailyRecord2>();
        Map<Long,DailyRecord2> map=new HashMap<Long,DailyRecord2>();
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // For a positive count, the limit string "0,count" reads at most count workout rows
            // from offset 0. The limit counts day rows, not entries, so a count of 7 reads the
            // seven newest rows.
            cursor=db.query("workout", null, null, null, null, null, "date desc",count>0?"0,"+count:null);//以日期降序排列
            if(cursor!=null){
                DailyRecord workout = null ;
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    long date=cursor.getLong(cursor.getColumnIndex("date"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    if (info!=null&&!info.equals("")&&!info.equals("null")){
                        JSONArray srcJsonArray = new JSONArray(info);
                        jsonArray=new JSONArray();
                        //过滤非法的eid
                        for(int i=0;i<srcJsonArray.length();i++){
                            JSONObject jsonObject=srcJsonArray.getJSONObject(i);
                            long eid=jsonObject.optLong("type");
                            if(WorkoutCache.getInstance().isAccessible(context,eid)){
                                jsonArray.put(jsonObject);
                            }
                        }
                    }
                    // jsonArray is null when info is absent, so DailyRecord receives null for that
                    // row.
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                    if(workout.getItems()!=null){
                        for(int i=0;i<workout.getItems().size();i++){
                            DailyRecord2 dailyRecord2= workout.getItems().get(i);
                            if(dailyRecord2 !=null){
                                // One entry is kept per type, the one with the largest start. Ties
                                // keep the entry seen first, which comes from the newer row
                                // because rows are read newest first. For example, type 5 seen
                                // with start 100 and then with start 80 keeps the entry with 100.
                                if (map.containsKey(dailyRecord2.type)){
                                    DailyRecord2 t= map.get(dailyRecord2.type);
                                    if(dailyRecord2.start > t.start){
                                        map.put(dailyRecord2.type, dailyRecord2);
                                    }
                                }else{
                                    map.put(dailyRecord2.type, dailyRecord2);
                                }
                            }
                        }
                    }
                }
                // The map's values are copied into list, skipping nulls; map order is not defined,
                // so the sort below fixes the final order.
                for(DailyRecord2 s:map.values().toArray(new DailyRecord2[]{})){
                    if(s!=null) list.add(s);
                }
                //按照日期进行降序排列
                Collections.sort(list,new Comparator<DailyRecord2>() {
                    @Override
                    public int compare(DailyRecord2 lhs, DailyRecord2 rhs) {
                        if(lhs==null||rhs==null)return  0;
                        // Sorts by start in descending order, so the most recently done exercise
                        // comes first.
                        return lhs.start>rhs.start?-1:1;
                    }
                });
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-3", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return list;
    }


    /**
     * 获取所有运动卡路里总数
     */
    public static double getTotalCalories(Context context){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        double calories=0;
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // sum() always yields one row, and when the table is empty the sum is SQL NULL.
            cursor=db.rawQuery("select sum(calories) from workout",null);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    // For a NULL sum, getString gives null and parseDouble throws; the catch below
                    // logs this and calories stays 0.
                    calories= Double.parseDouble(cursor.getString(0));
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-4", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return calories;
    }


    public static DailyRecord getWorkoutByDate(Context context, long date){
        SQLiteDatabase db=null;
        SQLiteOpenHelper openHelper=null;
        Cursor cursor=null;
        DailyRecord workout = null ;
        try{
            openHelper = new DatabaseHelper(context);
            db = openHelper.getReadableDatabase();
            // Matches only rows whose date equals the given value exactly.
            cursor=db.query("workout", null, "date = "+date, null, null, null, null);
            if(cursor!=null){
                while(cursor.moveToNext()){
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int uid = cursor.getInt(cursor.getColumnIndex("uid"));
                    String info=cursor.getString(cursor.getColumnIndex("info"));
                    JSONArray jsonArray=null;
                    if (info!=null&&!info.equals("")&&!info.equals("null"))
                        jsonArray = new JSONArray(info);
                    // If several rows share the date, each one overwrites workout and the last row
                    // read is returned; with no match the result is null.
                    workout=new DailyRecord(context,id, uid, date, jsonArray);
                }
            }
        }catch(Exception e){
            NoopReporter.logException(context, "DataBaseUtils-2", e, false);
            e.printStackTrace();
        }finally {
            if(cursor!=null) cursor.close();
            if(db!=null) db.close();
            if(openHelper!=null) openHelper.close();
        }
        return workout;
    }

}
