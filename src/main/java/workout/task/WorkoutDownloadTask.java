/*
 * Downloads one workout's data and unpacks it, reporting progress and a single success or failure
 * to a CatalogManager.ProgressCallback on the main handler. start() spins up a dedicated
 * HandlerThread whose handler runs a small state machine: message 0 checks preconditions, 1 picks
 * a version from fetched remote config, 2 unzips a downloaded archive, 3 retries the download over
 * HTTP after a Firebase Storage failure or timeout. Firebase and HTTP callbacks never do heavy
 * work themselves; they post back to the worker handler. release() ends the task, and the
 * cancelled flag it sets makes later steps and notifications no-ops.
 */
package workout.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.StorageException;
import com.google.firebase.storage.OnProgressListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import com.cylalor.workouthelper.utils.DownloadProgressTracker;
import com.cylalor.workouthelper.utils.LogUtils;
import com.cylalor.workouthelper.utils.NetworkUtils;
import com.cylalor.workouthelper.utils.TimeoutChecker;
import com.cylalor.workouthelper.utils.WorkoutEvents;
import com.cylalor.workouthelper.utils.WorkoutFileUtils;
import com.cylalor.workouthelper.utils.ZipThread;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import appcontext.ContextHolder;
import app.workout.WorkoutConfig;
import data.WorkoutStore;
import download.DownloadListener;
import download.DownloadRequest;
import download.HttpDownloadRequest;
import catalog.CatalogManager;
import app.analytics.ErrorReporter;

public class WorkoutDownloadTask extends WorkoutTask {

    /**
     * Bound to handlerThread's looper by initHandler; stays null if start() was never called,
     * which is why each sender checks it before posting a step message.
     */
    private Handler workerHandler;
    private Context context2;
    private HandlerThread handlerThread;
    /**
     * Created in startLoad only after the already-downloaded and network checks pass; fed download
     * and unzip fractions and turns them into int progress for notifyProgress, so every user
     * null-checks it.
     */
    private DownloadProgressTracker workoutDownloader;
    private CatalogManager.ProgressCallback callback;
    private WorkoutTask.FinishListener finishCallback;
    private FileDownloadTask downloadTask;
    /**
     * Set by release and cleared by start; notifySuccess, notifyError and handler steps 1 and 2
     * test it so nothing reaches the callback once the task has ended.
     */
    private boolean cancelled = false;
    private CountDownLatch latch;

    /**
     * The thread is only created here; start() must run before any message can be handled.
     */
    public WorkoutDownloadTask(Context context, DownloadParams params, WorkoutTask.FinishListener finishCallback) {
        super(context, params);
        this.context2 = context;
        this.finishCallback = finishCallback;
        this.handlerThread = new HandlerThread("download_thread:" + params.getWorkoutId());
    }

    /**
     * Extracts the archive into the directory that holds it, then on completion deletes the
     * archive, validates the unpacked files for this workout and version, and records the version
     * as installed before reporting success.
     */
    private void unzipWorkout(Context context, long workoutId, int index, File file) {
        String absolutePath = file.getAbsolutePath();
        String workoutDir = file.getParentFile().getAbsolutePath();

        ZipThread.Listener unZipListener = new ZipThread.Listener() {
            @Override
            public void onProgress(int progress) {
                if (workoutDownloader != null) {
                    // ZipThread reports whole percents, so 50 becomes 0.5 here, matching the 0..1
                    // fraction used for download progress.
                    workoutDownloader.setUnzipProgress(progress /
                            ((float) 100));
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinished() {
                if (workoutDownloader != null) {
                    workoutDownloader.onUnzipFinished();
                }
                // Checked after the tracker is told unzip finished, so progress still completes
                // even when the task then fails.
                if (context == null) {
                    notifyError("context is null");
                    return;
                }

                // The archive is deleted before validation, so a failed check leaves no stale
                // archive to be reused.
                if (file != null) {
                    file.delete();
                }
                if (!WorkoutFileUtils.isWorkoutFileValid(context, workoutId, index)) {
                    WorkoutEvents.logUnzipFailed(workoutId, index, "download success,but file is error");
                    notifyError("download success,but file is error");
                    return;
                }
                // The installed version is written both into the shared local-versions map and as
                // this workout's saved version; WorkoutLoadTask later reads the map to find which
                // version directory to load.
                Map<Long, Integer> m = new ConcurrentHashMap<>();
                m.put(workoutId, index);
                WorkoutStore.addLocalVersions(context, m);
                WorkoutStore.saveLocalVersion(context, workoutId, index);
                WorkoutEvents.logUnzipSuccess(workoutId, index);
                notifySuccess();
            }

            @Override
            public void onError(Exception exception) {
                String errMsg = "ZipThread error:" + exception.getMessage();
                WorkoutEvents.logUnzipFailed(workoutId, index, errMsg);
                notifyError(errMsg);
            }
        };

        // Extraction target is the archive's parent directory taken above.
        ZipThread unZip = new ZipThread(absolutePath, workoutDir, unZipListener);
        unZip.unzip();
    }

    /**
     * Downloads archive version index from Firebase Storage into the local download file, with
     * three exits: success posts step 2 (unzip), while a non-cancel failure or the timeout checker
     * posts step 3 (HTTP fallback) with the same file and index.
     */
    private void downloadWorkout(Context context, long workoutId, int index) {

        try {
            if (workoutDownloader != null) {
                workoutDownloader.onFirebaseDownloadStart();
            }

            String remoteWorkoutId = WorkoutFileUtils.getRemotePath(workoutId, index);
            // An empty or missing bucket name selects the default FirebaseStorage instance;
            // otherwise that bucket's instance is used.
            String url = TextUtils.isEmpty(CatalogManager.getInstance().getStorageBucket()) ? "" : CatalogManager.getInstance().getStorageBucket();
            FirebaseStorage firebaseStorage =
                    TextUtils.isEmpty(url) ? FirebaseStorage.getInstance() : FirebaseStorage.getInstance(url);
            StorageReference storageRef = firebaseStorage.getReference();
            StorageReference storageDownload = storageRef.child(remoteWorkoutId);


            File localFile = WorkoutFileUtils.getDownloadFile(context, workoutId, index);
            // Without a target file neither Firebase nor the HTTP fallback can write, so the task
            // fails here at once.
            if (localFile == null) {
                WorkoutEvents.logDownloadFailed(workoutId, index, "Workout download downloadFile null", getParams().needsDownload());
                notifyError("Workout download downloadFile null");
                return;
            }
            // If the timeout checker fires, the same step 3 fallback is queued as on a download
            // failure.
            TimeoutChecker.check(ContextHolder.getContext(), firebaseStorage, new Function0<Unit>() {
                @Override
                public Unit invoke() {
                    WorkoutEvents.logDownloadFailed(getParams().getWorkoutId(), index,
                            "firebase timeout", getParams().needsDownload());
                    if (workerHandler != null) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = localFile;
                        message.arg1 = index;
                        workerHandler.sendMessage(message);
                    }
                    return null;
                }
            });
            LogUtils.log("Workout download update start...");
            // Kept in a field so release() can cancel an unfinished transfer.
            downloadTask = storageDownload.getFile(localFile);
            downloadTask.addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    LogUtils.log("Workout download update success");
                    WorkoutEvents.logDownloadSuccess(getParams().getWorkoutId(), index, getParams().needsDownload());
                    if (workerHandler != null) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = localFile;
                        message.arg1 = index;
                        workerHandler.sendMessage(message);
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(final Exception exception) {
                    // -13040: the download was canceled
                    if (exception instanceof StorageException &&
                            ((StorageException) exception).getErrorCode() == -13040) {
                        return;
                    }
                    String msg = exception.getMessage();
                    WorkoutEvents.logDownloadFailed(workoutId, index, msg, getParams().needsDownload());
                    ErrorReporter.reportError(context, exception);
                    LogUtils.log("Workout download update error");
                    if (workerHandler != null) {
                        Message message = new Message();
                        message.what = 3;
                        message.obj = localFile;
                        message.arg1 = index;
                        workerHandler.sendMessage(message);
                    }
                }
            }).addOnProgressListener(new OnProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot taskSnapshot) {
                    if (taskSnapshot == null) {
                        return;
                    }
                    // Example: 512 of 2048 bytes transferred gives 0.25.
                    float progress = ((float) taskSnapshot.getBytesTransferred()) / ((float) taskSnapshot.getTotalByteCount());
                    if (workoutDownloader != null) {
                        workoutDownloader.setDownloadProgress(progress);
                    }
                }
            });


        } catch (Exception e3) {
            // This path logs, reports and passes the error to the callback.
            e3.printStackTrace();
            // Covers exceptions thrown while setting up the request; failures inside the
            // asynchronous transfer arrive through the failure listener instead.
            WorkoutEvents.logDownloadFailed(workoutId, index, "download:" + e3.getMessage(), getParams().needsDownload());
            ErrorReporter.reportError(context, e3);
            notifyError("download:" + e3.getMessage());
        }
    }

    /**
     * Returns an empty string if the package lookup fails, so the fallback URL still gets a
     * version parameter, just an empty one.
     */
    private String getAppVersionName() {
        String versionName = "";
        try {
            versionName = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Must run after handlerThread.start(), because the thread's looper only exists once it is
     * running.
     */
    private void initHandler() {
        if (handlerThread == null) {
            return;
        }
        workerHandler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                // Each case is one step, and callbacks that run elsewhere re-enter here by sending
                // the next code, so all steps run one after another on the worker thread.
                switch (message.what) {
                    case 0:
                        startLoad();
                        break;
                    case 1:
                        if (workoutDownloader != null) {
                            workoutDownloader.onRemoteConfigLoaded();
                        }
                        LogUtils.log("onSuccess:" + message.obj);
                        try {
                            if (latch != null) {
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Release may have happened while the remote config was loading.
                        if (cancelled) {
                            return;
                        }
                        // The config object delivered with step 1 is passed as a String; a
                        // negative result means the config has no entry for this workout.
                        int version = WorkoutStore.getRemoteVersion(context2, getParams().getWorkoutId(), (String) message.obj);
                        if (version < 0) {
                            String msg = "remoteconfig don't have workoutId:" + getParams().getWorkoutId();
                            WorkoutEvents.logDownloadFailed(getParams().getWorkoutId(), -1, msg, getParams().needsDownload());
                            notifyError(msg);
                            return;
                        }
                        if (getParams().getForceUpdate() && CatalogManager.getInstance().isWorkoutDownloaded(context2, getParams().getWorkoutId())) {   //如果workout已经下载并且是强制更新
                            Map<Long, Integer> dayIndexMap = WorkoutStore.getLocalVersions(context2);
                            int index = dayIndexMap.get(getParams().getWorkoutId());
                            // Example: local version 3 and remote version 3 finish at once using
                            // the local files; remote 4 falls through to downloading version 4.
                            if (version <= index) {  //如果下载的workout版本小于等于本地,不下载，直接使用本地
                                notifySuccess();
                                return;
                            }
                        }
                        // The remote version number doubles as the archive index used in the
                        // remote path and the local file.
                        downloadWorkout(context2, getParams().getWorkoutId(), version);
                        break;
                    case 2:
                        try {
                            if (latch != null) {
                                latch.await();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (cancelled) {
                            return;
                        }
                        // Catches exceptions thrown while setting up extraction; errors during
                        // extraction come through the listener's onError.
                        try {
                            unzipWorkout(context2, getParams().getWorkoutId(), message.arg1, (File) message.obj);
                        } catch (Exception e) {
                            String errMsg = "ZipThread error:" + e.getMessage();
                            WorkoutEvents.logUnzipFailed(getParams().getWorkoutId(), message.arg1, errMsg);
                            notifyError(errMsg);
                            e.printStackTrace();
                        }
                        break;
                    // Fallback download over HTTP into the same target file; on success it rejoins
                    // the Firebase path by posting step 2.
                    case 3:
                        WorkoutEvents.logServerDownloadStart(getParams().getWorkoutId(), getParams().needsDownload());
                        DownloadRequest downloadRequest = new HttpDownloadRequest();
                        downloadRequest.setTargetFile((File) message.obj);
                        int index = message.arg1;
                        // Example: workout 12, index 3 appends
                        // "?pkg=<package>&version=<versionName>&id=12_3" to the configured base
                        // URL.
                        downloadRequest.setUrl(WorkoutConfig.getDownloadUrl()
                                + "?pkg=" + context2.getPackageName()
                                + "&version=" + getAppVersionName()
                                + "&id=" + getParams().getWorkoutId() + "_" + index);
                        downloadRequest.setListener(new DownloadListener() {
                            @Override
                            public void onError(Throwable t) {
                                // Concatenating onto "" turns a null message into the text "null"
                                // instead of passing null on.
                                String msg = "" + t.getMessage();
                                WorkoutEvents.logServerDownloadFailed(getParams().getWorkoutId(), index, msg,
                                        getParams().needsDownload());
                                ErrorReporter.reportError(context2, t);
                                LogUtils.log("download workout from server error");
                                notifyError(msg);
                            }

                            @Override
                            public void onSuccess(File file) {
                                WorkoutEvents.logServerDownloadSuccess(getParams().getWorkoutId(), index, getParams().needsDownload());
                                LogUtils.log("download workout from server success");
                                if (workerHandler != null) {
                                    Message msg = new Message();
                                    msg.what = 2;
                                    msg.obj = file;
                                    msg.arg1 = index;
                                    workerHandler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onProgress(long writtenBytes, long totalBytes) {
                                // Example: 300 of 1200 bytes gives 0.25; the cast makes this float
                                // division.
                                float progress = ((float) writtenBytes) / totalBytes;
                                LogUtils.log("onDownloadProgress from server: " + progress);
                                if (workoutDownloader != null) {
                                    workoutDownloader.setDownloadProgress(progress);
                                }
                            }
                        });
                        LogUtils.log("download workout from server start");
                        downloadRequest.run();
                        break;
                }
            }
        };
    }

    /**
     * Step 0: a non-local request for a workout already on the device succeeds right away;
     * otherwise a network is required, the progress tracker is started, and the version comes
     * either from the params or from fetched remote config.
     */
    private void startLoad() {
        if (!getParams().isLocal() && CatalogManager.getInstance().isWorkoutDownloaded(context2, getParams().getWorkoutId())) {
            notifySuccess();
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(context2)) {
            notifyError("Network is error");
            return;
        }
        WorkoutEvents.logDownloadStart(getParams().getWorkoutId(), getParams().needsDownload());

        workoutDownloader =
                new DownloadProgressTracker(WorkoutStore.getMainHandler(), new DownloadProgressTracker.ProgressListener() {
                    @Override
                    public void onProgress(int i) {
                        notifyProgress(i);
                    }
                });
        workoutDownloader.start();
        // A non-negative day index is used directly as the archive version, skipping the remote
        // config lookup and the force-update comparison in step 1.
        if (getParams().getDayIndex() >= 0) {
            downloadWorkout(context2, getParams().getWorkoutId(), getParams().getDayIndex());
        } else {
            WorkoutStore.fetchRemoteConfig(context2, true, new OnSuccessListener<Object>() {
                @Override
                public void onSuccess(Object o) {
                    if (workerHandler != null) {
                        Message message = new Message();
                        message.what = 1;
                        message.obj = o;
                        workerHandler.sendMessage(message);
                    }
                }
            });
        }
    }

    public void setCallback(CatalogManager.ProgressCallback callback) {
        this.callback = callback;
    }

    /**
     * Posts to the main handler, where the callback gets the message before release() tears the
     * task down.
     */
    private void notifyError(final String errorMsg) {
        if (cancelled) {
            return;
        }
        WorkoutStore.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(errorMsg);
                }
                release();
            }
        });
    }

    /**
     * Not gated on cancelled, but after release the callback is null, so late progress is dropped
     * in the posted runnable.
     */
    private void notifyProgress(final int progress) {
        WorkoutStore.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onProgress(progress);
                }
            }
        });
    }

    /**
     * Like notifyError, it delivers to the callback and then releases on the main handler.
     */
    private void notifySuccess() {
        if (cancelled) {
            return;
        }
        WorkoutStore.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess();
                }
                release();
            }
        });
    }

    /**
     * Ends the task: marks it cancelled, cancels an unfinished Firebase transfer, quits and drops
     * the worker thread, tells the finish listener the workout id, and clears the callback. The
     * steps sit in a try so an exception in one still lets clearCallback run.
     */
    public void release() {
        cancelled = true;
        synchronized (WorkoutDownloadTask.class) {
            if (latch != null) {
                latch.countDown();
            }
        }
        // cancel download
        try {
            if (downloadTask != null && !downloadTask.isComplete()) {
                downloadTask.cancel();
            }
            if ((handlerThread != null)) {
                // quit() drops pending step messages, so nothing more runs on the worker thread.
                handlerThread.quit();
                handlerThread = null;
            }

            if (finishCallback != null) {
                finishCallback.onFinished(getParams().getWorkoutId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearCallback();
    }

    @Override
    public void start() {
        cancelled = false;
        if (handlerThread != null) {
            handlerThread.start();
            initHandler();
        }
        if (workerHandler != null) {
            workerHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Returns 0 until startLoad has created the tracker.
     */
    public int getProgress() {
        try {
            if (workoutDownloader != null) {
                return workoutDownloader.getProgress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public DownloadParams getParams() {
        return (DownloadParams) super.getParams();
    }


    public void clearCallback() {
        this.callback = null;
    }


    /**
     * Request for one workout: dayIndex, when non-negative, is the version to fetch; local and
     * forceUpdate control the already-downloaded shortcut in startLoad and the version comparison
     * in step 1.
     */
    public static class DownloadParams extends TaskParams {
        private long workoutId;
        private int dayIndex;
        private boolean forceUpdate;
        private boolean local;

        public DownloadParams(long workoutId, int dayIndex, boolean local, boolean forceUpdate) {
            this.workoutId = workoutId;
            this.dayIndex = dayIndex;
            this.local = local;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public long getWorkoutId() {
            return workoutId;
        }

        public int getDayIndex() {
            return dayIndex;
        }


        public boolean getForceUpdate() {
            return forceUpdate;
        }

        /**
         * True only when local is set and forceUpdate is not; passed as a flag to every download
         * event.
         */
        public boolean needsDownload() {
            return local && !forceUpdate;
        }

        public boolean isLocal() {
            return local;
        }
    }
}
