/*
 * Runs one workout screen by keeping the workout status in SevenMinsPrefs under "current_status"
 * and deriving the shown fragment (Ready, Rest, Task or Pause) from it. It drives CountDownService
 * by starting it and by broadcasting numbered commands, and it listens for the service's
 * broadcasts to re-render or to show tips and the debug countdown. initWorkout runs from onCreate
 * and from onNewIntent, and it either starts a fresh run, continues one opened from a
 * notification, or rebuilds the shared CacheData session after a restore. onPause pauses the run
 * and unregisters the receiver, and onResume registers it again and then resumes or re-renders.
 * Leaving goes through the exit screen, whose result ends or resumes the run, and status 5 opens
 * the result page.
 */
package stretching.stretch.exercises.back;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.zj.lib.tts.TtsPlayer;
import com.zj.lib.tts.TtsSettings;

import config.ConfigStore;

import event.ExercisePageEvent;
import event.ExerciseStartedEvent;

import app.exercise.fragment.CountDownFragment;
import app.exercise.fragment.PauseFragment;
import app.exercise.fragment.ReadyFragment;
import app.exercise.fragment.RestFragment;
import app.exercise.fragment.TaskFragment;

import app.exercise2.TimeRange;
import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseRecord;

import java.util.List;
import java.util.Locale;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import analytics.Analytics;
import analytics.RestEventLogger;

import app.common.AbTestConfig;
import app.common.GoogleFitManager;
import app.common.LocaleUtil;
import app.common.PurchaseHelper;
import app.common.ServiceUtils;
import app.util3.SoundOptionsLauncher;
import app.common.SpeechManager;
import app.common.UiUtils;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.common.WorkoutStartHelper;

import org.greenrobot.eventbus.ThreadMode;

import app.model.Snapshot;
import app.model.Segment;

import session.SessionParams;
import app.util.DebugFlags;
import app.quiz.QuizSession;
import music.player.PlayerManager;
import za.ProgressTracker;
import app.model.IntBox;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;
import stretching.stretch.exercises.back.reminder.Reminder;
import stretching.stretch.exercises.back.service.CountDownService;

import display.DimenUtil;
import audio.player.AudioPlayer;
import app.common.AppLog;
import app.ui.DownloadManager;
import app.training.TrainingPlanUtils;
import app.workout2.ExerciseAction;
import app.reminder.ReminderScheduler;

import ads.manager.BannerAdManager;
import ads.manager.FullScreenAd2;
import ads.manager.FullScreenAdHelper;

import app.exercise2.ChallengeBase;
import app.exercise2.SettingsState;
import app.exercise2.SevenMinsPrefs;

public class ExerciseActivity extends ToolbarActivity {

    private View coachTipView;
    private TextView countDownText;
    private TextView coachTipText;
    /**
     * The fragment placed by updateFragmentForState. It is null before the first render and again
     * after onDestroy.
     */
    private Fragment currentFragment;
    /**
     * Workout loaded in initWorkout for the current type. The session's anonymous SessionParams
     * returns it as the chapter.
     */
    Snapshot exerciseData;
    private SoundOptionsLauncher resultHelper;
    private FrameLayout fragmentContainer;
    public boolean pendingExit = false;
    private boolean isCreated = false;
    /**
     * Set by onSaveInstanceState. onDestroy then keeps the music player instead of releasing it.
     */
    private boolean isInstanceSaved;
    private boolean pendingPause;
    /**
     * Read from the A/B config in onCreate and passed to MainActivity by quitWorkout through
     * navigateToMain.
     */
    private boolean showExitAd = false;

    /**
     * Request code for the exit screen. onActivityResult ends the run on result 300 and resumes it
     * on any other result.
     */
    public static int exitRequestCode = 101;
    /**
     * A sentinel of Integer.MAX_VALUE means the type is not known yet. getWorkoutType then reads
     * it from the preferences, and initWorkout overwrites it from the intent on a fresh launch.
     */
    private long workoutType = Integer.MAX_VALUE;
    private boolean isAdInitialized = false;
    /**
     * Set by quitWorkout, which already saves the last exercise time. onDestroy then skips saving
     * it a second time.
     */
    private boolean isQuitting;
    private boolean fromNotification = false;
    /**
     * Static, so every instance shares it. openExerciseInfo and startResultFlow clear it before
     * leaving, which tells onResume to resume the paused run and tells onPause to keep the music
     * playing.
     */
    public static boolean exerciseVisible = true;
    /**
     * The countdown fragment that pauseWorkout stops. It is set only for Ready, Rest and Task, and
     * never for the Pause fragment.
     */
    private CountDownFragment currentExerciseFragment;
    private boolean isStopping;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_exercise;
    }


    @Override
    protected void setupToolbar() {

    }

    /**
     * Prepares the shared records for a run and starts CountDownService. When isContinue is false,
     * the cached preferences are cleared first, so the service starts from a blank state.
     */
    private void startWorkout(long type, boolean isContinue) {
        if (!isContinue) {
            CacheData.clearPreferences(this);
        }

        // "test" is only the default value, so the remind time is saved only when this key has
        // never been written.
        String remindTime = SevenMinsPrefs.getStringPref(this,  "remind_time", "test");
        if (remindTime.equals("test")) {
            ReminderScheduler.getInstance().saveRemindTime(this);
        }

        SevenMinsPrefs.setCurrentType(this, type);

        // Fresh round, exercise and pause records. pauseWorkout and resumeWorkout later fill
        // pauseData and move it into exerciseData.pauses.
        CacheData.getInstance(this).roundData = new DailyRecord2(null);
        CacheData.getInstance(this).exerciseData = new ExerciseRecord(null);
        CacheData.getInstance(this).pauseData = new TimeRange(null);

        int totalActions = WorkoutHelper.getActionCount(this, getWorkoutType());
        SevenMinsPrefs.setExerciseInt(this, "current_total_task", totalActions);


        // Any exception from startService is only printed, so the screen still opens without a
        // running countdown.
        try {
            Intent intent = new Intent(this, CountDownService.class);
            intent.putExtra("CONTINUE_TAG", isContinue);
            startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds the fragment from the stored status. Status 1 shows Ready or Rest, 2 shows Task, 3
     * and 4 show Pause, and 5 ends the run. Any other value only removes what was shown.
     */
    private void updateFragmentForState() {
        int state;
        state = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        if (currentFragment != null) {
            // A Task fragment that is already showing is kept, so a repeated refresh during status
            // 2 does not restart its countdown.
            if (state == 2 && currentFragment instanceof TaskFragment) {
                return;
            } else if (!exerciseVisible) {
                return;
            } else {
                currentExerciseFragment = null;
                removeFragment(currentFragment);
            }
        } else {
            // With no tracked fragment, the container is cleared of leftover views unless the run
            // is finishing.
            if (state != 5) {
                if (fragmentContainer != null) {
                    fragmentContainer.removeAllViews();
                }
            }
        }

        switch (state) {
            case 1:

                loadAds();
                // Task index 0 means the run has not started, so the Ready fragment is shown. Any
                // later index gets the Rest fragment, for example task 3. Both are added under the
                // tag "FragmentRestMaleNew2".
                if (SevenMinsPrefs.getIntFromSmCache(this,"current_task", 0) == 0) {
                    UiUtils.setFullScreenFlags(this, true, false);
                    currentFragment = new ReadyFragment();
                    currentExerciseFragment = (CountDownFragment) currentFragment;
                } else {
                    UiUtils.setStatusBarStyle(this, false, false,
                            getResources().getColor(R.color.colorPrimary));
                    currentFragment = new RestFragment();
                    currentExerciseFragment = (CountDownFragment) currentFragment;
                }
                showFragment(currentFragment, "FragmentRestMaleNew2");
                clearTipAnimation();
                setTipsVisible(true);
                invalidateOptionsMenu();
                break;
            case 2:

                UiUtils.setFullScreenFlags(this, true, false);
                if (isMusicNotPlaying()) {

                    AudioPlayer.getInstance().ensurePlaying();
                }
                invalidateOptionsMenu();
                currentFragment = new TaskFragment();
                currentExerciseFragment = (CountDownFragment) currentFragment;
                // The Task fragment is added under the tag "FragmentReady", and handleBackPress
                // and quitWorkout look it up by that tag.
                showFragment(currentFragment, "FragmentReady");
                setTipsVisible(true);
                int curTask = SevenMinsPrefs.getIntFromSmCache(this,"current_task", 0);
                // Preloads a banner on every third task, for example tasks 3, 6 and 9, but not
                // task 0.
                if (curTask > 0 && curTask % 3 == 0) {
                    BannerAdManager.getInstance().preloadAd(this);
                }

                // On the second task (index 1), a full-screen ad is loaded only if none is cached
                // yet.
                if (curTask == 1 && !FullScreenAdHelper.instance.hasFullAd(this)) {
                    FullScreenAd2.getInstance().load("rwj", this, null);
                }
                break;

            case 3:
            case 4:

                // The Pause fragment is not a countdown, so currentExerciseFragment is not set for
                // it.
                if (exerciseVisible) {
                    UiUtils.setStatusBarStyle(this, false, false,
                            getResources().getColor(R.color.colorPrimary));
                    invalidateOptionsMenu();

                    currentFragment = new PauseFragment();
                    clearTipAnimation();
                    showFragment(currentFragment, "FragmentPauseMale");

                    setTipsVisible(false);
                }
                break;

            case 5:

                finishWorkout();
                break;
        }
    }


    /**
     * Resets the status to 0, saves the session index as progress, opens MainActivity and then
     * finishes this screen.
     */
    private void navigateToMain(boolean showExitAd) {
        SevenMinsPrefs.setExerciseInt(this, "current_status", 0);
        if (CacheData.getInstance(this).cacheSession != null) {
            ProgressTracker.saveProgress(this, WorkoutManager.toInternalId(getWorkoutType()), CacheData.getInstance(this).cacheSession.getIndex());
        }
        Intent intent = new Intent(this, MainActivity.class);
        // The tab to return to is passed only for temporary plan ids.
        if (TrainingPlanUtils.isTempId(getWorkoutType())) {
            intent.putExtra("tab", MainActivity.currentTab);
        }
        intent.putExtra("show_back_full_ad", showExitAd);
        startActivity(intent);
        finish();
    }

    /**
     * Pauses first so the countdown stops while the exit screen is open. The choice made there
     * comes back through onActivityResult with exitRequestCode.
     */
    private void finishExercise() {
        try {
            pauseWorkout();
            ExerciseExitActivity.start(this, exitRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the content of fragment_layout. commitAllowingStateLoss lets this run from
     * broadcasts that arrive after the state was saved, where a plain commit would throw
     * IllegalStateException.
     */
    public void showFragment(Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.fragment_layout, fragment, tag);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeFragment(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        try {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up a run from the launch intent or from a restored bundle. It is called with null from
     * onNewIntent, which then counts as a fresh launch unless the intent comes from a
     * notification.
     */
    private void initWorkout(Bundle savedInstanceState) {

        isCreated = true;
        adEnabled = true;
        // A fresh launch plays the type that the intent gives, so the settings below use it too.
        if (savedInstanceState == null && !getIntent().getBooleanExtra("from_notification", false)) {
            workoutType = getIntent().getLongExtra("type", 106L);
        }

        // Sleepy workouts are spoken at half speed (0.5), and all other workouts at normal speed
        // (1).
        float speed = WorkoutHelper.isSleepy(getWorkoutType()) ? 0.5f : 1f;
        TtsPlayer.setSpeechRate(speed);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        SettingsState.getInstance().soundEnabled =true;

        CacheData.getInstance(this).showProgress=false;

        Reminder reminder = new Reminder(this);
        reminder.cancelAllNotifications();

        sendShowCommand();

        // Seeds the remaining-time preference with the workout's total time before any task runs.
        int remainingSeconds = WorkoutHelper.getTotalTime(this, getWorkoutType());
        SevenMinsPrefs.setTotalLeftExerciseTime(this, remainingSeconds);

        bindViews();
        setupTipsView();

        Intent launchIntent = getIntent();
        boolean isFromNotification = launchIntent.getBooleanExtra("from_notification", false);
        // Fresh launch: all caches and counters are reset and the run starts anew (isContinue
        // false).
        if (!isFromNotification && savedInstanceState == null) {
            WorkoutManager.getInstance().clearCache();
            CacheData.clearCache(this);

            long type = launchIntent.getLongExtra("type", 106L);
            SevenMinsPrefs.setCurrentType(this, type);

            CacheData.getInstance(this).restIndex = 0;
            CacheData.getInstance(this).lastUpdate = 0;
            CacheData.getInstance(this).count = 0;
            fromNotification = false;

            startWorkout(type, false);
            WorkoutStartHelper.onWorkoutStart(getApplicationContext());
        } else if (isFromNotification && savedInstanceState == null) {

            SevenMinsPrefs.setIntPref(this, "workout_from_page_type", 8);
            Locale locale = LocaleUtil.applyLanguage(this, SevenMinsPrefs.getIntPref(this, "langage_index", -1));
            Context appContext = getApplicationContext();
            TtsSettings.getInstance().init(appContext, locale, null, (textId, dir) -> {
                ExerciseActivity.logEvent(appContext, textId, dir);
            });
            WorkoutStartHelper.onWorkoutStart(getApplicationContext());
            fromNotification = true;
            startWorkout(getWorkoutType(), fromNotification);
        }

        exerciseData = WorkoutManager.getInstance().getWorkout(this, getWorkoutType());
        // Rebuilds the shared session even on restore, using a pass percent of 0, shuffling
        // enabled, and exerciseData as its chapter.
        CacheData.getInstance(this).cacheSession = QuizSession.create(this, new SessionParams() {
            @Override
            public int getPassPercent() {
                return 0;
            }

            @Override
            public Snapshot getChapter() {
                return exerciseData;
            }

            @Override
            public boolean isShuffled() {
                return true;
            }
        });

        int currentTask = SevenMinsPrefs.getIntFromSmCache(this,"current_task", 0);
        if (CacheData.getInstance(this).cacheSession != null) {
            // The session index follows the stored task index, so a restored or continued run
            // resumes at the same task.
            CacheData.getInstance(this).cacheSession.setIndex(currentTask);
            if (savedInstanceState != null) {

                // These bundle keys must match the ones written in onSaveInstanceState. They
                // carry the session's exercise seconds, rest seconds and calories.
                int correctCount = savedInstanceState.getInt("state_exercise_time");
                CacheData.getInstance(this).cacheSession.addCorrect(correctCount);
                int wrongCount = savedInstanceState.getInt("state_rest_time");
                CacheData.getInstance(this).cacheSession.addWrong(wrongCount);
                double calories = savedInstanceState.getDouble("state_total_calories");
                CacheData.getInstance(this).cacheSession.setScore(calories);
            }

            CacheData.getInstance(this).cacheSession.clampIndex();
            CacheData.getInstance(this).cacheSession.reset(this);
        }
        ChallengeBase.startChallengeIfActive(this, getWorkoutType());
        BannerAdManager.getInstance().loadAd(this);
        CacheData.getInstance(this).isFinished = true;
        CacheData.getInstance(this).hasSound = true;
    }

    /**
     * Forwards TTS callbacks to analytics. The TTS listener for notification launches calls it
     * with the text id and direction.
     */
    private static void logEvent(Context context, String eventName, String type) {
        Analytics.logEvent(context, eventName, type);
    }

    /**
     * The coach tip view is visible only when DebugFlags.enabled is set. Speech is muted and
     * single-track repeat is turned off.
     */
    private void setupTipsView() {
        if (DebugFlags.enabled) {
            coachTipView.setVisibility(View.VISIBLE);
        } else {
            coachTipView.setVisibility(View.GONE);
        }

        AudioPlayer.getInstance().setRepeatOne(this, false);

        SpeechManager.getInstance().setMuted(true);
    }

    /**
     * Starts the PlayerManager only once for each activity instance, guarded by isAdInitialized.
     * The playlist is refreshed on every call.
     */
    private void loadAds() {
        if (!isAdInitialized) {
            isAdInitialized = true;

            PlayerManager.getInstance()
                    .start2(getApplication(), "StretchWorkout", DebugFlags.enabled, 1,
                            CacheData.getInstance(this).progressRatio,
                            getResources().getConfiguration().locale,
                            new PlayerManager.PlayerListener() {
                                @Override
                                public void onTrackChanged(String musicName, String musicAuthor) {

                                    Analytics.logEvent(getApplicationContext(), musicName, musicAuthor);
                                }

                                @Override
                                public boolean confirmStop() {

                                    return PurchaseHelper.isIapEnabled(ExerciseActivity.this);
                                }

                                @Override
                                public String getText(String key, String text) {

                                    return ConfigStore.getString(getApplicationContext(), key, text);
                                }

                                @Override
                                public void onStop() {
                                    Analytics.logPayEvent(ExerciseActivity.this, "\u8fd0\u52a8\u754c\u9762\u8df3\u8f6c\u4ed8\u8d39");
                                    PayNewActivity.launch(ExerciseActivity.this, 2);
                                }
                            }, new PlayerManager.ServiceReadyListener() {
                                @Override
                                public void onServiceReady() {
                                    try {
                                        if (isMusicNotPlaying()) {
                                            AudioPlayer.getInstance().ensurePlaying();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
        }
        AudioPlayer.getInstance().refreshPlaylist();
    }


    private void bindViews() {
        coachTipView = findViewById(R.id.view_coach_tip);
        countDownText = findViewById(R.id.text_count_down);
        coachTipText = findViewById(R.id.text_coach_tip);
    }

    private long getWorkoutType() {
        // read lazily from the preferences on first use
        if (workoutType == Integer.MAX_VALUE) {
            workoutType = SevenMinsPrefs.getCurrentType(this);
        }
        return workoutType;
    }

    /**
     * Stores the paused status, marks the pause start time, stops the countdown and tells the
     * service to pause with command 1. Nothing happens when the status is 5.
     */
    public void pauseWorkout() {
        int currentState = SevenMinsPrefs.getIntFromSmCache(this, "current_status", -1);
        if (currentState == 5) {
            return;
        }
        int dayIndex = ChallengeBase.getCurrentDayIndex(this, getWorkoutType());
        Analytics.logPause(this, WorkoutHelper.buildKey(getWorkoutType()) + "_" + dayIndex);

        int state = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        // Running status becomes its paused form: 2 becomes 4 and 1 becomes 3. A status that is
        // already 3 or 4 is left as it is.
        if (state == 2) {

            SevenMinsPrefs.setExerciseInt(this, "current_status", 4);
        } else if (state == 1) {

            SevenMinsPrefs.setExerciseInt(this, "current_status", 3);
        }
        // The matching end time is written by resumeWorkout, which turns this pause into a closed
        // time range.
        CacheData.getInstance(this).pauseData.start = System.currentTimeMillis();
        CountDownFragment activeFragment = currentExerciseFragment;
        if (activeFragment != null) {
            activeFragment.stopTimer();
        }
        sendPauseCommand();
    }

    /**
     * Broadcasts command 2 to the service's receiver action. setPackage limits delivery to this
     * app.
     */
    public void sendStopCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 2);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Opens the detail page for the current segment, passing its position and the total count.
     * Nothing happens when CacheData is not valid or there is no current segment.
     */
    public void openExerciseInfo(boolean playVideo) {
        if (!CacheData.getInstance(this).isValid()) {
            return;
        }
        try {
            if (playVideo) {
                RestEventLogger.logVideoClick(this,
                        WorkoutHelper.buildKey(getWorkoutType()),
                        CacheData.getInstance(this).cacheSession.getIndex());
            } else {
                RestEventLogger.logInfoClick(this,
                        WorkoutHelper.buildKey(getWorkoutType()),
                        CacheData.getInstance(this).cacheSession.getIndex());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Segment exercise = CacheData.getInstance(this).cacheSession.getCurrentQuestion();
        if (exercise == null) {
            return;
        }

        // Cleared before leaving, so onResume treats the return as a resume and onPause keeps the
        // music playing.
        exerciseVisible = false;
        Intent intent = new Intent(this, ExerciseInfoActivity.class);
        intent.putExtra("data", exercise);
        intent.putExtra("from", 0);
        intent.putExtra("size", CacheData.getInstance(this).cacheSession.questions.size());
        intent.putExtra("index", CacheData.getInstance(this).cacheSession.getIndex());
        intent.putExtra("show_video", playVideo);
        startActivity(intent);
    }

    /**
     * Steps back one task, but never below 0: task 3 becomes 2, and task 0 stays 0. The exercise
     * and pause records restart from now, status 1 is stored, and the service is started again.
     */
    public synchronized void backToPreviousTask() {
        CacheData.getInstance(this).exerciseData = new ExerciseRecord(null);
        CacheData.getInstance(this).exerciseData.startTime = System.currentTimeMillis();
        CacheData.getInstance(this).pauseData = new TimeRange(null);
        int currentTask = SevenMinsPrefs.getIntFromSmCache(this, "current_task", 0);
        int previousTask;
        if (currentTask > 0) {
            previousTask = currentTask - 1;
        } else {
            previousTask = 0;
        }
        SevenMinsPrefs.setExerciseInt(this, "current_task", previousTask);
        CacheData.getInstance(this).cacheSession.setIndex(previousTask);
        CacheData.getInstance(this).cacheSession.reset(this);
        SevenMinsPrefs.setExerciseBoolean(this, "has_add_rest_time_curr_exercise", false);
        SevenMinsPrefs.setExerciseInt(this, "current_status", 1);
        startService(new Intent(this, CountDownService.class));
    }

    /**
     * quitWorkout leaves the screen first. The quit is then logged, and progress is saved with the
     * session index when a session still exists.
     */
    public void endWorkout() {
        quitWorkout();
        Analytics.logQuit(this, "quit");
        if (CacheData.getInstance(this).cacheSession != null) {
            ProgressTracker.saveProgress(this, WorkoutManager.toInternalId(getWorkoutType()),
                    CacheData.getInstance(this).cacheSession.getIndex());
            RestEventLogger.logQuit(this,
                    WorkoutHelper.buildKey(getWorkoutType()),
                    CacheData.getInstance(this).cacheSession.getIndex());
        }
    }

    public void setPendingExit() {
        pendingExit = true;
    }

    /**
     * A Pause fragment is dismissed and the run resumes. When the Task fragment (tag
     * "FragmentReady") or the Ready/Rest fragment is showing, the exit screen opens. Otherwise the
     * app returns to MainActivity without the exit ad.
     */
    public void handleBackPress() {
        Fragment pauseFragment = getSupportFragmentManager().findFragmentByTag("FragmentPauseMale");
        if (pauseFragment != null) {
            resumeWorkout();
            removeFragment(pauseFragment);
            return;
        }
        Fragment readyFragment = getSupportFragmentManager().findFragmentByTag("FragmentReady");
        if (readyFragment != null) {

            finishExercise();
            return;
        }
        Fragment restFragment = getSupportFragmentManager().findFragmentByTag("FragmentRestMaleNew2");
        if (restFragment != null) {

            finishExercise();
            return;
        }
        navigateToMain(false);
    }


    /**
     * Called when the debug countdown reaches zero. It asks the service to finish with command 17.
     */
    public synchronized void onCountdownFinished() {

        sendFinishCommand();
    }

    /**
     * Stops the run for good. It removes the countdown fragments, syncs to Google Fit in the
     * background, resets the status to 0, interrupts speech with a blank utterance, stops the
     * service and clears CacheData.
     */
    private void quitWorkout() {
        isStopping = true;

        try {
            Fragment readyFragment = getSupportFragmentManager().findFragmentByTag("FragmentReady");
            if (readyFragment != null) {
                removeFragment(readyFragment);
            }
            Fragment restFragment = getSupportFragmentManager().findFragmentByTag("FragmentRestMaleNew2");
            if (restFragment != null) {
                removeFragment(restFragment);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        GoogleFitManager.syncInBackground(this);

        SevenMinsPrefs.setExerciseInt(this, "current_status", 0);
        SpeechManager.getInstance().speak(getApplicationContext(), " ", true);
        sendStopCommand();
        CacheData.clearCache(this);
        isQuitting = true;

        WorkoutHelper.saveLastExerciseTime(this, getWorkoutType(), System.currentTimeMillis());

        navigateToMain(showExitAd);
        // Runs after CacheData.clearCache, so it reads the task index from the preferences. The key has
        // the form "<internalId>-<progressDay>-<taskIndex>-<actionId>", for example "12-3-4-57".
        logExerciseStart();
    }

    /**
     * Reached when the stored status is 5. It saves the totals and then shows the result page.
     */
    private void finishWorkout() {
        saveWorkoutStats();
    }

    /**
     * Copies the CacheData counters into the preferences that the result page reads. The round
     * values are written only when roundData exists.
     */
    protected void saveWorkoutStats() {

        SevenMinsPrefs.setIntPref(this, "current_total_exercises", CacheData.getInstance(this).restIndex);
        if (CacheData.getInstance(this).roundData != null) {
            SevenMinsPrefs.setLongPref(this, "current_exercise_times",
                    CacheData.getInstance(this).roundData.getTotalDuration());
        }
        SevenMinsPrefs.setLongPref(this, "current_total_times", CacheData.getInstance(this).lastUpdate);
        if (CacheData.getInstance(this).roundData != null) {
            SevenMinsPrefs.setIntPref(this, "current_total_workouts_count", CacheData.getInstance(this).roundData.getTotalCount());
        }
        SevenMinsPrefs.setIntPref(this, "current_total_pauses", CacheData.getInstance(this).count);

        // Marks that the result page was reached. The flag is written only once.
        if (!SevenMinsPrefs.getBooleanPref(this, "reached_result_page", false)) {
            SevenMinsPrefs.setBooleanPref(this, "reached_result_page", true);
        }

        invalidateOptionsMenu();

        clearTipAnimation();

        SevenMinsPrefs.setLongPref(this, "last_exercise_time", System.currentTimeMillis());
        openResultPage();
    }

    protected void openResultPage() {
        startActivity(new Intent(this, ExerciseResultActivity.class));
        finish();
    }

    /**
     * Same as openExerciseInfo. playVideo chooses the logged event and the show_video extra.
     */
    public void showExerciseVideo(boolean playVideo) {
        openExerciseInfo(playVideo);
    }

    /**
     * The helper is created once, with sound disabled, and then reused. The run is paused and the
     * page marked hidden before the sound options open.
     */
    public void startResultFlow(SoundOptionsLauncher.ResultListener listener) {
        if (resultHelper == null) {
            resultHelper = new SoundOptionsLauncher().setSoundEnabled(false);
        }
        exerciseVisible = false;
        pauseWorkout();
        resultHelper.startSoundOptions(this, listener);
    }

    public void sendRestartCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 13);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Restarts the countdown and closes the current pause. Example: a pause that starts at 10000
     * ms and ends at 25000 ms adds a 15-second range to exerciseData.pauses.
     */
    public void resumeWorkout() {
        if (currentFragment != null) {
            updateFragmentForState();

            ((CountDownFragment) currentFragment).resetCountdown();

            startService(new Intent(this, CountDownService.class));
        } else {
            startService(new Intent(this, CountDownService.class));
            updateFragmentForState();
        }
        // A new TimeRange replaces the stored one, so the next pauseWorkout starts a new range.
        CacheData.getInstance(this).pauseData.end = System.currentTimeMillis();
        CacheData.getInstance(this).exerciseData.pauses.add(CacheData.getInstance(this).pauseData);
        CacheData.getInstance(this).pauseData = new TimeRange(null);
        Log.e("---pase times=", CacheData.getInstance(this).exerciseData.pauses.size() + "");
    }

    /**
     * Broadcasts command 17 to the service receiver, restricted to this package.
     */
    public void sendFinishCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 17);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 1. pauseWorkout calls it after the status and the timer are updated.
     */
    public void sendPauseCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 1);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 14. It is sent by the negative button of the dialog shown for command 12.
     */
    public void sendCancelCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 14);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * Broadcasts command 11. It is sent from initWorkout and from each onResume.
     */
    private void sendShowCommand() {
        Intent intent = new Intent("com.workouthome.stretch.countdownservice.receiver");
        intent.putExtra("command", 11);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    /**
     * When the music service is already running, playback is started only if nothing plays.
     * Otherwise loadAds starts the player.
     */
    private void checkMusicService() {
        boolean musicServiceRunning = ServiceUtils.isServiceRunning(this, "com.obrobex.musiclib.service.PlayService");
        if (musicServiceRunning) {

            if (isMusicNotPlaying()) {
                AudioPlayer.getInstance().ensurePlaying();
            }
        } else {

            loadAds();
        }
    }

    /**
     * Returns false when the app's player is playing or offline. Otherwise it returns true only
     * when the system reports no active music, and it also returns true on any exception.
     */
    private boolean isMusicNotPlaying() {
        try {
            if (AudioPlayer.getInstance().isPlaying()) {
                return false;
            }

            if (AudioPlayer.getInstance().isOffline(getApplicationContext())) {
                return false;
            }

            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            return !audioManager.isMusicActive();
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private void clearTipAnimation() {
        this.coachTipText.clearAnimation();
    }

    /**
     * Shows or hides the inherited adLayout, when that layout exists.
     */
    private void setTipsVisible(boolean visible) {
        if (this.adLayout != null) {
            this.adLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On a restore, any open exit screen is closed before the activity is rebuilt.
        if (savedInstanceState != null) {
            ExerciseExitActivity.finishInstance();
        }
        super.onCreate(savedInstanceState);
        UiUtils.setFullScreenFlags(this, true, false);
        initWorkout(savedInstanceState);
        showExitAd = AbTestConfig.isOpen(this, "exercise_exit_show_full_ads", true);
        SevenMinsPrefs.setBooleanPref(this, "has_do_exercise", true);
        EventBusManager.getInstance().post(new ExerciseStartedEvent());
    }

    /**
     * The new intent is stored first so initWorkout reads it. Only a positive "type" on an already
     * created activity restarts the setup.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        super.onNewIntent(intent);
        if (intent != null && intent.getLongExtra("type", -1L) > 0) {
            if (isCreated) {

                initWorkout(null);
            }
        }
    }

    @Override
    protected void onStop() {
        SpeechManager.getInstance().speak(this, "", true, null);
        AppLog.log("CountDownService", "pause  onStop");
        super.onStop();
    }

    /**
     * Saves the last exercise time unless quitWorkout already saved it. It frees the session
     * bitmaps and Glide memory.
     */
    @Override
    public void onDestroy() {
        DimenUtil.setEnabled(this, false);
        if (!isQuitting) {
            WorkoutHelper.saveLastExerciseTime(this, getWorkoutType(), System.currentTimeMillis());
        }
        setPendingExit();
        if (currentFragment != null) {
            currentFragment = null;
        }

        if (exerciseVisible) {
            BannerAdManager.getInstance().destroy(this);
        }
        isCreated = false;

        if (CacheData.getInstance(this).cacheSession != null) {
            CacheData.getInstance(this).cacheSession.clearBitmaps();
        }

        com.bumptech.glide.Glide.get(this).clearMemory();


        // The music player is released only when no state was saved.
        if (!isInstanceSaved) {
            PlayerManager.getInstance().release(getApplication());
        }
        DownloadManager.getInstance().release();
        super.onDestroy();
    }

    /**
     * Writes the session counts under the keys that initWorkout reads back on restore, but only
     * when CacheData is valid.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        isInstanceSaved = true;
        if (CacheData.getInstance(this).isValid()) {
            outState.putInt("state_exercise_time", CacheData.getInstance(this).cacheSession.getCorrect());
            outState.putInt("state_rest_time", CacheData.getInstance(this).cacheSession.getWrong());
            outState.putDouble("state_total_calories", CacheData.getInstance(this).cacheSession.getScore());

        }
    }

    /**
     * Back is always consumed here and handled by handleBackPress. Other keys go to the default
     * handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                handleBackPress();
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds the menu and title from the stored status. Status 0 uses menu_next with an empty
     * title, and 3 or 4 uses menu_pause with the current action's name as the title. Status 5 gets
     * an empty menu and an empty title, and any other status gets an empty menu with the title
     * left as it is.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        int state = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        if (state == 0) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_next, menu);
            if (getSupportActionBar() == null) {
                return true;
            }
        } else if (state == 3 || state == 4) {
            menu.clear();
            getMenuInflater().inflate(R.menu.menu_pause, menu);
            if (getSupportActionBar() != null) {
                // The task index is adjusted before it is used as an index into the action names.
                int currentDay = SevenMinsPrefs.getAdjustedDayIndex(this,
                        SevenMinsPrefs.getIntFromSmCache(this,"current_task", 0));
                String[] exerciseNames = WorkoutHelper.getActionNames(this, getWorkoutType());
                getSupportActionBar().setTitle(exerciseNames[currentDay]);
            }
            return true;
        } else {
            menu.clear();
            if (state != 5 || getSupportActionBar() == null) {
                return true;
            }
        }
        getSupportActionBar().setTitle("");
        return true;
    }

    /**
     * Registered in onResume and removed in onPause, so service broadcasts are handled only while
     * the screen is in the foreground.
     */
    private void registerCommandReceiver() {
        registerReceiver(commandReceiver, new IntentFilter("com.workouthome.stretch.mianactivity.receiver"));
    }

    private void unregisterCommandReceiver() {
        try {
            if (commandReceiver != null) unregisterReceiver(commandReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles broadcasts from the service. Command 12 asks whether to restart or cancel, 15
     * appends a coach tip, 18 updates the debug countdown, and 8 re-renders from the stored
     * status. Other commands are ignored.
     */
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                int command = intent.getIntExtra("command", 0);
                switch (command) {
                    case 12:

                        new ThemedAlertDialog.Builder(
                                ExerciseActivity.this)
                                .setMessage(R.string.continue_workout_dialog_message)
                                .setPositiveButton(R.string.rp_end_restart_1,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendRestartCommand();
                                            }
                                        }
                                )
                                .setNegativeButton(R.string.continue_workout_dialog_negative_button_text,
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                sendCancelCommand();
                                            }
                                        })
                                .show();

                        break;

                    case 15:
                        try {
                            // keep at most the last lines of coach tips
                            String text = coachTipText.getText().toString();
                            // Example: with five lines "a" to "e", the first line is dropped,
                            // giving "b" to "e", and the new tip is appended after a newline, so
                            // five lines remain.
                            text = text.split("\n").length >= 5 ? text.substring(text.indexOf("\n") + 1) : text;
                            text += TextUtils.isEmpty(text) ? "" : "\n";
                            text += intent.getStringExtra("COMMAND_SPEAK_COACH_TIPS_TEXT");
                            coachTipText.setText(text);
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 18:
                        try {
                            int sec = intent.getIntExtra("COMMAND_DEBUG_COUNT_DOWN_TEXT", 0);

                            // A value of zero or less shows "0" and asks the service to finish.
                            // Any other value is shown as it is.
                            if (sec <= 0) {
                                countDownText.setText("0");
                                onCountdownFinished();
                            } else {
                                countDownText.setText(sec + "");
                            }

                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                        break;
                    case 8:

                        // A set pendingPause flag skips one refresh and is then cleared.
                        if (pendingPause) {
                            pendingPause = false;
                            break;
                        }
                        updateFragmentForState();
                        break;
                }
            }
        }
    };

    @Override
    public void onResume() {
        // Marks the screen as running. The cancelled notifications and command 11 mirror what
        // initWorkout does on start.
        CacheData.getInstance(this).isRunning = true;
        applyKeepScreenOn();
        registerCommandReceiver();
        Reminder reminder = new Reminder(this);
        reminder.cancelAllNotifications();

        sendShowCommand();

        // Coming back from the info page or the sound options resumes the paused run. A normal
        // resume only re-renders from the stored status.
        if (!exerciseVisible) {
            try {
                resumeWorkout();
            } catch (Exception e) {
                e.printStackTrace();
            }
            exerciseVisible = true;
        } else {
            updateFragmentForState();
        }
        checkMusicService();
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When resultHelper exists, it is always offered the result first. Only request 1004 with
        // RESULT_OK, when the helper does not handle it, leads to MainActivity. Every other result
        // goes to super and to the exit-screen handling.
        if (resultHelper != null && resultHelper.onActivityResult(requestCode, resultCode, data)
                || requestCode != 1004 || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == exitRequestCode) {
                switch (resultCode) {
                    case 300:
                        endWorkout();
                        break;
                    default:
                        resumeWorkout();
                        break;
                }
            }
            return;
        }
        navigateToMain(false);
    }

    /**
     * Marks the screen as stopped, pauses the run and stops listening to the service. Music is
     * paused only when the page was not left for the info or sound-options page.
     */
    @Override
    protected void onPause() {
        CacheData.getInstance(this).isRunning = false;
        pauseWorkout();
        unregisterCommandReceiver();

        if (exerciseVisible) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause();
            }
        }

        super.onPause();
    }

    /**
     * A missing action at the stored index is caught, so nothing is logged in that case.
     */
    private void logExerciseStart() {
        int dayIndex = SevenMinsPrefs.getIntFromSmCache(this,"current_task", 0);
        List<ExerciseAction> exercises = WorkoutHelper.getExerciseList(this, getWorkoutType());

        try {
            ExerciseAction exercise = exercises.get(dayIndex);

            String workoutKey = WorkoutManager.toInternalId(getWorkoutType())
                    + "-" + ChallengeBase.getCurrentDayIndex(this, getWorkoutType())
                    + "-" + dayIndex
                    + "-" + exercise.getActionId();
            Analytics.logQuit(this, workoutKey);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Value 0 pauses the music and value 1 starts it again through checkMusicService. Other values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IntBox event) {

        if (event.value == 0) {
            if (AudioPlayer.getInstance().isPlaying()) {
                AudioPlayer.getInstance().pause();
            }
        } else if (event.value == 1) {
            checkMusicService();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ExercisePageEvent event) {

    }

}
