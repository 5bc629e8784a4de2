/*
 * Turns the app's stored workout history into FitWorkoutRecord entries for the
 * WorkoutRecordProvider interface, one entry per workout item of each day.
 */
package app.common;

import app.exercise2.WorkoutDao;
import core.AppContext;
import googlefit.FitWorkoutRecord;
import googlefit.WorkoutRecordProvider;
import training.DailyRecord;
import app.exercise2.DailyRecord2;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动统计数据提供器，提供app所有运动记录。
 */
public final class WorkoutDataProvider implements WorkoutRecordProvider {
  @Override
  public List<FitWorkoutRecord> getWorkoutRecords() {
    // 总数据列表
    ArrayList<FitWorkoutRecord> list = new ArrayList<>();
    // The second argument to WorkoutDao.getWorkouts is true; null days and null items are skipped.
    List<DailyRecord> records = WorkoutDao.getWorkouts(AppContext.get(), true);
    // 取得每个运动日期
    for (DailyRecord record : records) {
      if (record == null) continue;
      // 取得每日运动条目
      List<DailyRecord2> items = record.getItems();
      for (DailyRecord2 workout : items) {
        if (workout == null) continue;
        // 开始时间
        long startAt = workout.getStartTime();
        // 结束时间
        long endAt = workout.duration + startAt;
        // starts with all fields at their default values
        FitWorkoutRecord item = new FitWorkoutRecord(0L, 0L, 0L, 0.0, null, null, 63, null);
        item.setStartTime(startAt);
        // The end time is start plus duration, in the same units; for example, start 1000 and
        // duration 600 give 1600, which is also used as the record time.
        item.setEndTime(endAt);
        item.setDuration(workout.duration);
        item.setRecordTime(endAt);
        // 消耗热量
        item.setCalories(workout.calories);
        // 运动项目名称
        item.setName("WorkoutHome working");
        list.add(item);
      }
    }
    return list;
  }

  @Override
  public boolean isEnabled() {
    // Reports this provider as not enabled.
    return false;
  }
}
