/*
 * Builds the workout report screen: lifetime workout, calorie and minute totals, a one-week
 * calendar that marks days with workouts, a weight chart child fragment, and a BMI gauge with a
 * height readout. onCreateView registers for bus events, binds views, then setupViews attaches the
 * chart and listeners, builds the calendar and creates the BMI gauge. Weight and height entered in
 * the converter dialog come back through onConfirm, are stored in SevenMinsPrefs and today's
 * record, and then drive the BMI, chart and height text. Sync, refresh and unit events from the
 * bus redraw the same parts on the main thread.
 */
package app.exercise.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.zj.ui.resultpage.view.BMIView;

import com.google.android.gms.common.GoogleApiAvailability;

import event.RefreshEvent;
import event.SyncEvent;
import event.UnitChangedEvent;

import androidx.core.util.Pair;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Set;

import app.converter.ConverterDialogFragment;

import analytics.Analytics;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import app.util3.TimeUtils;
import app.common.EventLogger;
import app.common.GoogleFitManager;
import app.common.LocaleUtil;
import app.common.UnitConverter;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;

import ads.manager.FullScreenAdHelper;

import listener.ClickAction;

import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;
import app.exercise2.WorkoutDao;

public class BmiReportFragment extends BaseAdFragment implements ConverterDialogFragment.ConverterListener, WeightChartFragment.ChangeListener {
    private TextView totalWorkoutsText;
    private TextView totalCaloriesText;
    private TextView totalTimesText;
    private TextView workoutText;
    private LinearLayout calendarView;
    private WeightChartFragment weightChartFragment;
    private FragmentManager fragmentManager;
    private View bmiEditView;
    private TextView heightText;
    private LinearLayout bmiViewLayout;
    private BMIView bmiView;
    /**
     * Last BMI computed by showBmi; set to 0 when weight or height is missing.
     */
    private double bmi;
    private TextView moreText;
    private LinearLayout nativeAdLayout;
    private TextView bmiText;
    private Button heightEditButton;
    private View heightLayout;
    private Button historyButton;
    private TextView timeTagText;

    /**
     * Created on the thread that builds the fragment; used to delay calendar highlighting after
     * the cells are built.
     */
    private Handler handler = new Handler();

    private HashMap<Integer, ImageView> dayViews = new HashMap<>(); //用于存储Calendar每天的ImageView控件
    /**
     * Start of the current week, at 0:00 of its first day, as set by buildWeekCalendar;
     * highlightCompletedDays queries workouts from here up to weekEndMillis.
     */
    private long todayMillis;
    private long weekStartMillis;
    /**
     * 0:00 of the day after the last calendar cell; the end of the week's workout query range.
     */
    private long weekEndMillis;


    @Override
    public void onUnitChanged(int i) {
        // Dialog callbacks can arrive after the fragment is detached, so preference writes are
        // skipped then.
        if (!isAdded() || getActivity() == null) {
            return;
        }
        SevenMinsPrefs.setWeightUnit(getActivity(), i);

    }

    @Override
    public void onCancelled() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Chooses the mirrored layout for right-to-left locales; both layouts must contain every
        // id that bindViews looks up.
        LayoutInflater from = LayoutInflater.from(getActivity());
        int layout = LocaleUtil.isRtl(getActivity()) ? R.layout.fragment_report_rtl :R.layout.fragment_report;
        View rootView = from.inflate(layout, null);
        // Registered here and unregistered in onDestroyView, so bus events reach this fragment
        // only while its views exist.
        EventBusManager.getDefault().register(this);
        bindViews(rootView);
        // setupViews reads fields that bindViews assigns, so the order of these two calls matters.
        setupViews();
        loadAd(getActivity(),rootView);
        return rootView;
    }

    @Override
    protected String pageTitle() {
        return null;
    }

    @Override
    public void onConfirm(double weight, double height) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A value counts as entered only when it is strictly positive; zero or negative leaves the
        // stored value as it was.
        boolean isWeightDirty = Double.compare(weight, 0) > 0;
        boolean isHeightDirty = Double.compare(height, 0) > 0;
        if (isWeightDirty) {
            SevenMinsPrefs.setLastInputWeight(getActivity(), (float) weight);
        }
        if (isHeightDirty) {
            SevenMinsPrefs.setLastInputHeight(getActivity(), (float) height);

        }
        // The gauge is redrawn here only when both values are new; otherwise it keeps the BMI
        // drawn before.
        if (isWeightDirty && isHeightDirty) {
            showBmi(weight, height);
            updateBmiTextVisibility();
        }
        // Saves today's measurement from the stored preferences, so a height-only entry is saved
        // alongside the previous weight.
        updateTodayRecord();

        WeightChartFragment weightChartFragment = this.weightChartFragment;
        if (weightChartFragment != null) weightChartFragment.initChart();
        refreshHeightText();
        // The raw dialog weight is passed on even when it was not positive and was therefore not
        // stored.
        applyWeight((float) weight);

    }

    private void applyWeight(final float weight) {
        if (!isAdded()) return;
        // Zero is ConnectionResult.SUCCESS, so the weight goes to GoogleFitManager only when Play
        // services are available.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == 0) {
            GoogleFitManager.authorize(getActivity(), weight);
        }
    }


    private void buildWeekCalendar() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Totals above the calendar are refreshed on every rebuild, including the one onResume
        // triggers.
        refreshStats();
        String[] weekNames = getResources().getStringArray(R.array.week_abbr);
        long time = System.currentTimeMillis();
        todayMillis = DateUtils.startOfDayMillis(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);
        // Zero-based index of today in the week. Example: on a Wednesday DAY_OF_WEEK is 4, so
        // currentDay is 3, and the add below moves back 1 - 4 = -3 days to Sunday.
        int currentDay = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        weekStartMillis = calendar.getTimeInMillis();  //设置本周日的0点时间

        // Both are cleared before rebuilding, so calling this again (as onResume does) doesn't duplicate
        // cells or keep image views that are no longer shown.
        dayViews.clear();
        calendarView.removeAllViews();

        // Each cell shows one name from week_abbr and the day of month of the calendar, which
        // moves forward one day per cell.
        for (int i = 0; i < weekNames.length; i++) {
            View itemView = LayoutInflater.from(getActivity()).inflate(stretching.stretch.exercises.back.R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            itemView.setLayoutParams(params);
            TextView weekText = itemView.findViewById(R.id.text_week_abbr);
            weekText.setText(weekNames[i]);
            TextView dateText = itemView.findViewById(R.id.text_week_date);
            String p = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
            dateText.setText(p);
            ImageView imageView = itemView.findViewById(R.id.image_week_day);
            // Today and earlier days start as not completed and are recorded in dayViews by day
            // number; later days get the future icon and are never highlighted.
            if (i <= currentDay) {
                imageView.setImageResource(R.drawable.ic_calendar_not_completed);
                dayViews.put(TimeUtils.toDaysRoundedUp(calendar.getTimeInMillis()), imageView);
                if (i == currentDay) {
                    dateText.setTextColor(getResources().getColor(R.color.main_blue));
                }
            } else {
                imageView.setImageResource(R.drawable.ic_calendar_future);
            }
            calendarView.addView(itemView);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop the calendar has moved one day past the last cell, so this marks the
        // exclusive end of the week.
        weekEndMillis = calendar.getTimeInMillis();
        // Highlighting runs 300 ms later, on the handler, instead of inside this build.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightCompletedDays();
            }
        }, 300);

        refreshHeightText();

    }


    private String formatHeight(double height) {
        if (!isAdded() || getActivity() == null) {
            return "";
        }
        int heightUnit = SevenMinsPrefs.getHeightUnit(getActivity());
        // Unit 3 is the feet branch: the height is converted, then split into whole feet and
        // remaining inches by UnitConverter.toFeetInches.
        if (heightUnit == 3) {
            //ft
            double inch = UnitConverter.convertHeight(height, heightUnit);
            Pair<Integer, Double> feetInch = UnitConverter.toFeetInches(inch);
            int feet = feetInch.first;
            double inch2 = feetInch.second;
            return feet + " " + getString(R.string.rp_ft) + " " + inch2 + " " + getString(R.string.rp_in);
        }
        double heightInUnit = UnitConverter.convertHeight(height, heightUnit);
        // Every other unit is shown with one decimal and the rp_cm label.
        return UnitConverter.formatDecimal(1, heightInUnit) + " " + getString(R.string.rp_cm);
    }

    private boolean isBmiEmpty() {
        // Counts as empty when the fragment is attached and the stored height is below 0.001; the
        // weight is not checked.
        return isAdded() && getActivity() != null && Double.compare(SevenMinsPrefs.getLastInputHeight(getActivity()), 0.001) < 0;
    }

    private boolean updateTodayRecord() {
        if (!isAdded() || getActivity() == null) {
            return false;
        }
        double w = SevenMinsPrefs.getLastInputWeight(getActivity());
        double h = SevenMinsPrefs.getLastInputHeight(getActivity());
        // The record is keyed by the start of today, so saving again on the same day targets the
        // same day key.
        long todayMillis = DateUtils.startOfDayMillis(System.currentTimeMillis());
        return WeightStatsRepository.saveMeasurement(getActivity(), todayMillis, w, h);
    }

    private void refreshBmi() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Weight comes from the latest saved record, while height comes from the last typed value.
        double w = WeightStatsRepository.getLatestWeight(getActivity());//存储单位是lb
        double h = SevenMinsPrefs.getLastInputHeight(getActivity());//存储单位是cm
        showBmi(w, h);
    }


    /**
     * Needs bmiView and bmiText, so it can only run after bindViews and setupViews. Example: 154
     * lb and 175 cm give 154 / 2.2046226218488 = 69.85 kg, 1.75 m squared is 3.0625, and BMI 22.81
     * after rounding half up to two places.
     */
    private void showBmi(double weightLb, double heightCm) {
        // Missing input shows 0.00 and leaves visibility alone; only a real value calls
        // updateBmiVisibility.
        if (weightLb <= 0 || heightCm <= 0) {
            bmi = 0;
            bmiView.setBMIValue(0);
            BigDecimal b = new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP);
            String s = b.toPlainString();
            bmiText.setText(s);
        } else {
            double kg = weightLb / 2.2046226218488;
            double m = heightCm / 100.0;
            if (m != 0) {
                bmi = kg / (m * m);
                bmiView.setBMIValue(bmi);
                BigDecimal b = new BigDecimal(bmi).setScale(2, BigDecimal.ROUND_HALF_UP);
                String s = b.toPlainString();
                bmiText.setText(s);
            }
            updateBmiVisibility();
        }
    }


    private void refreshStats() {
        int totalWorkouts = SevenMinsPrefs.getIntPref(getActivity(), "total_workout", 0);
        TextView textView;
        // Zero and one use the singular label, anything higher the plural.
        if (totalWorkouts <= 1) {
            textView = workoutText;
            textView.setText(getResources().getString(R.string.workout));
        } else {
            textView = workoutText;
            textView.setText(getResources().getString(R.string.workouts));
        }
        long totalMillis = SevenMinsPrefs.getLongPref(getActivity(), "total_exercise_time", 0L);
        // Stored time is in milliseconds and is truncated to whole minutes. Example: 125000 ms is
        // 125 s, so 2 minutes; 90000 ms gives 1 minute and the singular label.
        long totalSeconds = totalMillis / 1000;
        long totalMinutes = totalSeconds / 60;
        double totalCalories = WorkoutDao.getTotalCalories(getActivity());
        totalWorkoutsText.setText(String.valueOf(totalWorkouts));
        // Calories are rounded to the nearest whole number for display.
        long i = Math.round(totalCalories);
        totalCaloriesText.setText(String.valueOf(i));
        totalTimesText.setText("" + totalMinutes);
        if (totalMinutes > 1) {
            timeTagText.setText(R.string.minutes);
        } else {
            timeTagText.setText(R.string.minute);
        }
    }

    private void updateBmiVisibility() {
        boolean isEmpty = isBmiEmpty();
        if (isEmpty) {
            bmiText.setVisibility(View.GONE);
            // INVISIBLE keeps the gauge area's space in the layout, while the BMI text collapses
            // with GONE.
            bmiViewLayout.setVisibility(View.INVISIBLE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.VISIBLE);
        }
        bmiView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }


    private void showHeightDialog(int tabIndex) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        try {
            // The soft keyboard is hidden before the dialog opens.
            InputMethodManager imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getRootView().getWindowToken(), 0);
            ConverterDialogFragment dialog = new ConverterDialogFragment();
            // The dialog starts from the current units, latest saved weight and last typed height,
            // and reports back to this fragment through onConfirm, onUnitChanged, onModeChanged
            // and onCancelled.
            dialog.setupWithTitle(SevenMinsPrefs.getWeightUnit(getActivity()),
                    WeightStatsRepository.getLatestWeight(getActivity()), SevenMinsPrefs.getHeightUnit(getActivity()),
                    SevenMinsPrefs.getLastInputHeight(getActivity()),
                    this, getString(R.string.rp_save));
            dialog.setFocusTarget(tabIndex);
            dialog.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), "InputWeightHeightDialog");
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void openHistory() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        Intent intent = new Intent(getActivity(), LWHistoryActivity.class);
        startActivity(intent);
        // A full-screen ad is requested under the history tag right after the history screen
        // starts.
        FullScreenAdHelper.instance.showFullAd(getActivity(), "history", null);
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getDefault().unregister(this);
        super.onDestroyView();
        if (isAdded()) {
            getActivity();
        }
    }

    @Override
    public void onResume() {
        // The calendar is rebuilt on resume only when CacheData.hasSound is set, and the flag is
        // cleared so the rebuild happens once per setting.
        if (isAdded()) {
            CacheData cacheData = CacheData.getInstance(getActivity());
            if (cacheData.hasSound) {
                if (!isAdded()) return;
                buildWeekCalendar();
                CacheData.getInstance(getActivity()).hasSound = false;
            }
        }
        super.onResume();
    }


    /**
     * Only looks views up; no listeners or data are attached here.
     */
    public void bindViews(View view) {
        workoutText = view.findViewById(R.id.tv_workout_text);
        totalWorkoutsText = view.findViewById(R.id.text_total_workouts);
        totalCaloriesText = view.findViewById(R.id.text_total_calories);
        totalTimesText = view.findViewById(R.id.text_total_times);
        calendarView = view.findViewById(stretching.stretch.exercises.back.R.id.calendar_view);
        bmiEditView = view.findViewById(stretching.stretch.exercises.back.R.id.bmi_edit);
        heightText = view.findViewById(stretching.stretch.exercises.back.R.id.text_height);
        bmiViewLayout = view.findViewById(stretching.stretch.exercises.back.R.id.bmi_view_layout);
        moreText = view.findViewById(stretching.stretch.exercises.back.R.id.btn_more);
        historyButton = view.findViewById(stretching.stretch.exercises.back.R.id.button_history);
        heightLayout = view.findViewById(stretching.stretch.exercises.back.R.id.layout_height);
        bmiText = view.findViewById(stretching.stretch.exercises.back.R.id.text_bmi);
        heightEditButton = view.findViewById(stretching.stretch.exercises.back.R.id.height_edit);
        nativeAdLayout = view.findViewById(R.id.native_ad_layout);
        timeTagText = view.findViewById(R.id.tv_time_tag);

    }

    public void initBmiView() {
        // Both colours are fully transparent, so the gauge draws over the layout's own background.
        bmiView.setViewBackGroundColor("#00000000");
        bmiView.setUnitTextColor("#00000000");
        refreshBmi();
        updateBmiTextVisibility();
    }

    public void setupViews() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        fragmentManager = getChildFragmentManager();
        weightChartFragment = WeightChartFragment.newInstance();
        weightChartFragment.setListener(this);
        // The chart fragment is placed in ly_weight_chart and reports back through setListener,
        // which calls onDataChanged.
        fragmentManager.beginTransaction().replace(R.id.ly_weight_chart, weightChartFragment, "WeightChartFragment").commit();

        moreText.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View pV) {
                if (isActivityGone()) {
                    return;
                }
                // Both record buttons log the same event and open the same history screen.
                EventLogger.logWithTags(getActivity(), "LWCalendarActivity", "点击records", "");
                openHistory();
            }

        });
        historyButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View pV) {
                if (isActivityGone()) {
                    return;
                }
                EventLogger.logWithTags(getActivity(), "LWCalendarActivity", "点击records", "");
                openHistory();
            }
        });
        heightLayout.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View pV) {
                if (isActivityGone()) {
                    return;
                }
                EventLogger.logWithTags(getActivity(), "LWCalendarActivity", "点击编辑height", "");
                Analytics.logEvent(getActivity(), "report-点击编辑height");
                showHeightDialog(1);
            }
        });
        // Runs before bmiView exists; buildWeekCalendar touches only the stats, calendar cells and
        // height text, not the gauge.
        buildWeekCalendar();
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });

        bmiEditView.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View pV) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                EventLogger.logWithTags(getActivity(), "LWCalendarActivity", "点击编辑bmi", "");
                Analytics.logEvent(getActivity(), "report-点击编辑bmi");
                // All three edit entries open the dialog on tab 1.
                showHeightDialog(1);
            }
        });
        heightEditButton.setOnClickListener(new ClickAction() {
            @Override
            public void onClickAction(View pV) {
                if (!isAdded() || getActivity() == null) {
                    return;
                }
                EventLogger.logWithTags(getActivity(), "LWCalendarActivity", "点击编辑height", "");
                Analytics.logEvent(getActivity(), "report-点击编辑height");
                showHeightDialog(1);
            }
        });

        // The gauge is created in code and added to bmiViewLayout; initBmiView must follow this
        // line because it uses bmiView.
        bmiView = new BMIView(getActivity());
        bmiViewLayout.addView(bmiView);
        initBmiView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SyncEvent event) {
        // Only successful syncs redraw; other sync types are ignored.
        if (event.type == SyncEvent.Type.SYNC_SUCCESS) {

            try {
                WeightChartFragment weightChartFragment = this.weightChartFragment;
                if (weightChartFragment != null) {
                    weightChartFragment.initChart();
                }
                refreshStats();
                refreshBmi();
                highlightCompletedDays();
                String val = formatHeight(SevenMinsPrefs.getLastInputHeight(getActivity()));
                heightText.setText(val);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent event) {
        // refreshAdVisibility is defined in BaseAdFragment.
        refreshAdVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitChangedEvent event) {
        if (!isAdded()) {
            return;
        }
        // Only the height text depends on the unit here; the BMI value is computed in fixed units.
        refreshHeightText();
    }


    @Override
    public void onModeChanged(int unit) {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // The chosen height unit is saved before the text is redrawn, since formatHeight reads the
        // unit from preferences.
        SevenMinsPrefs.setHeightUnit(getActivity(), unit);
        refreshHeightText();

    }

    @Override
    public void onDataChanged() {
        if (!isAdded()) {
            return;
        }
        refreshBmi();
        updateBmiTextVisibility();
        refreshHeightText();
        // The repository read runs on a background thread, and the result is posted to the main
        // looper because applyWeight uses the activity.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) return;
                // The weight is narrowed to float, matching the float that applyWeight receives
                // from onConfirm.
                float newWeight = (float) WeightStatsRepository.getLatestWeight(getActivity());
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            applyWeight(newWeight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }


    private void updateBmiTextVisibility() {
        if (isBmiEmpty()) {
            bmiText.setVisibility(View.GONE);
        } else {
            bmiText.setVisibility(View.VISIBLE);
        }
    }


    private void highlightCompletedDays() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Without any past or current day cells there is nothing to mark, so the query is skipped.
        if (dayViews.size() > 0) {
            // Keys of the returned map are matched against the day numbers stored in dayViews; a
            // key with no cell this week is ignored.
            Set<Integer> dayMillis = WorkoutDao.getWorkoutsBetween(getActivity(), weekStartMillis, weekEndMillis).keySet();
            for (int day : dayMillis) {
                if (dayViews.containsKey(day)) {
                    ImageView view = dayViews.get(day);
                    view.setImageResource(R.drawable.ic_goal_complete);
                }
            }
        }
    }

    private void refreshHeightText() {
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // Can be reached from bus events and dialog callbacks, so it checks that heightText has
        // been bound.
        if (heightText != null) {
            heightText.setText(formatHeight(SevenMinsPrefs.getLastInputHeight(getActivity())));
        }
    }
}
