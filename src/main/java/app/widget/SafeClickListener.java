/*
 * Debounces clicks: onClick forwards to onSafeClick only when more than 1000 ms of wall-clock time
 * have passed since the last forwarded click, and dropped clicks do not reset the timer.
 */
package app.widget;

import android.view.View;

import java.util.Calendar;

public abstract class SafeClickListener implements View.OnClickListener {

    private long lastClickTime = 0;

    public abstract void onSafeClick(View v);

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // Clicks at 5000, 5800 and 6100 ms: 5000 passes, 5800 is dropped, and 6100 passes because
        // it comes 1100 ms after 5000; a gap of exactly 1000 ms is dropped.
        if (currentTime - lastClickTime > 1000) {
            lastClickTime = currentTime;
            onSafeClick(v);
        }
    }
}
