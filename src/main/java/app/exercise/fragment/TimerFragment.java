/*
 * Base for screens that redraw a CountDownView on a fixed tick. startTimer replaces any running
 * java.util.Timer with one whose RefreshTask posts message 5 to a Handler. That Handler runs on
 * the thread that created the fragment and calls refreshCountDown, which invalidates the view
 * unless the fragment is hidden. The shared workout session comes from the CacheData singleton in
 * onCreate, and stopTimer or onDestroy cancel the timer.
 */
package app.exercise.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.Timer;
import java.util.TimerTask;

import app.cache.CacheSession;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.stats.Prefs;

import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.view.CountDownView;

public abstract class TimerFragment extends BaseAdFragment {
    protected Activity activity;
    protected CacheSession cacheData;
    protected CountDownView countDownView;
    protected Timer refreshTimer;
    protected boolean started = false;
    protected boolean hidden = false;
    /**
     * Timer threads must not touch views, so ticks arrive here and the redraw runs on the
     * handler's looper; messages other than 5 are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                TimerFragment.this.refreshCountDown();
            }
        }
    };

    public abstract void updateCountdown();

    protected boolean isCacheReady() {
        // Checks every link the debug branch of startTimer dereferences, so
        // getCurrentExercise().id cannot be reached through a null.
        return isAdded() && this.cacheData != null && this.cacheData.exerciseList != null && this.cacheData.getCurrentExercise() != null && this.cacheData.getCountdownInfo() != null;
    }

    public void startTimer() {
        if (!isAdded()) {
            return;
        }
        // Cancelling first keeps at most one timer ticking; without it, a second startTimer call
        // would leave the old timer running.
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
        }
        this.refreshTimer = new Timer();
        int mode = Prefs.getInt(getActivity(), StringDecoder.decode("", ""), 0);
        // Tick period in milliseconds: 100 by default, 30 when the stored mode is 1.
        int interval = 100;
        if (mode == 1) {
            interval = 30;
        } else if (AppConfig.debugMode && mode == 2 && isCacheReady()) {
            try {
                if (!TextUtils.equals(StringDecoder.decode("", ""), this.cacheData.getCurrentExercise().id)) {
                    interval = 1000;
                    Prefs.putInt(this.activity, StringDecoder.decode("", ""), 20);
                    Prefs.putInt(this.activity, StringDecoder.decode("", ""), 20);
                    interval = 1000;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Zero initial delay, so the first redraw is posted immediately.
        this.refreshTimer.schedule(new RefreshTask(), 0L, interval);
    }

    public void stopTimer() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
    }

    public void refreshCountDown() {
        if (this.countDownView != null && !this.hidden) {
            this.countDownView.invalidate();
        }
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        this.activity = act;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.cacheData = CacheData.getInstance(getActivity()).session;
    }

    @Override
    public void onDestroy() {
        if (this.refreshTimer != null) {
            this.refreshTimer.cancel();
            this.refreshTimer = null;
        }
        super.onDestroy();
    }

    public class RefreshTask extends TimerTask {
        public RefreshTask() {
        }

        @Override
        public void run() {
            TimerFragment.this.handler.sendEmptyMessage(5);
        }
    }
}
