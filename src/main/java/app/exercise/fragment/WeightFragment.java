/*
 * Drives a weight and profile input screen built on BmiInputFragment, storing the entered weight,
 * height, units, age and birth time through Prefs and UserStatsRepository. setupClickListeners
 * creates a GoogleFitController, and an observer on its login-result LiveData flips two stored
 * flags and unitSwitch, then dismisses the progress dialog shown before login or sign-out.
 * saveMeasurement validates the weight, writes today's record and feel rating, and logs events. It
 * then tells onHistoryClick whether to open LWHistoryActivity now, or leaves that to an ad
 * callback. EventBus registration in onCreateView is undone in onDestroy, and WEIGHT_UPDATED
 * events or a dismissed dialog refresh the reminder summary.
 */
package app.exercise.fragment;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.analytics.EventLogger;
import app.analytics.GameEvents;
import app.bmi.BmiInputFragment;
import app.events.WeightEvent;
import app.exercise2.DailyRecord;
import app.fit.GoogleFitController;
import app.listener2.StringDecoder;
import app.reminder.ReminderScheduler;
import app.stats.ChallengeProgress;
import app.stats.DateUtils;
import app.stats.Prefs;
import app.stats.UserStatsRepository;
import app.stats.WorkoutDatabase;
import app.util3.Action;
import app.util3.NoopReporter;
import app.util3.SyncManager;
import app.util3.TtsDiagnostics;
import app.util3.WorkoutCatalog;

import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.setting.SettingReminderActivity;

public class WeightFragment extends BmiInputFragment
        implements DialogInterface.OnDismissListener {

    /**
     * Assigned only in setupClickListeners. The methods that use it check for null because they
     * can run before that.
     */
    private GoogleFitController adHelper;
    /**
     * At most one dialog is held at a time. showProgress dismisses the previous dialog first, and
     * dismissProgress clears the field.
     */
    private ProgressDialog progressDialog;

    /**
     * Reads Prefs.getWorkoutId. saveMeasurement passes this value to the workout-key and day-index
     * lookups.
     */
    private long getLastMeasureTime() {
        return Prefs.getWorkoutId(hostActivity);
    }

    private boolean isUnavailable() {
        return !isAdded() || hostActivity == null;
    }

    private void openReminderSettings() {

        if (isUnavailable()) return;
        Intent intent = new Intent(hostActivity, SettingReminderActivity.class);
        // Passes a fixed integer extra and a false flag to the reminder settings screen.
        intent.putExtra(StringDecoder.decode("", ""), 2049);
        intent.putExtra(StringDecoder.decode("", ""), false);
        hostActivity.startActivity(intent);
    }

    public WeightFragment() {
    }

    public static WeightFragment newInstance() {
        WeightFragment fragment = new WeightFragment();
        return fragment;
    }

    private void observeAdResult() {
        // The observer is bound to this fragment's lifecycle, so LiveData delivers results only
        // while the fragment is at least started.
        GoogleFitController.AdHelperRegistry.getLoginResult().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer result) {
                if (!isAdded()) return;
                // Every delivered result closes the progress dialog before the branching below.
                dismissProgress();
                // Result 0 sets both stored flags true, turns the switch on and posts sync tasks.
                // Result 2 stores false in both flags, logs a message and turns the switch off.
                // Any other value changes no state.
                if (result - 0 == 0) {
                    Prefs.putBoolean(
                            hostActivity,
                            StringDecoder.decode("", ""), true);
                    Prefs.putBoolean(hostActivity,
                            StringDecoder.decode("", ""), true);
                    unitSwitch.setChecked(true);
                    SyncManager.postSyncTasks(getActivity());
                }else
                if(result==2) {
                    Prefs.putBoolean(
                            hostActivity, StringDecoder.decode("", ""), false);
                    Prefs.putBoolean(
                            hostActivity, StringDecoder.decode("", ""), false);
                   
                    NoopReporter.logMessage(hostActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    unitSwitch.setChecked(false);
                } else if (result - 1 != 0) {
                    result.intValue();
                }
            }
        });
    }

    @Override
    public void onHistoryClick() {
        if (!isAdded()) return;
        GameEvents.logClick(hostActivity, getTrackingName() + StringDecoder.decode("", ""));
        // History opens only when saveMeasurement returns true. False means the weight was
        // rejected, the record save failed, or an ad callback will open history later.
        boolean saved = saveMeasurement();
        if (saved) {
            openHistory();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reminders are scheduled only when the stored string, or its default, equals the compared
        // value.
        if (Prefs.getString(hostActivity, StringDecoder.decode("", ""), StringDecoder.decode("", ""))
                .equals(StringDecoder.decode("", ""))) {
            ReminderScheduler.getInstance().scheduleReminders(hostActivity);
        }
        // This registration is paired with the unregister in onDestroy, so events keep arriving
        // until the fragment is destroyed.
        EventBus.getDefault().register(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void initTexts() {
    }

    @Override
    protected void onMetricSelected() {
        // The metric choice stores weight unit 1 and height unit 0 and mirrors them in unitSystem
        // and selectedLevel. The imperial choice below stores 0 and 3.
        Prefs.setWeightUnit(hostActivity, 1);
        Prefs.setHeightUnit(hostActivity, 0);
        unitSystem = 1;
        selectedLevel = 0;
    }

    @Override
    protected void onImperialSelected() {
        Prefs.setWeightUnit(hostActivity, 0);
        Prefs.setHeightUnit(hostActivity, 3);
        unitSystem = 0;
        selectedLevel = 3;
    }

    @Override
    protected String getScreenName() {
        return StringDecoder.decode("", "");
    }

    @Override
    protected void onCalculate() {
        if (!isAdded()) return;
        // The calculate action here only sends TTS diagnostics for the host activity.
        TtsDiagnostics.sendTtsDiagnostics(hostActivity, "");
    }

    @Override
    protected void onShare() {
        if (!isAdded()) return;
        // The share action opens the reminder settings screen.
        openReminderSettings();
    }

    @Override
    protected void onInfoClick() {
        if (!isAdded()) return;

        // With the switch off, saveWeight starts the Fit login. With the switch on, the progress
        // dialog is shown and signOut2 is called.
        if (!unitSwitch.isChecked()) {
            saveWeight();
            GameEvents.logClick(hostActivity, getTrackingName() + StringDecoder.decode("", ""));
        } else {
            GameEvents.logClick(hostActivity, getTrackingName() + StringDecoder.decode("", ""));

            showProgress();
            if (adHelper != null) adHelper.signOut2();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume shows any summary that changed while reminder settings was
        // open.
        refreshTip();
    }

    public void saveWeight() {
        try {
            // Login starts only when isAgeSelected is true. Any Exception or Error thrown while
            // starting it is caught and printed.
            if (isAgeSelected()) {
                showProgress();
                if (adHelper != null)
                    adHelper.startLogin(this);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {
        try {
            // Calling this with no dialog showing does nothing. The field is cleared only after a
            // successful dismiss.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshTip() {
        if (isUnavailable()) return;
        String summary = ReminderScheduler.getInstance().getReminderSummary(hostActivity);
        // An empty or null summary hides both texts with INVISIBLE, which keeps their layout
        // space.
        if (!TextUtils.isEmpty(summary)) {
            summaryText.setText(summary);
            summaryText.setVisibility(View.VISIBLE);
            subtitleText.setVisibility(View.VISIBLE);
        } else {
            summaryText.setVisibility(View.INVISIBLE);
            subtitleText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Writes the rating into the first item of today's record and returns saveWorkout's result. It
     * returns false when the fragment is detached or when today has no record or no items.
     */
    protected boolean saveRecordRating(int feel) {
        if (isUnavailable()) return false;
        DailyRecord day = WorkoutDatabase.getWorkoutByDate(hostActivity, DateUtils.dayStart(System.currentTimeMillis()));
        if (day != null && day.items.size() >= 1) {
            day.items.get(0).rating = feel;
            return WorkoutDatabase.saveWorkout(hostActivity, day);
        }
        return false;
    }

    public boolean saveMeasurement() {

        if (!isAdded()) return false;

        // The unit is stored before validation, so it persists even when the weight is rejected.
        Prefs.setWeightUnit(hostActivity, unitSystem);
        // A zero or negative weight skips both the range check and the weight update, yet a record
        // is still saved. A positive weight must lie within 44.09 to 2200.0 inclusive, so 30 is
        // rejected while 70 and 44.09 pass.
        double w = getWeight();
        // reject weights outside the accepted range
        if (Double.compare(w, 0) > 0 && (Double.compare(w, 44.09) < 0
                || Double.compare(w, 2200.0) > 0)) {
            Toast.makeText(hostActivity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
            GameEvents.logCustomEvent(hostActivity, StringDecoder.decode("", ""),
                    StringDecoder.decode("", ""));
            return false;
        }
        double h = getHeight();

            if (Double.compare(w, 0) > 0) {
                // A changed weight logs an event. The new value is then stored and read back into
                // the inherited weight field.
                if (Double.compare(w, weight) != 0) {
                    GameEvents.logCustomEvent(hostActivity, StringDecoder.decode("", ""),
                            StringDecoder.decode("", ""));

                }
                Prefs.setWeight(hostActivity, (float) w);
                weight = Prefs.getWeight(hostActivity);
            }
            DailyRecord day = WorkoutDatabase.getWorkoutByDate(hostActivity, DateUtils.dayStart(System.currentTimeMillis()));

            // Uses the date of today's existing record when there is one, otherwise the start of
            // today.
            long checkinTime = (day != null ? day.getDate() : DateUtils.dayStart(System.currentTimeMillis()));
            boolean result = UserStatsRepository.saveRecord(hostActivity, checkinTime, w, h);

            long lastMeasureTime = getLastMeasureTime();
            // A feel of -1 selects the shorter tracking label, but that -1 is still sent to
            // logFeelLevel and saveRecordRating.
            int feel = resourceToIndex(optionGroup.getCheckedRadioButtonId());
            GameEvents.logClick(hostActivity, feel != -1
                            ? (getTrackingName() + StringDecoder.decode("", "") + WorkoutCatalog.buildWorkoutKey(lastMeasureTime) + StringDecoder.decode("", "")
                            + ChallengeProgress.getDayIndex(hostActivity, lastMeasureTime)
                            + StringDecoder.decode("", "") + feel)
                            : (getTrackingName() + StringDecoder.decode("", "")));

            EventLogger.logFeelLevel(getActivity(),
                    WorkoutCatalog.buildWorkoutKey(lastMeasureTime),
                    String.valueOf(feel));
            saveRecordRating(feel);
            // A failed record save stops here, after the events and the rating have already been
            // written.
            if (!result) {
                return false;
            }
            // A nonzero value returns true at once, so the caller opens history with no ad.
            // isAgeSelected tests the same call against zero.
            if (g6.i_2.g(getActivity()) != 0) {
                return true;
            }
            // When showAdWithCallback returns true, this returns false and only the callback opens
            // history. When it returns false, onHistoryClick opens history itself.
            return !SyncManager.showAdWithCallback(getActivity(), (float)w, new Action() {
                @Override
                public void execute() {
                    openHistory();
                }
            });
    }

    @Override
    public void onConfirm(double result, double weight) {
        if (!isAdded()) return;
        super.onConfirm(result, weight);
        if (Double.compare(result, 0) > 0) {
            Prefs.setWeight(hostActivity, (float) result);
        }
        if (Double.compare(weight, 0) > 0) {
            Prefs.setHeight(hostActivity, (float) weight);
        }
        long checkinTime = DateUtils.dayStart(System.currentTimeMillis());

        UserStatsRepository.saveRecord(hostActivity, checkinTime, result, weight);
        // Stamps the current time under a stored key once the record is saved.
        Prefs.putLong(
                hostActivity, StringDecoder.decode("", ""), System.currentTimeMillis());
    }

    protected void showProgress() {
        if (isUnavailable()) return;
        dismissProgress();
        progressDialog = ProgressDialog.show(hostActivity, null, hostActivity.getString(R.string.loading));
        // Being cancelable, the dialog can be closed by back press without waiting for
        // dismissProgress.
        progressDialog.setCancelable(true);
    }

    @Override
    protected String getTrackingName() {
        return StringDecoder.decode("", "");
    }

    public void openHistory() {
        if (isUnavailable()) return;
        startActivity(new Intent(getActivity(), LWHistoryActivity.class));
        // Finishing the host keeps back navigation from history from returning to this screen.
        getActivity().finish();
    }

    @Override
    public void onModeChanged(int mode) {
        if (!isAdded()) return;
        super.onModeChanged(mode);

        // After the parent handles the mode, it is persisted as the height unit.
        Prefs.setHeightUnit(hostActivity, mode);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        refreshTip();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WeightEvent event) {
        if (!isAdded()) return;
        // Only WEIGHT_UPDATED is handled, and other event types are ignored.
        switch (event.type) {
            case WEIGHT_UPDATED:
                refreshTip();
                break;
        }
    }

    @Override
    protected void loadDefaults() {
        if (!isAdded()) return;

        // infoView and the Fit switch are shown only when isAgeSelected is true. The switch
        // reflects a stored flag that defaults to false.
        if (isAgeSelected()) {
            infoView.setVisibility(View.VISIBLE);
            unitSwitch.setChecked(Prefs.getBoolean(hostActivity, StringDecoder.decode("", ""), false));
        } else {

            infoView.setVisibility(View.GONE);
        }


        if (historyRow != null) historyRow.setBackgroundResource(R.drawable.bg_btn_watch_video_ripple);
    }

    @Override
    protected void restoreState() {
        if (!isAdded()) return;
        // Restores the inherited fields: weight from the stats repository, and units and height
        // from Prefs. The age index defaults to 1 and the birth time to 0.
        weight = UserStatsRepository.getFirstValue(getActivity());
        unitSystem = Prefs.getWeightUnit(hostActivity);
        height = Prefs.getHeight(hostActivity);
        selectedLevel = Prefs.getHeightUnit(hostActivity);
        selectedAgeIndex = Prefs.getInt(hostActivity, StringDecoder.decode("", ""), 1);
        birthTimeMillis = Prefs.getLong(hostActivity, StringDecoder.decode("", ""), 0);
    }


    @Override
    protected void setupExtras() {
        isAdded();
    }

    @Override
    protected void setupClickListeners() {
        if (!isAdded()) return;
        super.setupClickListeners();

        helpLink.setTextColor(getResources().getColor(R.color.main_blue));

        // Until this assignment runs, saveWeight and onInfoClick skip their controller calls.
        adHelper = new GoogleFitController(getActivity());
        observeAdResult();
    }

    @Override
    public void onUnitChanged(int unitSystem) {
        if (!isAdded()) return;
        super.onUnitChanged(unitSystem);
        Prefs.setWeightUnit(hostActivity, unitSystem);
    }

    @Override
    public void onDateConfirmed(int age, long birthTime) {
        if (!isAdded()) return;
        // Age and birth time are persisted before the parent handles them.
        Prefs.putInt(hostActivity, StringDecoder.decode("", ""), age);
        Prefs.putLong(hostActivity, StringDecoder.decode("", ""), birthTime);
        super.onDateConfirmed(age, birthTime);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        b5.a_2.d.c(hostActivity, requestCode, resultCode);

        // Exceptions from the Fit controller's result handling are printed, so the parent's
        // onActivityResult still runs.
        try {
            if (adHelper != null) adHelper.onActivityResult(requestCode, resultCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isAgeSelected() {
        // Compares the same g6 call used in saveMeasurement against zero.
        return g6.i_2.g(hostActivity) == 0;
    }
}
