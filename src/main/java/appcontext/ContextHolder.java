/*
 * Static holder for one context; getContext returns null until setContext runs, and NativeWorkouts
 * and WorkoutStore call it without a null check.
 */
package appcontext;

import android.content.Context;

/**
 * Holds the application context; BaseApp sets it in onCreate so code without a context at hand
 * (billing, sign-in, sync) can reach it.
 */
public final class ContextHolder {

    private static Context context;

    private ContextHolder() {
    }

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }
}
