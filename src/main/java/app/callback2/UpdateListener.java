/*
 * Callback interface for start, progress, status, three-string result, error and finish events.
 */
package app.callback2;

public interface UpdateListener {
    void onError(Throwable th);

    void onFinish();

    void onProgress(int i);

    void onResult(String str, String str2, String str3);

    void onStart();

    void onStatus(int i);
}
