/*
 * An image button that fires a listener repeatedly while held after a long press. The long press
 * starts a background thread that polls isPressed and ticks at a fifth of the interval. Every
 * fifth tick it messages a handler, which calls the listener on the thread that built the button.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import java.lang.ref.WeakReference;

public class LongClickButton extends AppCompatImageView {

    private RepeatListener repeatListener;
    /**
     * With the default of 100 ms, the thread sleeps 20 ms per tick and messages every fifth tick,
     * about once per interval.
     */
    private long repeatInterval;

    private RepeatHandler repeatHandler;

    public LongClickButton(Context context) {
        super(context);
        init();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        repeatHandler = new RepeatHandler(this);
        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A new thread per long press ends once the button is no longer pressed; returning
                // true consumes the long press.
                new Thread(new RepeatRunnable()).start();
                return true;
            }
        });
    }

    public void configureRepeat(RepeatListener repeatListener, long repeatInterval) {
        this.repeatListener = repeatListener;
        this.repeatInterval = repeatInterval;
    }

    public void setLongClickRepeatListener(RepeatListener repeatListener) {
        configureRepeat(repeatListener, 100L);
    }

    public interface RepeatListener {
        void onRepeat();
    }

    private static class RepeatHandler extends Handler {
        /**
         * A weak reference keeps queued messages from holding the button alive; a collected button
         * or a missing listener makes the message a no-op.
         */
        private WeakReference<LongClickButton> buttonRef;

        RepeatHandler(LongClickButton button) {
            buttonRef = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickButton button = buttonRef.get();
            if (button != null && button.repeatListener != null) {
                button.repeatListener.onRepeat();
            }
        }
    }

    private class RepeatRunnable implements Runnable {

        private int tickCount;

        @Override
        public void run() {
            while (isPressed()) {
                if (++tickCount % 5 == 0) {
                    repeatHandler.sendEmptyMessage(1);
                }
                SystemClock.sleep(repeatInterval / 5L);
            }
        }
    }
}
