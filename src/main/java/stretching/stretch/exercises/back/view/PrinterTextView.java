/*
 * A text view that reveals a string one character per timer tick, tinting recent characters with a
 * trail of color spans. startPrinting resets the state and schedules a Timer whose task sends
 * message 200 to a Handler on the constructing thread. Each message advances position and rebuilds
 * the spans over the full text. At the end, or on any exception, the text is set plain and the
 * timer is cancelled.
 */
package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class PrinterTextView extends AppCompatTextView {

    private String text;
    private int position;
    private Timer timer;
    private final int interval = 200;
    private final String defaultCursor = "_";
    private final int defaultDelay = 80;
    private int delay = defaultDelay;
    private String cursor = defaultCursor;

    /**
     * Looked up by distance from the newest character, from 0 to spanCount - 1; the last entry
     * also covers every older character.
     */
    private Map<Integer, ForegroundColorSpan> spanMap;
    private final int spanCount = 20;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                try {
                    if (position < text.length()) {
                        // Append character with span style
                        position++;
                        String srt = text;
                        int intPos = position;
                        SpannableStringBuilder builder = new SpannableStringBuilder(srt);

                        // At position 25 with 20 trail entries, entry 19 covers characters 0 to 4,
                        // and the loop then fills 5 to 24.
                        if (intPos > spanCount) {
                            builder.setSpan(spanMap.get(spanCount - 1), 0, intPos - spanCount,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        // Entry i goes on the character i places before the newest. At position 3,
                        // entry 0 covers index 2 and entry 1 covers index 1, then the loop stops.
                        for (int i = 0; i < spanCount; i++) {
                            if (intPos > i + 1) {
                                builder.setSpan(spanMap.get(i), intPos - i - 1, intPos - i,
                                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            } else {
                                break;
                            }
                        }
                        // Setting the same span object again moves it, so entry 0 ends up covering
                        // the newest character through the end of the text.
                        if (intPos - 1 >= 0) {
                            builder.setSpan(spanMap.get(0), intPos - 1, srt.length(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        setText(builder);
                    } else {
                        setText(text);
                        stopTimer();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (text != null) {
                        setText(text);
                        position = text.length();
                    }
                    stopTimer();
                }
            }
        }
    };

    public PrinterTextView(Context context) {
        super(context);
    }

    public PrinterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean isEmptyText(String str) {
        return str == null || "".equals(str);
    }

    public void setPrintText(String text) {
        printText(text, defaultDelay);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
    }

    public void printText(String text, int delay) {
        startPrinting(text, delay, defaultCursor);
    }

    public void startPrinting(String text, int delay, String cursor) {
        if (isEmptyText(text)) {
            return;
        }

        // Timer.schedule rejects a zero period, so printing is skipped instead.
        if (delay == 0) {
            return;
        }

        if (isEmptyText(cursor)) {
            return;
        }

        // Any running timer is cancelled first, so only one task feeds the handler.
        stopTimer();
        setText("");
        this.text = text;
        this.delay = delay;
        this.cursor = cursor;
        position = 0;
        timer = new Timer();
        // The first tick comes after one delay and then repeats at that period; the handler does
        // the UI work on its own thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(200);
            }
        }, delay, delay);
    }

    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
