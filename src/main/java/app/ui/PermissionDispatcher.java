/*
 * Routes permission results to callbacks held in a static map keyed by request code.
 */
package app.ui;

import android.content.pm.PackageManager;
import android.util.SparseArray;

import java.util.concurrent.atomic.AtomicInteger;

public class PermissionDispatcher {

    private static AtomicInteger requestCounter = new AtomicInteger(0);
    private static SparseArray<PermissionCallback> pendingCallbacks = new SparseArray<>();
    /**
     * The callback is removed before it is called, so each request code is answered at most once,
     * and an unknown or already handled code is ignored. onGranted runs only when every entry is
     * PERMISSION_GRANTED; for example, [GRANTED, DENIED] calls onDenied.
     */
    public static void dispatchResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallbacks.get(requestCode);
        if (callback == null) return;
        pendingCallbacks.remove(requestCode);
        // An interrupted request delivers no results: that is no grant.
        if (grantResults.length == 0) {
            callback.onDenied();
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied();
                return;
            }
        }
        callback.onGranted();
    }

    public interface PermissionCallback {
        void onGranted();
        void onDenied();
    }
}
