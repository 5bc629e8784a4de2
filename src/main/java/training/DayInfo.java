/*
 * Converts a millisecond time to midnight of that local calendar day and records its day, month,
 * year and a day index from TimeUtils; checked and record are left for callers to fill.
 */
package training;

import app.util3.TimeUtils;

import java.util.Calendar;

public class DayInfo
{
  public boolean checked;
  public int dayIndex = 0;
  public int dayOfMonth = 0;
  public int month = 0;
  public DailyRecord record;
  public int year = 0;
  
  public DayInfo(long time)
  {
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    // Truncate to the start of the day
    calendar.set(11, 0);
    calendar.set(12, 0);
    calendar.set(13, 0);
    calendar.set(14, 0);
    this.dayOfMonth = calendar.get(5);
    // Calendar.MONTH is zero-based, so January gives 0.
    this.month = calendar.get(2);
    this.year = calendar.get(1);
    this.dayIndex = TimeUtils.toDaysRoundedUp(calendar.getTimeInMillis());
  }
}
