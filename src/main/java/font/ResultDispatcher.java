/*
 * Delivers a FontResult to a FontCallback by posting to the stored Handler, so the callback runs
 * on that Handler's thread, not on the thread that produced the result. A status of 0 becomes
 * onRetrieved with the typeface, and any other status becomes onFailed with that code.
 */
package font;

import android.graphics.Typeface;
import android.os.Handler;

class ResultDispatcher {
    private final FontContract.FontCallback callback;
    private final Handler handler;

    ResultDispatcher(FontContract.FontCallback callback, Handler handler) {
        this.callback = callback;
        this.handler = handler;
    }

    private void notifyFailure(int failureCode) {
        final FontContract.FontCallback target = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                target.onFailed(failureCode);
            }
        });
    }

    private void notifySuccess(Typeface typeface) {
        final FontContract.FontCallback target = this.callback;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                target.onRetrieved(typeface);
            }
        });
    }

    /**
     * Each call posts exactly one Runnable, so a callback shared by several merged requests is
     * invoked once per delivered result.
     */
    void dispatchResult(FontLoader.FontResult fontResult) {
        if (fontResult.isSuccess()) {
            notifySuccess(fontResult.typeface);
        } else {
            notifyFailure(fontResult.statusCode);
        }
    }
}
