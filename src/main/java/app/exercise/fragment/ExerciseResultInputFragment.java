/*
 * Runs the post-workout input screen, where the user enters weight, height and mood, and adds a
 * Google Fit switch and reminder text on top of the BMI base fragment. The base-class hooks
 * initChildData, loadProfileData and bindActions load stored profile values into inherited fields
 * and create the fit controller. That controller's sync results come back through
 * observeGoogleFitResult. submitInputs checks the weight, then writes preferences, today's
 * measurement and the mood. It either reports success to onNextCardClicked, which opens history,
 * or hands that step to a Fit authorization callback.
 */
package app.exercise.fragment;

import android.app.Activity;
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

import app.events.ReminderEvent;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import analytics.Analytics;
import analytics.RestEventLogger;

import app.common.Callback;
import app.common.EventLogger;
import app.common.FeedbackEmailSender;
import app.common.GoogleFitManager;
import app.common.WorkoutHelper;

import app.bmi.BaseBmiFragment;

import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;
import app.exercise2.WorkoutDao;

import app.fitness.FitPermissionManager;

import app.fit.GoogleFitController;

import app.reminder.ReminderScheduler;

import com.google.android.gms.common.GoogleApiAvailability;

import training.DailyRecord;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.LWHistoryActivity;
import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.setting.SettingReminderActivity;

public class ExerciseResultInputFragment extends BaseBmiFragment implements DialogInterface.OnDismissListener {
    /**
     * Holds at most one loading dialog, because showProgressDialog closes any previous one before
     * creating the next.
     */
    private ProgressDialog progressDialog;

    /**
     * Created in bindActions, so it is null before that hook runs; each use in this class checks
     * for null first.
     */
    private GoogleFitController fitManager;

    /**
     * Gives the stored workout type that submitInputs turns into the tracking key and the
     * challenge day index.
     */
    private long getCurrentType() {
        return SevenMinsPrefs.getCurrentType(hostActivity);


    }

    /**
     * True when isAdded() fails or there is no host activity; methods that use hostActivity return
     * early on it.
     */
    private boolean isUnavailable() {
        return !isAdded() || hostActivity == null;
    }

    /**
     * Both extras, id 2049 and from_notification false, are fixed values passed on to the reminder
     * settings screen.
     */
    private void openReminderSetting() {
        if (isUnavailable()) return;
        Intent intent = new Intent(hostActivity, SettingReminderActivity.class);
        intent.putExtra("id", 2049);
        intent.putExtra("from_notification", false);
        hostActivity.startActivity(intent);
    }

    public static ExerciseResultInputFragment newInstance() {
        return new ExerciseResultInputFragment();
    }

    private void observeGoogleFitResult() {
        // Observing with this fragment as lifecycle owner ties delivery to the fragment's
        // lifecycle. Code 0 marks Fit as authorized and enabled, checks the switch and starts a
        // background sync. Code 2 clears both flags and unchecks the switch. Any other code only
        // closes the dialog.
        GoogleFitController.helper.getSyncEvent().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer code) {
                if (!isAdded()) return;
                // The dialog opened by connectGoogleFit or onExtraActionClicked is closed for
                // every code, before either branch runs.
                dismissProgressDialog();
                if (code == 0) {
                    SevenMinsPrefs.setBooleanPref(hostActivity, "google_fit_authed", true);
                    SevenMinsPrefs.setBooleanPref(hostActivity, "google_fit_option", true);
                    toggleSwitch.setChecked(true);
                    GoogleFitManager.syncInBackground(getActivity());
                } else if (code == 2) {
                    SevenMinsPrefs.setBooleanPref(hostActivity, "google_fit_authed", false);
                    SevenMinsPrefs.setBooleanPref(hostActivity, "google_fit_option", false);
                    Analytics.logEvent(hostActivity, "GoogleFit解绑", "成功");
                    toggleSwitch.setChecked(false);
                }
            }
        });
    }

    @Override
    protected void loadProfileData() {
        if (!isAdded()) return;


        // The Fit row shows only when Play services reports success (0). The switch then mirrors
        // the stored google_fit_option flag, which is false when unset.
        if (hasExtraAction()) {
            extraActionView.setVisibility(View.VISIBLE);
            boolean pref = SevenMinsPrefs.getBooleanPref(hostActivity, "google_fit_option", false);
            toggleSwitch.setChecked(pref);
        } else {
            extraActionView.setVisibility(View.GONE);
        }

        if (nextCardButton != null) {
            nextCardButton.setBackgroundResource(R.drawable.bg_result_next_card);
        }
    }

    @Override
    public void onUnitChanged(int unit) {
        if (!isAdded()) return;
        super.onUnitChanged(unit);
        // The unit is persisted after super has handled it, so the next initChildData reads back
        // the same unit.
        SevenMinsPrefs.setWeightUnit(hostActivity, unit);
    }

    @Override
    public void onProfileChanged(int gender, long birthDateMillis) {
        if (!isAdded()) return;
        // Written under the same keys that initChildData reads, where the defaults are gender 1
        // and birth date 0.
        SevenMinsPrefs.setIntPref(hostActivity, "user_gender", gender);
        SevenMinsPrefs.setLongPref(hostActivity, "user_birth_date", birthDateMillis);
        super.onProfileChanged(gender, birthDateMillis);
    }

    @Override
    protected void initChildData() {
        if (!isAdded()) return;
        // Weight comes from the measurement repository, while height comes from the last-input
        // preference.
        lastWeight = WeightStatsRepository.getLatestWeight(getActivity());
        weightUnit = SevenMinsPrefs.getWeightUnit(hostActivity);
        lastHeight = SevenMinsPrefs.getLastInputHeight(hostActivity);
        // heightUnit is given the stored height unit, the same value onKgUnitSelected and
        // onLbUnitSelected write to it.
        heightUnit = SevenMinsPrefs.getHeightUnit(hostActivity);
        gender = SevenMinsPrefs.getIntPref(hostActivity, "user_gender", 1);
        birthDateMillis = SevenMinsPrefs.getLongPref(hostActivity, "user_birth_date", 0L);
    }

     @Override
    public void onActivityResult(int requestCode, int i, Intent intent) {
        // The permission manager sees every result first. Exceptions from fitManager are caught
        // and printed, so super.onActivityResult still runs.
        FitPermissionManager.INSTANCE.onActivityResult(hostActivity, requestCode, i);
        try {
            if (this.fitManager != null) {
                this.fitManager.onActivityResult(requestCode, i);
            }
           
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, i, intent);
    }


    @Override
    protected void bindActions() {
        if (!isAdded()) return;
        super.bindActions();
        heightHintText.setTextColor(getResources().getColor(R.color.main_blue));
        // A new controller is built on each bindActions call, and the sync observer is attached
        // right after it.
        fitManager = new GoogleFitController(getActivity());
        observeGoogleFitResult();
    }

    @Override
    protected boolean hasExtraAction() {
        // 0 is the success result of the Play services availability check, so the Fit option
        // depends on that check alone.
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(hostActivity) == 0;
    }

    @Override
    protected void initExtraViews() {
        if (!isAdded()) return;
    }

    @Override
    protected void onAddReminderClicked() {
        if (!isAdded()) return;
        openReminderSetting();
    }

    @Override
    protected void onFeedbackClicked() {
        if (!isAdded()) return;
        FeedbackEmailSender.sendFeedbackEmail(hostActivity, "");
    }

    @Override
    protected void onExtraActionClicked() {
        if (!isAdded()) return;
        // The switch state before the click decides the action: unchecked starts login, checked
        // shows the dialog and signs out. The switch itself changes only when sync code 0 or 2
        // arrives.
        if (!toggleSwitch.isChecked()) {
            connectGoogleFit();
            Analytics.logEvent(hostActivity, getTrackingName() + "-点击绑定GOOGLE FIT-开");
        } else {
            Analytics.logEvent(hostActivity, getTrackingName() + "-点击绑定GOOGLE FIT-关");
            showProgressDialog();
            if (fitManager != null) {
                fitManager.signOut2();
            }
        }
    }

    @Override
    public void onNextCardClicked() {
        if (!isAdded()) return;
        Analytics.logEvent(hostActivity, getTrackingName() + "-点击NEXT-卡片按钮");
        // submitInputs returns false both for a rejected weight and when Fit authorization takes
        // over; in that case its callback opens history instead.
        if (submitInputs()) {
            openHistory();
        }
    }


    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // When no reminder time is stored, the default "test" comes back, and a reminder time is
        // then saved.
        if (SevenMinsPrefs.getStringPref(hostActivity, "remind_time", "test").equals("test")) {
            ReminderScheduler.getInstance().saveRemindTime(hostActivity);
        }

        // Registration here is paired with unregistering in onDestroyView, so reminder events
        // reach this fragment only while its view exists.
        EventBusManager.getDefault().register(this);
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroyView() {
        EventBusManager.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    protected void setupSubViews() {
        // Do nothing
    }

    @Override
    protected void onKgUnitSelected() {
        // The kg choice writes weight unit 1 and height unit 0 to both preferences and fields, so
        // the next initChildData reads match the fields.
        SevenMinsPrefs.setWeightUnit(hostActivity, 1);
        SevenMinsPrefs.setHeightUnit(hostActivity, 0);
        weightUnit = 1;
        heightUnit = 0;
    }

    @Override
    protected void onLbUnitSelected() {
        // The lb choice sets weight unit 0 and height unit 3, kept in step in preferences and
        // fields, like onKgUnitSelected.
        SevenMinsPrefs.setWeightUnit(hostActivity, 0);
        SevenMinsPrefs.setHeightUnit(hostActivity, 3);
        weightUnit = 0;
        heightUnit = 3;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected String getLogTag() {
        return "BaseResultFragment";
    }


    @Override
    public void onConfirm(double weight, double height) {
        if (!isAdded()) return;
        super.onConfirm(weight, height);

        // Only positive values replace the last-input preferences. The measurement for today's
        // start of day is saved either way, even with zero values.
        if (Double.compare(weight, 0) > 0) {
            SevenMinsPrefs.setLastInputWeight(hostActivity, (float) weight);
        }
        if (Double.compare(height, 0) > 0) {
            SevenMinsPrefs.setLastInputHeight(hostActivity, (float) height);
        }
        long date = DateUtils.startOfDayMillis(System.currentTimeMillis());
        WeightStatsRepository.saveMeasurement(hostActivity, date, weight, height);
        long currentTimeMillis = System.currentTimeMillis();
        SevenMinsPrefs.setLongPref(hostActivity, "last_update_user_status_time", currentTimeMillis);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateReminderText();
    }

    public void connectGoogleFit() {
        try {
            if (hasExtraAction()) {
                showProgressDialog();
                if (fitManager != null) {
                    fitManager.startLogin(this);
                }
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    public void dismissProgressDialog() {
        try {
            if (this.progressDialog != null && this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
                this.progressDialog = null;
            }
             
        } catch (Exception e) {
             e.printStackTrace();
        }
    }

    public void updateReminderText() {
        if (isUnavailable()) return;
        String summary = ReminderScheduler.getInstance().getReminderSummary(hostActivity);
        // A null or empty summary hides both labels with INVISIBLE, which keeps their layout
        // space.
        if (!TextUtils.isEmpty(summary)) {
            subtitleLabel.setText(summary);
            subtitleLabel.setVisibility(View.VISIBLE);
            tipLabel.setVisibility(View.VISIBLE);
            return;
        }
        subtitleLabel.setVisibility(View.INVISIBLE);
        tipLabel.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        updateReminderText();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReminderEvent event) {
         if (!isAdded()) return;
         // Only REFRESH_REMINDER is handled; other event types are ignored.
         switch (event.type) {
            case REFRESH_REMINDER:
                updateReminderText();
                break;
        }
    }

    protected boolean saveMood(int mood) {
        if (isUnavailable()) return false;
        // Stores the mood as feelLevel of the first item in today's record. Returns false when no
        // record or items exist, otherwise the save result.
        DailyRecord workout = WorkoutDao.getWorkoutByDate(hostActivity, DateUtils.startOfDayMillis(System.currentTimeMillis()));
        if (workout != null && workout.items.size() >= 1) {
            workout.items.get(0).feelLevel = mood;
            return WorkoutDao.saveWorkout(hostActivity, workout);
        }
        return false;
    }

    public boolean submitInputs() {
        if (!isAdded()) return false;
        SevenMinsPrefs.setWeightUnit(hostActivity, weightUnit);

        double weight = getWeight();
        // A positive weight outside 44.09 to 2200 is rejected. For example, 30 shows a toast and
        // returns false, while 80 passes. Zero or a negative value skips this check and the
        // last-weight update below.
        if (Double.compare(weight, 0) > 0 &&
                (Double.compare(weight, 44.09) < 0
                        || Double.compare(weight, 2200) > 0)) {
            Toast.makeText(hostActivity.getApplicationContext(), R.string.rp_weight_invalid, Toast.LENGTH_SHORT).show();
            Analytics.logEvent(hostActivity, "体重输入", "失败-不合法");
            return false;
        }

        double height = getHeight();

        if (Double.compare(weight, 0) > 0) {
            if (Double.compare(weight, lastWeight) != 0) {
                Analytics.logEvent(hostActivity, "体重输入", "成功");
            }
            // The weight is stored as a float and read back, so lastWeight holds the stored value
            // for the next change check.
            SevenMinsPrefs.setLastInputWeight(hostActivity, (float) weight);
            lastWeight = SevenMinsPrefs.getLastInputWeight(hostActivity);
        }

        DailyRecord lastRecord = WorkoutDao.getWorkoutByDate(hostActivity, DateUtils.startOfDayMillis(System.currentTimeMillis()));
                // Uses the date of today's existing workout record when there is one, otherwise
                // today's start-of-day time.
                long dateKey = lastRecord != null ? lastRecord.getDate() : DateUtils.startOfDayMillis(System.currentTimeMillis());
                boolean success = WeightStatsRepository.saveMeasurement(hostActivity, dateKey, weight, height);
        long currentType = getCurrentType();
        String key = WorkoutHelper.buildKey(currentType);
        // Gives -1 when no option is checked; that value is still passed to the event logger and
        // saveMood.
        int mood = indexOfOption(optionGroup.getCheckedRadioButtonId());
        StringBuilder trackMsg;
        if (mood == -1) {
            trackMsg = new StringBuilder(getTrackingName());
            trackMsg.append("-心情输入-");
            trackMsg.append("没有选择心情");
        } else {
            trackMsg = new StringBuilder(getTrackingName());
            trackMsg.append("-心情输入-");
            trackMsg.append("选择心情-");
            trackMsg.append(key);
            trackMsg.append("-");
            trackMsg.append(ChallengeBase.getCurrentDayIndex(hostActivity, currentType));
            trackMsg.append("-");
            trackMsg.append(mood);
        }
        Analytics.logEvent(hostActivity, trackMsg.toString());
        RestEventLogger.logMoodSelection(getActivity(), key, "" + mood);
        saveMood(mood);
        // After a successful save with Play services available, authorizeWithCallback returning
        // true means openHistory runs later from the callback. Returning false here stops
        // onNextCardClicked from opening it now.
        if (success) {
            if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(getActivity()) == 0) {
                if (GoogleFitManager.authorizeWithCallback(getActivity(), (float) weight, new Callback() {
                    @Override
                    public void execute() {
                        openHistory();
                    }
                })) {
                    return false;
                }
            }
        }
        return success;
    }

    @Override
    public void onModeChanged(int i) {
        if (!isAdded()) return;
        super.onModeChanged(i);
        // The selected mode index is stored directly as the height unit.
        SevenMinsPrefs.setHeightUnit(hostActivity, i);
    }

    protected void showProgressDialog() {
        if (isUnavailable()) return;
        // Closing any earlier dialog first stops a second dialog from stacking on top and losing
        // the first reference.
        dismissProgressDialog();
        Activity activity = hostActivity;
        progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
        // If the user cancels, the field stays set but not showing; dismissProgressDialog leaves
        // it alone and the next show replaces it.
        progressDialog.setCancelable(true);
    }

    @Override
    protected String getTrackingName() {
        return "运动结果输入界面";
    }

    public void openHistory() {
        if (isUnavailable()) return;
        // Finishing the host activity after starting history means Back does not return to this
        // input screen.
        startActivity(new Intent(getActivity(), LWHistoryActivity.class));
        getActivity().finish();
    }
   
}
