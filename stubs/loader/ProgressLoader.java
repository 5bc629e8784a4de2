// Stand-in for the maker's workout-progress library (not served by any registry). It keeps the
// configuration the app hands over; there is no remote progress service here.
package loader;

import android.content.Context;

public final class ProgressLoader {

    public interface Callback {
        void onEvent(String key, String param);

        boolean isDebug();

        Context wrapContext(Context context);
    }

    private static String name;
    private static Callback callback;

    private ProgressLoader() {
    }

    public static void loadProgress(Context context, String progressName, Callback progressCallback) {
        name = progressName;
        callback = progressCallback;
    }
}
