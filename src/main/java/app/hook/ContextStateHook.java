/*
 * Extends BaseHook with start, stop and release callbacks, each given a Context.
 */
package app.hook;

import android.content.Context;

public interface ContextStateHook extends BaseHook {
    void onStart(Context context);
    void onStop(Context context);
    void onRelease(Context context);
}
