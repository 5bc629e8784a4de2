/*
 * Shows a workout history screen: a month calendar header above an expandable list of weekly
 * summaries. On start the calendar is drawn twice. It is first drawn without marks once the
 * weekday header has a width. It is then drawn again through refreshCalendar, marking the days
 * that have workout records loaded from WorkoutDao for a five-month window. selectedTime is the
 * shared state that the month arrows and the date picker change before each redraw. Weekly groups
 * are reloaded on a background thread at each onResume and handed to the adapter on the UI thread,
 * and back and home both return to MainActivity.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.WorkoutHistoryAdapter;
import analytics.Analytics;
import dialog.DatePickerDialog;
import listener.ClickAction;
import training.DailyRecord;
import training.DayInfo;
import training.WorkoutStats;
import app.exercise2.DateUtils;
import app.exercise2.WorkoutDao;
import app.widgets.CalendarDayView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LWHistoryActivity extends ToolbarActivity {
   /**
    * Month title pattern: four-digit year, a slash, then a two-digit month, with English locale
    * digits.
    */
   public static final SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy/MM", Locale.ENGLISH);
   /**
    * refreshCalendar sends message 0 after it has loaded dayMarks, so the marked redraw runs on
    * the main thread once that data exists.
    */
   private final Handler handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         if (msg.what == 0) {
            renderCalendarWithMarks(selectedTime);
         }
         super.handleMessage(msg);
      }
   };
   private final WorkoutHistoryAdapter adapter = new WorkoutHistoryAdapter(this);
   private LinearLayout calendarView;
   private TextView monthTitleView;
   private TextView firstOfWeekView, secondOfWeekView, thirdOfWeekView, fourthOfWeekView, fifthOfWeekView, sixthOfWeekView, seventhOfWeekView;
   private ImageView prevMonthImg, nextMonthImg;
   private ExpandableListView listView;
   /**
    * Millis of the month being shown; it starts at the current time and is moved by the arrows and
    * the picker.
    */
   private long selectedTime;
   /**
    * Workout records keyed by the same integer as DayInfo.dayIndex; only loadDayMarks sets it and
    * renderCalendarWithMarks reads it.
    */
   private Map<Integer, DailyRecord> dayMarks;
   /**
    * Subtracted from the first-day column; at 0 the first grid column holds Sunday, Calendar's day
    * 1.
    */
   private final int offset = 0;

   /**
    * Opens MainActivity with extra tab set to 1 and finishes this screen.
    */
   private void returnToMain() {
      Intent intent = new Intent(this, MainActivity.class);
      intent.putExtra("tab", 1);
      startActivity(intent);
      finish();
   }

   /**
    * Draws the month grid without workout marks. The calendar is moved to noon on the 1st so every
    * cell time is a whole number of days from it. Example: a 31-day month whose 1st is a Wednesday
    * (DAY_OF_WEEK 4) gives firstDayIndex 3 and allDays 34. Since 34/7 is 4 remainder 6, the grid
    * has 5 rows; cell 0 is three days before the 1st and cell 3 is the 1st.
    */
   private void renderCalendar(long time) {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(time);
      c.set(Calendar.DATE, 1);
      c.set(Calendar.HOUR_OF_DAY, 12);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      monthTitleView.setText(MONTH_FORMAT.format(c.getTime()));
      long startTime = c.getTimeInMillis();
      int month = c.get(Calendar.MONTH);

      int firstDayIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
      if (firstDayIndex < 0) {
         firstDayIndex = 7;
      }
      firstDayIndex -= offset;
      int allDays = DateUtils.daysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH)) + firstDayIndex;
      int r = allDays % 7;
      int columCount = allDays / 7;
      if (r != 0) {
         columCount += 1;
      }
      calendarView.removeAllViews();
      // Each day cell is square, sized to the weekday header's width, which is 0 until the header
      // has been laid out.
      int width = firstOfWeekView.getWidth();
      for (int i = 0; i < columCount; i++) {
         LinearLayout linearLayout = new LinearLayout(this);
         linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         linearLayout.setOrientation(LinearLayout.HORIZONTAL);

         for (int j = 0; j < 7; j++) {
            long time1;
            int pos = i * 7 + j;
            if (pos < firstDayIndex) {
               int dayAgo = firstDayIndex - pos;
               time1 = startTime - dayAgo * 86400000L;
            } else {
               int nextDay = pos - firstDayIndex;
               time1 = startTime + nextDay * 86400000L;
            }
            DayInfo dayInfo = new DayInfo(time1);
            // A cell is marked checked only when its computed time equals time to the millisecond.
            if (time1 == time) {
               dayInfo.checked = true;
            }

            CalendarDayView v = new CalendarDayView(this, width, width, month);
            v.setData(dayInfo);
            linearLayout.addView(v);
         }

         calendarView.addView(linearLayout);
      }
   }

   private void refreshAfterLayout() {
      refreshCalendar();
   }

   /**
    * Returning true marks the group click as handled, so tapping a weekly header neither collapses
    * nor expands it.
    */
   private static boolean allowGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
      return true;
   }

   private void applyGroups(List groups) {
      populateList(groups);
   }

   /**
    * Runs on the worker thread started by startLoading; only the adapter update is posted back to
    * the UI thread.
    */
   private void loadGroups() {
      final List groups = WorkoutDao.getWeeklySummaries(this);
      runOnUiThread(() -> applyGroups(groups));
   }

   /**
    * Every group is expanded once the adapter has them; a null list is still passed to the adapter
    * but expands nothing.
    */
   private void populateList(List<WorkoutStats> groups) {
      adapter.setGroups(groups);
      if (groups != null) {
         for (int i = 0; i < groups.size(); i++) {
            listView.expandGroup(i);
         }
      }
   }

   /**
    * Loads the marks on the caller's thread before queueing the redraw, so the redraw finds
    * dayMarks already filled for the current selectedTime.
    */
   private void refreshCalendar() {
      loadDayMarks(selectedTime);
      handler.sendEmptyMessage(0);
   }

   /**
    * Builds the same grid as renderCalendar and adds each day's workout record found in dayMarks.
    * The title is formatted from a Long, which SimpleDateFormat treats as millis.
    */
   private void renderCalendarWithMarks(long time) {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(time);
      c.set(Calendar.DATE, 1);
      c.set(Calendar.HOUR_OF_DAY, 12);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      monthTitleView.setText(MONTH_FORMAT.format(DateUtils.dayStartMillis(c.getTime().getTime())));
      long startTime = c.getTimeInMillis();
      int month = c.get(Calendar.MONTH);
      int firstDayIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
      if (firstDayIndex < 0) {
         firstDayIndex = 7;
      }
      firstDayIndex -= offset;
      int allDays = DateUtils.daysInMonth(c.get(Calendar.YEAR), c.get(Calendar.MONTH)) + firstDayIndex;
      int r = allDays % 7;
      int columCount = allDays / 7;
      if (r != 0) {
         columCount += 1;
      }
      calendarView.removeAllViews();
      int width = firstOfWeekView.getWidth();
      for (int i = 0; i < columCount; i++) {
         LinearLayout linearLayout = new LinearLayout(this);
         linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         linearLayout.setOrientation(LinearLayout.HORIZONTAL);

         for (int j = 0; j < 7; j++) {
            long time1;
            int pos = i * 7 + j;
            if (pos < firstDayIndex) {
               int dayAgo = firstDayIndex - pos;
               time1 = startTime - dayAgo * 86400000L;
            } else {
               int nextDay = pos - firstDayIndex;
               time1 = startTime + nextDay * 86400000L;
            }
            DayInfo dayInfo = new DayInfo(time1);
            if (time1 == time) {
               dayInfo.checked = true;
            }
            // dayMarks must be non-null here, which holds when this method is reached through
            // refreshCalendar.
            if (dayMarks.containsKey(dayInfo.dayIndex)) {
               dayInfo.record = dayMarks.get(dayInfo.dayIndex);
            }

            CalendarDayView v = new CalendarDayView(this, width, width, month);
            v.setData(dayInfo);

            linearLayout.addView(v);
         }

         calendarView.addView(linearLayout);
      }
   }

   private void startLoading() {
      new Thread(() -> loadGroups()).start();
   }

   /**
    * Covers noon on the 1st two months back to noon on the 1st two months ahead. For a date in May
    * that is March 1 to July 1, so the neighbouring months' cells shown in the grid can also be
    * marked.
    */
   private void loadDayMarks(long time) {
      Calendar c = Calendar.getInstance();
      c.setTimeInMillis(time);
      c.set(Calendar.DATE, 1);
      c.set(Calendar.HOUR_OF_DAY, 12);
      c.set(Calendar.MINUTE, 0);
      c.set(Calendar.SECOND, 0);
      c.set(Calendar.MILLISECOND, 0);
      c.add(Calendar.MONTH, -2);// Load marks for last 2 and next 2 months
      long startTime = c.getTimeInMillis();

      c.add(Calendar.MONTH, 4);
      long endTime = c.getTimeInMillis();
      dayMarks = WorkoutDao.getWorkoutsBetween(this, startTime, endTime);
   }

   @Override
   public int getLayoutId() {
      return R.layout.lw_activity_history;
   }

   @Override
   public void setupToolbar() {
      getSupportActionBar().setTitle(getResources().getString(R.string.history));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);

   }

   public void initHeaderViews() {
      // The header is inflated without a parent and added to the list as a header view, so the
      // calendar scrolls together with the weekly groups.
      View headerView = LayoutInflater.from(this).inflate(R.layout.layout_history_header, null);
      calendarView = headerView.findViewById(R.id.calendar_view);
      monthTitleView = headerView.findViewById(R.id.calendar_top_month);
      firstOfWeekView = headerView.findViewById(R.id.first_of_week);
      secondOfWeekView = headerView.findViewById(R.id.second_of_week);
      thirdOfWeekView = headerView.findViewById(R.id.third_of_week);
      fourthOfWeekView = headerView.findViewById(R.id.fourth_of_week);
      fifthOfWeekView = headerView.findViewById(R.id.fifth_of_week);
      sixthOfWeekView = headerView.findViewById(R.id.sixth_of_week);
      seventhOfWeekView = headerView.findViewById(R.id.seventh_of_week);
      prevMonthImg = headerView.findViewById(R.id.calendar_prev_img);
      nextMonthImg = headerView.findViewById(R.id.calendar_next_img);
      listView = findViewById(R.id.listview);
      listView.addHeaderView(headerView);
   }

   public void setupViews() {
      // The string array needs at least seven entries, in grid column order starting from Sunday.
      String[] weekAbbr = getResources().getStringArray(R.array.week_abbr);
      firstOfWeekView.setText(weekAbbr[0]);
      secondOfWeekView.setText(weekAbbr[1]);
      thirdOfWeekView.setText(weekAbbr[2]);
      fourthOfWeekView.setText(weekAbbr[3]);
      fifthOfWeekView.setText(weekAbbr[4]);
      sixthOfWeekView.setText(weekAbbr[5]);
      seventhOfWeekView.setText(weekAbbr[6]);
      selectedTime = System.currentTimeMillis();
      // The first marked redraw is delayed 300 ms; meanwhile the layout listener below draws the
      // plain grid once the header has its width.
      handler.postDelayed(() -> refreshAfterLayout(), 300);

      firstOfWeekView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
         @Override
         public void onGlobalLayout() {
            renderCalendar(selectedTime);
            // Removed after the first call so later layouts do not redraw the grid without marks.
            firstOfWeekView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
         }
      });

      monthTitleView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity-点击当前月份");
            showMonthPickerDialog();
         }
      });

      prevMonthImg.setOnClickListener(new ClickAction() {
         @Override
         public void onClickAction(View v) {
            Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity-点击上一月");
            // Calendar.add keeps the day of month where it can and clamps it otherwise; for
            // example, the 31st moved back into a 30-day month becomes the 30th.
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedTime);
            c.add(Calendar.MONTH, -1);
            selectedTime = c.getTimeInMillis();
            refreshCalendar();
         }
      });

      nextMonthImg.setOnClickListener(new ClickAction() {
         @Override
         public void onClickAction(View v) {
            Analytics.logEvent(LWHistoryActivity.this, "LWHistoryActivity-点击下一月");
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(selectedTime);
            c.add(Calendar.MONTH, 1);
            selectedTime = c.getTimeInMillis();
            refreshCalendar();
         }
      });

      listView.setAdapter(adapter);
      listView.setOnGroupClickListener((parent, v, groupPosition, id) -> allowGroupClick(parent, v, groupPosition, id));
   }

   public void showMonthPickerDialog() {
      try {
         DatePickerDialog datePickerDialog = new DatePickerDialog();
         // The picked millis replace selectedTime, and the same load-then-redraw path as the
         // arrows runs.
         datePickerDialog.setListener(new DatePickerDialog.DateSelectListener() {
            @Override
            public void onDateSelected(long millis) {
               selectedTime = millis;
               refreshCalendar();
            }
         });
         datePickerDialog.show(getSupportFragmentManager(), "DialogFragment");
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      initHeaderViews();
      setupViews();
   }

   @Override
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      // The back key is consumed so the default finish does not also run; the screen goes to
      // MainActivity instead.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         Analytics.logEvent(this, "phone_back");
         returnToMain();
         return true;
      }
      return super.onKeyDown(keyCode, event);
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            Analytics.logEvent(this, "app_back");
            returnToMain();
            return true;
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Reloads the weekly groups on each resume, so the list reflects data saved while this
      // screen was in the background.
      startLoading();
   }
}
