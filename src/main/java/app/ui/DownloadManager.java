/*
 * Singleton around FileDownloader that saves downloads under the app cache directory and reports
 * each one's completion or failure to a single DownloadListener. download() tags each task with
 * the caller's int id, and one shared FileDownloadListener reads that tag back to call onComplete
 * or onFailure. cacheDir is overwritten by every download() and read in completed(), so the
 * reported path uses the most recent value. release() pauses everything, drops the listener and
 * clears the singleton, so the next getInstance() builds a fresh manager.
 */
package app.ui;

import java.util.ArrayList;
import java.util.List;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import app.listener2.StringDecoder;

public class DownloadManager {

    /**
     * Created lazily by getInstance(), and set back to null by release().
     */
    private static DownloadManager instance;

    private FileDownloadListener downloader;

    public DownloadListener listener;

    private String cacheDir = "";

    private List<BaseDownloadTask> tasks = new ArrayList<>();

    public interface DownloadListener {
        void onComplete(int tid, String path);

        void onFailure(int tid, Throwable e);
    }

    /**
     * Called from the constructor while downloader is still null, so each manager instance builds
     * exactly one listener.
     */
    private FileDownloadListener createCallback() {
        FileDownloadListener existing = this.downloader;
        if (existing != null) {
            return existing;
        }
        return new FileDownloadListener() {
            @Override
            protected void error(BaseDownloadTask task, Throwable e) {
                DownloadListener downloadListener = DownloadManager.this.listener;
                if (downloadListener != null && task != null) {
                    // The tag is the notificationID that download() boxed into an Integer.
                    downloadListener.onFailure(((Integer) task.getTag()).intValue(), e);
                }
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
                e.printStackTrace();
            }

            @Override
            protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
            }

            @Override
            protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                String tag = StringDecoder.decode("", "");
                String msg = StringDecoder.decode("", "");
                LogUtils.logWithTag(tag, msg);
            }

            // Paused tasks, such as those stopped by release() or cancelAll(), are not reported to
            // the DownloadListener.
            @Override
            protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            protected void warn(BaseDownloadTask task) {
                LogUtils.logWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            protected void completed(BaseDownloadTask task) {
                LogUtils.logWithTag(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                DownloadListener downloadListener = DownloadManager.this.listener;
                if (downloadListener != null && task != null) {
                    // The reported path is cacheDir followed by the task's file name.
                    downloadListener.onComplete(((Integer) task.getTag()).intValue(), DownloadManager.this.cacheDir + task.getFilename());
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

    /**
     * The listener is cleared on this instance, so callbacks still arriving from its tasks find
     * null and report nothing.
     */
    public void release() {
        try {
            FileDownloader.getImpl().pauseAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.listener = null;
        instance = null;
    }

    /**
     * The activity is used only to resolve the cache directory. The listener receives
     * notificationID back as tid.
     */
    public void download(androidx.appcompat.app.AppCompatActivity activity, String url, String fileName, int notificationID) {
        if (!FileDownloader.getImpl().isServiceConnected()) {
            FileDownloader.getImpl().bindService();
        }
        this.cacheDir = FileUtils.getCacheDirWithSlash(activity);
        // Progress callbacks are capped at 100 per task. A failing task is retried twice before
        // error() fires.
        FileDownloader.getImpl().create(url).setPath(this.cacheDir + StringDecoder.decode("", "") + fileName).setCallbackProgressTimes(100).setTag(notificationID).setAutoRetryTimes(2).setListener(this.downloader).start();
    }

    /**
     * Unlike release(), this keeps the listener and the singleton and also clears FileDownloader's
     * stored task data.
     */
    public void cancelAll() {
        try {
            FileDownloader.getImpl().pauseAll();
            FileDownloader.getImpl().clearAllTaskData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
