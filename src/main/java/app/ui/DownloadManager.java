package app.ui;

import java.util.ArrayList;
import java.util.List;

import m9.q_2;

import app.listener2.StringDecoder;

public class DownloadManager {

    private static DownloadManager instance;

    private m9.i_2 downloader;

    public DownloadListener listener;

    private String cacheDir = "";

    private List<m9.a_2> tasks = new ArrayList<>();

    public interface DownloadListener {
        void onComplete(int tid, String path);

        void onFailure(int tid, Throwable e);
    }

    private m9.i_2 createCallback() {
        m9.i_2 existing = this.downloader;
        if (existing != null) {
            return existing;
        }
        return new m9.i_2() {
            @Override
            protected void d(m9.a_2 task, Throwable e) {
                DownloadListener downloadListener = DownloadManager.this.listener;
                if (downloadListener != null && task != null) {
                    downloadListener.onFailure(((Integer) task.e()).intValue(), e);
                }
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
                e.printStackTrace();
            }

            @Override
            protected void g(m9.a_2 task, int soFarBytes, int totalBytes) {
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
            }

            @Override
            protected void h(m9.a_2 task, int soFarBytes, int totalBytes) {
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
            }

            @Override
            protected void f(m9.a_2 task, int etag, int totalBytes) {
            }

            @Override
            protected void k(m9.a_2 task) {
                LogUtils.logWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            protected void b(m9.a_2 task) {
                LogUtils.logWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                DownloadListener downloadListener = DownloadManager.this.listener;
                if (downloadListener != null && task != null) {
                    downloadListener.onComplete(((Integer) task.e()).intValue(), DownloadManager.this.cacheDir + task.Q());
                }
            }
        };
    }

    private DownloadManager() {
        initDownloader();
    }

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private void initDownloader() {
        this.downloader = createCallback();
    }

    public void release() {
        try {
            q_2.e().c();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener = null;
        instance = null;
    }

    public void download(androidx.appcompat.app.c_2 activity, String url, String fileName, int notificationID) {
        if (!q_2.e().i()) {
            q_2.e().b();
        }
        this.cacheDir = FileUtils.getCacheDirWithSlash(activity);
        q_2.e().d(url).j(this.cacheDir + StringDecoder.decode("", "") + fileName).K(100).s(notificationID).H(2).M(this.downloader).start();
    }

    public void cancelAll() {
        try {
            q_2.e().c();
            q_2.e().m();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
