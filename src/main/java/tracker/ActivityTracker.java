/*
 * Static list of weak references to registered activities. Each register call first prunes entries
 * whose activity has been collected or is finishing, then appends the new one.
 */
package tracker;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps weak references to the pages that registered, dropping the ones already gone.
 */
public final class ActivityTracker {
    /**
     * Weak references let finished activities be garbage collected; the list is touched only
     * inside the synchronized register.
     */
    private static final List<WeakReference<Activity>> activities = new ArrayList<>();

    private ActivityTracker() {
    }

    public static synchronized void register(Activity activity) {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        while (it.hasNext()) {
            Activity a = it.next().get();
            if (a == null || a.isFinishing()) {
                it.remove();
            }
        }
        // Registering the same activity twice adds two entries.
        activities.add(new WeakReference<>(activity));
    }
}
