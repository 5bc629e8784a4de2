// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): turns the stages of
// a workout download (remote config, archive download, unpacking) into one percent, reported to
// the listener on the given handler's thread whenever it grows. The config counts for the first
// 5 %, the download for the next 80 % and the unpacking for the last 15 %.
package com.cylalor.workouthelper.utils;

import android.os.Handler;

public class DownloadProgressTracker {

    public interface ProgressListener {
        void onProgress(int progress);
    }

    private final Handler handler;
    private final ProgressListener listener;
    private volatile int progress = 0;

    public DownloadProgressTracker(Handler handler, ProgressListener listener) {
        this.handler = handler;
        this.listener = listener;
    }

    private void update(int value) {
        if (value <= progress) {
            return;
        }
        progress = Math.min(value, 100);
        final int reported = progress;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onProgress(reported);
            }
        });
    }

    public void start() {
        progress = 0;
    }

    public void onRemoteConfigLoaded() {
        update(5);
    }

    public void onFirebaseDownloadStart() {
        update(5);
    }

    /** fraction: 0 to 1 of the archive downloaded. */
    public void setDownloadProgress(float fraction) {
        update(5 + (int) (fraction * 80));
    }

    /** fraction: 0 to 1 of the archive unpacked. */
    public void setUnzipProgress(float fraction) {
        update(85 + (int) (fraction * 15));
    }

    public void onUnzipFinished() {
        update(100);
    }

    public int getProgress() {
        return progress;
    }
}
