/*
 * Downloads one day's archive of a service workout, unpacks it into the workout's local directory
 * and records the stored day index, reporting progress, success or an error string to a catalog
 * listener on the main thread. execute starts a dedicated HandlerThread and drives a small message
 * state machine on it: 0 runs the pre-checks, 1 resolves the day index from remote config, 2
 * unzips a downloaded file and 3 retries the download over HTTP from WorkoutConfig's download URL.
 * Storage callbacks, the timeout watcher and the HTTP callback hand their results back as
 * messages, so the decisions run on that one thread. Each notify posts to the main handler and
 * then calls release, which sets cancelled so later notifications are dropped, stops the thread
 * and tells the finish callback to drop the task.
 */
package app.workout.task;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.cylalor.workouthelper.utils.LogUtils;
import com.cylalor.workouthelper.utils.NetworkUtils;
import com.cylalor.workouthelper.utils.ProgressTracker;
import com.cylalor.workouthelper.utils.TimeoutWatcher;
import com.cylalor.workouthelper.utils.UnzipThread;
import com.cylalor.workouthelper.utils.WorkoutEventLogger;
import com.cylalor.workouthelper.utils.WorkoutFileUtils;

import base.AppHolder;
import app.workout.WorkoutConfig;
import download.DownloadCallback;
import download.FileDownloader;
import download.HttpFileDownloader;
import events.FailureListener;
import events.SuccessListener;
import lambda.NoArgFunction;
import lang.NoResult;
import report.CrashReporter;
import transfer.ErrorCodeException;
import transfer.TransferProgressListener;
import workoutdata.ServiceWorkoutHelper;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import catalog.CatalogManager;

public class WorkoutDownloadTask extends WorkoutTask {
    /**
     * Created in prepareWorkout only after the already-downloaded and network checks pass, so it
     * stays null, and getProgress returns 0, when those checks end the task early.
     */
    private ProgressTracker progressTracker;
    /**
     * Same object as the base class context; every method here reads this copy.
     */
    private Context context2;
    private CatalogManager.DownloadListener listener;
    /**
     * Created in the constructor but started only by execute; release quits it and sets it to
     * null, which also stops a later execute from starting it again.
     */
    private HandlerThread thread;
    /**
     * Bound to the thread's looper by initHandler; callbacks check it for null because it is only
     * set once execute has run.
     */
    private Handler handler;
    /**
     * Kept so release can reach a storage download that is still running.
     */
    private FileDownloadTask storageTask;
    private CountDownLatch readyLatch;
    /**
     * Set by release and cleared by execute; while set, notifyError and notifySuccess do nothing
     * and messages 1 and 2 stop before doing work.
     */
    private boolean cancelled = false;
    /**
     * Called from release with the workout id so the owner can drop this task.
     */
    private TaskFinishListener finishCallback;


    public WorkoutDownloadTask(Context context, DownloadParams params, TaskFinishListener callback) {
        super(context, params);
        this.context2 = context;
        this.finishCallback = callback;
        // The thread is named after the workout id and is not started here, so nothing runs until
        // execute.
        thread = new HandlerThread("download_thread:" + params.getId());
    }

    private void prepareWorkout() {
        // A manual request for a workout already on disk finishes at once; auto downloads skip
        // this check so an installed workout can still receive a newer day.
        if (!getParams().isAutoDownload()
                && CatalogManager.getInstance().isWorkoutDownloaded(context2, getParams().getId())) {
            // if workout exists
            notifySuccess();
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(context2)) {
            //if there is no network
            notifyError("Network is error");
            return;
        }
        WorkoutEventLogger.logDownloadStart(getParams().getId(), getParams().needsDownload());

        // create progress tracker to sync progress
        progressTracker = new ProgressTracker(ServiceWorkoutHelper.getMainHandler(), new ProgressTracker.ProgressCallback() {
            @Override
            public void onProgress(int progress) {
                notifyProgress(progress);
            }
        });
        // Progress reaches the tracker's callback through the main handler and is then forwarded
        // by notifyProgress, which posts once more before calling the listener.
        progressTracker.start();

        // A non-negative day index is downloaded directly on the handler thread; a negative one
        // must first be looked up in remote config, whose result returns as message 1 with the
        // config value in obj.
        if (getParams().getDayIndex() >= 0) {// check if have a single day index
            downloadWorkout(context2, getParams().getId(), getParams().getDayIndex());
        } else {
            ServiceWorkoutHelper.fetchRemoteConfig(context2, true, new SuccessListener() {
                @Override
                public void onSuccess(Object s) {
                    // remote config is loaded
                    if (handler != null) {
                        // The config result is handed to the handler thread instead of being acted
                        // on in the callback; the handler check skips this when execute has not
                        // created one.
                        Message msg = new Message();
                        msg.what = 1;
                        msg.obj = s;
                        handler.sendMessage(msg);
                    }
                }
            });
        }
    }

    /**
     * Downloads day id of workoutId into the local download file. Success sends message 2 to
     * install the file. Failure and the timeout watcher both send message 3, which retries from
     * the server with the same file and day. An exception thrown during setup is logged, reported
     * and passed to the callback through notifyError.
     */
    private void downloadWorkout(Context con, long workoutId, int id) {
        try {
            // download the workout from firebase storage
            if (progressTracker != null) progressTracker.onDownloadStarted();
            // An empty bucket URL from the catalog falls back to the default storage instance;
            // otherwise the catalog's bucket is used.
            FirebaseStorage firebase = TextUtils.isEmpty(CatalogManager.getInstance().getStorageBucketUrl()) ?
                    FirebaseStorage.getInstance() :
                    FirebaseStorage.getInstance(CatalogManager.getInstance().getStorageBucketUrl());
            // The remote path is derived from both the workout id and the day index, so each day
            // is a separate archive.
            StorageReference fileRef = firebase
                    .getReference()
                    .child(WorkoutFileUtils.getRemotePath(workoutId, id));

            // Local target for this workout and day; the same File object is carried in every
            // follow-up message, so install and the server retry use one place.
            File file = WorkoutFileUtils.getDownloadFile(con, workoutId, id);
            if (file == null) {
                WorkoutEventLogger.logFirebaseDownloadError(workoutId, id, "Workout download downloadFile null", getParams().needsDownload());
                notifyError("Workout download downloadFile null");
                return;
            }

            // The watcher's callback logs a timeout and sends message 3 with the same file and
            // day, so a stalled storage download switches to the server route.
            TimeoutWatcher.watch(AppHolder.get(), fileRef.k(), new NoArgFunction<NoResult>() {
                @Override
                public NoResult invoke() {
                    WorkoutEventLogger.logFirebaseDownloadError(getParams().getId(), id, "firebase timeout", getParams().needsDownload());
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = file;
                        msg.arg1 = id;
                        handler.sendMessage(msg);
                    }
                    return null;
                }
            });

            LogUtils.log("Workout download update start...");
            // Starts writing the remote object into the local file; the returned task is stored
            // for release.
            storageTask = fileRef.getFile(file);
            storageTask.h(new SuccessListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onSuccess(FileDownloadTask.TaskSnapshot o) {
                    LogUtils.log("Workout download update success");
                    WorkoutEventLogger.logFirebaseDownloadSuccess(getParams().getId(), id, getParams().needsDownload());

                    // Installation is not done in this callback; message 2 hands the file and the
                    // day index in arg1 back to the handler thread.
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = file;
                        msg.arg1 = id;
                        handler.sendMessage(msg);
                    }
                }
            }).f(new FailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Failures with this one error code return without logging, reporting or
                    // falling back to the server.
                    if (e instanceof ErrorCodeException) {
                        if (((ErrorCodeException) e).getErrorCode() == -13040) {
                            // a cancelled task is not an error
                            return;
                        }
                    }

                    // Any other failure is logged with the exception message, reported, and turned
                    // into message 3, so the same file and day are fetched from the server instead
                    // of ending the task.
                    String errorText = e.getMessage();
                    WorkoutEventLogger.logFirebaseDownloadError(workoutId, id, errorText, getParams().needsDownload());
                    // report the error
                    CrashReporter.report(con, e);
                    LogUtils.log("Workout download update error");
                    if (handler != null) {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.obj = file;
                        msg.arg1 = id;
                        handler.sendMessage(msg);
                    }
                }
            })
            // show the progress
            .K(new TransferProgressListener<FileDownloadTask.TaskSnapshot>() {
                @Override
                public void onProgress(FileDownloadTask.TaskSnapshot d) {
                    // Null snapshots are skipped.
                    if (d == null) {
                        return;
                    }
                    // Fraction in 0..1, e.g. 512 of 2048 bytes gives 0.25; this is float division,
                    // so a zero total gives NaN or infinity rather than an exception.
                    float progress = ((float) d.getBytesTransferred() / d.getTotalByteCount());
                    if (progressTracker != null) {
                        progressTracker.updateDownloadProgress(progress);
                    }
                }
            });

        } catch (Exception e) {
            // An exception while setting up ends the task with a "download:" prefixed message; no
            // server fallback is tried on this path.
            e.printStackTrace();
            WorkoutEventLogger.logFirebaseDownloadError(workoutId, id, "download:" + e.getMessage(), getParams().needsDownload());
            CrashReporter.report(con, e);
            notifyError("download:" + e.getMessage());
        }
    }

    private void installWorkout(Context con, long workoutId, int index, File downloadFile) {
        // Unpacks the archive into the download file's parent directory; the callbacks below
        // decide success or failure, since unzip() itself returns nothing.
        UnzipThread zipTask = new UnzipThread(downloadFile.getAbsolutePath(), downloadFile.getParentFile().getAbsolutePath(), new UnzipThread.UnzipCallback() {
            @Override
            public void onSuccess() {
                if (progressTracker != null) {
                    progressTracker.onUnzipFinished();
                }
                if (con == null) {
                    notifyError("context is null");
                    return;
                }
                // The archive is deleted before validation, so a failed check still leaves no zip
                // on disk.
                if (downloadFile != null) {
                    downloadFile.delete();
                }

                // check if the file is all right
                if (!WorkoutFileUtils.isWorkoutFileValid(con, workoutId, index)) {
                    // the unzipped workout is invalid
                    WorkoutEventLogger.logUnzipError(workoutId, index, "download success,but file is error");
                    notifyError("download success,but file is error");
                    return;
                }

                // update the workout list
                Map<Long, Integer> saveMap = new ConcurrentHashMap<>();
                // Only after validation is the day recorded: the one-entry map holds workout id to
                // day index, e.g. 12 to 3, and the index is also saved on its own; later
                // force-update checks compare against this stored value.
                saveMap.put(workoutId, index);
                ServiceWorkoutHelper.saveWorkoutMap(con, saveMap);
                ServiceWorkoutHelper.saveWorkoutIndex(con, workoutId, index);

                WorkoutEventLogger.logUnzipSuccess(workoutId, index);

                // notify success
                notifySuccess();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(Exception e) {
                String errorInfo = "ZipThread error:" + e.getMessage();
                WorkoutEventLogger.logUnzipError(workoutId, index, errorInfo);
                notifyError(errorInfo);
            }

            @Override
            public void onProgress(int progress) {
                if (progressTracker != null) {
                    // Unzip reports a percentage and the tracker takes a fraction, so 40 becomes
                    // 0.4.
                    progressTracker.updateUnzipProgress(progress / 100f);
                }
            }
        });
        // Message 2 wraps this call, so an exception thrown while starting the unzip becomes a
        // "ZipThread error" failure.
        zipTask.unzip();
    }

    private String getAppVersionName() {
        // Falls back to an empty string when the package cannot be found, so the server URL is
        // still built, with an empty version.
        String versionName = "";
        try {
            PackageInfo pInfo = context2.getPackageManager().getPackageInfo(context2.getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    private void initHandler() {

        // Leaves handler null when the thread was already released; execute then sends nothing.
        if (thread == null) {
            return;
        }
        // getLooper waits for a started thread's looper, which is why execute calls this only
        // after thread.start().
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 0 comes from execute and runs the pre-checks on this thread.
                    case 0:
                        prepareWorkout();
                        break;
                    case 1: {
                        if (progressTracker != null) {
                            progressTracker.onConfigLoaded();
                        }
                        LogUtils.log("onSuccess:" + msg.obj);

                        try {
                            if (readyLatch != null) readyLatch.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Stops if release has already run, so a late config result starts no
                        // download.
                        if (cancelled) return;
                        // check if support workout
                        int index = ServiceWorkoutHelper.getWorkoutIndex(context2, getParams().getId(), (String) msg.obj);
                        // The remote config gives the day index offered for this workout; a
                        // negative value means the workout is not in the config.
                        if (index >= 0) {
                            // With force update on an installed workout the stored day count
                            // decides: stored 4 and config index 4 ends in success with no
                            // download, while config index 5 downloads day 5.
                            if (getParams().isForceUpdate()
                                    && CatalogManager.getInstance().isWorkoutDownloaded(context2, getParams().getId())) {
                                Map<Long, Integer> map = ServiceWorkoutHelper.getDownloadedWorkouts(context2);
                                int dayCount = map.get(getParams().getId());
                                // if index > dayCount, this day has not been downloaded yet
                                if (index <= dayCount) {
                                    // it is the latest one and already downloaded, no need to update
                                    notifySuccess();
                                    return;
                                }
                            }
                            // Otherwise the resolved day is downloaded exactly as a fixed dayIndex
                            // would be.
                            downloadWorkout(context2, getParams().getId(), index);
                        } else {
                            // unsupport workout
                            String errorText = "remoteconfig don't have workoutId:" + getParams().getId();
                            WorkoutEventLogger.logFirebaseDownloadError(getParams().getId(), -1, errorText, getParams().needsDownload());
                            notifyError(errorText);
                        }
                        break;
                    }
                    case 2:
                        try {
                            if (readyLatch != null) readyLatch.await();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Skips installing a file that arrives after release.
                        if (cancelled) return;
                        try {
                            // download success
                            installWorkout(context2, getParams().getId(), msg.arg1, (File) msg.obj);
                        } catch (Exception e) {
                            String errorInfo = "ZipThread error:" + e.getMessage();
                            WorkoutEventLogger.logUnzipError(getParams().getId(), msg.arg1, errorInfo);
                            notifyError(errorInfo);
                            e.printStackTrace();
                        }
                        break;
                    case 3: {
                        // firebase failed or timed out, download from the server
                        WorkoutEventLogger.logServerDownloadStart(getParams().getId(), getParams().needsDownload());
                        FileDownloader okHttpManager = new HttpFileDownloader();
                        File downloadFile = (File) msg.obj;
                        okHttpManager.setTargetFile(downloadFile);
                        int index = msg.arg1;
                        okHttpManager.setUrl(WorkoutConfig.getDownloadUrl()
                                + "?pkg=" + context2.getPackageName()
                                + "&version=" + getAppVersionName()
                                + "&id=" + getParams().getId()
                                + "_" + index
                        );
                        okHttpManager.setCallback(new DownloadCallback() {
                            @Override
                            public void onError(Throwable e) {
                                // A server failure is final: it is logged, reported and sent to
                                // the listener with no further retry; prefixing an empty string
                                // turns a null message into the text null.
                                String errorText = "" + e.getMessage();
                                WorkoutEventLogger.logServerDownloadError(getParams().getId(), index, errorText, getParams().needsDownload());
                                CrashReporter.report(context2, e);
                                LogUtils.log("download workout from server error");
                                notifyError(errorText);
                            }

                            @Override
                            public void onSuccess(File file) {
                                WorkoutEventLogger.logServerDownloadSuccess(getParams().getId(), index, getParams().needsDownload());
                                LogUtils.log("download workout from server success");
                                if (handler != null) {
                                    Message msg = new Message();
                                    // Success rejoins the normal path through message 2, passing
                                    // the file the downloader reports and the saved day index.
                                    msg.what = 2;
                                    msg.obj = file;
                                    msg.arg1 = index;
                                    handler.sendMessage(msg);
                                }
                            }

                            @Override
                            public void onProgress(long progress, long total) {
                                // Same fraction as on the storage path, e.g. 1 of 4 bytes gives
                                // 0.25.
                                float percent = ((float) progress / ((float) total));
                                LogUtils.log("onDownloadProgress from server: " + percent);
                                if (progressTracker != null) {
                                    progressTracker.updateDownloadProgress(percent);
                                }
                            }
                        });
                        LogUtils.log("download workout from server start");
                        okHttpManager.run();
                        break;
                    }
                }
            }
        };
    }

    private void notifyProgress(final int progress) {
        // Progress is not gated by cancelled and reaches whatever listener is set when the post
        // runs.
        ServiceWorkoutHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    private void notifyError(final String info) {
        // Does nothing once release has set cancelled; otherwise the listener is called and
        // release runs on the main thread.
        if (cancelled) return;
        ServiceWorkoutHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(info);
                }
                release();
            }
        });
    }

    private void notifySuccess() {
        // Same guard as notifyError; the release after the callback sets cancelled and clears the
        // listener.
        if (cancelled) return;
        ServiceWorkoutHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
                release();
            }
        });
    }

    public void setListener(CatalogManager.DownloadListener listener) {
        this.listener = listener;
    }

    public void release() {
        // cancelled is set first so callbacks still in flight see it and stop.
        cancelled = true;
        synchronized (WorkoutDownloadTask.class) {
            if (readyLatch != null) readyLatch.countDown();
        }
        try {
            // Any exception in this block is only printed, so clearListener below still runs.
            if (storageTask != null && !storageTask.r()) {
                storageTask.N();
            }
            // Quitting the thread drops its queued messages, and nulling it means a later execute
            // cannot start it again.
            if (thread != null) {
                thread.quit();
                thread = null;
            }
            if (finishCallback != null) {
                // The finish callback gets the workout id so the owner can forget this task.
                finishCallback.onFinished(getParams().getId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearListener();
    }

    @Override
    public void execute() {
        // Resets cancelled so the flag reflects only this run; execute must not run twice before
        // release, because HandlerThread.start on a started thread throws
        // IllegalThreadStateException.
        cancelled = false;
        if (thread != null) {
            thread.start();
            initHandler();
        }
        if (handler != null) {
            // Message 0 queues prepareWorkout on the new thread.
            handler.sendEmptyMessage(0);
        }
    }

    public int getProgress() {
        // Returns 0 until prepareWorkout creates the tracker, and also when the tracker throws.
        try {
            if (progressTracker != null) {
                return progressTracker.getProgress();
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

    public void clearListener() {
        listener = null;
    }


    /**
     * Input params for this task
     */
    public static class DownloadParams extends TaskParams {
        private long workoutId;
        /**
         * A negative dayIndex means the day is resolved from remote config.
         */
        private int dayIndex;
        private boolean autoDownload;
        private boolean forceUpdate;

        public DownloadParams(long workoutId, int dayIndex, boolean autoDownload, boolean forceUpdate) {
            this.workoutId = workoutId;
            this.dayIndex = dayIndex;
            this.autoDownload = autoDownload;
            this.forceUpdate = forceUpdate;
        }

        @Override
        public long getId() {
            return workoutId;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        /**
         * True only for an auto download without force update, e.g. auto and force both true gives
         * false; passed to every event log call.
         */
        public boolean needsDownload() {
            return autoDownload && !forceUpdate;
        }

        public boolean isAutoDownload() {
            return autoDownload;
        }
    }
}
