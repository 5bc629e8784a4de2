/*
 * Base click listener that forwards a click to onThrottledClick only when more than one second has
 * passed since the last forwarded click. lastClickTime starts at 0, so the first click passes.
 */
package app.feedback;

import android.view.View;

import java.util.Calendar;

public abstract class ThrottledClickListener implements View.OnClickListener {
    private long lastClickTime = 0;

    public abstract void onThrottledClick(View v);

    @Override
    public void onClick(final View view) {
        long currentClick = Calendar.getInstance().getTimeInMillis();
        long timeDiff = currentClick - this.lastClickTime;
        // Ignore clicks within one second of the last accepted one
        if (Math.abs(timeDiff) > 1000L) {
            this.lastClickTime = currentClick;
            this.onThrottledClick(view);
        }
    }
}
