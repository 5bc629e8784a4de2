/*
 * Lets the user pick a weekly exercise goal (1 to 7 days) and the day the week starts, then saves
 * both to SevenMinsPrefs. onCreate reads the saved pair in loadSavedGoal and setupViews renders
 * it. The two picker dialogs in onClick update goalDays, startDayIndex and startDayOfWeek in place
 * until Save writes them out. Launched with FROM_PAGE 1 it acts as a guide step: Save opens
 * SetRemindActivity, and only an OK result from there opens MainActivity and finishes. Otherwise
 * Save finishes at once with RESULT_CHANGED.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import display.DimenUtil;

import dialog.GoalDayPickerDialog;
import dialog.StartDayPickerDialog;

import analytics.Analytics;

import app.common.DatePickerCompat;
import app.common.EventTracker;
import app.common.WorkoutTypeMapper;

import app.exercise2.SevenMinsPrefs;

public class SetGoalActivity extends ToolbarActivity implements View.OnClickListener {

    /**
     * Last position chosen in the start-day dialog, logged with the save click; it stays 0 if the
     * dialog was never used.
     */
    public int startDayPosition;
    /**
     * Returned to the caller after a save; as 1 it differs from RESULT_OK (-1) and RESULT_CANCELED
     * (0), so a caller can tell that a goal was saved.
     */
    public static int RESULT_CHANGED = 1;
    private TextView selectDaysView;
    private TextView startDayView;
    private Button saveButton;
    /**
     * Default goal, shown when no goal has been saved.
     */
    private int goalDays = 4;

    private int startDayOfWeek;

    private String dateFormatPattern = "MMM dd";

    private int fromPage;


    /**
     * Index into the start-day dialog's list, kept in step with startDayOfWeek through
     * WorkoutTypeMapper.toCode and fromCode.
     */
    private int startDayIndex = 0;

    private final int REQUEST_SET_REMIND = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_goal;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }


    private void initViews() {
        selectDaysView = findViewById(R.id.tv_select_days);
        startDayView = findViewById(R.id.tv_select_start_day_of_week);
        saveButton = findViewById(R.id.btn_save);

        try {
            // Shorter screens get a fixed content height: a height of 720 is over 480 but at most
            // 800, so the layout becomes 320dp; above 800 the method returns and the layout keeps
            // its own height.
            int d = DimenUtil.getScreenHeight(this);
            LinearLayout ll = findViewById(R.id.content_rl);
            ViewGroup.LayoutParams lp = ll.getLayoutParams();
            if (d <= 480) {
                lp.height = DimenUtil.dpToPx(this, 300f);
            } else if (d <= 800) {
                lp.height = DimenUtil.dpToPx(this, 320f);
            } else {
                return;
            }
            ll.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getGoalText() {
        // The singular label is used only for 1 or less, so 1 gives "1 day" and 4 gives "4 days".
        return goalDays + " " + (goalDays <= 1 ? getResources().getString(R.string.day) : getString(R.string.days));
    }

    private void loadSavedGoal() {
        // Fallback start-day code, kept unless both saved values exist.
        startDayOfWeek = 1;
        int savedGoalDays = SevenMinsPrefs.getIntPref(this, "exercise_goal", -1);
        int savedStartDayOfWeek = SevenMinsPrefs.getExerciseGoalStartDay(this);
        // -1 marks an unsaved value; if either one is missing, both are ignored and the defaults
        // of goalDays and startDayOfWeek stay.
        if (savedGoalDays != -1 && savedStartDayOfWeek != -1) {
            goalDays = savedGoalDays;
            startDayOfWeek = savedStartDayOfWeek;
            startDayIndex = WorkoutTypeMapper.fromCode(savedStartDayOfWeek);
        }
    }

    private void setupViews() {
        selectDaysView.setOnClickListener(this);
        startDayView.setOnClickListener(this);
        selectDaysView.setText(getGoalText());
        startDayView.setText(WorkoutTypeMapper.getTypeName(this, startDayOfWeek));
        saveButton.setOnClickListener(this);
        fromPage = getIntent().getIntExtra("FROM_PAGE", 0);
        // page 1: opened from the guide flow
        if (fromPage == 1) {
            toolbar.setVisibility(View.GONE);
            saveButton.setText(R.string.next);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            saveButton.setText(R.string.save);
        }
    }

    private void finishWithResult() {
        setResult(RESULT_CHANGED);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reached only in the guide flow, after Save started SetRemindActivity; any other request,
        // or a cancelled reminder screen, leaves this activity open.
        if (requestCode == REQUEST_SET_REMIND && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("EXTRA_FROM_MAIN_ACTIVITY", true);
            startActivity(intent);

            EventTracker.logGuideToIndex(this, "old_guide");

            finishWithResult();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_select_days) {
            final String[] dayValues = new String[]{"1", "2", "3", "4", "5", "6", "7"};
            // The dialog is 0-based, so the current goal is passed as goalDays - 1 and a picked
            // position maps back as position + 1; position 2 shows "3 days" and sets goalDays to
            // 3.
            new GoalDayPickerDialog(this, dayValues, goalDays - 1, new GoalDayPickerDialog.OnDaySelectedListener() {
                @Override
                public void onDaySelected(int position) {
                    int days = position + 1;
                    Analytics.logClick(SetGoalActivity.this, "点击设置目标天数" + days);
                    if (position < dayValues.length) {
                        String days1 = dayValues[position] + " " +
                                (position == 0 ? getResources().getString(R.string.day) : getResources().getString(R.string.days));

                        selectDaysView.setText(days1);
                        goalDays = days;
                    }
                }
            }).showDialog(this);
        } else if (id == R.id.tv_select_start_day_of_week) {
            String[] dayOfWeekValues = WorkoutTypeMapper.getTypeNames(this);
            new StartDayPickerDialog(this, dayOfWeekValues, startDayIndex, dateFormatPattern, new StartDayPickerDialog.DaySelectListener() {
                @Override
                public void onDaySelected(int position) {
                    startDayPosition = position;
                    Analytics.logClick(SetGoalActivity.this, "点击设置开始天数" + startDayPosition);
                    if (position < dayOfWeekValues.length) {
                        String day = dayOfWeekValues[position];
                        // Keeps both the list position, which preselects the dialog next time, and
                        // its code, which is the value that gets saved.
                        int day1 = WorkoutTypeMapper.toCode(position);
                        startDayOfWeek = day1;
                        startDayIndex = position;
                        startDayView.setText(day);
                    }
                }
            }).show(this);
        } else if (id == R.id.btn_save) {
            Analytics.logClick(this, "点击目标置页面保存" + startDayPosition);
            // Both values are written on every save, even when they are unchanged.
            SevenMinsPrefs.setIntPref(this, "exercise_goal", goalDays);
            SevenMinsPrefs.setExerciseGoalStartDay(this, startDayOfWeek);
            if (fromPage == 1) {
                Intent intent = new Intent(this, SetRemindActivity.class);
                startActivityForResult(intent, REQUEST_SET_REMIND);
            } else {
                finishWithResult();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DatePickerCompat.apply(this,false);

        super.onCreate(savedInstanceState);

        // initViews looks views up, so it follows super.onCreate; loadSavedGoal must run before
        // setupViews, which renders goalDays and startDayOfWeek into the text views.
        initViews();
        loadSavedGoal();
        setupViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up leaves without setting a result, so the caller gets RESULT_CANCELED and nothing
            // is saved.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
