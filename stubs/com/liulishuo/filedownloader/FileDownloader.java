// Stand-in for the FileDownloader library (com.liulishuo.filedownloader.FileDownloader, not
// served): makes download tasks and keeps the running ones. There is no download service; the
// tasks run in-process.
package com.liulishuo.filedownloader;

import java.util.ArrayList;
import java.util.List;

public class FileDownloader {

    private static final FileDownloader INSTANCE = new FileDownloader();

    private final List<BaseDownloadTask> running = new ArrayList<>();
    private boolean bound;

    public static FileDownloader getImpl() {
        return INSTANCE;
    }

    public BaseDownloadTask create(String url) {
        return new BaseDownloadTask(url);
    }

    public boolean isServiceConnected() {
        return bound;
    }

    public void bindService() {
        // Only sets a flag, so isServiceConnected is true at once; FileDownloader connects to its
        // service asynchronously.
        bound = true;
    }

    public void unBindService() {
        bound = false;
    }

    public synchronized void pauseAll() {
        for (BaseDownloadTask task : running) {
            task.pause();
        }
    }

    public synchronized void clearAllTaskData() {
        running.clear();
    }

    synchronized void add(BaseDownloadTask task) {
        running.add(task);
    }

    synchronized void remove(BaseDownloadTask task) {
        running.remove(task);
    }
}
