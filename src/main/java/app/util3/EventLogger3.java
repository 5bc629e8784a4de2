package app.util3;

import android.content.Context;

import app.tracking.Analytics;

public class EventLogger3 {
    public static void logEvent(Context context, String menu, String action) {
        try {
            Analytics.getInstance().
                    track(context, menu +" "+ action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
