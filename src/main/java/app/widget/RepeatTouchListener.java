/*
 * Touch listener that turns a held press into repeated clicks, using a main-looper handler and one
 * reusable Runnable. Touch down records the view, schedules the repeater and clicks once. Each
 * repeater run schedules itself again before clicking. Up or cancel removes pending runs and
 * clears the view.
 */
package app.widget;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Clicks once on touch down and then keeps clicking while the view is held: the first repeat
 * after initialInterval ms, the next ones every normalInterval ms.
 */
public class RepeatTouchListener implements View.OnTouchListener {

    private final int initialInterval;
    private final int normalInterval;
    private final View.OnClickListener clickListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private View touchedView;

    private final Runnable repeater = new Runnable() {
        @Override
        public void run() {
            // A run that slips in after release sees a null view and ends the chain.
            if (touchedView == null) {
                return;
            }
            // Scheduling before the click keeps the spacing at normalInterval whatever the click
            // costs; with 400 and 100, clicks land at 0, 400, 500 and 600 ms.
            handler.postDelayed(this, normalInterval);
            clickListener.onClick(touchedView);
        }
    };

    public RepeatTouchListener(int initialInterval, int normalInterval, View.OnClickListener clickListener) {
        this.initialInterval = initialInterval;
        this.normalInterval = normalInterval;
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Drops any chain left from an earlier press, so two chains never run at once.
                handler.removeCallbacks(repeater);
                touchedView = view;
                handler.postDelayed(repeater, initialInterval);
                view.setPressed(true);
                clickListener.onClick(view);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(repeater);
                view.setPressed(false);
                touchedView = null;
                return true;
            default:
                // Move events are not consumed, so sliding off the view keeps the repeats going
                // until up or cancel.
                return false;
        }
    }
}
