/*
 * Lets the user pick a daily reminder time on two looping wheels, one for hours and one for
 * minutes, and save it. onCreate applies style, font and system bar settings, then resizes the
 * content area to the screen height and fills the wheels. Each wheel's selection listener stores
 * only the chosen position in hourIndex or minuteIndex. When Save is clicked, those positions are
 * looked up in the label arrays and parsed as integers. The resulting time string goes to
 * ReminderScheduler, a preference flag is set, and the activity finishes with RESULT_OK.
 */
package stretching.stretch.exercises.back;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.analytics.GameEvents;
import display.DimenUtil;
import app.exercise2.TimeFormatter;
import app.reminder.ReminderScheduler;
import app.exercise2.SevenMinsPrefs;
import app.listener2.StringDecoder;
import style.StyleHelper;
import font.FontHelper;
import app.util3.SystemBarHelper;

import java.util.Arrays;
import java.util.List;

import stretching.stretch.exercises.back.view.CycleWheelView;

/**
 * hourLabels holds 24 entries and minuteLabels holds 60, so any position a wheel reports indexes
 * straight into its array; hourIndex starts at 19 and minuteIndex at 0, and both are applied as
 * the first selection.
 */
public class SetRemindActivity extends ToolbarBaseActivity implements View.OnClickListener {

    // 小时滚动控件
    CycleWheelView hourWheel;
    // 分钟滚动控件
    CycleWheelView minuteWheel;
    // 存储提醒时间
    TimeFormatter reminder;

    // 选择小时
    private int hourIndex = 19;
    // 选择分钟
    private int minuteIndex = 0;
    // 小时数据
    private String[] hourLabels = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    // 分钟数据
    private String[] minuteLabels = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    /**
     * Fits the content area to the screen height: 480 or less gets 300dp, 481 to 800 gets 320dp,
     * and anything taller keeps the height from the layout file.
     */
    private void initViews() {
        hourWheel = findViewById(R.id.wheelview_hour);
        minuteWheel = findViewById(R.id.wheelview_minute);
        try {
            int screenHeight = DimenUtil.getScreenHeight(this);
            LinearLayout layout = findViewById(R.id.content_rl);
            ViewGroup.LayoutParams lp = layout.getLayoutParams();
            // For example, a height of 640 skips this branch, passes the 800 check and gets 320dp.
            if (screenHeight <= 480) {
                lp.height = DimenUtil.dpToPx(this, 300.0F);
            } else {
                // 大屏幕保持原布局高度
                if (screenHeight > 800) {
                    // Returning here also skips setLayoutParams, so nothing about the layout is
                    // touched on tall screens.
                    return;
                }
                lp.height = DimenUtil.dpToPx(this, 320.0F);
            }
            layout.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run after initViews, because it uses the wheel fields that initViews looks up.
     */
    private void setupWheels() {
        configureWheel(hourWheel, Arrays.asList(hourLabels));
        configureWheel(minuteWheel, Arrays.asList(minuteLabels));

        // The listener records only the position, not the label; onClick turns the position back
        // into a label when Save is pressed.
        hourWheel.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                hourIndex = position;
            }
        });

        minuteWheel.setOnWheelItemSelectedListener(new CycleWheelView.WheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, String label) {
                minuteIndex = position;
            }
        });

        // Listeners are attached before the initial selection is applied, so the stored indexes
        // and the wheels start out agreeing.
        hourWheel.setSelection(hourIndex);
        minuteWheel.setSelection(minuteIndex);

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    /**
     * Shared setup for both wheels: labels, cycling so the last item wraps back to the first, five
     * visible rows, a gradient divider 1dp thick, and colours for selected and unselected labels.
     */
    private void configureWheel(CycleWheelView wheel, List<String> labels) {
        wheel.setLabels(labels);
        wheel.setCycleEnable(true);
        // setWheelSize can throw a checked exception; it is printed and the wheel keeps its
        // earlier size.
        try {
            wheel.setWheelSize(5);
        } catch (CycleWheelView.CycleWheelViewException e) {
            e.printStackTrace();
        }
        wheel.setDivider(getResources().getColor(R.color.green_gradual_start_color),
                getResources().getColor(R.color.green_gradual_end_color),
                DimenUtil.dpToPx(this, 1.0F));
        wheel.setGravity(Gravity.CENTER);
        wheel.setLabelSelectColor(Color.parseColor(StringDecoder.decode("", "")));
        wheel.setLabelUnselectColor(Color.parseColor(StringDecoder.decode("", "")));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_save:
                GameEvents.logClick(this, StringDecoder.decode("", ""));

                // These are the fallback values if parsing fails. If only the minute label fails
                // to parse, the parsed hour is kept and the minute stays 0.
                int hour = 20;
                int miniute = 0;
                try {
                    // Integer.valueOf throws NumberFormatException for a label that is not a plain
                    // integer; the catch below handles only that exception type.
                    hour = Integer.valueOf(hourLabels[hourIndex]);
                    miniute = Integer.valueOf(minuteLabels[minuteIndex]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The formatted string, not the two integers, is what gets passed on to
                // ReminderScheduler.
                reminder = new TimeFormatter(hour, miniute, true);
                String time = reminder.format(this, true);

                ReminderScheduler.getInstance().addReminder(this, time);
                SevenMinsPrefs.setBooleanPref(this, StringDecoder.decode("", ""), true);
                // RESULT_OK tells the calling activity that a reminder was saved; leaving by the
                // home button instead finishes without setting a result.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Style, font and navigation-bar settings are applied before super.onCreate, so they are
        // in place before the base class sets up the activity.
        StyleHelper.apply(this);
        FontHelper.apply(this);
        SystemBarHelper.setTranslucentNavigation(this, false);
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate, which is where the layout from
        // getLayoutId is expected to be in place.
        initViews();
        setupWheels();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Finishes the activity but still passes the event on to the superclass, whose return
            // value is the one reported.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_remind;
    }

    @Override
    protected void onToolbarReady() {
        // The action bar may be absent, so both calls are guarded. The title is blanked and the up
        // arrow is shown, which routes to the home case in onOptionsItemSelected.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }
}
