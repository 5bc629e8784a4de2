/*
 * Creates a Handler on the calling thread's Looper, or on the main Looper when that thread has
 * none.
 */
package font;

import android.os.Handler;
import android.os.Looper;

class HandlerCompat {
    HandlerCompat() {
    }

    static Handler createHandler() {
        if (Looper.myLooper() == null) {
            return new Handler(Looper.getMainLooper());
        }
        return new Handler();
    }
}
