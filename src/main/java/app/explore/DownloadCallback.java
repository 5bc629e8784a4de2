/*
 * Listener for a download's lifecycle: start, percent progress, success, or failure with its
 * exception.
 */
package app.explore;

public interface DownloadCallback {
    void onStart();

    void onProgress(int percent);

    void onSuccess();

    void onError(Exception e);
}
