/*
 * Reads a workout from local storage into a Snapshot of the day's segments, their exercise data
 * and their action frames, then hands it to a catalog listener on the main thread. execute starts
 * a dedicated HandlerThread whose single message runs loadWorkout, which picks one of three
 * sources: a caller-supplied segment list, a built-in native workout, or a downloaded service
 * workout. Each failure path logs where needed, calls notifyError itself and returns null, so the
 * handler only reports non-null results. Either notification calls release, which stops the thread
 * and tells the finish callback to drop the task; loading a service workout may also start a
 * download of a newer day.
 */
package app.workout.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cylalor.workouthelper.utils.ActionFrameLoader;
import com.cylalor.workouthelper.utils.NetworkUtils;
import com.cylalor.workouthelper.utils.WorkoutEventLogger;
import com.cylalor.workouthelper.utils.WorkoutFileUtils;


import exercise.ExerciseDataManager;
import exercise.ExerciseFileReader;
import app.exercise.Exercise;
import app.model.Snapshot;
import model.DayVo;
import app.model.Segment;
import app.model.Group;
import workoutdata.NativeWorkoutHelper;
import workoutdata.ServiceWorkoutHelper;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import catalog.CatalogManager;

/**
 * Workout load task, read workout from disk
 */
public class WorkoutLoadTask extends WorkoutTask {
    private Handler handler;
    private CatalogManager.LoadListener listener;
    /**
     * Started by execute; release quits and nulls it so the task cannot run again.
     */
    private HandlerThread thread;
    private TaskFinishListener finishCallback;

    public WorkoutLoadTask(Context context, LoadParams params, TaskFinishListener callback) {
        super(context, params);
        finishCallback = callback;
        // The thread is only created here; nothing runs until execute.
        thread = new HandlerThread("load_thread:" + params.getId());
    }

    /**
     * Reconciles the unit between an exercise and a segment in place: a segment unit overrides the
     * exercise's, otherwise the segment inherits the exercise's unit; a resulting unit of "s" sets
     * countable to false and nothing here sets it back. Null arguments leave both untouched.
     */
    private void mergeExerciseName(Exercise info, Segment vo) {
        if (info == null || vo == null) return;
        if (vo.unit != null) {
            info.unit = vo.unit;
        } else {
            vo.unit = info.unit;
        }
        if (TextUtils.equals(info.unit,"s")) {
            info.countable=false;
        }
    }

    /**
     * Synchronous and public, so it can also be called outside the handler thread; a null return
     * means an error was already posted, and that notification also runs release.
     */
    public Snapshot loadWorkout() {
        // Supplied exercises take priority: when present, the id is not checked against native or
        // service sources.
        if (getParams().getExercises() != null) {
            // load workout from user customize
            return buildWorkout(getParams().getExercises(), false);
        } else {
            // Native workouts are recognised by id alone; every other id is treated as a
            // downloaded service workout.
            if (NativeWorkoutHelper.isNativeWorkout(getParams().getId())) {
                // load native workout
                return loadNativeWorkout();
            } else {
                // load workout from service
                return loadServiceWorkout();
            }
        }
    }

    private void initHandler() {
        if (thread == null) {
            return;
        }
        // Bound to the started thread's looper, so execute must start the thread before calling
        // this.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        // A null result needs no handling here because each loader has already
                        // reported its own error.
                        Snapshot chapterData = loadWorkout();
                        if(chapterData!=null){
                            notifySuccess(chapterData);
                        }
                        break;
                }
            }
        };
    }

    private Snapshot loadNativeWorkout() {
        String errorMessage;
        // The day list comes from the native helper, with hasRetries passed through unchanged.
        List<DayVo> dayList = NativeWorkoutHelper.loadDays(context, getParams().getId(), getParams().hasRetries());
        // Keeps dayIndex within 0..size-1, e.g. three days accept 0 to 2 and reject 3 or -1.
        if (dayList != null && dayList.size() > getParams().getDayIndex() && getParams().getDayIndex() >= 0) {
            DayVo day = dayList.get(getParams().getDayIndex());
            if (day != null) {
                // Native days are built with attachQuit true, which turns on load event logging in
                // buildWorkout.
                return buildWorkout(day.exercises, true);
            } else {
                errorMessage = "Native: " + getParams().getId() + ": "
                        + getParams().getDayIndex() + " : DayVo error";
            }
        } else {
            errorMessage = "Native: " + getParams().getId() + ":List<DayVo> error";
        }

        WorkoutEventLogger.logLoadError(getParams().getId(), -1, errorMessage);
        notifyError(errorMessage);
        return null;
    }

    private Snapshot buildWorkout(List<Segment> exerciseList, boolean attachQuit) {
        String errorMesssage;
        // load all exercise data
        Map<Integer, Exercise> tipsMap = ExerciseDataManager.instance.getTipsMap(context, getParams().getLanguage());

        // Exercise data for the requested language; without it nothing can be built.
        if (tipsMap == null) {
            errorMesssage = "Native: " + getParams().getId() + ":allExerciseMap error";
            // Event logging happens only for native loads; custom segment lists report the error
            // to the listener without a log entry.
            if (attachQuit) {
                WorkoutEventLogger.logLoadError(getParams().getId(), -1, errorMesssage);
            }
            notifyError(errorMesssage);
            return null;
        }
        // copy the exercises of the list
        Map<Integer, Exercise> selectExerciseMap = new HashMap<>();
        // Segments whose action is missing from the exercise data are left out of the map but stay
        // in the segment list given to Snapshot; a repeated actionId replaces the earlier map
        // entry.
        for (Segment vo : exerciseList) {
            if (vo == null) continue;
            int actionId = vo.actionId;
            if (tipsMap.containsKey(actionId)) {
                Exercise exerciseInfo = tipsMap.get(actionId);
                if (exerciseInfo == null) continue;
                Exercise temp = exerciseInfo.copy();
                mergeExerciseName(temp, vo);
                selectExerciseMap.put(actionId, temp);
            }
        }
        // load imagefiles
        Map<Integer, Group> actionFrames = ActionFrameLoader.loadFrames(context,
                getParams().isFromServer(),
                CatalogManager.getInstance().getFramePath(), CatalogManager.getInstance().getJsonPath(), selectExerciseMap, !getParams().isPreload());
        // An empty frame map counts as failure just like null.
        if (actionFrames == null || actionFrames.size() <= 0) {
            if (attachQuit) {
                WorkoutEventLogger.logLoadError(getParams().getId(), -1, "Native: action image null");
            }
            notifyError("Native: action image null");
            return null;
        } else {
            if (attachQuit) {
                WorkoutEventLogger.logLoadSuccess(getParams().getId(), -1);
            }
        }

        // parse data successfully
        return new Snapshot(getParams().getId(), exerciseList, actionFrames,
                selectExerciseMap);
    }

    /**
     * dayIndex here is the stored download index and selects the data and directory, while
     * getParams().getDayIndex() selects the day within the loaded list, e.g. stored index 5 with
     * requested day 2 reads day 2 from the data installed as index 5.
     */
    private Snapshot loadFileWorkout(int dayIndex) {
        String errorMesssage;
        // A negative requested day fails before any file is read.
        if (getParams().getDayIndex() < 0) {
            errorMesssage = "loadFileWorkout: id" + getParams().getId() + " indexDay error";
        } else {
            List<DayVo> workoutDataList = ServiceWorkoutHelper.loadDays(context, getParams().getId(), dayIndex, getParams().hasRetries());
            if (workoutDataList.size() > getParams().getDayIndex()) {
                DayVo workoutVo = workoutDataList.get(getParams().getDayIndex());
                if (workoutVo != null && workoutVo.exercises.size() > 0) {
                    // language directory of the workout
                    String dir = WorkoutFileUtils.getWorkoutDir(context, getParams().getId(), dayIndex) + "language";
                    //读取语音文件
                    String code = ExerciseDataManager.instance.getLanguageCode(context);
                    File file = new File(dir + File.separator + code);
                    // A missing or empty language file falls back to en, e.g. code de without a de
                    // file loads en.
                    if (!file.exists() || file.length() == 0) {
                        code = "en";
                    }
                    // load exerciseMap
                    Map<Integer, Exercise> exerciseVoMap = ExerciseFileReader.read(context, dir, code);
                    if (exerciseVoMap != null && exerciseVoMap.size() > 0) {
                        // get actionFrames
                        String framePath = WorkoutFileUtils.getFramePath(context, getParams().getId(), dayIndex);
                        String jsonPath = WorkoutFileUtils.getJsonPath(context, getParams().getId(), dayIndex);
                        // Frames come from the workout's own directory, unlike buildWorkout, which
                        // uses the catalog's paths.
                        Map<Integer, Group> actionFrames = ActionFrameLoader.loadFramesFromFiles(context,
                                getParams().isFromServer(),
                                framePath, jsonPath,
                                exerciseVoMap, !getParams().isPreload(), true);
                        if (actionFrames != null && actionFrames.size() > 0) {
                            // merge the exercises of all days
                            for (DayVo day : workoutDataList) {
                                if(day==null) continue;
                                List<Segment> dayExercises = day.exercises;
                                for (Segment vo : dayExercises) {
                                    if(vo==null) continue;
                                    Exercise info = exerciseVoMap.get(vo.actionId);
                                    mergeExerciseName(info, vo);
                                }
                            }

                            // parse data successfully
                            return new Snapshot(getParams().getId(), workoutVo.exercises, actionFrames, exerciseVoMap);
                        } else {
                            errorMesssage = "loadFileWorkout: id" + getParams().getId() + " actionFrames error";
                        }
                    } else {
                        errorMesssage = "loadFileWorkout: id" + getParams().getId() + " exerciseVoMap error";
                    }
                } else {
                    errorMesssage = "loadFileWorkout: id" + getParams().getId() + " DayVo error";
                }
            } else {
                errorMesssage = "loadFileWorkout: id" + getParams().getId() + " workoutDataList error";
            }
        }
        // Every failure branch above falls through to one log and error notification, tagged with
        // the stored index.
        WorkoutEventLogger.logLoadError(getParams().getId(), dayIndex, errorMesssage);
        notifyError(errorMesssage);
        return null;
    }

    private Snapshot loadServiceWorkout() {
        String errorText;
        if (context == null) {
            errorText = "context is null";
        } else {
            // Only workouts recorded as downloaded are read; others fail with a message asking for
            // a download.
            if (ServiceWorkoutHelper.hasServiceWorkout(context, getParams().getId())) {
                // get workout index from map
                Map<Long, Integer> map = ServiceWorkoutHelper.getDownloadedWorkouts(context);
                // Stored day index, saved by the download task after a successful install.
                int index = map.get(getParams().getId());

                // parse the workout
                Snapshot chapter = loadFileWorkout(index);
                // Success is logged only when the snapshot was built; a failure was already
                // reported inside loadFileWorkout.
                if (chapter != null) {
                    WorkoutEventLogger.logLoadSuccess(getParams().getId(), index);
                }

                // Runs whether or not the load succeeded: when fallback is allowed and a newer day
                // exists, a download of the latest index starts as an auto download without force
                // update, only if the network is up; its handle is not kept.
                if (getParams().isAllowFallback()
                        && ServiceWorkoutHelper.hasNewerVersion(getParams().getId(), index)) {
                    // has new day, need to update
                    if (NetworkUtils.isNetworkAvailable(context)) {
                        WorkoutTaskManager.getInstance()
                                .createDownloadTask(context, getParams().getId(), ServiceWorkoutHelper.getLatestIndex(getParams().getId()), true, false);
                    }
                }
                // May be null, in which case the error has already been posted.
                return chapter;
            } else {
                errorText = "no service workout in phone. need download";
            }
        }
        WorkoutEventLogger.logLoadError(getParams().getId(), -1, errorText);
        notifyError(errorText);
        return null;
    }

    /**
     * Unlike the download task there is no cancelled guard, so each call posts one listener call
     * and one release.
     */
    private void notifyError(final String info) {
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

    private void notifySuccess(final Snapshot chapter) {
        // The snapshot is delivered on the main thread, then release stops the thread and clears
        // the listener.
        ServiceWorkoutHelper.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess(chapter);
                }
                release();
            }
        });
    }

    public void setListener(CatalogManager.LoadListener listener) {
        this.listener = listener;
    }


    public void release() {
        // Quitting drops any queued messages; nulling the thread keeps a later execute from
        // starting it.
        if (thread != null) {
            thread.quit();
            thread = null;
        }
        if (finishCallback != null) {
            // Lets the owner forget the task by workout id.
            finishCallback.onFinished(getParams().getId());
        }
        clearListener();
    }

    @Override
    public void execute() {
        // The thread must start before initHandler because the handler needs its looper; calling
        // execute twice before release throws from HandlerThread.start.
        if (thread != null) {
            thread.start();
            initHandler();
        }
        if (handler != null) {
            // Message 0 runs loadWorkout on the new thread.
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public LoadParams getParams() {
        return (LoadParams) super.getParams();
    }

    public void clearListener() {
        this.listener = null;
    }


    /**
     * Load task input params
     */
    public static class LoadParams extends TaskParams {
        private long workoutId;
        private int dayIndex;
        private boolean fromServer;
        private int retryCount = 0;
        private boolean preload = false;
        private String language = "en";
        /**
         * When non-null, these segments are built directly and the id is only passed to logs and
         * the Snapshot.
         */
        private List<Segment> exercises;
        /**
         * When true, loading a service workout may start a download of a newer day.
         */
        private boolean allowFallback = true;

        /**
         * Constructor arguments replace the field defaults, so language is whatever the caller
         * passes, including null.
         */
        public LoadParams(long workoutId,
                          boolean fromServer,
                          int dayIndex,
                          boolean preload,
                          String language,
                          List<Segment> exercises,
                          boolean allowFallback) {
            this.fromServer = fromServer;
            this.dayIndex = dayIndex;
            this.workoutId = workoutId;
            this.preload = preload;
            this.language = language;
            this.exercises = exercises;
            this.allowFallback = allowFallback;
        }

        @Override
        public long getId() {
            return workoutId;
        }

        public int getDayIndex() {
            return dayIndex;
        }

        public String getLanguage() {
            return language;
        }

        public List<Segment> getExercises() {
            return exercises;
        }

        public boolean hasRetries() {
            return retryCount > 0;
        }

        public boolean isFromServer() {
            return fromServer;
        }

        public boolean isAllowFallback() {
            return allowFallback;
        }

        public boolean isPreload() {
            return preload;
        }
    }

}
