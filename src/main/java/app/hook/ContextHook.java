/*
 * Extends BaseHook with start and stop callbacks, each given a Context.
 */
package app.hook;

import android.content.Context;

public interface ContextHook extends BaseHook {
    void onStart(Context context);

    void onStop(Context context);
}
