// Stand-in for the FileDownloader library (com.liulishuo.filedownloader.BaseDownloadTask, not
// served): downloads one URL to a file over HTTP on a background thread.
package com.liulishuo.filedownloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BaseDownloadTask {

    private final String url;
    private String path;
    private Object tag;
    private int callbackProgressTimes;
    private int autoRetryTimes;
    private FileDownloadListener listener;
    private volatile boolean paused;

    BaseDownloadTask(String url) {
        this.url = url;
    }

    public BaseDownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public BaseDownloadTask setCallbackProgressTimes(int times) {
        this.callbackProgressTimes = times;
        return this;
    }

    public BaseDownloadTask setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public BaseDownloadTask setAutoRetryTimes(int times) {
        this.autoRetryTimes = times;
        return this;
    }

    public BaseDownloadTask setListener(FileDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getPath() {
        return path;
    }

    public String getFilename() {
        return new File(path).getName();
    }

    void pause() {
        paused = true;
    }

    public int start() {
        FileDownloader.getImpl().add(this);
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Throwable failure = null;
            for (int attempt = 0; attempt <= autoRetryTimes; attempt++) {
                try {
                    download(main);
                    failure = null;
                    break;
                } catch (IOException e) {
                    failure = e;
                }
            }
            final Throwable error = failure;
            main.post(() -> {
                FileDownloader.getImpl().remove(this);
                if (listener == null) {
                    return;
                }
                if (paused) {
                    // Reports 0 and 0 bytes; FileDownloader passes the bytes done so far and the
                    // total.
                    listener.paused(this, 0, 0);
                } else if (error != null) {
                    listener.error(this, error);
                } else {
                    listener.completed(this);
                }
            });
        }, "FileDownloader").start();
        // The id here is the url's hash code; FileDownloader derives the id from both url and
        // path.
        return url.hashCode();
    }

    private void download(Handler main) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("response code " + connection.getResponseCode());
            }
            final int total = connection.getContentLength();
            main.post(() -> {
                if (listener != null) {
                    listener.pending(this, 0, total);
                }
            });
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Each attempt rewrites the file from its first byte, so a paused download does not
            // resume; FileDownloader continues a partial download.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int soFar = 0;
                int n;
                while (!paused && (n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    soFar += n;
                    final int done = soFar;
                    // Any positive count posts one progress callback per buffer read;
                    // FileDownloader uses the count as a cap on progress callbacks.
                    if (callbackProgressTimes > 0) {
                        main.post(() -> {
                            if (listener != null) {
                                listener.progress(this, done, total);
                            }
                        });
                    }
                }
            }
        } finally {
            connection.disconnect();
        }
    }
}
