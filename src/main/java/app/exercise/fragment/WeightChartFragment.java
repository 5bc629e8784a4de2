/*
 * Shows the user's weight history as a scrollable line chart with one x slot per calendar day,
 * next to current, heaviest and lightest weight, the change over the last month and the stored
 * height. onCreateView binds the views and calls setupViews, which calls initChart. initChart
 * builds a new CombinedChart and calls refreshChart(selectedTime). That lays out a day axis from
 * one year before to one year after selectedTime, loads stored records through
 * WeightStatsRepository, converts them to the unit in SevenMinsPrefs, and fills the chart and
 * summary labels before a DataCallback scrolls the view. createLineData rewrites the shared fields
 * selectedTime, firstChartIndex, lastChartIndex and the weight extremes, and the callbacks read
 * them afterwards. The dialog callbacks store the input, notify the ChangeListener and rebuild the
 * chart.
 */
package app.exercise.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.MonthLimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartScrollListener;
import com.github.mikephil.charting.utils.Utils;

import app.converter.ConverterDialogFragment;

import listener.ClickAction;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.common.LocaleUtil;
import app.common.UnitConverter;

import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;

import util.WeightUnitConverter;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.dialog.weightsetdialog.WeightSetDialog;

import app.exercise2.MeasurementRange;

/**
 * Acts as the callback target for both WeightSetDialog and ConverterDialogFragment, so saving,
 * cancelling and unit changes in those dialogs all come back here and end in a chart rebuild.
 */
public class WeightChartFragment extends Fragment implements View.OnClickListener, WeightSetDialog.DialogCallback, ConverterDialogFragment.ConverterListener {
    /**
     * Centre of the two-year chart window, normally a local start of day. buildChart lays out its
     * axis from this value and toChartIndex measures from it, so every rebuild is called with this
     * field.
     */
    private long selectedTime;
    private View addWeightButton;
    private TextView weightUnitText;
    /**
     * Weight unit seen when the view was created or at the last cancel(); cancel() compares it
     * with the stored unit to decide whether the chart must be redrawn in the new unit.
     */
    private int lastUnit;

    private TextView currentWeightText;
    private TextView heaviestWeightText;
    private TextView lightestWeightText;

    private TextView rtlCurrentWeightText;
    private TextView rtlHeaviestWeightText;
    private TextView rtlLightestWeightText;
    private LinearLayout normalLayout;
    private LinearLayout rtlLayout;
    private TextView heightText;
    private Button heightEditButton;
    private TextView currentWeightValue;
    private TextView currentUnitText;
    private TextView changeWeightText;
    private TextView changeWeightUnitText;
    private TextView currentLabelText;
    private LinearLayout weightChangeLayout;
    /**
     * Told through onDataChanged after a weight or height is confirmed, saved, or a unit is picked
     * in onDateSelected.
     */
    ChangeListener listener;
    private Activity activity;

    private View rootView;
    private LinearLayout weightChartLayout;
    private CombinedChart weightChart;
    /**
     * Y-axis range used when the window has no records: 30 to 230 when the stored unit is not 0,
     * and 66 to 507 when it is 0, the lbs case.
     */
    private final double defaultKgMin = 30, defaultKgMax = 230, spareLimitA = 130,
            defaultLbsMin = 66, defaultLbsMax = 507, spareLimitB = 287;

    /**
     * Hard limits that createLineData clamps the padded Y range to, in kg when the stored unit is
     * not 0 and in lbs when it is 0.
     */
    private final double kgMin = 19, kgMax = 997.9,
            lbsMin = 44, lbsMax = 2200;

    /**
     * Chart x indices of the first and last positive record in repository order, or -1 when the
     * window has none; the scroll callbacks use them to pick where to land.
     */
    private int firstChartIndex = -1;
    private int lastChartIndex = -1;

    private static final String EMPTYSTR = "";
    /**
     * Extremes and latest weight in stored values, not in the display unit. minWeight starts at
     * Double.MAX_VALUE so any record lowers it, and it is set to 0 after loading if nothing did.
     */
    double maxWeight = 0;
    double minWeight = Double.MAX_VALUE;
    double latestWeight = 0;


    /**
     * Run once the chart data has been set, so callers can scroll after the data and the
     * first/last indices exist.
     */
    private interface DataCallback {
        void onLoaded();
    }

    public interface ChangeListener {
        void onDataChanged();
    }

    /**
     * Only set to true, in onDestroy; nothing shown here reads it.
     */
    public boolean paused = false;
    /**
     * Chart index of the last weight saved through onWeightSaved, or 0. While it is non-zero,
     * initChart's load callback centres on it instead of the latest record; onDestroy resets it.
     */
    private int selectedIndex = 0;
    private int spareIndex = 0;

    private String emptyText() {
        return EMPTYSTR;
    }

    /**
     * Rounds to two decimals half-up through the exact binary value of the double. So 2.675,
     * stored as 2.67499…, gives 2.67, not 2.68.
     */
    private double double_half_up(double d) {
        BigDecimal bd = new BigDecimal(d);
        bd = bd.setScale(2, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    /**
     * Every string helper returns "" when the fragment is detached, because getString needs an
     * attached context. A stored unit of 0 gets the lbs label and any other value gets the kg
     * label.
     */
    private String getWeightWithUnit(double weightKg) {
        if (!isAdded()) {
            return "";
        }
        int unit = SevenMinsPrefs.getWeightUnit(activity);
        double converted = UnitConverter.convertWeight(weightKg, unit);
        String s = UnitConverter.formatDecimal(2, converted) + " ";
        s += unit == 0 ? getString(R.string.lbs) : getString(R.string.kg_small);
        return s;
    }

    private String getUnit() {
        if (!isAdded()) {
            return "";
        }
        int unit = SevenMinsPrefs.getWeightUnit(activity);
        return getString(unit == 0 ? R.string.lbs : R.string.kg_small);
    }

    /**
     * Number only, with the same conversion and trailing space as getWeightWithUnit; the unit goes
     * into its own TextView through getUnit.
     */
    private String getWeightNum(double weightKg) {
        if (!isAdded()) {
            return "";
        }
        int unit = SevenMinsPrefs.getWeightUnit(activity);
        double converted = UnitConverter.convertWeight(weightKg, unit);
        return UnitConverter.formatDecimal(2, converted) + " ";
    }

    /**
     * Removes earlier limit lines first, so each rebuild shows a single dashed line;
     * createLineData places it at the average of the loaded values.
     */
    private void setTargetLine(float yValue) {
        if (!isAdded()) {
            return;
        }
        YAxis axisLeft = weightChart.getAxisLeft();
        axisLeft.removeAllLimitLines();
        axisLeft.setDrawLimitLinesBehindData(true);
        LimitLine limitLine = new LimitLine(yValue);
        limitLine.enableDashedLine();
        limitLine.setLineColor(Color.parseColor("#B584BD"));
        limitLine.setLineWidth(2);
        axisLeft.addLimitLine(limitLine);
    }

    /**
     * Picks the right-to-left or normal summary layout, then rebuilds the chart. It runs from both
     * onCreateView and onResume, so each resume creates a fresh chart and reloads the data.
     */
    private void setupViews() {
        if (!isAdded()) {
            return;
        }
        if (LocaleUtil.isRtl(getActivity())) {
            normalLayout.setVisibility(View.GONE);
            rtlLayout.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            rtlLayout.setVisibility(View.GONE);
        }
        initChart();
        addWeightButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View v) {
                if (!isAdded()) {
                    return;
                }
                WeightSetDialog dialog = new WeightSetDialog(getActivity(),
                        WeightChartFragment.this);
                dialog.setSaveListener(new WeightSetDialog.OnSaveListener() {
                    @Override
                    public void onSaved() {
                        if (!isAdded()) {
                            return;
                        }
                    }
                });
                dialog.show();
            }
        });

        // 设置身高文本视图
        heightText.setText(getHeightText(SevenMinsPrefs.getLastInputHeight(activity)));

        heightEditButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isAdded()) {
                    return;
                }
                showHeightDialog();
            }
        });
    }




    /**
     * Fragments need a public no-argument constructor so the system can recreate them; newInstance
     * only wraps it.
     */
    public WeightChartFragment(){
    }

    public static WeightChartFragment newInstance(){
        WeightChartFragment chartFragment = new WeightChartFragment();
        return chartFragment;
    }

    /**
     * In the listener that initChart sets, both onScrollBackward() and onScrollForward() are empty.
     */
    private void notifyScrollState(int xIndex) {
        // getScrollToValue is the index buildChart set from January 1 of the window's year. A
        // target to its right reports forward, and anything else, equal included, reports
        // backward.
        if (weightChart.getScrollToValue() < xIndex) {
            if (weightChart.getOnChartScrollListener() != null)
                weightChart.getOnChartScrollListener().onScrollForward();
        } else {
            if (weightChart.getOnChartScrollListener() != null)
                weightChart.getOnChartScrollListener().onScrollBackward();
        }
    }

    /**
     * 记录今日的weight和height
     */
    private boolean recordTodayWeight() {
        if (!isAdded()) {
            return false;
        }
        // 获取上次输入的体重和身高
        double weight = SevenMinsPrefs.getLastInputWeight(activity);
        double height = SevenMinsPrefs.getLastInputHeight(activity);
        // Today's record is keyed by local start of day, so repeated confirmations on one day
        // write to the same date.
        long todayStart = DateUtils.startOfDayMillis(System.currentTimeMillis());
        
        // 保存今日记录
        boolean success = WeightStatsRepository.saveMeasurement(activity, todayStart, weight, height);
        return success;
    }

    /**
     * Fills the large current-weight block from latestWeight and asks computeMonthlyChangeText for
     * the signed difference. It reads latestWeight, so initChart refreshes that field before
     * calling it.
     */
    private void updateWeightChangeDisplay() {
        if (!isAdded()) {
            return;
        }
        // 更新当前体重数值（只显示数字，不包含单位）
        currentWeightValue.setText(getWeightNum(latestWeight));
        // 更新单位
        currentUnitText.setText(getUnit());
        // 更新"当前"标签（去掉冒号）
        String currentText = getString(R.string.current);
        if (currentText != null) {
            // Strips both the ASCII and the full-width colon, so the label reads the same in
            // translations that use either.
            currentText = currentText.replace(":", "").replace("：", "");
        }
        currentLabelText.setText(currentText);

        // 计算一个月和刚刚过去时相比，体重变化（变重时加 +号）
        String changeText = computeMonthlyChangeText();
        // 根据正负决定背景
        if (!TextUtils.isEmpty(changeText) && changeText.contains("+")) {
            // Only a positive change is prefixed with "+". Zero, negative and the "0.0" fallback
            // all get the loss background.
            weightChangeLayout.setBackgroundResource(R.drawable.bg_weight_gain);
        } else {
            weightChangeLayout.setBackgroundResource(R.drawable.bg_weight_loss);
        }
        changeWeightText.setText(changeText);
        changeWeightUnitText.setText(getUnit());
    }

    /**
     * Single entry point for rebuilding. Every caller shown passes selectedTime, which keeps the
     * axis built from startDate aligned with toChartIndex, which measures from selectedTime.
     */
    private void refreshChart(long targetDate, @Nullable DataCallback callback) {
        buildChart(targetDate, callback);
    }
    /**
     * Rebuilds the whole chart for a window of startDate ±1 year. It writes the unit label, resets
     * the summary to zero, recreates the month markers and day labels, and sets the scroll anchor.
     * It then hands the data build to a UI-thread block that also fills the summary and runs the
     * callback.
     */
    private void buildChart(long startDate, @Nullable DataCallback callback) {
        if (!isAdded()) {
            return;
        }
        if (SevenMinsPrefs.getWeightUnit(activity) == 0) {
            weightUnitText.setText(activity.getString(R.string.lbs));
        } else {
            weightUnitText.setText(activity.getString(R.string.kg_small));
        }
        // Shows zeros while loading; the real values are written after createLineData has
        // recomputed the extremes.
        updateWeightDisplay(0, 0, 0);
        weightChart.getXAxis().removeAllMonthLimitLines();
        // 日期范围：从shiftOneYearBack(startDate)到shiftOneYearForward(startDate)
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTimeInMillis(shiftOneYearBack(startDate));
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTimeInMillis(shiftOneYearForward(startDate));

        // Month names and day numbers follow the device locale, so the labels match the user's
        // language.
        SimpleDateFormat simpleDateMonthFormat = new SimpleDateFormat("MMM", getResources().getConfiguration().locale);
        SimpleDateFormat simpleDateDayFormat = new SimpleDateFormat("dd", getResources().getConfiguration().locale);
        List<String> xValues = new ArrayList<>();
        List<String> days = new ArrayList<>();
        int xIndex = 0;
        // One iteration per calendar day, end day included. A window from day D of year Y-1 to day
        // D of year Y+1 gives 731 or 732 labels, depending on leap days.
        while (!startCalendar.after(endCalendar)) {
            if (startCalendar.get(Calendar.DAY_OF_MONTH) == 1) {
                // The month line is placed at xIndex+1 because slot 0 is the empty placeholder
                // added below. So the first day of the window sits at x=1, the same offset that
                // toChartIndex adds.
                MonthLimitLine monthLimitLine = new MonthLimitLine(xIndex + 1);
                String month = simpleDateMonthFormat.format(startCalendar.getTime());
                monthLimitLine.setLabel(month);
                monthLimitLine.setLineColor(getResources().getColor(R.color.md_black_54));
                monthLimitLine.setTextColor(getResources().getColor(R.color.md_black_54));
                weightChart.getXAxis().addMonthLimitLine(monthLimitLine);
            }
            String val = simpleDateDayFormat.format(startCalendar.getTime());
            xValues.add(val);
            startCalendar.add(Calendar.DAY_OF_MONTH, 1);
            xIndex++;
        }
        // 作为边界占位：第一天之前和最后一天之后各加一个空值
        xValues.add(0, "");
        // Empty labels before the first and after the last day give the line room at both chart
        // edges. The leading one is why real days start at index 1.
        xValues.add("");
        days.add(0, "");
        days.add("");
        weightChart.getXAxis().setValues(days);
        shiftTwoYearsBack(startDate);
        long date = shiftOneYearBack(startDate);  // startDate往前推一年
        long dateTwoMeasureStart = shiftOneYearForward(startDate);
        weightChart.getXAxis().removeAllLimitLines();
        // Despite its name, startOfMonth returns January 1 of startDate's year. The scroll anchor
        // is that day's index when it falls inside the window, and January 1 of the following year
        // otherwise.
        long nowMonthEnd = startOfMonth(startDate);
        int index = nowMonthEnd >= date ? toChartIndex(nowMonthEnd) : toChartIndex(startOfMonth(dateTwoMeasureStart));

        weightChart.setScrollToValue(index);
        weightChart.clear();

        // 给 chart 赋值
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // runOnUiThread runs this block at once when already on the UI thread and posts it
                // otherwise. Exceptions are printed and swallowed, so a failed build leaves the
                // chart empty and skips the callback.
                try {
                    CombinedData lineData = createLineData(xValues);
                    weightChart.setData(lineData);
                    // A 30-day viewport; the "- 15" offsets used when scrolling put the target in
                    // its middle.
                    weightChart.setVisibleXRange(30);
                    Log.v("XINDEX", "cycleChartFirstDataXIndex = " + firstChartIndex + ",cycleChartLastDataXIndex = " + lastChartIndex);

                    weightChart.postInvalidate();
                    // Uses the fields createLineData has just refreshed, so this must come after
                    // setData's argument is built.
                    updateWeightDisplay(latestWeight, maxWeight, minWeight);
                    if (callback != null) {
                        callback.onLoaded();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Writes both the normal and the right-to-left label sets, so switching layouts never shows
     * stale numbers. All three values are stored values that getWeightWithUnit converts.
     */
    private void updateWeightDisplay(double weight, double maxWeight, double minWeight) {
        if (!isAdded()) {
            return;
        }
        // 更新普通布局的标签
        currentWeightText.setText(getWeightWithUnit(weight));
        heaviestWeightText.setText(getWeightWithUnit(maxWeight));
        lightestWeightText.setText(getWeightWithUnit(minWeight));

        // 更新RTL布局
        rtlCurrentWeightText.setText(getWeightWithUnit(weight));
        rtlHeaviestWeightText.setText(getWeightWithUnit(maxWeight));
        rtlLightestWeightText.setText(getWeightWithUnit(minWeight));
    }

    /**
     * Hides the keyboard, then opens the converter with the stored weight and height units, the
     * latest weight and the last height. This fragment is the listener, so saving lands in
     * onConfirm. Any failure, including an activity that is not an AppCompatActivity, is printed
     * and ignored.
     */
    private void showHeightDialog() {
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            ConverterDialogFragment dialog = new ConverterDialogFragment();
                dialog.setupWithTitle(
                    SevenMinsPrefs.getWeightUnit(activity),
                    WeightStatsRepository.getLatestWeight(getActivity()),
                    SevenMinsPrefs.getHeightUnit(activity),
                    SevenMinsPrefs.getLastInputHeight(activity),
                    this,
                        activity.getString(R.string.rp_save) // 传递按钮文本
            );
            dialog.setFocusTarget(1);
            dialog.show(((AppCompatActivity) activity).getSupportFragmentManager(),
                    "InputWeightHeightDialog");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Maps a date to its x slot: whole days from selectedTime minus one year, plus 1 for the
     * leading placeholder. With selectedTime on a given day, a record exactly one year earlier
     * maps to 1, and the selected day maps to 366, or 367 when a Feb 29 lies between.
     */
    private int toChartIndex(long dateMillis) {
        //日历类
        long dateMillisTemp = DateUtils.dayStartMillis(dateMillis);
        Log.e("--date=", new SimpleDateFormat("yyyy-MM-dd")
                .format(new Date(dateMillisTemp)));
        Calendar calendar = Calendar.getInstance();
        //获取当年1月1日
        long startMonth = startOfMonth(dateMillisTemp);
        calendar.setTimeInMillis(startMonth);
        calendar.add(Calendar.MONTH, 1);

        long timeStart = shiftOneYearBack(selectedTime);
        // daysBetween compares calendar dates, so the time of day inside dateMillis does not shift
        // the slot.
        int xIndex = daysBetween(timeStart, dateMillisTemp) + 1;
        return xIndex;
    }

    /**
     * Only looks views up; it must run before setupViews, which uses every field assigned here.
     */
    private void bindViews(View view) {
        this.heightEditButton = view.findViewById(R.id.btn_height_edit);
        this.heightText = view.findViewById(R.id.tv_height);
        this.weightChartLayout = view.findViewById(R.id.weight_chart_layout);
        this.addWeightButton = view.findViewById(R.id.add_weight);
        this.weightUnitText = view.findViewById(R.id.weight_unit_text);
        this.currentWeightText = view.findViewById(R.id.current_weight_text);
        this.heaviestWeightText = view.findViewById(R.id.heaviest_weight_text);
        this.lightestWeightText = view.findViewById(R.id.lightest_weight_text);
        this.rtlCurrentWeightText = view.findViewById(R.id.rtl_current_weight_text);
        this.rtlHeaviestWeightText = view.findViewById(R.id.rtl_heaviest_weight_text);
        this.rtlLightestWeightText = view.findViewById(R.id.rtl_lightest_weight_text);
        this.normalLayout = view.findViewById(R.id.ly_normal);
        this.rtlLayout = view.findViewById(R.id.ly_rtl);
        this.currentWeightValue = view.findViewById(R.id.tv_current_weight);
        this.currentUnitText = view.findViewById(R.id.tv_current_unit);
        this.changeWeightText = view.findViewById(R.id.tv_change_weight);
        this.changeWeightUnitText = view.findViewById(R.id.tv_change_weight_unit);
        this.currentLabelText = view.findViewById(R.id.tv_current);
        this.weightChangeLayout = view.findViewById(R.id.ly_weight_change);
    }

    // 创建图表数据
    private CombinedData createLineData(List<String> days) {
        // Builds the line data for the window, recomputes first/last index, extremes, latestWeight
        // and the average, and sets the Y-axis range. Returns null when detached, which setData
        // then receives.
        if (!isAdded()) {
            return null;
        }
        CombinedData lineData = new CombinedData(days);
        LineData lineDataGroup = new LineData();
        List<Entry> values = new ArrayList<>();
        // Double.MIN_VALUE is the smallest positive double, not the most negative, so any positive
        // value replaces it; only positive values reach the comparisons.
        double maxWeekCycle = Double.MIN_VALUE;
        firstChartIndex = -1;
        lastChartIndex = -1;
        maxWeight = 0;
        double minWeekCycle = Double.MAX_VALUE;
        minWeight = Double.MAX_VALUE;
        // Refreshed here so the summary shown after loading matches the repository at build time.
        latestWeight = WeightStatsRepository.getLatestWeight(activity);
        // 取selectedTime前后一年的记录
        List<MeasurementRange> entrys = WeightStatsRepository.getRecordsBetween(activity, shiftOneYearBack(selectedTime), shiftOneYearForward(selectedTime));
        double avg = 0.0;
        double maxData;
        double minData;
        if (entrys != null && entrys.size() > 0) {
            double total = 0.00;
            for (MeasurementRange item : entrys) {
                // Records are taken in the order the repository returns them, so firstChartIndex
                // and lastChartIndex follow that order, not the smallest and largest x.
                int xIndex = toChartIndex(item.startMillis);
                double value = item.maximum;
                value = UnitConverter.convertWeight(value, SevenMinsPrefs.getWeightUnit(activity));
                total += value;
                // Non-positive values still count in total and in the divisor of the average, but
                // they get no point and do not affect the range or extremes.
                if (value > 0) {
                    if (firstChartIndex == -1) firstChartIndex = xIndex;
                    values.add(new Entry((float) double_half_up(value), xIndex));
                    if (value > maxWeekCycle) {
                        maxWeekCycle = value;
                    }
                    if (value < minWeekCycle) {
                        minWeekCycle = value;
                    }
                    lastChartIndex = xIndex;

                    // 原始数值
                    double min = item.maximum;
                    double max = item.maximum;
                    // Extremes are tracked on the unconverted value, since updateWeightDisplay
                    // converts through getWeightWithUnit; Double.compare orders them without the
                    // equality quirks of NaN.
                    if (Double.compare(maxWeight, max) < 0) {
                        maxWeight = max;
                    }
                    if (Double.compare(min, minWeight) < 0) {
                        minWeight = min;
                    }
                }
            }
            double minCal = 0.00;
            double maxCal = 0.00;
            // Average over all records in the display unit, so the dashed line sits on the same
            // scale as the points.
            avg = total / ((double) entrys.size());
            // The range starts on whole units around the data. Values 70.3 and 72.8 give minCal 70
            // and maxCal 73.
            minCal = Math.floor(double_half_up(minWeekCycle));
            maxCal = Math.ceil(double_half_up(maxWeekCycle));
            // A single repeated value such as 70.0 gives equal bounds; widening to 69.5..70.5
            // keeps the axis from collapsing to zero height.
            if (minCal == maxCal) {
                minCal -= 0.5;
                maxCal += 0.5;
            } else {
                if (maxCal - minCal <= 0.5) {
                    if ((minWeekCycle - minCal) > (maxCal - maxWeekCycle)) {
                        maxCal += 0.5;
                    } else {
                        minCal -= 0.5;
                    }
                }
            }

            double newMin = minCal;
            double newMax = maxCal;

            // Adds 10% of the data spread on both sides. For 70.3 and 72.8 the pad is 0.25, giving
            // 69.75..73.25.
            double v = (maxWeekCycle - minWeekCycle) * (0.1);
            newMax += v;
            newMin -= v;
            // If the padded bound still lies within 0.1 of the extreme point, another 0.5 is added
            // so the point is not drawn on the axis edge.
            if (Double.compare(Math.abs(newMin - minWeekCycle), 0.1) < 0) {
                newMin = newMin - 0.5;
            }

            if (Double.compare(Math.abs(newMax - maxWeekCycle), 0.1) < 0) {
                newMax = newMax + 0.5;
            }
            // 设置边界值
            if (SevenMinsPrefs.getWeightUnit(activity) == 0) {
                // Clamps to the allowed range for the unit. If the result is inverted, the whole
                // allowed range is used instead, for example 44..2200 in lbs.
                if (newMin <= lbsMin) {
                    newMin = lbsMin;
                }
                if (newMax >= lbsMax) {
                    newMax = lbsMax;
                }
                if (newMax < newMin) {
                    newMin = lbsMin;
                    newMax = lbsMax;
                }
            } else {
                if (newMin <= kgMin) {
                    newMin = kgMin;
                }
                if (newMax >= kgMax) {
                    newMax = kgMax;
                }
                if (newMax < newMin) {
                    newMin = kgMin;
                    newMax = kgMax;
                }
            }

            minData = newMin;
            maxData = newMax;
        } else {
            // 没有记录时使用默认边界值
            if (SevenMinsPrefs.getWeightUnit(activity) == 0) {
                maxData = defaultLbsMax;
                minData = defaultLbsMin;
            } else {
                maxData = defaultKgMax;
                minData = defaultKgMin;
            }
        }

        // 没有记录时最小值为0
        if (Double.compare(minWeight, Double.MAX_VALUE) == 0) {
            // No positive record lowered the sentinel, so the lightest label shows 0 instead of
            // Double.MAX_VALUE.
            minWeight = 0;
        }
        // 设置平均线位置
        this.setTargetLine((float) avg);

        //计算标签间距，默认分成10份
        Utils.toLabels(Utils.calcIntervals(minData, maxData, 10)).size();

        // Axis bounds are set here for each build, replacing the 20..50 placeholder set in
        // initChart.
        weightChart.getAxisLeft().setAxisMaxValue((float) maxData);
        weightChart.getAxisLeft().setAxisMinValue((float) minData);

        LineDataSet lineDataSet = new LineDataSet(values, "Line DataSet");
        lineDataSet.setLocale(Locale.getDefault());
        lineDataSet.setEmptyLabel(emptyText());
        lineDataSet.setColor(getResources().getColor(R.color.orange));
        lineDataSet.setLineWidth(2f);
        lineDataSet.setCircleColor(getResources().getColor(R.color.orange));
        lineDataSet.setCircleSize(4f);
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueTextSize(10f);
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColorHole(Color.WHITE);
        lineDataSet.setDrawHighlightIndicators(true);
        lineDataSet.setHighLightColor(getResources().getColor(R.color.orange));
        lineDataSet.setValueTextColor(Color.rgb(240, 238, 70));
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setDrawHorizontalHighlightIndicator(false);
        lineDataSet.setValueTextColor(Color.BLACK);
        lineDataSet.setDrawValues(false);
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // Locale.ENGLISH keeps a dot as the decimal separator whatever the device locale.
                String str = String.format(Locale.ENGLISH, "%.2f", value);
                return str;
            }
        });
        lineDataGroup.addDataSet(lineDataSet);
        lineData.setData(lineDataGroup);
        return lineData;
    }

    /**
     * 计算一个月和刚刚过去时相比只的体重变化
     *
     * @return 一个月前到现在的体重差值字符串，例如 "+ 1.23"。若数据不足，则返回 "0.0"。
     */
    private String computeMonthlyChangeText() {
        if (!isAdded()) {
            return "0.0";
        }
        // The window is one calendar month back from now, not a fixed 30 days.
        Calendar startCalendar = Calendar.getInstance();
        // 一个月前
        startCalendar.add(Calendar.MONTH, -1);
        long startTime = startCalendar.getTimeInMillis();
        // 当前时间
        long endTime = System.currentTimeMillis();

        List<MeasurementRange> list = WeightStatsRepository.getRecordsBetween(getActivity(), startTime, endTime);
        // At least two records are needed to form a difference; otherwise the method returns
        // "0.0".
        if (list != null && list.size() > 1) {
            // 排序
            Collections.sort(list, new WeightEntryComparator());

            // After the ascending sort by startMillis, these are the oldest and newest records in
            // the month.
            MeasurementRange first = list.get(0);
            MeasurementRange last = list.get(list.size() - 1);
            if (first == null || last == null) {
                return "0.0";
            }

            // 转换为当前用户单位
            double delta = last.maximum - first.maximum;
            double diff = UnitConverter.convertWeight(delta, SevenMinsPrefs.getWeightUnit(activity));

            double deltaValue = 0.0;
            try {
                // The delta is parsed back from its two-decimal text so the sign test matches what
                // is displayed. If parsing fails, deltaValue stays 0.0 and the zero prefix is
                // used.
                deltaValue = Double.parseDouble(UnitConverter.formatDecimal(2, diff));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 加上符号（正数加 "+ "，零加 "-"）
            String sign;
            // Worked results: +1.234 gives "+ 1.23", zero gives "-0.00" and then "- 0.00", and
            // -0.5 gives "-0.50" and then "- 0.50". Negatives need no prefix because the formatted
            // number already has its minus.
            if (deltaValue > 0.0) {
                sign = "+ ";
            } else if (deltaValue == 0.0) {
                sign = "-";
            } else {
                sign = "";
            }

            String text = sign + UnitConverter.formatDecimal(2, diff);
            // 在负号与数字之间加一个空格（"- 0.00"）
            if (text != null) {
                // Every "-" gets a trailing space, so negative and zero results share the spaced
                // style of "+ ".
                text = text.replace("-", "- ");
            }
            return text;
        }

        return "0.0";
    }

    /**
     * Return the (date - 1年).
     */
    private long shiftOneYearBack(long startDate) {
        // Calendar.add pins an impossible day to the month end, so Feb 29 moves back to Feb 28.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, -1);
        return calendar.getTimeInMillis();
    }

    /**
     * Return the (date - 2年).
     */
    public long shiftTwoYearsBack(long startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, -2);
        return calendar.getTimeInMillis();
    }

    /**
     * Return the (date + 1年).
     */
    private long shiftOneYearForward(long startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns the date plus two years, which onReachEnd uses to move to the next adjacent window.
     */
    public long shiftOneYearForwardTwo(long startDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startDate);
        calendar.add(Calendar.YEAR, 2);
        return calendar.getTimeInMillis();
    }


    /**
     * Formats the stored height, given in cm, in the current height unit. Unit 3 gets feet and
     * inches; any other unit goes through convertHeight and gets one decimal with the cm label.
     */
    private String getHeightText(double heightCm) {
        if (!isAdded()) {
            return "";
        }
        int heightUnit = SevenMinsPrefs.getHeightUnit(activity);
        if (heightUnit == 3) {
            // 采用 UnitConverter 换算为英尺和英寸
            Pair value =
                    UnitConverter.toFeetInches(
                            UnitConverter.convertHeight(heightCm, heightUnit));
            // The converter returns feet as an Integer and inches as a Double; the inches are
            // printed with String.valueOf, without rounding.
            double inches = (Double) value.second;
            int feet = (Integer) value.first;
            String feetStr = String.valueOf(feet) + ' ' + getString(R.string.rp_ft);
            String inchStr = String.valueOf(inches) + ' ' + getString(R.string.rp_in);
            return feetStr + ' ' + inchStr;
        } else {
            double h = UnitConverter.convertHeight(heightCm, heightUnit);
            // 保留一位小数，右侧加上cm
            String heightStr = UnitConverter.formatDecimal(1, h);
            return heightStr + ' ' + getString(R.string.rp_cm);
        }
    }

    /**
     * Rebuilds everything from the current date. It refreshes latestWeight and the summary,
     * replaces the chart view with a new instance, sets the styling and the edge-scroll listener,
     * resets selectedTime to today, and loads the data. Any listener or data from the earlier
     * chart goes with the old view.
     */
    public void initChart() {
        if (!isAdded()) {
            return;
        }
        latestWeight = WeightStatsRepository.getLatestWeight(activity);

        // 初始化UI
        updateWeightChangeDisplay();
        heightText.setText(getHeightText(SevenMinsPrefs.getLastInputHeight(activity)));


        // A new chart is created on each call; removeAllViews drops the previous one so only one
        // chart is ever attached.
        weightChart = new CombinedChart(activity);//图表实例
        weightChartLayout.removeAllViews();
        weightChartLayout.addView(this.weightChart);

        weightChart.getLegend().setEnabled(false);

        weightChart.setNoDataText(getString(R.string.loading));  //没有数据时显，加载中...

        weightChart.setBackgroundColor(Color.WHITE);//设置背景颜色
        weightChart.setGridBackgroundColor(Color.WHITE);
        weightChart.setDrawGridBackground(true);
        weightChart.setHighlightIndicatorEnabled(true);
        //平移和缩放
        weightChart.setDoubleTapToZoomEnabled(false);
        weightChart.setScaleEnabled(false);
        weightChart.setHighlightIndicatorEnabled(true);

        //描述
        weightChart.getLegend().setEnabled(false);
        weightChart.setDescription("");
        weightChart.getXAxis().setAxisTitle(requireContext().getString(R.string.log_weight_date));
        weightChart.setClearHighlightWhenDrag(false);
        weightChart.setTextSize(getResources().getDimension(R.dimen.temp_chart_bottom_label_text_size));
        weightChart.setTypeface(Typeface.create("sans-serif", 0));
        weightChart.setDrawScrollXHighlightLine(false);

        // 自定义左侧 Y 轴标签：整数统一不带小数，其余原样显示
        weightChart.getAxisLeft().setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // 如果是整数：强制不显示小数位（例如 150.0 -> "150", 140.5 -> "140.5"）
                if (value == Math.round(value)) {
                    return Math.round(value) + "";
                }
                return value + "";
            }
        });

        weightChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.BUBBLE, CombinedChart.DrawOrder.CANDLE, CombinedChart.DrawOrder.LINE, CombinedChart.DrawOrder.SCATTER
        });

        // Reaching either edge loads the adjacent two-year window, so the history can be paged
        // without a fixed limit.
        weightChart.setOnChartScrollListener(new OnChartScrollListener() {
            @Override
            public void onScrollBackward() {

            }

            @Override
            public void onReachStart() {
                if (!isAdded()) {
                    return;
                }
                // Moving back two years makes the new window end where the old one began. A window
                // of years Y-1..Y+1 becomes Y-3..Y-1.
                selectedTime = shiftTwoYearsBack(selectedTime);
                refreshChart(selectedTime, new DataCallback() {
                    @Override
                    public void onLoaded() {
                        // After paging back, the view lands on the newest record in the new
                        // window. With no records it falls back to slot 400, inside the
                        // 731-or-more slots of a window.
                        int newIndex = 400;
                        if (lastChartIndex != -1) {
                            scrollToX(lastChartIndex);
                            newIndex = lastChartIndex;
                        } else {
                            scrollToX(newIndex);
                        }
                        notifyScrollState(newIndex);
                    }
                });
            }

            @Override
            public void onReachEnd() {
                if (!isAdded()) {
                    return;
                }
                selectedTime = shiftOneYearForwardTwo(selectedTime);
                refreshChart(selectedTime, new DataCallback() {
                    @Override
                    public void onLoaded() {
                        if (!isAdded()) {
                            return;
                        }
                        // After paging forward, the view lands on the oldest record, or on slot 0
                        // when the window is empty.
                        int newIndex = 0;
                        if (firstChartIndex != -1) {
                            scrollToX(firstChartIndex);
                            newIndex = firstChartIndex;
                        } else {
                            scrollToX(newIndex);
                        }
                        notifyScrollState(newIndex);
                    }
                });
            }

            @Override
            public void onScrollForward() {

            }
        });

        weightChart.getAxisRight().setEnabled(false);

        // 左侧Y轴
        YAxis left = weightChart.getAxisLeft();
        left.setDrawGridLines(true);
        left.setDrawAxisLine(true);
        //设置左侧坐标轴颜色
        left.setAxisLineColor(Color.parseColor("#979797"));
        left.setAxisLineWidth(1f);
        left.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        left.setGridColor(getResources().getColor(R.color.md_black_26));
        left.setAxisMaxValue(50);
        left.setAxisMinValue(20);
        left.setStartAtZero(false);

        left.setLabelCount(10);
        left.setXOffset(8.0f);
        left.setDrawTopYLabelEntry(true);
        left.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        left.setTextColor(getResources().getColor(R.color.md_black_54));
        left.setTextSize(12);
        left.setGridLineWidth(0.5f);

        // X轴
        XAxis xAxis = weightChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTH_SIDED);
        xAxis.setDrawAxisLine(true);
        //设置x轴坐标轴颜色
        xAxis.setAxisLineColor(Color.parseColor("#979797"));
        xAxis.setAxisLineWidth(1f);
        xAxis.setDrawGridLines(true);
        xAxis.setGridColor(getResources().getColor(R.color.md_black_26));
        xAxis.setLabelsToSkip(1);

        int mTextSize = getResources().getDimensionPixelSize(R.dimen.temp_chart_bottom_label_text_size);
        xAxis.setTextSize(mTextSize);
        xAxis.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        xAxis.setTextColor(getResources().getColor(R.color.md_black_54));
        xAxis.setLimitLinesColor(getResources().getColor(R.color.md_black_26));

        // The initial window is centred on today, so toChartIndex of today is about 366.
        selectedTime = DateUtils.startOfDayMillis(System.currentTimeMillis());
        refreshChart(selectedTime, new DataCallback() {
            @Override
            public void onLoaded() {
                try {
                    // Centring priority: the just-saved record, then the latest record in the
                    // window, then today when the window holds no records.
                    if (selectedIndex != 0) {
                        // With a 30-slot viewport, starting 15 slots before the target puts the
                        // target in the middle.
                        weightChart.moveViewToX(selectedIndex - 15);
                    } else {
                        if (firstChartIndex == -1) {
                            int currentX = toChartIndex(System.currentTimeMillis());
                            weightChart.moveViewToX(currentX - 15);
                        } else {
                            weightChart.moveViewToX(lastChartIndex - 15);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Shifts the target by 15 slots, converts it to pixels and recentres the viewport. It does
     * nothing while no chart exists yet.
     */
    public void scrollToX(int xValue) {
        if (weightChart != null) {
            float[] pt = {xValue - 15, 0};
            weightChart.getTransformer(YAxis.AxisDependency.LEFT).pointValuesToPixel(pt);
            weightChart.getViewPortHandler().centerViewPort(pt, weightChart);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The activity is taken again here besides onAttach. Binding and setup errors are printed
        // rather than thrown, so the view is still returned.
        activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_weight_chart,
                null);
        // Baseline for cancel(): a later unit change made in a dialog shows as a difference from
        // this value.
        lastUnit = SevenMinsPrefs.getWeightUnit(this.activity);

        try {
            bindViews(rootView);
            setupViews();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Clears selectedIndex so a recreated view centres on the latest data, not on an old save.
        this.paused = true;
        selectedIndex = 0;
        super.onDestroy();
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public ChangeListener getListener() {
        return listener;
    }

    /**
     * Keeps the host activity for the SevenMinsPrefs and repository calls, which all take it as
     * context.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }
    /**
     * Called when a dialog is dismissed without saving. The chart is only rebuilt if the unit was
     * changed meanwhile, for example through onUnitChanged, and then lastUnit is updated so the
     * next cancel does not rebuild again.
     */
    @Override
    public void cancel() {
        if (!isAdded()) {
            return;
        }
        if(lastUnit != SevenMinsPrefs.getWeightUnit(activity)) {
            lastUnit = SevenMinsPrefs.getWeightUnit(activity);
            refreshChart(selectedTime, new DataCallback() {
                @Override
                public void onLoaded() {
                    if (!isAdded()) {
                        return;
                    }
                    int newIndex = 0;
                    if (firstChartIndex != -1) {
                        scrollToX(firstChartIndex);
                        newIndex = firstChartIndex;
                    } else {
                        scrollToX(newIndex);
                    }
                    notifyScrollState(newIndex);
                }
            });
        }
    }

    /**
     * Converter save. Only positive values overwrite the stored weight and height, so an empty
     * field keeps the old value. Today's record is then written from the stored pair, the listener
     * is told, and the chart is rebuilt from today.
     */
    @Override
    public void onConfirm(double weightKg, double heightCm) {
        if (!isAdded()) {
            return;
        }
        // 保存体重和身高
        if (Double.compare(weightKg, 0.00) > 0) {
            // recordTodayWeight reads these preferences back, so both must be written before it
            // runs.
            SevenMinsPrefs.setLastInputWeight(activity, (float) weightKg);
        }
        if (Double.compare(heightCm, 0.00) > 0) {
            SevenMinsPrefs.setLastInputHeight(activity, (float) heightCm);
        }

        // 记录今日体重和身高
        recordTodayWeight();

        // 身高文本
        heightText.setText(getHeightText(SevenMinsPrefs.getLastInputHeight(activity)));
        
        // 触发图表刷新
        if (getListener() != null) {
            getListener().onDataChanged();
        }
        
        // 重新初始化图表以显示最新数据
        initChart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Calls setupViews again, so every return to the screen rebuilds the chart with current
        // data and unit.
        setupViews();
    }

    /**
     * Resets month and day as well as the time, so it returns January 1 at local midnight of the
     * given year, not the start of its month.
     */
    public long startOfMonth(long dateMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateMillis);
        calendar.set(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long millis = calendar.getTimeInMillis();
        return millis;
    }

    /**
     * Asks for the weight unit before the weight is entered for the chosen date. A stored unit of
     * 0 preselects lbs and any other value preselects kg.
     */
    @Override
    public void onDateSelected(final Date date) {
        if (!isAdded()) {
            return;
        }
        // Show dialog to select the weight unit.
        String[] weightUnits;
        weightUnits = new String[]{
                activity.getString(R.string.lbs),
                activity.getString(R.string.kg_small)};

        int selectedWeightUnitId = SevenMinsPrefs.getWeightUnit(activity);

        if (selectedWeightUnitId != 0) {
            selectedWeightUnitId = 1;
        }
        ThemedAlertDialog.Builder builder = new ThemedAlertDialog.Builder(activity);
        builder.setTitle(getActivity().getString(R.string.weight_unit_label));
        builder.setSingleChoiceItems(weightUnits, selectedWeightUnitId, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                if (!isAdded()) {
                    return;
                }
                // Only the two list positions are stored, so the unit preference ends up as 0 for
                // lbs or 1 for kg.
                if (which == 0 || which == 1) {
                    SevenMinsPrefs.setWeightUnit(activity, which);
                    WeightSetDialog weightSetDialog = new WeightSetDialog(activity,
                            WeightChartFragment.this);
                    weightSetDialog.setSelectedDate2(date);
                    weightSetDialog.show();
                    if (getListener() != null) {
                        getListener().onDataChanged();
                    }
                    // Records when the user last changed their data, under the same key that
                    // onWeightSaved writes.
                    SevenMinsPrefs.setLongPref(getActivity(),
                            "last_update_user_status_time",
                            System.currentTimeMillis());
                }
                dialogInterface.dismiss();
            }
        })
                .show();
    }

    /**
     * The converter reports a height unit switch here; it is stored immediately, so getHeightText
     * uses it on the next rebuild.
     */
    @Override
    public void onModeChanged(int unit) {
        if (!isAdded()) {
            return;
        }
        SevenMinsPrefs.setHeightUnit(activity, unit);
    }

    /**
     * Orders records by startMillis ascending. Equal times return 1 instead of 0, and a null on
     * either side returns 0.
     */
    class WeightEntryComparator implements Comparator<MeasurementRange> {
        @Override
        public int compare(MeasurementRange o1, MeasurementRange o2) {
            if (o1 == null || o2 == null) {
                return 0;
            }

            return (o1.startMillis >= o2.startMillis) ? 1 : -1;
        }
    }

    /**
     * Locale.ENGLISH keeps the digits ASCII, so parseDate can read the text back.
     */
    public String formatDate(long time) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        Date date = new Date();
        date.setTime(time);
        return simpleDateFormat.format(date);
    }

    /**
     * Parse the given date string.
     *
     * @param dateStr the date in format yyyy-MM-dd
     */
    public long parseDate(String dateStr) {
        //    format (for Gregorian calendar).
        //    G       Era designator          Text              AD
        //    y       Year                    Year              1996; 96
        //    M       Month in year           Month             July; Jul; 07
        //    w       Week in year            Number            27
        //    W       Week in month           Number            2
        //    D       Day in year             Number            189
        //    d       Day in month            Number            10
        //    F       Day of week in month    Number            2
        //    E       Day in week             Text              Tuesday; Tue
        //    a       Am/pm marker            Text              PM
        //    H       Hour in day (0-23)      Number            0
        //    k       Hour in day (1-24)      Number            24
        //    K       Hour in am/pm (0-11)    Number            0
        //    h       Hour in am/pm (1-12)    Number            12
        //    m       Minute in hour          Number            30
        //    s       Second in minute        Number            55
        //    S       Millisecond             Number            978
        //    z       Time zone               General time zone Pacific Standard Time; PST; GMT-08:00
        //    Z       Time zone               RFC 822 time zone -0800

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);//小写的mm表示的是分钟
        // If parsing fails, the stack trace is printed and the current time is returned, because
        // date keeps its new Date() value.
        Date date = new Date();
        String repString = dateStr;
        try {
            date = simpleDateFormat.parse(repString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Whole calendar days from time1 to time2, negative when time2 is earlier. Both values are
     * first cut to local midnight by a text round trip. On the same date it returns 0.
     */
    public int daysBetween(long time1, long time2) {
        String dateStr1 = formatDate(time1);
        long dateMillis1 = parseDate(dateStr1);
        String dateStr = formatDate(time2);
        long dateMillis2 = parseDate(dateStr);
        long tz2 = getZoneOffset(dateMillis2);
        long tz1 = getZoneOffset(dateMillis1);
        // Across a daylight-saving change, the distance between two local midnights differs from a
        // multiple of 24 hours by the change in DST offset; adding that change back makes the
        // division exact.
        long offset = tz2 - tz1;
        long millis = dateMillis2 + offset;
        dateMillis2 = millis;
        BigInteger bi = new BigInteger("" + (dateMillis2 - dateMillis1));
        // BigInteger division truncates toward zero, so any leftover part of a day is dropped.
        BigInteger biDays = bi.divide(new BigInteger("86400000"));
        return biDays.intValue();
    }
    /**
     * 5分钟前的夏令时偏移
     */
    private long getZoneOffset(long now) {
        // Reads only the daylight-saving part of the default time zone, 5 minutes before the given
        // instant; it is 0 where no DST applies.
        Calendar mCal = Calendar.getInstance();
        mCal.setTimeInMillis(now - 5 * 60 * 1000);
        long zoneOffset = mCal.get(Calendar.DST_OFFSET);
        return zoneOffset;
    }

    /**
     * 设置体重单位. Serves both the weight dialog and the height/weight converter, so a unit
     * switch in either is stored at once.
     */
    @Override
    public void onUnitChanged(int unit) {
        if (!isAdded()) {
            return;
        }
        SevenMinsPrefs.setWeightUnit(activity, unit);
    }

    /**
     * WeightSetDialog save. It stores the record's value, moves selectedTime to the record's date
     * and rebuilds, notifies the listener, then runs initChart. initChart resets selectedTime to
     * today and centres on selectedIndex.
     */
    @Override
    public void onWeightSaved(MeasurementRange weightRecord) {
        if (!isAdded()) {
            return;
        }
        long timeTemp = weightRecord.startMillis;
        // Computed before selectedTime changes, so the index is relative to the window that was
        // showing when the save arrived.
        selectedIndex = toChartIndex(timeTemp);
        double decimalD = weightRecord.maximum;
        // 转换体重后保存
        double weightKg = WeightUnitConverter.fromKg(decimalD, 0);

        // 保存体重
        WeightStatsRepository.saveWeight(activity, timeTemp, weightKg);

        // 保存为上次输入的体重
        if (Double.compare(weightKg, 0.00) > 0) {
            SevenMinsPrefs.setLastInputWeight(activity, (float) weightKg);
        }

        // The window moves to the saved date; the load callback then scrolls to the first record
        // of that window.
        selectedTime = timeTemp;
        refreshChart(selectedTime, new DataCallback() {
            @Override
            public void onLoaded() {
                if (!isAdded()) {
                    return;
                }
                int newIndex = 0;
                if (firstChartIndex != -1) {
                    scrollToX(firstChartIndex);
                    newIndex = firstChartIndex;
                } else {
                    scrollToX(newIndex);
                }
                notifyScrollState(newIndex);
            }
        });
        if(getListener() != null) {
            getListener().onDataChanged();
        }
        // 重新初始化图表以显示最新数据
        initChart();
        // initChart may run a long data build; detachment is checked again before getActivity() is
        // used for the timestamp.
        if (!isAdded()) {
            return;
        }
        SevenMinsPrefs.setLongPref(getActivity(),
                "last_update_user_status_time",
                System.currentTimeMillis());
    }

}
