/*
 * Forwards a click to onDebouncedClick only when more than 1000 ms have passed since the last
 * forwarded click, using wall-clock time from Calendar.
 */
package click;

public abstract class DebouncedClickListener implements android.view.View.OnClickListener {
    private long lastClickTime = 0;

    public abstract void onDebouncedClick(android.view.View v);

    @Override
    public void onClick(android.view.View v) {
        long currentClickTime = java.util.Calendar.getInstance().getTimeInMillis();
        // Only forwarded clicks move lastClickTime, so after a forwarded click a tap 600 ms later
        // is dropped and one 1100 ms later passes; lastClickTime starting at 0 lets the first
        // click through.
        if (currentClickTime - lastClickTime > 1000) {
            lastClickTime = currentClickTime;
            onDebouncedClick(v);
        }
    }
}
