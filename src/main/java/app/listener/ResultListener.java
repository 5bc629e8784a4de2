/*
 * Callback with a no-argument ready signal and a boolean result.
 */
package app.listener;

/**
    结果回调
 */
public interface ResultListener {
    void onReady();

    void onResult(boolean status);
}
