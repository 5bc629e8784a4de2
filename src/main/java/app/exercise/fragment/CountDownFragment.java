/*
 * Base for countdown screens, built on the ad base class. It caches the host activity and applies
 * the saved language on attach, and takes the current quiz session from CacheData in onCreate. It
 * drives a java.util.Timer whose TickTask posts message 5 to a Handler, which invalidates
 * countDownView unless countPaused is set. Subclasses assign countDownView and implement
 * resetCountdown; startTimer replaces any running timer, while stopTimer and onDestroy cancel it.
 */
package app.exercise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

import app.common.LocaleUtil;
import app.exercise2.SevenMinsPrefs;
import app.quiz.QuizSession;
import app.util.DebugFlags;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.view.CountDownView;

/**
 * 倒计时 Fragment 基类，提供通用的倒计时能力。
 */
public abstract class CountDownFragment extends BaseAdFragment {
    protected QuizSession workout;

    protected Timer timer;

    protected Activity activity;

    /** 子类中使用到的 CountDownView，由子类赋值 */
    protected CountDownView countDownView;

    protected boolean countPaused = false;

    protected boolean isCounting = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        if (activity != null) {
            // The language index defaults to -1 when the preference was never saved.
            LocaleUtil.applyLanguage(activity, SevenMinsPrefs.getIntPref(activity, "langage_index", -1));
        }
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        this.workout = CacheData.getInstance(getActivity()).cacheSession;
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * 重置倒计时到初始状态，由子类在合适时机调用。
     */
    public abstract void resetCountdown();

    // --- 定时器控制 ---

    public void startTimer() {
        if (!isAdded()) {
            return;
        }
        // A cancelled Timer cannot be scheduled again, so a new one is always created, and the old
        // one is cancelled first so two tick tasks never run together.
        if (timer == null) {
            timer = new Timer();
        } else {
            timer.cancel();
            timer = new Timer();
        }
        // Tick period in milliseconds. The default is 100, and status 1 gives 30. With debug flags
        // on, status 2 and a current question whose label is not "s", the period is 1000 and both
        // total_counts and left_counts are written as 20.
        int mTime = 100;
        int status = SevenMinsPrefs.getIntFromSmCache(getActivity(), "current_status", 0);

        if (status == 1) {
            mTime = 30;
        } else if (DebugFlags.enabled) {
            if (status == 2) {
                if (hasWorkout()) {
                    try {
                        if (TextUtils.equals("s", workout.getCurrentQuestion().label)) {
                        } else {
                            mTime = 1000;
                            SevenMinsPrefs.setExerciseInt(activity, "total_counts", 20);
                            SevenMinsPrefs.setExerciseInt(activity, "left_counts", 20);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The first tick fires immediately, then every mTime ms on the timer's own thread.
        timer.schedule(new TickTask(), 0, mTime);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * A no-argument Handler uses the looper of the thread that constructs the fragment, so
     * invalidate runs there rather than on the timer thread.
     */
    private Handler tickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                refreshProgress();
            }
        }
    };

    public void refreshProgress() {
        View view = countDownView;
        // While countPaused is true the timer keeps ticking but the view is not redrawn, so the
        // displayed countdown freezes.
        if (view != null && !countPaused) {
            view.invalidate();
        }
    }

    public class TickTask extends TimerTask {
        TickTask() {
        }

        @Override
        public void run() {
            tickHandler.sendEmptyMessage(5);
        }
    }

    /** 判断当前是否有有效的 workout 数据 */
    protected boolean hasWorkout() {
        // Requires attachment plus a non-null session, question list, current question and current
        // settings; callers return early when any is missing.
        return isAdded() && workout != null && workout.questions != null && workout.getCurrentQuestion() != null
                && workout.getCurrentSettings() != null;
    }
}
