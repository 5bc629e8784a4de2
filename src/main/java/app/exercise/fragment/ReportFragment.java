/*
 * Builds a report screen with workout totals, a strip of this week's days, an embedded weight
 * chart and a BMI gauge with the stored height. onCreateView inflates one of two layouts,
 * registers with the event bus, binds the views, and then setupListeners wires the clicks, embeds
 * WeightChartFragment, builds the calendar and creates the BMIView, so bindViews has to run before
 * setupListeners. Values entered in ConverterDialogFragment come back through onConfirm, are
 * written to SevenMinsPrefs and to a dated record, and then the chart, BMI and height text are
 * refreshed. Bus events for progress, purchases and unit changes refresh the matching parts, and
 * onDestroy unregisters from the bus.
 */
package app.exercise.fragment;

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

import app.ads.AdGate;
import app.analytics.GameEvents;
import androidx.core.util.Pair;
import app.eventbus.EventBusManager;
import app.converter.ConverterDialogFragment;
import app.events.ExerciseEvent;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import com.google.android.gms.common.GoogleApiAvailability;
import event.UnitChangedEvent;
import events.PurchaseEvent;
import app.stats.UserStatsRepository;
import app.stats.WorkoutDatabase;
import app.util3.DateFormatUtils;
import app.util3.NoopReporter;
import app.common.GoogleFitManager;
import app.util3.TimeUtils;
import app.util3.UnitConverter;
import app.listener2.StringDecoder;
import click.DebouncedClickListener;

import com.zj.ui.resultpage.view.BMIView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;

/**
 * Implements both listener interfaces so that results from the height/weight dialog and changes
 * from the embedded chart come straight back to this fragment.
 */
public class ReportFragment extends BaseAdFragment implements ConverterDialogFragment.ConverterListener, WeightChartFragment.ChangeListener {
    public static final String DEFAULT_TAG = StringDecoder.decode("", "");
    /**
     * Maps day numbers from TimeUtils.toDaysRoundedUp to the icon of that day's cell, only for
     * days from the start of the week through today; refreshCalendar fills it and
     * highlightCompletedDays reads it.
     */
    private HashMap<Integer, ImageView> dayIconMap;
    /**
     * Start of the day after the last calendar cell; with weekStartMillis it bounds the workout
     * query in highlightCompletedDays.
     */
    private long weekEndMillis;
    private long weekStartMillis;
    private TextView tvMinutes;

    private FragmentManager fragmentManager;
    private WeightChartFragment weightChartFragment;

    private TextView textTotalWorkouts;
    private TextView textTotalCalories;
    private TextView textTotalTimes;
    private TextView tvWorkoutText;
    private LinearLayout calendarView;
    private View bmiEditView;

    private BMIView bmiView;
    /**
     * Last BMI computed by updateBmi, set to 0 when weight or height is not positive.
     */
    private double bmiValue;
    private TextView textBmi;
    private TextView textHeight;
    private LinearLayout bmiViewLayout;
    private long todayMillis;
    private TextView btnMore;
    private Button buttonHistory;
    private View layoutHeight;
    private Button heightEditButton;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment; it is
     * used only to delay the highlighting of completed days.
     */
    private Handler handler = new Handler();

    public ReportFragment() {
        super();
        // Created in the constructor, so highlightCompletedDays can check its size before the
        // first calendar build without a null check.
        dayIconMap = new HashMap<>();
    }

    public static ReportFragment newInstance() {
        return new ReportFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // When DateFormatUtils.isLanguageGroupFive is true the RTL layout is inflated; both
        // layouts must define every id that bindViews looks up. Inflating with a null parent drops
        // the root's XML layout params.
        if (DateFormatUtils.isLanguageGroupFive(getActivity())) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report_rtl, null);
        } else {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_report, null);
        }

        // Paired with the unregister call in onDestroy.
        EventBusManager.getDefault().register(this);

        // Order matters: setupListeners and refreshCalendar call methods on the fields that
        // bindViews assigns.
        bindViews(view);
        setupListeners();

        return view;
    }

    @Override
    public void onDestroy() {
        EventBusManager.getDefault().unregister(this);

        super.onDestroy();
        if (isAdded()) {
            getActivity();
        }
    }

    @Override
    protected String pageTitle() {
        return null;
    }

    @Override
    public void onResume() {
        // CacheData.hasSound works as a one-shot flag here: when it is set, the summary and
        // calendar are rebuilt and the flag is cleared, so the next resume does not rebuild them
        // again.
        if(isAdded() && CacheData.getInstance(getActivity()).hasSound) {
            if(!isAdded()) {
                return;
            }
            refreshCalendar();
            CacheData.getInstance(getActivity()).hasSound = false;
        }

        super.onResume();
    }

    /**
     * Only looks views up; later code calls methods on most of these fields without null checks,
     * so each id must exist in both report layouts.
     */
    public void bindViews(View view) {
        textTotalWorkouts = view.findViewById(R.id.text_total_workouts);
        textTotalCalories = view.findViewById(R.id.text_total_calories);
        textTotalTimes = view.findViewById(R.id.text_total_times);
        tvWorkoutText = view.findViewById(R.id.tv_workout_text);
        calendarView = view.findViewById(R.id.calendar_view);
        bmiEditView = view.findViewById(R.id.bmi_edit);
        textBmi = view.findViewById(R.id.text_bmi);
        textHeight = view.findViewById(R.id.text_height);
        bmiViewLayout = view.findViewById(R.id.bmi_view_layout);

        btnMore = view.findViewById(R.id.btn_more);
        buttonHistory = view.findViewById(R.id.button_history);
        layoutHeight = view.findViewById(R.id.layout_height);
        heightEditButton = view.findViewById(R.id.height_edit);

        tvMinutes = view.findViewById(R.id.tv_time_tag);
    }

    /**
     * Expects bmiView to exist already; setupListeners creates it just before calling this.
     */
    public void setupBmiView () {
        bmiView.setViewBackGroundColor(StringDecoder.decode("", ""));
        bmiView.setUnitTextColor(StringDecoder.decode("", ""));
        refreshBmi();
        updateBmiTextVisibility();
    }

    public void setupListeners() {
        // When the fragment is not attached, it returns before anything is wired, embedded or
        // created.
        if (!isAdded() || getActivity() == null) return;

        // The child fragment manager ties the chart to this fragment's lifecycle, and replace
        // keeps a second chart from stacking in the same container.
        fragmentManager = getChildFragmentManager();
        weightChartFragment = WeightChartFragment.newInstance();
        weightChartFragment.setListener(this);
        fragmentManager.beginTransaction().replace( R.id.ly_weight_chart, weightChartFragment, StringDecoder.decode("", "")).commit();

        // btnMore and buttonHistory do the same thing: log the click and open the history screen.
        btnMore.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isAdded()) return;
                NoopReporter.logDetail(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                openHistory();
            }
        });
        buttonHistory.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isAdded()) return;
                NoopReporter.logDetail(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                openHistory();
            }
        });
        layoutHeight.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isAdded()) return;
                NoopReporter.logDetail(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                GameEvents.logClick(getActivity(), StringDecoder.decode("", ""));
                // The height row, bmiEditView and heightEditButton all open the same dialog with
                // the same focus target.
                showHeightWeightDialog(1);
            }
        });

        // Runs before bmiView is created, which is fine because refreshCalendar never touches
        // bmiView.
        refreshCalendar();
        // Unlike the other entries, the calendar uses a plain click listener.
        calendarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHistory();
            }
        });
        bmiEditView.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isAdded() || getActivity() == null) return;
                NoopReporter.logDetail(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                GameEvents.logClick(getActivity(), StringDecoder.decode("", ""));
                showHeightWeightDialog(1);
            }
        });
        heightEditButton.setOnClickListener(new DebouncedClickListener() {
            @Override
            public void onDebouncedClick(View v) {
                if (!isAdded() || getActivity() == null) return;
                NoopReporter.logDetail(getActivity(), StringDecoder.decode("", ""), StringDecoder.decode("", ""), "");
                GameEvents.logClick(getActivity(), StringDecoder.decode("", ""));
                showHeightWeightDialog(1);
            }
        });

        // BMIView is built in code and added to bmiViewLayout, so setupBmiView can only run after
        // this point.
        bmiView = new BMIView(getActivity());
        bmiViewLayout.addView(bmiView);
        setupBmiView();
    }

    @Override
    public void onCancelled() {

    }
    
    private void uploadWeight(float weight) {
        if (!isAdded()) return;
        // 0 is ConnectionResult.SUCCESS, so the weight goes to GoogleFitManager.authorize only
        // when Play services report that they are usable.
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) != 0) {
            return;
        }
        GoogleFitManager.authorize(getActivity(), weight);
    }

    @Override
    public void onConfirm(double weight, double height) {
        // A dialog value that is zero or negative counts as not entered, and the stored preference
        // for it is left unchanged.
        if (!isAdded() || getActivity() == null) return;
        boolean isUpdateWeightChart = false;
        boolean needRecord = false;

        if (Double.compare(weight, 0) > 0) {
            SevenMinsPrefs.setLastInputWeight(getActivity(), (float) weight);
            isUpdateWeightChart = true;
        }

        if (Double.compare(height, 0) > 0) {
            SevenMinsPrefs.setLastInputHeight(getActivity(), (float) height);
            needRecord = true;
        }

        // BMI is recomputed here only when both values are new and positive; for example, weight
        // 150 with height 0 stores the weight but leaves the gauge as it was.
        if (isUpdateWeightChart && needRecord) {
            updateBmi(weight, height);
            updateBmiTextVisibility();
        }

        // Always runs and writes whatever is now in the preferences, so a record can pair a new
        // weight with an earlier stored height.
        saveBmiRecord();

        if (weightChartFragment != null) {
            weightChartFragment.initChart();
        }
        updateHeightText();

        // Called with the dialog weight even when that weight was not positive.
        uploadWeight((float) weight);
    }

    private String formatHeight(double height) {
        if (!isAdded() || getActivity() == null) return "";
        int heightUnit = SevenMinsPrefs.getHeightUnit(getActivity());
        // Height unit code 3 is shown as whole feet plus inches; any other code is shown with one
        // decimal and the cm label.
        if(heightUnit == 3) {
            Pair<Integer, Double> feetAndInch = UnitConverter.toFeetInches(UnitConverter.convertLength(height, heightUnit));
            int ft = (int) feetAndInch.first;
            double in = (double) feetAndInch.second;
            String formatedHeight = String.valueOf(ft) + " " + getString(R.string.rp_ft) + " "
                    + String.valueOf(in) + " " + getString(R.string.rp_in);
            return formatedHeight;
        } else {
            String formatedHeight = UnitConverter.formatDecimal(1, UnitConverter.convertLength(height, heightUnit)) + " " + getString(R.string.rp_cm);
            return formatedHeight;
        }
    }

    private boolean isHeightUnset() {
        // Any stored height below 0.001, including 0 and negative values, counts as not entered.
        return isAdded() && getActivity() != null
                && Double.compare(SevenMinsPrefs.getLastInputHeight(getActivity()), 0.001) < 0;
    }

    private boolean saveBmiRecord() {
        if (!isAdded() || getActivity() == null) return false;
        double weight = SevenMinsPrefs.getLastInputWeight(getActivity());
        double height = SevenMinsPrefs.getLastInputHeight(getActivity());
        // The timestamp is truncated to the start of today, so every save on the same day uses the
        // same day value.
        long timestamp = DateUtils.startOfDayMillis(System.currentTimeMillis());
        return UserStatsRepository.saveRecord(getActivity(), timestamp, weight, height);
    }

    private void refreshBmi() {
        if (!isAdded() || getActivity() == null) return;
        // Weight comes from UserStatsRepository.getFirstValue, while height comes from the
        // preferences.
        double weight = UserStatsRepository.getFirstValue(getActivity());
        double height = SevenMinsPrefs.getLastInputHeight(getActivity());
        updateBmi(weight, height);
    }

    private void updateBmi(double weight, double height) {
        // For a non-positive input the gauge and text show 0 ("0.00"), and updateBmiVisibility is
        // not called on this path.
        if (weight <= 0 || height <= 0) {
            bmiValue = 0.0;
            bmiView.setBMIValue(bmiValue);
            BigDecimal bigDecimal = new BigDecimal(bmiValue);
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
            this.textBmi.setText(bigDecimal.toPlainString());
        } else {
            // lbs to kg, cm to m
            double weightKg = weight / 2.2046226218488;
            double heightMeter = height / 100;
            if (heightMeter != 0) {
                // Example: 154.3 / 2.2046226218488 ≈ 69.99 kg and 175 / 100 = 1.75 m give 69.99 /
                // 3.0625 ≈ 22.854, which shows as "22.85".
                bmiValue = weightKg / (heightMeter * heightMeter);
                bmiView.setBMIValue(bmiValue);
                // new BigDecimal(double) keeps the exact binary value of the double, and setScale
                // rounds it half-up to two places for display.
                BigDecimal bigDecimal = new BigDecimal(bmiValue);
                bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                this.textBmi.setText(bigDecimal.toPlainString());
            }
            updateBmiVisibility();
        }
    }

    private void updateSummary() {
        int workoutCount = SevenMinsPrefs.getIntPref(getActivity(), StringDecoder.decode("", ""), 0);
        // A count of 0 or 1 uses the singular label.
        if (workoutCount <= 1) {
            tvWorkoutText.setText(getResources().getString(R.string.workout));
        } else {
            tvWorkoutText.setText(getResources().getString(R.string.workouts));
        }
        long totalDurationMillis = SevenMinsPrefs.getLongPref(getActivity(), StringDecoder.decode("", ""), 0L);
        // Integer division truncates, so 119999 ms is shown as 1 minute and 120000 ms as 2.
        String totalDuration = String.valueOf(totalDurationMillis / 1000 / 60);
        double totalCalories = WorkoutDatabase.getTotalCalories(getActivity());

        textTotalWorkouts.setText(String.valueOf(workoutCount));
        // Calories are rounded to the nearest whole number before display.
        textTotalCalories.setText(String.valueOf(Math.round(totalCalories)));
        textTotalTimes.setText(totalDuration);

        if ((totalDurationMillis / 1000 / 60) > 1) {
            tvMinutes.setText(R.string.minutes);
        } else {
            tvMinutes.setText(R.string.minute);
        }
    }

    private void updateBmiVisibility() {
        if (isHeightUnset()) {
            textBmi.setVisibility(View.GONE);
            // The text is removed entirely, but the gauge container stays INVISIBLE so that it
            // keeps its space in the layout.
            bmiViewLayout.setVisibility(View.INVISIBLE);
        } else {
            textBmi.setVisibility(View.VISIBLE);
            bmiViewLayout.setVisibility(View.VISIBLE);
        }
        bmiView.setVisibility(!isHeightUnset() ? View.VISIBLE : View.GONE);
    }

    private void showHeightWeightDialog(int focusTarget) {
        if (!isAdded() || getActivity() == null) return;
        try {
            // Hides the soft keyboard from the window's root view before the dialog appears.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(StringDecoder.decode("", ""));
            View view = getActivity().getWindow().getDecorView().getRootView();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

            ConverterDialogFragment converterDialogFragment = new ConverterDialogFragment();
            // The dialog starts from the current height unit, weight unit, latest weight value and
            // stored height, and reports back through onConfirm, onModeChanged and onUnitChanged.
            int mode = SevenMinsPrefs.getHeightUnit(getActivity());
            double weight = UserStatsRepository.getFirstValue(getActivity());
            int unit = SevenMinsPrefs.getWeightUnit(getActivity());
            double height = SevenMinsPrefs.getLastInputHeight(getActivity());
            converterDialogFragment.setupWithTitle(mode, weight, unit, height, this, getString(R.string.rp_save));
            converterDialogFragment.setFocusTarget(focusTarget);
            // The host activity must be an AppCompatActivity. Showing a dialog fragment after the
            // state has been saved throws IllegalStateException, and that exception is caught and
            // only printed.
            converterDialogFragment.show(((AppCompatActivity) getActivity()).getSupportFragmentManager(), StringDecoder.decode("", ""));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void openHistory() {
        if (!isAdded() || getActivity() == null) return;
        startActivity(new Intent(getActivity(), LWHistoryActivity.class));
        // The history activity is started first, then AdGate may show an ad on top of it.
        AdGate.INSTANCE.tryShowAd(getActivity(), StringDecoder.decode("", ""), null);
    }

    @Override
    public void onModeChanged(int mode) {
        if (!isAdded() || getActivity() == null) return;
        // Stores the new height unit and reformats the height text at once.
        SevenMinsPrefs.setHeightUnit(getActivity(), mode);
        updateHeightText();
    }

    @Override
    public void onUnitChanged(int unit) {
        if (!isAdded() || getActivity() == null) return;
        // Only stores the weight unit; nothing on this screen is redrawn here.
        SevenMinsPrefs.setWeightUnit(getActivity(), unit);
    }

    private void updateBmiTextVisibility() {
        textBmi.setVisibility(isHeightUnset() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onDataChanged() {
        if(!isAdded()) {
            return;
        }
        refreshBmi();
        updateBmiTextVisibility();
        updateHeightText();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // isAdded is checked on the worker thread before the repository is read.
                if (!isAdded()) return;
                final float weight = (float) UserStatsRepository.getFirstValue(getActivity());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            uploadWeight(weight);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();
    }

    private void highlightCompletedDays() {
        if (!isAdded() || getActivity() == null) return;
        // An empty map means the calendar has not been built, so no query is made.
        if (dayIconMap.size() <= 0) return;

        // Keys returned for the week are matched against the icon map, so they must use the same
        // day numbering as TimeUtils.toDaysRoundedUp; days after today are not in the map and are
        // never marked.
        Iterator<Integer> workoutDays = WorkoutDatabase.getWorkoutsInRange(getActivity(), weekStartMillis, weekEndMillis).keySet().iterator();
        while (workoutDays.hasNext()) {
            Integer day = workoutDays.next();
            if (dayIconMap.containsKey(day)) {
                dayIconMap.get(day).setImageResource(R.drawable.ic_goal_complete);
            }
        }
    }

    private void updateHeightText() {
        if (!isAdded() || getActivity() == null) return;
        // textHeight is null-checked here, unlike in the ExerciseEvent handler.
        if (textHeight != null) {
            textHeight.setText(formatHeight(SevenMinsPrefs.getLastInputHeight(getActivity())));
        }
    }

    private void refreshCalendar() {
        if (!isAdded() || getActivity() == null) return;
        updateSummary();

        String[] items = getResources().getStringArray(R.array.week_abbr);

        todayMillis = DateUtils.startOfDayMillis(System.currentTimeMillis());
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(todayMillis);
        // Calendar.SUNDAY is 1, so today's cell index runs from 0 for Sunday to 6 for Saturday,
        // and week_abbr must list its days starting on Sunday.
        int today = calendar.get(Calendar.DAY_OF_WEEK) - 1;

        // Moves back to the Sunday of this week; on a Wednesday, DAY_OF_WEEK is 4, so firstDay is
        // -3 and the today index is 3.
        int firstDay = 1 - calendar.get(Calendar.DAY_OF_WEEK);
        calendar.add(Calendar.DAY_OF_MONTH, firstDay);
        weekStartMillis = calendar.getTimeInMillis();

        // Clearing both the map and the views lets the calendar be rebuilt from onResume or
        // setupListeners without leaving stale cells or icons.
        dayIconMap.clear();
        calendarView.removeAllViews();

        for (int i = 0; i < items.length; i++) {
            View child = LayoutInflater.from(getActivity()).inflate(R.layout.item_weekly_calendar_item, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            child.setLayoutParams(params);

            TextView textWeek = child.findViewById(R.id.text_week_abbr);
            textWeek.setText(items[i]);
            
            TextView textDate = child.findViewById(R.id.text_week_date);
            textDate.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            
            ImageView imageDay = child.findViewById(R.id.image_week_day);
            // Cells up to today get the not-completed icon and a map entry, with today's date
            // drawn in the main blue; later cells get the future icon. On a Wednesday, cells 0 to
            // 3 are tracked and cells 4 to 6 are future days.
            if (i <= today) {
                imageDay.setImageResource(R.drawable.ic_calendar_not_completed);
                dayIconMap.put(TimeUtils.toDaysRoundedUp(calendar.getTimeInMillis()), imageDay);
                if (i == today) {
                    textDate.setTextColor(getResources().getColor(R.color.main_blue));
                }
            } else {
                imageDay.setImageResource(R.drawable.ic_calendar_future);
            }
            
            calendarView.addView(child);
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        // After the loop, the calendar has moved one day past the last cell, so this marks the end
        // of the week range.
        weekEndMillis = calendar.getTimeInMillis();

        // Checkmarks are applied 300 ms after the rebuild, once the new cells have been added.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                highlightCompletedDays();
            }
        }, 300);

        updateHeightText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExerciseEvent event) {
        // Only PROGRESS_UPDATED is handled. It reloads the chart, totals, BMI, checkmarks and
        // height text, and any exception is caught so it does not leave the handler.
        if (event.type == ExerciseEvent.Type.PROGRESS_UPDATED) {
            try {
                if(weightChartFragment != null) {
                    weightChartFragment.initChart();
                }
                updateSummary();
                refreshBmi();
                highlightCompletedDays();
                textHeight.setText(formatHeight(SevenMinsPrefs.getLastInputHeight(getActivity())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PurchaseEvent event) {
        // A purchase only changes ad visibility, through refreshAdVisibility in the base class.
        refreshAdVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UnitChangedEvent event) {
        if (!isAdded()) return;
        // A unit change only affects how the height is formatted, so only the height text is
        // refreshed.
        updateHeightText();
    }
}
