/*
 * Builds a Snapshot of a workout's segments, exercises and action frames on a dedicated
 * HandlerThread, then hands it to a CatalogManager.LoadCallback on the main handler. loadWorkout
 * picks one of three sources: segments given in the params, a built-in native workout's day list,
 * or a downloaded workout version read from files. Each path that fails reports through
 * notifyError and returns null, so the handler only delivers non-null snapshots. Loading from
 * downloaded files may also queue a background download of a newer version. Both delivery paths
 * release the thread and notify the finish listener.
 */
package workout.task;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.cylalor.workouthelper.utils.ActionFrameUtils;
import com.cylalor.workouthelper.utils.NetworkUtils;
import com.cylalor.workouthelper.utils.WorkoutEvents;
import com.cylalor.workouthelper.utils.WorkoutFileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import data.NativeWorkouts;
import data.WorkoutStore;
import app.exercise.Exercise;
import app.exercise.ExerciseLoader;
import app.exercise.LegacyExerciseLoader;
import catalog.CatalogManager;
import app.model.Group;
import app.model.Segment;
import app.model.Snapshot;
import app.model.Track;

public class WorkoutLoadTask extends WorkoutTask {

    /**
     * Created on handlerThread's looper by initHandler and sent one message 0 by start().
     */
    private Handler handler;
    private HandlerThread handlerThread;
    private CatalogManager.LoadCallback callback;
    private WorkoutTask.FinishListener finishCallback;


    public WorkoutLoadTask(Context context, LoadParams params, WorkoutTask.FinishListener finishCallback) {
        super(context, params);
        this.finishCallback = finishCallback;
        this.handlerThread = new HandlerThread("load_thread:" + params.getWorkoutId());
    }


    /**
     * Reconciles unit and label in both directions: a segment's label overrides the exercise's
     * unit, otherwise the segment takes the unit. Example: label "s" sets unit "s", which also
     * turns alternation off; a null exercise or segment is ignored.
     */
    private void syncExercise(Exercise exercise, Segment action) {
        if (exercise != null && action != null) {
            if (action.label != null) {
                exercise.unit = action.label;
            } else {
                action.label = exercise.unit;
            }
            if (TextUtils.equals(exercise.unit, "s")) {
                exercise.alternation = false;
            }
        }
    }

    /**
     * init worker thread handler.
     */
    private void initHandler() {
        // Must follow handlerThread.start(), since the looper exists only once the thread runs.
        if (handlerThread == null) {
            return;
        }
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                super.handleMessage(message);
                if (message.what == 0) {
                    Snapshot s = loadWorkout();
                    // A null snapshot means a load path already called notifyError, so nothing
                    // more is sent.
                    if (s != null) {
                        notifyLoaded(s);
                    }
                }
            }
        };
    }

    /**
     * load a native workout's day from its day list
     */
    private Snapshot loadFromDayList() {
        // The day index selects one day of the native workout; bounds are checked before get so an
        // out-of-range index becomes a reported error instead of an exception.
        List<Track> dayVoList = NativeWorkouts.getDays(context, getParams().getWorkoutId(), getParams().hasProgress());
        if (dayVoList == null || dayVoList.size() <= getParams().getDayIndex() ||
                getParams().getDayIndex() < 0) {
            String msg = "Native: " + getParams().getWorkoutId() + ":List<DayVo> error";
            WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), -1, msg);
            notifyError(msg);
            return null;
        }
        Track dayVo = dayVoList.get(getParams().getDayIndex());
        if (dayVo == null) {
            String msg = "Native: " + getParams().getWorkoutId() + ": " + getParams().getDayIndex() + " : DayVo error";
            WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), -1, msg);
            notifyError(msg);
            return null;
        }
        return buildWorkoutFromActions(dayVo.segments, true);
    }

    /**
     * Loads the full exercise set for the requested language, keeps a copy of each exercise that
     * some segment references by its start id (unknown ids are skipped), syncs unit and label,
     * then loads action frames for those exercises. record decides whether load events are logged;
     * caller-supplied actions pass false.
     */
    private Snapshot buildWorkoutFromActions(List<Segment> actionVoMap, boolean record) {
        Map<Integer, Exercise> allExercieMap =
                ExerciseLoader.instance.loadExercises(context, CatalogManager.EXERCISE_DIR, getParams().getLanguage());
        if (allExercieMap == null) {
            String msg = "Native: " + getParams().getWorkoutId() + ":allExerciseMap error";
            if (record) {
                WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), -1, msg);
            }
            notifyError(msg);
            return null;
        }

        Map<Integer, Exercise> exerciseVoMap = new HashMap<>();
        for (Segment action : actionVoMap) {
            if (action == null) {
                continue;
            }

            int actionId = action.start;
            if (!allExercieMap.containsKey(actionId)) {
                continue;
            }
            Exercise exercise =
                    allExercieMap.get(actionId);
            if (exercise == null) {
                continue;
            }
            // syncExercise changes the exercise, so it works on the result of copy() rather than
            // on the entry in the loader's map.
            exercise = exercise.copy();
            syncExercise(exercise, action);
            exerciseVoMap.put(actionId, exercise);
        }
        String actionsDir =
                CatalogManager.getInstance().getActionsDir();
        String frameDir =
                CatalogManager.getInstance().getFramesDir();
        Map<Integer, Group> actionFrames =
                ActionFrameUtils.loadActionFrames(context, getParams().isInService(), actionsDir, frameDir, exerciseVoMap, !getParams().isCached());
        // An empty frame map counts as failure just like null.
        if (actionFrames == null || actionFrames.size() <= 0) {
            if (record) {
                WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), -1, "Native: action image null");
            }
            notifyError("Native: action image null");
            return null;
        }
        if (record) {
            WorkoutEvents.logLoadSuccess(getParams().getWorkoutId(), -1);
        }
        return new Snapshot(getParams().getWorkoutId(), actionVoMap, actionFrames, exerciseVoMap);
    }

    /**
     * Reads day list version index of a downloaded workout, then its exercises and frames from
     * that version's directories. Each failing check only sets errMsg, so every failure shares the
     * single log-and-notify exit at the end.
     */
    private Snapshot loadFromFile(int index) {
        String errMsg;
        if (getParams().getDayIndex() < 0) {
            errMsg = "loadFileWorkout: id" + getParams().getWorkoutId() + " indexDay error";
        } else {
            List<Track> workoutDataList =
                    WorkoutStore.loadDays(context, getParams().getWorkoutId(), index, getParams().hasProgress());
            if (workoutDataList.size() <= getParams().getDayIndex()) {
                errMsg = "loadFileWorkout: id" + getParams().getWorkoutId() + " workoutDataList error";
            } else {
                Track workoutData =
                        workoutDataList.get(getParams().getDayIndex());
                if (workoutData == null || workoutData.segments.size() <= 0) {
                    errMsg = "loadFileWorkout: id" + getParams().getWorkoutId() + " DayVo error";
                } else {

                    String exerciseDir =
                            WorkoutFileUtils.getWorkoutDir(context, getParams().getWorkoutId(), index) + "language";
                    String language = ExerciseLoader.instance.getLanguage(context);
                    File languageFile = new File(exerciseDir + File.separator + language);
                    // A missing or empty file for the device language falls back to English.
                    if (!languageFile.exists() ||
                            languageFile.length() == 0) {
                        language = "en";
                    }
                    Map<Integer, Exercise> exerciseVoMap =
                            LegacyExerciseLoader.load(context, exerciseDir, language);
                    if (exerciseVoMap == null || exerciseVoMap.size() <= 0) {
                        errMsg = "loadFileWorkout: id" + getParams().getWorkoutId() + " exerciseVoMap error";
                    } else {
                        String actionsDir =
                                WorkoutFileUtils.getActionsDir(context, getParams().getWorkoutId(), index);
                        String frameDir =
                                WorkoutFileUtils.getFramesDir(context, getParams().getWorkoutId(), index);
                        Map<Integer, Group> actionFrames =
                                ActionFrameUtils.loadActionFramesFromFiles(context, getParams().isInService(), actionsDir, frameDir, exerciseVoMap, !getParams().isCached(), true);
                        if (actionFrames == null || actionFrames.size() <= 0) {
                            errMsg = "loadFileWorkout: id" + getParams().getWorkoutId() + " actionFrames error";
                        } else {
                            // Units and labels are synced across every day in the list, not only
                            // the day returned.
                            for (Track w : workoutDataList) {
                                if (w == null) {
                                    continue;
                                }
                                for (Segment a : w.segments) {
                                    if (a == null) {
                                        continue;
                                    }
                                    Exercise exercise = exerciseVoMap.get(a.start);
                                    syncExercise(exercise, a);
                                }
                            }
                            return new Snapshot(getParams().getWorkoutId(),
                                    workoutData.segments, actionFrames, exerciseVoMap);
                        }
                    }
                }
            }
        }
        WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), index, errMsg);
        notifyError(errMsg);
        return null;
    }

    /**
     * Looks up which version of this workout is installed, loads it from files, and, when prefetch
     * is set, a newer version exists and the network is up, starts a download of the latest
     * version while the loaded snapshot is still returned.
     */
    private Snapshot loadFromService() {
        String error;
        if (context == null) {
            error = "context is null";
        } else if (!WorkoutStore.hasLocalWorkout(context, getParams().getWorkoutId())) {
            error = "no service workout in phone. need download";
        } else {
            Map<Long, Integer> dayIndexMap = WorkoutStore.getLocalVersions(context);
            int index = dayIndexMap.get(getParams().getWorkoutId());
            Snapshot snapshot = loadFromFile(index);
            if (snapshot != null) {
                WorkoutEvents.logLoadSuccess(getParams().getWorkoutId(), index);
            }
            // The prefetch check runs even when loadFromFile failed and returned null.
            if (getParams().isPrefetch() &&
                    WorkoutStore.hasNewVersion(getParams().getWorkoutId(), index) &&
                    NetworkUtils.isNetworkAvailable(context)) {
                int currProjectVersionCode = WorkoutStore.getLatestVersion(getParams().getWorkoutId());
                CatalogManager.getInstance().download(context, getParams().getWorkoutId(), currProjectVersionCode, true, false);
            }
            return snapshot;
        }
        WorkoutEvents.logLoadFailed(getParams().getWorkoutId(), -1, error);
        notifyError(error);
        return null;
    }

    /**
     * Unlike the download task there is no cancelled flag; each call posts a callback and a
     * release.
     */
    private void notifyError(final String msg) {
        WorkoutStore.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed(msg);
                }
                release();
            }
        });
    }

    /**
     * Runs the callback on the main handler, then release() quits the thread and clears the
     * callback.
     */
    private void notifyLoaded(final Snapshot snapshot) {
        WorkoutStore.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoaded(snapshot);
                }
                release();
            }
        });
    }

    @Override
    public void start() {
        if (handlerThread != null) {
            handlerThread.start();
            initHandler();
        }
        if (handler != null) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public LoadParams getParams() {
        return (LoadParams) super.getParams();
    }

    /**
     * Parameters for one load; actions, when non-null, override every other source in loadWorkout.
     */
    public static class LoadParams extends TaskParams{
        private long workoutId;
        private int dayIndex;

        private boolean inService;
        private boolean cached = false;
        private String language = "en";
        private List<Segment> actions;

        private boolean prefetch = true;
        private int progress = 0;

        public LoadParams(long workoutId, boolean inService, int dayIndex, boolean cached, String language, List<Segment> actions, boolean prefetch){
            this.inService = inService;
            this.dayIndex = dayIndex;
            this.workoutId = workoutId;
            this.cached = cached;
            this.language = language;
            this.actions = actions;
            this.prefetch = prefetch;
        }

        @Override
        public long getWorkoutId() {
            return workoutId;
        }

        public int getDayIndex(){
            return dayIndex;
        }

        public String getLanguage(){
            return language;
        }

        public List<Segment> getActions(){
            return actions;
        }

        public boolean hasProgress(){
            return progress > 0;
        }

        public boolean isInService(){
            return inService;
        }

        public boolean isPrefetch() {
            return prefetch;
        }

        public boolean isCached(){
            return cached;
        }
    }

    public void clearCallback() {
        this.callback = null;
    }

    /**
     * The order decides the source: explicit actions first, then native workouts, then downloaded
     * files.
     */
    public Snapshot loadWorkout() {
        if (getParams().getActions() != null) {
            return buildWorkoutFromActions(getParams().getActions(), false);
        }
        if (NativeWorkouts.contains(getParams().getWorkoutId())) {
            return loadFromDayList();
        }

        return loadFromService();
    }

    public void setCallback(CatalogManager.LoadCallback callback) {
        this.callback = callback;
    }

    /**
     * Drops the thread reference so a repeat call skips quit, but the finish listener is called
     * again each time.
     */
    public void release(){
        if(handlerThread != null){
            handlerThread.quit();
            handlerThread = null;
        }

        if (finishCallback != null) {
            finishCallback.onFinished(getParams().getWorkoutId());
        }
        clearCallback();
    }
}
