/*
 * Runs a guided workout as a started background service that alternates a lead-in phase (status 1,
 * spoken as "ready" or as rest) with an exercise phase (status 2), counting each down once per
 * second while speaking cues and saving progress. A java.util.Timer runs CountdownTask, which
 * updates the counters kept in SevenMinsPrefs and passes per-second cues and phase changes to
 * countHandler on the main thread. startExercise opens a lead-in, beginWorkout opens an exercise,
 * and advanceTask closes the finished exercise, records the round through recordWorkout and then
 * either starts the next lead-in or stops the service. State is shared through the SevenMinsPrefs
 * keys current_status, current_task, left_counts and total_counts and the CacheData singleton, and
 * the screen steers the service with broadcast commands.
 */
package stretching.stretch.exercises.back.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.zj.lib.tts.SpeakListener;
import com.zj.lib.tts.TtsEngine;
import com.zj.lib.tts.TtsItem;

import app.common.AppLog;

import training.DailyRecord;
import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseRecord;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import app.eventbus.EventBusManager;
import org.greenrobot.eventbus.Subscribe;

import app.common.ExerciseUnlockPolicy;
import app.common.ExerciseIds;
import app.common.LocaleUtil;
import app.common.SpeechManager;
import app.util3.SoundPlayer;
import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.common.AbTestConfig;

import app.quiz.LevelSettings;

import event.CountEvent;
import event.RefreshEvent;
import event.StatusEvent;

import audio.player.AudioPlayer;

import app.model.Segment;

import app.util.DebugFlags;

import org.greenrobot.eventbus.ThreadMode;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.reminder.Reminder;

import app.exercise2.ChallengeBase;
import app.exercise2.DateUtils;
import app.exercise2.SevenMinsPrefs;
import app.exercise2.WorkoutDao;

public class CountDownService extends Service {

    /**
     * Set from the CONTINUE_TAG extra on each start command; when it is false, a fresh start
     * (status 0) resets current_task to 0 in resumeWorkout.
     */
    private boolean continueWorkout;

    // Timer for countdown logic
    private Timer countdownTimer;
    /**
     * Runs PreStartTask for the spoken lead-in count before an exercise; cancelPreTimer nulls it,
     * and so does PreStartTask itself once its count reaches zero.
     */
    private Timer preStartTimer;

    /**
     * Cached sound-on preference, re-read in advanceTask, startExercise and beginWorkout so that a
     * change made mid-workout takes effect at the next phase.
     */
    private boolean ttsEnabled = true;

    // Pause/resume flag
    private boolean paused = false;

    /**
     * Set when announceExercise queues an announcement and cleared by every PreStartTask tick, so
     * a StatusEvent starts the pre-start count only in the window between an announcement and the
     * first tick.
     */
    private boolean readyToSpeak = false;
    /**
     * Pre-start seconds left: beginWorkout sets it to 3 and each PreStartTask tick lowers it, so
     * it reads -1 after the tick that starts the countdown.
     */
    private int beforeExerciseTime;
    /**
     * Makes resumeWorkout run only on the first start command, even though the service may be
     * started again while it is running.
     */
    private boolean started;

    private PowerManager powerManager;
    /**
     * Partial wake lock held from onCreate until onDestroy, so the CPU keeps running the timers
     * while the screen is off.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * True when the current segment's label is "s"; only then does a zero count in the exercise
     * phase advance on its own, while otherwise the phase waits at zero for command 17.
     */
    private boolean timeBased;
    /**
     * Decided once, at three counts left in the lead-in: the 3-2-1 cues play only if the TTS
     * engine was idle at that moment.
     */
    private boolean speakCountdown;
    /**
     * When true, the pre-start count is started by a StatusEvent rather than directly by
     * beginWorkout.
     */
    private boolean ttsPlayMode=true;

    /**
     * Returning null makes the service start-only; it cannot be bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Needed for StatusEvent delivery to onEventMainThread; onDestroy unregisters it.
        EventBusManager.getInstance().register(this);
        // doing_workout_status stays 0 while the service is alive, and onDestroy sets it to 1.
        SevenMinsPrefs.setIntPref(this, "doing_workout_status", 0);
        CacheData.getInstance(this).flagY = false;
        CacheData.getInstance(this).muted = true;
        AppLog.log("CountDownService","onCreate");

        // The test value must equal 1 to select the StatusEvent-driven pre-start path.
        ttsPlayMode = AbTestConfig.getValue(this, "workout_tts_play_mode2") == 1;

        // The screen sends its commands on this action, and commandReceiver handles them.
        IntentFilter filter = new IntentFilter("com.workouthome.stretch.countdownservice.receiver");
        registerReceiver(commandReceiver, filter);
        // A failure to get the wake lock is only logged, so the workout still runs without it.
        try {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    "StretchWorkout:background_run");
            wakeLock.acquire();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ttsEnabled = SevenMinsPrefs.isSoundOn(getApplicationContext());
    }

    @Override
    public void onDestroy() {
        // Reverses onCreate: the muted flag, the receiver, both timers, the wake lock, the workout
        // status and the event bus registration.
        CacheData.getInstance(this).muted = false;
        if (commandReceiver != null) {
            unregisterReceiver(commandReceiver);
        }
        // Both timers are stopped here, because otherwise their threads would keep ticking against
        // prefs and countHandler after the service is gone.
        cancelCountdown();
        cancelPreTimer();
        if (wakeLock != null) {
            wakeLock.release();
            wakeLock = null;
        }
        powerManager = null;
        SevenMinsPrefs.setIntPref(this, "doing_workout_status", 1);
        EventBusManager.getInstance().unregister(this);
        AppLog.log("CountDownService","onDestroy");
        super.onDestroy();
    }

    /**
     * Starts the pre-start count only in play mode, during an exercise phase, and after an
     * announcement that no PreStartTask tick has yet cleared.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StatusEvent event) {
        if (readyToSpeak && ttsPlayMode && SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_status", 0) == 2) {
            startPreTimer();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system can pass a null intent when it restarts the service, and continueWorkout then
        // keeps its earlier value.
        if(intent != null) {
            continueWorkout = intent.getBooleanExtra("CONTINUE_TAG", false);
        }
        if(!started) {
            resumeWorkout();
            started=true;
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // When the app's task is swiped away, all notifications and cached workout preferences are
        // cleared and the service stops; Error is caught as well as Exception so that this cleanup
        // never throws out of the callback.
        try {
            NotificationManager nm = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancelAll();
            CacheData.clearPreferences(this);
            super.onTaskRemoved(rootIntent);
            AppLog.log("CountDownService",  "stopSelf  onTaskRemoved");
            stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context in the saved language (index -1 when none is stored), so that
        // every getString call in the service is localized.
        int locIndex = SevenMinsPrefs.getIntPref(newBase, "langage_index", -1);
        Context context = LocaleUtil.createLocalizedContext(newBase, locIndex);
        super.attachBaseContext(context);
    }

    /**
     * Saves the current exercise, pause and round objects as JSON strings, so that CacheData can
     * be rebuilt from preferences.
     */
    private void saveCacheState() {
        SevenMinsPrefs.setStringPref(this, "cache_exercise", CacheData.getInstance(this).exerciseData.toJson().toString());
        SevenMinsPrefs.setStringPref(this, "cache_pause", CacheData.getInstance(this).pauseData.toJson().toString());
        SevenMinsPrefs.setStringPref(this, "cache_round", CacheData.getInstance(this).roundData.toJson().toString());
    }

    /**
     * 记录训练数据
     */
    private void recordWorkout(Context context) {
        // Runs after every finished exercise, not only at the end, so the day's stored record is
        // rewritten each time with the growing round.
        if (SevenMinsPrefs.isSplit14Challenge(context)) {
            CacheData.getInstance(this).roundData.day = ChallengeBase.getNextDayIndex(this, SevenMinsPrefs.getCurrentType(context));
        }

        // The workout type is read from current_type, with 106 used when none is stored.
        long workoutId = SevenMinsPrefs.getLongPref(this, "current_type", 106L);

        CacheData.getInstance(this).roundData.type = workoutId;
        CacheData.getInstance(this).roundData.ids.clear();

        // If the split values match the task count, they become the round's ids; for example,
        // values "3","5","7" with 3 tasks give ids [3,5,7]. Otherwise the ids are simply 0,1,2.
        String[] pauses = SevenMinsPrefs.getSplitValues(context);
        if (pauses.length == SevenMinsPrefs.getIntFromSmCache(this, "current_total_task", ExerciseIds.durations.length)) {
            for (int j = 0; j < pauses.length; j++) {
                CacheData.getInstance(this).roundData.ids.add(Integer.parseInt(pauses[j]));
            }
        } else {
            for (int j = 0; j < SevenMinsPrefs.getIntFromSmCache(this, "current_total_task", ExerciseIds.durations.length); j++) {
                CacheData.getInstance(this).roundData.ids.add(j);
            }
        }
        // The old total is kept so that only the net change is added to total_exercise_time at the
        // end.
        long lastUpdate = CacheData.getInstance(this).lastUpdate;
        CacheData.getInstance(this).lastUpdate += CacheData.getInstance(this).roundData.getTotalDuration();
        CacheData.getInstance(this).restIndex += CacheData.getInstance(this).roundData.exercises.size();
        CacheData.getInstance(this).count += countRepeats(CacheData.getInstance(this).roundData);

        if (!WorkoutManager.hasNoCalories(CacheData.getInstance(this).roundData.type)) {
            if (WorkoutManager.isSpecialA(CacheData.getInstance(this).roundData.type)) {
                // Calories scale with how many exercises are done out of 14; for example, 7
                // exercises give 7/14*100 = 50.
                CacheData.getInstance(this).roundData.setCalories(CacheData.getInstance(this).roundData.exercises.size()*1.0d/14*100);
            } else if (CacheData.getInstance(this).isValid()) {
                // The first 3 seconds of active time are not counted; for example, 45000 ms gives
                // 42, and anything under 3 s is clamped to 0.
                int elapsedSeconds = (int) (CacheData.getInstance(this).exerciseData.getActiveDuration() / 1000) - 3;
                if (elapsedSeconds < 0) {
                    elapsedSeconds = 0;
                }
                CacheData.getInstance(this).cacheSession.addCorrect(elapsedSeconds);
                CacheData.getInstance(this).roundData.setCalories(CacheData.getInstance(this).cacheSession.getScore());
            }
        }
        DailyRecord record = null;
        DailyRecord2 recentWorkout = null;
        // Records are keyed by the start of the day on which the round began.
        long startTime = DateUtils.startOfDayMillis(CacheData.getInstance(this).roundData.start);
        int uid = 0;
        record = WorkoutDao.getWorkoutByDate(context, startTime);
        // An earlier save of this same round is found by its start timestamp and taken out, so
        // that it gets replaced instead of duplicated.
        if (record != null) {
            if (record.items.size() > 0 && record.items.get(0).start
                    == CacheData.getInstance(this).roundData.start) {
                recentWorkout = record.items.remove(0);
            }
        } else {
            // With no stored record for the day, a new one is built with the saved uid and checked
            // the same way, using its last item instead of its first.
            uid = SevenMinsPrefs.getIntPref(context, "uid", 0);
            record = new DailyRecord(context, -1, uid, startTime, null);
            if (record.items.size() > 0 && record.items.get(record.items.size() - 1).start ==
                    CacheData.getInstance(this).roundData.start) {
                recentWorkout = record.items.remove(record.items.size() - 1);
            }
        }

        // The earlier save's totals were already added to the cache, so they are taken off again.
        // Each round therefore counts once, however many times it is saved.
        if (recentWorkout != null) {
            CacheData.getInstance(this).lastUpdate -= recentWorkout.getTotalDuration();
            CacheData.getInstance(this).restIndex -= recentWorkout.exercises.size();
            CacheData.getInstance(this).count -= countRepeats(recentWorkout);
        }

        // The same roundData object is added and saved, so later changes to it appear in the next
        // save.
        record.items.add(CacheData.getInstance(this).roundData);
        WorkoutDao.saveWorkout(context, record);
        long totalWorkOutTime = SevenMinsPrefs.getLongPref(context,
                "total_exercise_time", 0L);
        SevenMinsPrefs.setIntPref(context, "total_workout",
                SevenMinsPrefs.getIntPref(context, "total_workout", 0) + 1);
        // The net time added is the new duration minus the replaced one; for example, a round
        // saved at 60 s and then at 120 s adds 60 and then 60, for a total of 120.
        totalWorkOutTime += (CacheData.getInstance(this).lastUpdate - lastUpdate);
        SevenMinsPrefs.setLongPref(context, "total_exercise_time", totalWorkOutTime);
        saveCacheState();
    }

    /**
     * If the session has no current segment, the previous timeBased value stays.
     */
    private void updateTimeBased() {
        if (CacheData.getInstance(this).isValid()) {
            Segment exercise = CacheData.getInstance(this).cacheSession.getCurrentQuestion();
            if (exercise != null) {
                timeBased = TextUtils.equals(exercise.label, "s");
            }
        }
    }

    /**
     * Moves the cached session on to its next pick, which gives the lead-in phase a fresh coach
     * tip; the task index is not used.
     */
    private void refreshCoachTip(int currentTask) {
        if (!CacheData.getInstance(this).isValid()) {
            return;
        }
        CacheData.getInstance(this).cacheSession.pickNext();
    }

    private void clearPendingWork() {
    }

    private void speakText(boolean useTts, String text) {
        // The text is queued behind any current speech and sent to the debug text broadcast; the
        // listener does nothing, and useTts has no effect here.
        playVoiceWithCallback(text, false, new SpeakListener() {
            @Override
            public void onSpoken(String text) {

            }
        });
    }

    private void playVoice(String text, boolean flush) {
        // flush=true replaces queued speech, while false appends to it.
        SpeechManager.getInstance().speak(getApplicationContext(), text, flush);
        broadcastCoachText(text);
    }

    private void playVoiceWithCallback(String text, boolean flush, SpeakListener callback) {
        SpeechManager.getInstance().speak(getApplicationContext(), text, flush, callback);
        broadcastCoachText(text);
    }

    private void announceExercise(boolean useTts) {
        // Set before any check, so even an announcement that is skipped opens the window for a
        // StatusEvent-driven pre-start.
        readyToSpeak = true;
        if (!CacheData.getInstance(CountDownService.this).isValid()) {
            return;
        }
        // Ignore if status changed
        if (useTts && SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0) != 2) {
            return;
        }
        Segment exercise = CacheData.getInstance(this).cacheSession.getCurrentQuestion();
        LevelSettings level = CacheData.getInstance(this).cacheSession.getCurrentSettings();
        if (exercise != null && level != null) {
            String exerciseName = level.title;
            if (TextUtils.equals("s", exercise.label)) {
                // A duration of a minute or more is spoken in minutes and seconds; for example, 90
                // gives "1", "minute", "30", "seconds", and 120 gives "2", "minutes".
                if (exercise.end >= 60) {
                    int mins = exercise.end / 60;
                    int secs = exercise.end % 60;
                    String subUnit = getString(mins > 1 ? R.string.minutes : R.string.minute);
                    playVoice(mins + "", false);
                    if (secs != 0) {
                        playVoice(subUnit, false);
                        playVoice(secs + "", false);
                        subUnit = getString(secs <= 1 ? R.string.single_one_second : R.string.seconds);
                    }
                    speakText(useTts, subUnit);
                    exerciseName = level.title;
                } else {
                    playVoice(exercise.end + "", false);
                    // Short durations use the singular form only at 1 or below; for example, 40
                    // gives "40", "seconds".
                    String sec = getString(exercise.end <= 1 ? R.string.single_one_second : R.string.seconds);
                    speakText(useTts, sec);
                    exerciseName = level.title;
                }
            } else {
                // A visible level is spoken as total reps, the title and half the reps, then "each
                // side"; for example, 20 gives "20", title, "10", each side. A level that is not
                // visible speaks only the count, and then the title.
                if (level.visible) {
                    playVoice(exercise.end + "", false);
                    playVoice(level.title, false);
                    speakText(useTts, exercise.end / 2 + "");
                    exerciseName = getString(R.string.td_each_side);
                } else {
                    speakText(useTts, exercise.end + "");
                    exerciseName = level.title;
                }
            }
            playVoice(exerciseName, false);
        }
    }

    private void announceExerciseName(boolean useTts) {
        if (!CacheData.getInstance(this).isValid()) {
            return;
        }
        // Ignore if status changed
        if (useTts && SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0) != 2) {
            return;
        }
        LevelSettings level = CacheData.getInstance(this).cacheSession.getCurrentSettings();
        if (level != null) {
            // Here useTts is the flush flag, so a true value cuts off queued speech before the
            // name.
            playVoice(level.title, useTts);
        }
    }

    private void advanceTask() {
        if (!CacheData.getInstance(this).isValid()) {
            return;
        }
        // With an empty question list there is no current segment to close, so nothing advances.
        if (CacheData.getInstance(this).cacheSession.questions.size() == 0) {
            return;
        }
        // The pending pre-start count is cancelled so that a skipped exercise cannot still start a
        // countdown later.
        cancelPreTimer();
        SevenMinsPrefs.setExerciseBoolean(this, "has_add_rest_time_curr_exercise", false);
        // The language is applied again so that the strings spoken for the next phase use the
        // saved locale.
        LocaleUtil.applyLanguage(this, SevenMinsPrefs.getIntPref(this, "langage_index", -1));
        int currTask = SevenMinsPrefs.getIntFromSmCache(this, "current_task", 0);
        // The record's id is the day-adjusted form of the finished task index, not the raw index.
        int adjustedDay = SevenMinsPrefs.getAdjustedDayIndex(this, currTask);
        CacheData.getInstance(this).exerciseData.endTime = System.currentTimeMillis();
        CacheData.getInstance(this).exerciseData.id = adjustedDay;
        CacheData.getInstance(this).exerciseData.setAction(CacheData.getInstance(this).cacheSession.getCurrentQuestion());
        CacheData.getInstance(this).roundData.exercises.add(CacheData.getInstance(this).exerciseData);

        // The finished exercise is closed and added to the round before the index moves.
        // recordWorkout then sees it in roundData.exercises.
        currTask++;
        SevenMinsPrefs.setExerciseInt(this, "current_task", currTask);
        CacheData.getInstance(this).roundData.end = System.currentTimeMillis();
        // The session index is moved together with current_task, so that getCurrentQuestion and
        // getCurrentSettings refer to the next exercise.
        CacheData.getInstance(this).cacheSession.setIndex(currTask);
        CacheData.getInstance(this).cacheSession.reset(this);
        int totalTasks = SevenMinsPrefs.getIntFromSmCache(this, "current_total_task", ExerciseIds.durations.length);
        // The final task: the index is reset, the round is recorded, the status becomes 5, the
        // screen is told, the challenge day moves on and the service stops.
        if (currTask >= totalTasks) {
            SevenMinsPrefs.setExerciseInt(this, "current_task", 0);
            ttsEnabled = SevenMinsPrefs.isSoundOn(getApplicationContext());
            if (ttsEnabled) {
                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 1);
            }
            recordWorkout(this);
            SevenMinsPrefs.setExerciseInt(this, "current_status", 5);
            clearPendingWork();
            sendUpdateBroadcast();
            ChallengeBase.advanceDay(this);
            AppLog.log("CountDownService",  "stopSelf  startNewTask");
            stopSelf();
        } else {
            recordWorkout(this);
            // A fresh exercise record is started before the next lead-in, so that the one just
            // added to the round is not changed any further.
            CacheData.getInstance(this).exerciseData = new ExerciseRecord(null);
            CacheData.getInstance(this).exerciseData.startTime = System.currentTimeMillis();
            // Passing true lets the next lead-in play its start sound.
            startExercise(true);
            saveCacheState();
        }
    }

    private void cancelPreTimer() {
        if (preStartTimer != null) {
            preStartTimer.cancel();
            preStartTimer = null;
        }
    }

    // Countdown task
    public class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // Runs once a second on the Timer's own thread; anything that touches speech or the
            // next phase is posted to countHandler, not run here.
            updateTimeBased();
            int currentStatus = SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_status", 0);
            if (currentStatus == 2) {
                // The total remaining workout time drops only during exercise seconds, not during
                // the lead-in.
                SevenMinsPrefs.setTotalLeftExerciseTime(CountDownService.this, SevenMinsPrefs.getTotalLeftExerciseTime(CountDownService.this) - 1);
            }
            int remainingCounts = SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "left_counts", 0);
            // For example, a stored 5 becomes 4 and is saved, while a stored 0 becomes -1 and is
            // not saved, so left_counts never goes below 0.
            remainingCounts--;
            if (remainingCounts >= 0) {
                SevenMinsPrefs.setExerciseInt(CountDownService.this, "left_counts", remainingCounts);
            }
            // At zero the phase ends and this timer stops; the next phase makes a new timer. A
            // lead-in always moves on to its exercise, but an exercise moves on only when
            // timeBased is set.
            if (remainingCounts <= 0) {
                switch (SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_status", 0)) {
                    case 1:
                        // Code 3 calls beginWorkout(false), which starts the exercise without the
                        // pre-start count.
                        countHandler.sendEmptyMessageDelayed(3, 100);
                        break;
                    case 2:
                        if (timeBased) {
                            countHandler.sendEmptyMessageDelayed(4, 100);
                        }
                        break;
                }
                try {
                    if (countdownTimer != null) {
                        countdownTimer.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Code 0 carries the new count to handleTick on the main thread.
                Message msg = Message.obtain();
                msg.what = 0;
                msg.arg1 = remainingCounts;
                countHandler.sendMessage(msg);
            }
            // A RefreshEvent is posted on every tick, including the final one.
            EventBusManager.getInstance().post(new RefreshEvent());
        }
    }

    private void handleTick(int leftCounts) {
        int exerciseTime = getTotalCounts();
        int currentStatus = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        switch (currentStatus) {
            case 1:
                // The choice is made at exactly 3, so a lead-in that starts below 3 keeps the
                // previous choice.
                if (leftCounts == 3) {
                    if(TtsEngine.isSpeaking()){
                        speakCountdown=false;
                    } else {
                        speakCountdown=true;
                    }
                }
                if (leftCounts <= 3) {
                    if(speakCountdown) {
                        if (!SpeechManager.getInstance().isSpeaking(getApplicationContext())) {
                            playVoice(leftCounts + "", false);
                        } else {
                            if (SevenMinsPrefs.isSoundOn(getApplicationContext())) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 6);
                            }
                        }
                    }
                }
                // The halfway point uses integer division; for example, 30 gives 15 and 25 gives
                // 12. The tip is cleared after it is spoken, so it plays only once.
                if (leftCounts == exerciseTime / 2) {
                    if (CacheData.getInstance(this).isValid()) {
                        if (SevenMinsPrefs.getBooleanPref(this, "enable_coach_tip", true)
                                && !TextUtils.isEmpty(CacheData.getInstance(this).cacheSession.currentAnswer)) {
                            speakCoachTip(CacheData.getInstance(this).cacheSession.currentAnswer, true, false);
                            CacheData.getInstance(this).cacheSession.currentAnswer = "";
                        }
                    }
                }
                break;
            case 2:
                if (leftCounts <= 3) {
                    if (timeBased) {
                        if (!SpeechManager.getInstance().isSpeaking(getApplicationContext())) {
                            playVoice(leftCounts + "", false);
                        } else {
                            if (SevenMinsPrefs.isSoundOn(getApplicationContext())) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 6);
                            } else if (SevenMinsPrefs.isCountdownSoundOn(getApplicationContext())) {
                                if(!TtsEngine.isSpeaking()) {
                                    SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 3);
                                }
                            }
                        }
                    }
                    int currentTask = SevenMinsPrefs.getIntFromSmCache(this, "current_task", 0);
                    int totalTasks = SevenMinsPrefs.getIntFromSmCache(this, "current_total_task", ExerciseIds.durations.length);
                    long currentType = SevenMinsPrefs.getLongPref(this,
                            "current_type", 106L);
                    // In the last three seconds of the final task, the music fades out if the
                    // current type is unlocked.
                    if (currentTask == totalTasks - 1) {
                        if (ExerciseUnlockPolicy.isUnlocked(this, currentType)) {
                            if (AudioPlayer.getInstance().isPlaying()) {
                                AudioPlayer.getInstance().fadeOutVolume();
                            }
                        }
                    }
                } else if (leftCounts == (int) (SevenMinsPrefs.getIntFromSmCache(this,
                        "total_counts", 30) / 2f + 0.5f)) {
                    if (timeBased) {
                        if (!SpeechManager.getInstance().isSpeaking(getApplicationContext()) && exerciseTime >= 15) {
                            playVoice(getString(R.string.v_half_time), false);
                        } else {
                            if (SevenMinsPrefs.isSoundOn(getApplicationContext())) {
                                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 5);
                            }
                        }
                    }
                }

                // Seven counts into the exercise, the hint is spoken with the queue cleared; for
                // example, with a total of 30 this happens at 23 left.
                if (leftCounts == exerciseTime - 7) {
                    if (CacheData.getInstance(this).isValid()) {
                        speakCoachTip(CacheData.getInstance(this).cacheSession.currentHint, false, true);
                    }
                }
                break;
        }
    }

    // Main handler
    private Handler countHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with the service on the main thread, so these cases run there
            // whichever timer thread posted them; codes 2 and 3 both start an exercise and differ
            // only in whether the pre-start count may run.
            switch (msg.what) {
                case 0:
                    handleTick(msg.arg1);
                    break;
                case 2:
                    beginWorkout(true);
                    break;
                case 3:
                    beginWorkout(false);
                    break;
                case 4:
                    advanceTask();
                    break;
                case 7:
                    // Codes 7 and 8 follow the first lead-in one second apart, and each checks
                    // that the status is still 1, so nothing is said after a skip.
                    if (SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_status", 0) == 1) {
                        countHandler.sendEmptyMessageDelayed(8, 1000);
                        playVoice(getString(R.string.ready_go), false);
                    }
                    break;
                case 8:
                    if (SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_status", 0) == 1) {
                        playVoice(getString(R.string.v_start_with), false);
                        announceExerciseName(false);
                    }
                    break;
                case 21:
                    // "Start" flushes the queue, and the announcement that follows opens the
                    // StatusEvent window.
                    playVoice(getString(R.string.start), true);
                    announceExercise(true);
                    break;
            }
        }
    };

    private void sendUpdateBroadcast() {
        // Command 8 tells the screen to refresh, and setPackage keeps the broadcast inside this
        // app.
        Intent intent = new Intent("com.workouthome.stretch.mianactivity.receiver");
        intent.putExtra("command", 8);
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastCoachText(String text) {
        try {
            // Spoken text is shown only when debug flags are on.
            if (DebugFlags.enabled) {
                Intent intent = new Intent("com.workouthome.stretch.mianactivity.receiver");
                intent.putExtra("command", 15);
                intent.putExtra("COMMAND_SPEAK_COACH_TIPS_TEXT", text);
                intent.setPackage(getPackageName());
                sendBroadcast(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startExercise(boolean useTts) {
        int index = SevenMinsPrefs.getIntFromSmCache(this, "current_task", 0);
        // The first task counts in with the count-in time. Later tasks use the rest time, unless
        // the previous segment sets a positive level; for example, index 2 with level 20 on
        // question 1 gives 20.
        int baseCounts = index == 0
                ? SevenMinsPrefs.getCountInTime(this)
                : SevenMinsPrefs.getRestTime(this);
        // Any failure in the lookup, such as an index past the list, keeps baseCounts.
        try {
            if (index > 0) {
                if (CacheData.getInstance(this).isValid()) {
                    Segment exercise = CacheData.getInstance(this).cacheSession.questions.get(index - 1);
                    if (exercise != null) {
                        int candidate = exercise.level > 0 ? exercise.level : baseCounts;
                        baseCounts = candidate;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int remaining = baseCounts;
        // total_counts and left_counts start equal, and handleTick measures halfway and tip points
        // from total_counts.
        SevenMinsPrefs.setExerciseInt(this, "total_counts", remaining);
        SevenMinsPrefs.setExerciseInt(this, "left_counts", remaining);
        SevenMinsPrefs.setExerciseInt(this, "current_status", 1);
        if (paused) {
            clearPendingWork();
        }
        sendUpdateBroadcast();
        // The countdown starts before the speech is queued, so the spoken cues overlap the first
        // ticks.
        startCountdown();
        if (index == 0) {
            countHandler.sendEmptyMessageDelayed(7, 1000);
        } else {
            ttsEnabled = SevenMinsPrefs.isSoundOn(getApplicationContext());
            if (ttsEnabled && useTts) {
                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 1);
            }
            // A flush here cuts off whatever the finished exercise was still saying.
            playVoice(getString(R.string.have_rest), true);
            playVoice(getString(R.string.v_the_next), false);
            announceExercise(false);
            refreshCoachTip(index);
        }
    }

    private void beginWorkout(boolean useTts) {
        ttsEnabled = SevenMinsPrefs.isSoundOn(getApplicationContext());
        if (ttsEnabled) {
            // The start sound plays when play mode is off, or when speech is already running and
            // would hide the spoken start.
            if (!ttsPlayMode || SpeechManager.getInstance().isSpeaking(this)) {
                SoundPlayer.getInstance(getApplicationContext()).playSound(getApplicationContext(), 0);
            }
        }

        long type = 0;
        type = SevenMinsPrefs.getCurrentType(CountDownService.this);
        CacheData.getInstance(this).flagY = false;
        int index = SevenMinsPrefs.getIntFromSmCache(CountDownService.this, "current_task", 0);

        updateTimeBased();
        int exerciseDuration = 0;
        // If the duration lookup fails, the count starts at 0, and the first tick then ends the
        // exercise if it is time-based.
        try {
            exerciseDuration = WorkoutHelper.getActionDurations(
                    this,
                    type
            )[index];
        } catch (Exception e) {
            e.printStackTrace();
        }
        int remaining = exerciseDuration;
        SevenMinsPrefs.setExerciseInt(CountDownService.this, "total_counts", remaining);
        SevenMinsPrefs.setExerciseInt(CountDownService.this, "left_counts", remaining);
        SevenMinsPrefs.setExerciseInt(CountDownService.this, "current_status", 2);
        CacheData.getInstance(this).exerciseData.startTime = System.currentTimeMillis();
        if (paused) {
            clearPendingWork();
        }
        sendUpdateBroadcast();
        // The lead-in timer may still exist when command 16 skips it, so it is cancelled before a
        // new one starts.
        cancelCountdown();
        // Speaking empty text with a flush clears any queued lead-in speech.
        playVoice("", true);
        // Without play mode, a time-based exercise started with useTts runs the pre-start count;
        // every other case starts counting at once and announces after one second.
        if (timeBased && useTts && !ttsPlayMode) {
            beforeExerciseTime = 3;
            SevenMinsPrefs.setExerciseInt(this, "before_exercise_time", beforeExerciseTime);
            startPreTimer();
        } else {
            startCountdown();
            countHandler.sendEmptyMessageDelayed(21, 1000);
        }
        saveCacheState();
    }

    private int getTotalCounts() {
        return SevenMinsPrefs.getIntFromSmCache(this, "total_counts", 0);
    }

    /**
     * For example, sessions (id 1, 2 pauses), (id 1, 1 pause) and (id 2, 0 pauses) with ids [1,2]
     * give 3.
     */
    private static int countRepeats(DailyRecord2 workout) {
        // The first session seen for an id gets later sessions' pauses appended to its own list,
        // so the workout's sessions are changed in place. Only ids in the workout's ids are
        // counted, and an id listed twice is counted twice.
        Map<Integer, ExerciseRecord> dedup = new HashMap<>();
        for (ExerciseRecord s : workout.exercises) {
            if (dedup.containsKey(s.id)) {
                dedup.get(s.id).pauses.addAll(s.pauses);
            } else {
                dedup.put(s.id, s);
            }
        }
        int total = 0;
        for (int i = 0; i < workout.ids.size(); i++) {
            if (dedup.containsKey(workout.ids.get(i))) {
                total += dedup.get(workout.ids.get(i)).pauses.size();
            }
        }
        return total;
    }

    /**
     * Only cancels the tip notification; it is called when command 11 clears the paused flag.
     */
    private void showReminder() {
        Reminder reminder = new Reminder(this);
        reminder.cancelTipNotification();
    }


    protected void speakCoachTip(String tip, boolean speakMore, boolean clearQueue) {
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // The tip is spoken only when coach tips are enabled; clearQueue decides whether it
        // replaces queued speech, and speakMore is not used.
        if (SevenMinsPrefs.getBooleanPref(this, "enable_coach_tip", true)) {
            SpeechManager.getInstance().speak(this, new TtsItem(tip, 1), clearQueue, null, true);
            broadcastCoachText(tip);
        }
    }

    // BroadcastReceiver command handler
    private BroadcastReceiver commandReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) return;
            int command = intent.getIntExtra("command", 0);
            if (command == 0) return;
            // Commands 1 and 2 both stop the timers and the service; 10 and 11 only set the paused
            // flag; 9 runs the resume logic again; 17 skips to the next task. A missing command
            // (0) or an unknown one is ignored.
            switch (command) {
                case 17:
                    advanceTask();
                    break;
                case 1:
                    cancelCountdown();
                    cancelPreTimer();
                    AppLog.log("CountDownService",  "stopSelf  COMMAND_PAUSE");
                    stopSelf();
                    break;
                case 9:
                    resumeWorkout();
                    break;
                case 10:
                    paused = true;
                    clearPendingWork();
                    break;
                case 11:
                    paused = false;
                    showReminder();
                    break;
                case 16:
                    // Command 16 zeroes the lead-in count and starts the exercise with useTts
                    // true, which allows the pre-start count.
                    SevenMinsPrefs.setExerciseInt(context, "left_counts", 0);
                    countHandler.sendEmptyMessage(2);
                    break;
                case 2:
                    cancelCountdown();
                    cancelPreTimer();
                    AppLog.log("CountDownService",  "stopSelf  COMMAND_STOP");
                    stopSelf();
                    break;
            }
        }
    };

    /**
     * A cancelled Timer cannot be scheduled again, so a new one is made each time; any old
     * schedule stops, and the first tick comes one second after the call.
     */
    public void startCountdown() {
        try {
            if (countdownTimer == null) {
                countdownTimer = new Timer();
            } else {
                countdownTimer.cancel();
                countdownTimer = new Timer();
            }
            countdownTimer.schedule(new CountdownTask(), 1000, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ticks start after 500 ms and then come every second; with beforeExerciseTime at 3, the
     * service speaks 3, 2 and 1 and starts the countdown on the fourth tick.
     */
    public void startPreTimer(){
        if(preStartTimer == null){
            preStartTimer = new Timer();
        } else {
            preStartTimer.cancel();
            preStartTimer = new Timer();
        }
        preStartTimer.schedule(new PreStartTask(), 500, 1000);
    }
    public class PreStartTask extends TimerTask{

        @Override
        public void run() {
            // The screen gets the count on every tick, including the zero tick.
            EventBusManager.getInstance().post(new CountEvent(beforeExerciseTime));
            if(beforeExerciseTime <= 0){
                if(preStartTimer != null){
                    preStartTimer.cancel();
                    preStartTimer = null;
                }
                startCountdown();
                // The announcement follows only for time-based exercises; the countdown starts in
                // either case.
                if (timeBased) {
                    countHandler.sendEmptyMessageDelayed(21, 1000);
                }
            }else{
                // Each number flushes the queue, so it is never delayed behind earlier speech.
                playVoice(beforeExerciseTime+"", true);
            }
            beforeExerciseTime--;
            SevenMinsPrefs.setExerciseInt(CountDownService.this, "before_exercise_time", beforeExerciseTime);
            // The first tick closes the StatusEvent window, so a later StatusEvent does not
            // restart the count.
            readyToSpeak = false;
        }
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    // Resume workout
    public void resumeWorkout() {
        // The stored status decides how the workout picks up; an ending status such as 5 falls to
        // default and does nothing.
        int status = SevenMinsPrefs.getIntFromSmCache(this, "current_status", 0);
        switch (status) {
            case 0:
                if (!continueWorkout) {
                    // 如果重新开始一个锻炼则重新设定代码
                    SevenMinsPrefs.setExerciseInt(this, "current_task", 0);
                }
                // Round and exercise share one start timestamp. recordWorkout later matches the
                // day's stored entry on roundData.start.
                CacheData.getInstance(this).roundData.start = CacheData.getInstance(this).exerciseData.startTime = System.currentTimeMillis();
                saveCacheState();
                // The first lead-in starts without the start sound.
                startExercise(false);
                break;
            case 1:
            case 2:
                // A workout left in a running phase restarts as a lead-in from a full count for
                // the current task.
                startExercise(false);
                break;
            case 3:
                // Statuses 3 and 4 go back to 1 and 2, and the countdown resumes from the stored
                // left_counts without resetting it.
                SevenMinsPrefs.setExerciseInt(this, "current_status", 1);
                startCountdown();
                sendUpdateBroadcast();
                break;
            case 4:
                SevenMinsPrefs.setExerciseInt(this, "current_status", 2);
                startCountdown();
                sendUpdateBroadcast();
                break;
            case 6:
                // Statuses 6 and 7 resume like 3 and 4, but without telling the screen to refresh.
                SevenMinsPrefs.setExerciseInt(this, "current_status", 1);
                startCountdown();
                break;
            case 7:
                SevenMinsPrefs.setExerciseInt(this, "current_status", 2);
                startCountdown();
                break;
            default:
                break;
        }
    }
}
