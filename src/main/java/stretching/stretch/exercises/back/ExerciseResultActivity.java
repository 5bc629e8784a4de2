/*
 * Shows the results after a workout finishes: a header fragment, an input fragment, a full-screen
 * ad, a reminder dialog and a celebration with voice, sound and confetti. onCreate adds the
 * fragments and shows the ad once, and the ad's callback decides through setSkipOnResume whether
 * showReminderDialog runs now or on a later resume. hasPlayedCheer keeps the dialog and
 * celebration to one run per screen, including after state restore. onCreate also logs the
 * workout, clears CacheData and starts a user data sync. Back and Up lead to the history screen
 * only once the input fragment accepts its inputs.
 */
package stretching.stretch.exercises.back;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import ads.manager.FullScreenAdHelper;

import analytics.Analytics;
import analytics.RestEventLogger;

import dialog.ReminderDialog;

import app.eventbus.EventBusManager;

import app.fitness.FitPermissionManager;

import app.exercise.fragment.ExerciseResultInputFragment;
import app.exercise.fragment.ResultHeaderFragment;

import app.bmi.BaseResultHeaderFragment;

import nl.dionsegijn.konfetti.models.Shape;
import nl.dionsegijn.konfetti.models.Size;

import nl.dionsegijn.konfetti.KonfettiView;

import app.events.ReminderEvent;

import app.reminder.ReminderScheduler;

import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;

import stretching.stretch.exercises.back.data.CacheData;

import app.sync.UserDataSync;


import app.common.AbTestConfig;
import app.common.DatePickerCompat;
import app.common.EventTracker;
import app.util3.SoundPlayer;
import app.common.SpeechManager;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;

public class ExerciseResultActivity extends ToolbarActivity implements BaseResultHeaderFragment.HeaderClickListener {

    /**
     * Set when the ad callback reports a skip. The next onResume clears the flag instead of
     * showing the reminder, so the reminder waits for a later resume.
     */
    private boolean skipOnResume = false;
    /**
     * Posting through the handler runs the dialog and celebration after the current callback
     * returns.
     */
    private static Handler handler = new Handler();
    /**
     * Saved in onSaveInstanceState, so the full-screen ad is requested once even if the activity
     * is recreated.
     */
    private boolean showBackFullAd = false;

    private void setSkipOnResume(boolean skip) {
        this.skipOnResume = skip;
        if (!skip) {
            showReminderDialog();
        }
    }

    /**
     * Saved under "hasPlayCheer" and restored before super.onCreate.
     */
    private boolean hasPlayedCheer = false;

    private void showReminderDialog() {
        if (hasPlayedCheer) {
            return;
        }
        hasPlayedCheer = true;
        // showReminder becomes 1 only when the user has neither set a reminder manually nor been
        // shown the reminder dialog before.
        int showReminder = 0;
        if (!SevenMinsPrefs.getBooleanPref(this, "has_set_reminder_manually", false)
                && !SevenMinsPrefs.getBooleanPref(this, "has_show_reminder_dialog", false)) {
            showReminder = 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // showIfNeeded decides whether the dialog actually appears. The celebration and a
                // reminder refresh event follow its dismissal.
                new ReminderDialog().showIfNeeded(ExerciseResultActivity.this, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        showCelebration();
                        EventBusManager.getInstance().post(new ReminderEvent(ReminderEvent.Type.REFRESH_REMINDER));
                    }
                });
            }
        });
        // Reminder already set or prompted: celebrate without waiting for the dialog
        if (showReminder == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showCelebration();
                }
            });
        }
    }

    private void showCelebration() {
        try {
            SpeechManager.getInstance().speak(this, getString(R.string.v_done), true);
            SoundPlayer.getInstance(this).playSound(this, 7);
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                RelativeLayout root = findViewById(R.id.ly_root);
                KonfettiView confettiView = new KonfettiView(this);
                // Confetti falls from a strip just above the top edge, 50 px wider than the screen
                // on each side, in all directions. It streams 200 particles per second on screens
                // wider than 720 px and 100 otherwise, for 2000 ms, and each particle lives 1800
                // ms.
                confettiView.build()
                        .addColors(getResources().getColor(R.color.lt_yellow), getResources().getColor(R.color.lt_orange),
                                getResources().getColor(R.color.lt_purple), getResources().getColor(R.color.lt_pink))
                        .setDirection(0.0, 359.0)
                        .setSpeed(4.0F, 9.0F)
                        .setFadeOutEnabled(true)
                        .setTimeToLive(1800L)
                        .addShapes(Shape.RECT, Shape.CIRCLE)
                        .addSizes(new Size(12, 6.0F))
                        .setPosition(-50.0F, getResources().getDisplayMetrics().widthPixels + 50.0F, -50.0F, -50.0F)
                        .streamFor(getResources().getDisplayMetrics().widthPixels > 720 ? 200 : 100, 2000L);
                root.addView(confettiView);
                // MATCH_PARENT is set after addView, which supplies the layout params
                // being changed.
                confettiView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                confettiView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise_result;
    }

    @Override
    protected void setupToolbar() {
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    protected void navigateToHistory() {
        // The tag matches the one used in onCreate. When submitInputs returns false, the user
        // stays on this screen.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("BaseResultFragment");
        if (fragment != null) {
            ExerciseResultInputFragment resultFragment = (ExerciseResultInputFragment) fragment;
            boolean canExit = resultFragment.submitInputs();
            if (!canExit) return;
        }
        // Resets current_status to 0 before leaving for the history screen.
        SevenMinsPrefs.setExerciseInt(this, "current_status", 0);
        startActivity(new Intent(this, LWHistoryActivity.class));
        finish();
    }

    protected ResultHeaderFragment headerFragment;
    protected ExerciseResultInputFragment resultFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the result to FitPermissionManager before the default handling.
        FitPermissionManager.INSTANCE.onActivityResult(this, requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate so the restored value is in place before anything
        // can trigger the reminder.
        if (savedInstanceState != null) {
            hasPlayedCheer = savedInstanceState.getBoolean("hasPlayCheer", false);
        }
        super.onCreate(savedInstanceState);
        DatePickerCompat.apply(this);
        ReminderScheduler.getInstance().resetRemindersFiltered(this, true);
        headerFragment = ResultHeaderFragment.newInstance();
        resultFragment = ExerciseResultInputFragment.newInstance();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.ly_header, headerFragment, "BaseResultHeaderFragment");
        transaction.replace(R.id.ly_cal, resultFragment, "BaseResultFragment");
        transaction.commitAllowingStateLoss();
        if (savedInstanceState != null) {
            showBackFullAd = savedInstanceState.getBoolean("show_back_full_ad", false);
        }
        // On a restored instance that already showed the ad, this block is skipped.
        if (!showBackFullAd) {
            showBackFullAd = true;
            FullScreenAdHelper.instance.showFullAd(this, "finish", skip -> {
                setSkipOnResume(skip);
            });
        }
        long type = SevenMinsPrefs.getCurrentType(this);
        int day = ChallengeBase.getCurrentDayIndex(this, type);
        Analytics.logWorkoutStart(this, WorkoutHelper.buildKey(type));
        Analytics.logWorkoutResult(this, 0, type, day);
        // The type is sent once as is and once converted with WorkoutManager.toInternalId.
        Analytics.logWorkoutResult(this, WorkoutManager.toInternalId(type));
        RestEventLogger.logEvent(this, WorkoutHelper.buildKey(type));
        EventTracker.logSalesPageEvent(this, 11, AbTestConfig.abValueA);
        int workoutType = SevenMinsPrefs.getIntPref(this, "workout_from_page_type", 1);
        Analytics.logWorkoutResult(this, workoutType, type);
        // Clears the cached session data that ExerciseInfoActivity reads when opening a video in
        // the browser.
        CacheData.clearCache(this);
        UserDataSync.startSync(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        navigateToHistory();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != android.R.id.home) return super.onOptionsItemSelected(item);
        navigateToHistory();
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // On the resume that follows a skipped ad, the flag is consumed and the reminder is not
        // shown.
        if (!skipOnResume) {
            showReminderDialog();
        } else {
            skipOnResume = false;
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("show_back_full_ad", showBackFullAd);
            // Only a true value is stored. On restore, getBoolean's default of false covers the
            // missing key.
            if (hasPlayedCheer) {
                outState.putBoolean("hasPlayCheer", hasPlayedCheer);
            }
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onHeaderClick() {
        // With no recorded weight, the header opens the weight input. With weight, birth date and
        // gender all set, it does nothing. With weight but no birth date or gender, it opens the
        // profile dialog.
        double weight = WeightStatsRepository.getLatestWeight(this);
        long age = SevenMinsPrefs.getLongPref(this, "user_birth_date", 0L);
        float weightFloat = (float) WeightStatsRepository.getLatestWeight(this);
        int gender = SevenMinsPrefs.getIntPref(this, "user_gender", -1);
        if (weight <= 0 || weightFloat <= 0) {
            resultFragment.openWeightInput();
            return;
        }
        if (age > 0 && gender != -1) {
            return;
        }
        resultFragment.openProfileDialog();
    }
}
