// Stand-in for the maker's fitness helper library (not served by any registry): it keeps the body
// values the app hands over in its own prefs file on this machine.
package fitness;

import android.content.Context;

public final class ReminderHelper {

    private ReminderHelper() {
    }

    public static void schedule(Context context, float weight, float height) {
        context.getSharedPreferences("fitness_helper", Context.MODE_PRIVATE).edit()
                .putFloat("weight", weight).putFloat("height", height).apply();
    }
}
