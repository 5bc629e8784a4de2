/*
 * Maps workout ids to display metadata, exercise-store ids and exercise plans, and starts a
 * workout. Static tables give exercise counts, colours, icons and level labels per id, while
 * toInternalId and toExternalId translate between workout ids and the ids CatalogManager uses. The
 * singleton keeps one cache of Snapshot plans keyed by id plus, for split challenges, the selected
 * day; loadAsync, getOrCreatePlan and getWorkoutData fill it. loadAsync and startDownload report
 * outcomes as WorkoutStateEvent posts on the event bus rather than return values. startWorkout
 * turns a list entry built by createWorkoutInfo back into a workout id, records preferences and
 * opens the instruction screen.
 */
package app.common;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.workout2.ExerciseAction;
import app.exercise.Exercise;
import app.exercise2.Challenge14Manager;
import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;
import app.eventbus.EventBusManager;
import app.model.Snapshot;
import app.model.Segment;
import app.model.Group;
import event.WorkoutStateEvent;
import org.json.JSONException;
import org.json.JSONObject;
import app.explore.Drawables;
import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.R;
import app.adlisteners.AdListenerBroadcaster;
import app.adlisteners.NativeListenerBroadcaster;
import training.WorkoutModel;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;
import catalog.CatalogManager;

public class WorkoutManager {

    /**
     * Created on the first getInstance call; the cache below lives as long as this instance.
     */
    private static WorkoutManager instance;
    /**
     * Broadcaster from the most recent startDownload; each call replaces it, so cancelLoads
     * reaches only the latest download.
     */
    private AdListenerBroadcaster downloadTask;
    /**
     * Set only when loadAsync actually starts a load, not on a cache hit.
     */
    private NativeListenerBroadcaster loadTask;
    /**
     * Keys come from cacheKey, so a split challenge keeps one plan per selected day; clearCache
     * empties it.
     */
    private HashMap<String, Snapshot> cache = new HashMap<>();

    public static WorkoutManager getInstance() {
        if (instance == null) {
            instance = new WorkoutManager();
        }
        return instance;
    }

    /**
     * Folds the two alternate ids onto the ones used elsewhere: 300 becomes 312 and 100300 becomes
     * 100312; all other ids pass through unchanged.
     */
    public static long normalizeId(long id) {
        if (id == 300L) {
            return 312L;
        }
        if (id == 100300L) {
            return 100312L;
        }
        return id;
    }

    /**
     * Day index for split challenges, 0 for everything else; it feeds both catalog loads and
     * cacheKey.
     */
    private static int getRevision(Context context, long workoutId) {
        return WorkoutHelper.isSplitChallenge(workoutId)
                ? ChallengeBase.getSelectedDayIndex(context, workoutId)
                : 0;
    }

    /**
     * Split challenges are checked first; other ids use a fixed table, and unknown ids get -1.
     */
    public static int getExerciseCount(Context context, long workoutId, int revision) {
        if (WorkoutHelper.isSplitChallenge(workoutId)) {
            if (isDownloaded(context, workoutId)) {
                return Challenge14Manager.getInstance().getExerciseCount(context, workoutId, revision);
            }
            // Count shown before the challenge data is downloaded.
            return 15;
        }
        if (workoutId == 100) {
            return 10;
        }
        if (workoutId == 101) {
            return 13;
        }
        if (workoutId == 102) {
            return 10;
        }
        if (workoutId == 103) {
            return 10;
        }
        if (workoutId == 104) {
            return 17;
        }
        if (workoutId == 105) {
            return 18;
        }
        if (workoutId == 106) {
            return 14;
        }
        if (workoutId == 107) {
            return 16;
        }
        if (workoutId == 108) {
            return 18;
        }
        if (workoutId == 109) {
            return 22;
        }
        if (workoutId == 110) {
            return 15;
        }
        if (workoutId == 111) {
            return 21;
        }
        if (workoutId == 112) {
            return 16;
        }
        if (workoutId == 121) {
            return 9;
        }
        if (workoutId == 113) {
            return 14;
        }
        if (workoutId == 114) {
            return 14;
        }
        if (workoutId == 115) {
            return 18;
        }
        if (workoutId == 116) {
            return 17;
        }
        if (workoutId == 117) {
            return 16;
        }
        if (workoutId == 118) {
            return 20;
        }
        if (workoutId == 119) {
            return 22;
        }
        if (workoutId == 122) {
            return 20;
        }
        if (workoutId == 123) {
            return 14;
        }
        if (workoutId == 124) {
            return 12;
        }
        if (workoutId == 125) {
            return 11;
        }
        return -1;
    }

    /**
     * Each array holds a leading 0 or 1 followed by two ints; createWorkoutInfo hands the whole
     * array to setIconBgColor, and unlisted ids get null.
     */
    public static int[] getGradientColors(long workoutId) {
        if (workoutId == 100) {
            return new int[]{0, -219005, -40607};
        }
        if (workoutId == 101) {
            return new int[]{0, -11231745, -10136577};
        }
        if (workoutId == 102) {
            return new int[]{1, -31400, -19889};
        }
        if (workoutId == 103) {
            return new int[]{0, -16732417, -16748545};
        }
        if (workoutId == 104) {
            return new int[]{1, -8167681, -5545477};
        }
        if (workoutId == 105) {
            return new int[]{0, -11236097, -12702782};
        }
        if (workoutId == 106) {
            return new int[]{1, -31400, -19889};
        }
        if (workoutId == 107) {
            return new int[]{0, -8693805, -10863175};
        }
        if (workoutId == 108) {
            return new int[]{0, -10381579, -10924801};
        }
        if (workoutId == 109) {
            return new int[]{0, -8693805, -10994761};
        }
        if (workoutId == 110) {
            return new int[]{0, -8693805, -12375384};
        }
        if (workoutId == 111) {
            return new int[]{0, -8693805, -12375384};
        }
        if (workoutId == 112) {
            return new int[]{0, -11938668, -16735551};
        }
        if (workoutId == 113) {
            return new int[]{0, -11938668, -16735551};
        }
        if (workoutId == 114) {
            return new int[]{1, -8167681, -5545477};
        }
        if (workoutId == 115) {
            return new int[]{0, -12654155, -16734779};
        }
        if (workoutId == 116) {
            return new int[]{0, -12654155, -16734779};
        }
        if (workoutId == 117) {
            return new int[]{0, -16732417, -16748545};
        }
        if (workoutId == 118) {
            return new int[]{0, -11938668, -16735295};
        }
        if (workoutId == 119) {
            return new int[]{0, -226233, -171940};
        }
        if (workoutId == 121) {
            return new int[]{0, -19889, -31400};
        }
        if (workoutId == 122) {
            return new int[]{1, -8167681, -5545477};
        }
        if (workoutId == 123) {
            return new int[]{1, -8167681, -5545477};
        }
        if (workoutId == 124) {
            return new int[]{1, -8167681, -5545477};
        }
        if (workoutId == 125) {
            return new int[]{1, -8167681, -5545477};
        }
        return null;
    }

    /**
     * Ids without an icon, including 122 to 125, get -1, which createWorkoutInfo passes straight
     * to Drawables.fromResource.
     */
    public static int getIconRes(long workoutId) {
        if (workoutId == 100) {
            return R.drawable.icon_morning_warm_up;
        }
        if (workoutId == 101) {
            return R.drawable.icon_sleepy_time_stretching;
        }
        if (workoutId == 102) {
            return R.drawable.icon_pre_run_warm_up;
        }
        if (workoutId == 103) {
            return R.drawable.icon_post_run_cool_down;
        }
        if (workoutId == 104) {
            return R.drawable.icon_neck_shoulder_stretching;
        }
        if (workoutId == 105) {
            return R.drawable.icon_lower_back_stretch;
        }
        if (workoutId == 106) {
            return R.drawable.icon_full_body_stretching;
        }
        if (workoutId == 107) {
            return R.drawable.icon_upper_body_stretching;
        }
        if (workoutId == 108) {
            return R.drawable.icon_lower_body_stretching_7_min;
        }
        if (workoutId == 109) {
            return R.drawable.icon_lower_body_stretching_15_min;
        }
        if (workoutId == 110) {
            return R.drawable.icon_back_stretching_7_min;
        }
        if (workoutId == 111) {
            return R.drawable.icon_back_stretching_12_min;
        }
        if (workoutId == 112) {
            return R.drawable.icon_knee_pain_relief;
        }
        if (workoutId == 121) {
            return R.drawable.icon_yoga_for_weight_loss;
        }
        if (workoutId == 113) {
            return R.drawable.icon_foam_roller_knee_pain_relief;
        }
        if (workoutId == 114) {
            return R.drawable.icon_shoulder_tension_relief;
        }
        if (workoutId == 115) {
            return R.drawable.icon_bow_legs_correction;
        }
        if (workoutId == 116) {
            return R.drawable.icon_knock_knee_correction;
        }
        // These three ids share one icon; getLevelLabel is what tells them apart.
        if (workoutId == 117 || workoutId == 118 || workoutId == 119) {
            return R.drawable.icon_split_training;
        }
        return -1;
    }

    /**
     * Only 117, 118 and 119 get a label (beginner, intermediate, advanced); every other id, and a
     * null context, gives an empty string.
     */
    public static String getLevelLabel(Context context, long workoutId) {
        if (context == null) {
            return "";
        }
        if (workoutId == 100
                || workoutId == 101
                || workoutId == 102
                || workoutId == 103
                || workoutId == 104
                || workoutId == 105
                || workoutId == 106
                || workoutId == 107
                || workoutId == 108
                || workoutId == 109
                || workoutId == 110
                || workoutId == 111
                || workoutId == 112
                || workoutId == 113
                || workoutId == 114
                || workoutId == 115
                || workoutId == 116
                || workoutId == 121
                || workoutId == 122
                || workoutId == 123
                || workoutId == 124
                || workoutId == 125) {
            return "";
        } else if (workoutId == 117) {
            return context.getString(R.string.beginner);
        } else if (workoutId == 118) {
            return context.getString(R.string.intermediate);
        } else if (workoutId == 119) {
            return context.getString(R.string.advanced);
        } else {
            return "";
        }
    }

    public static int getTypeFlag(long workoutId) {
        // 1 for pain-relief workouts, else 0; createWorkoutInfo stores it as the video lock type.
        return WorkoutHelper.isPainRelief(workoutId) ? 1 : 0;
    }

    public static int getDefaultDuration() {
        // Constant 7, which createWorkoutInfo stores as the part id and startWorkout later saves
        // with the workout name.
        return 7;
    }

    /**
     * Builds the list entry for one workout. Its id is the internal store id, so startWorkout
     * converts it back with toExternalId: workout 100 is stored as 55 and restored to 100.
     */
    public static WorkoutData createWorkoutInfo(Context context, long workoutId) {
        WorkoutData item = new WorkoutData();
        item.setId(toInternalId(workoutId));
        // The same day index feeds the time and the exercise count, so both describe the selected
        // day of a split challenge.
        int revision = getRevision(context, workoutId);
        item.setDay(revision);
        item.setIcon(Drawables.fromResource(context, getIconRes(workoutId)));
        item.setCoverImage(Drawables.fromResource(context, WorkoutHelper.getCoverRes(workoutId)));
        item.setName(WorkoutHelper.getTitle(context, workoutId));
        item.setShortContent(WorkoutHelper.getDescription(context, workoutId));
        item.setIconBgColor(getGradientColors(workoutId));
        // Uses the selected day, whereas getProgress passes -1.
        item.setTimes(getProgressWithDefault(context, workoutId, revision));
        item.setVideoLockType(getTypeFlag(workoutId));
        item.setPartId(getDefaultDuration());
        // One-element list holding the exercise count, which may be -1 or the placeholder 15.
        ArrayList<Integer> counts = new ArrayList<>();
        counts.add(getExerciseCount(context, workoutId, revision));
        item.setSportsDataList(counts);
        return item;
    }

    /**
     * For id 5000 with selected day 3, this gives "5000_3" if it is a split challenge, otherwise
     * "5000"; a null context skips the day lookup and gives the bare id.
     */
    private String cacheKey(Context context, long workoutId) {
        String key = "" + workoutId;
        if (context == null) {
            return key;
        }
        if (WorkoutHelper.isSplitChallenge(workoutId)) {
            key = key + "_" + getRevision(context, workoutId);
        }
        return key;
    }

    /**
     * Asynchronous counterpart of getOrCreatePlan. Nothing is returned: event-bus listeners get
     * LOAD_SUCCESS or LOAD_FAILED for this workout id and then read the plan from the cache.
     */
    public void loadAsync(final Context context, long workoutId) {
        final long workoutId2 = workoutId;
        // The key is fixed before the load starts, so the result is stored under the day selected
        // at call time even if the selection changes meanwhile.
        final String key = cacheKey(context, workoutId2);
        // A null cache and a missing key both count as a miss.
        if (cache == null || cache.get(key) == null) {
            int revision = getRevision(context, workoutId);
            // Kept in loadTask so cancelLoads can reach it.
            loadTask = CatalogManager.getInstance().loadAsync(context, toInternalId(workoutId2), revision);
            loadTask.addListener(new CatalogManager.LoadCallback() {
                @Override
                public void onLoaded(Snapshot chapter) {
                    if (cache != null) {
                        cache.put(key, chapter);
                    }
                    EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.LOAD_SUCCESS));
                }

                @Override
                public void onFailed(String message) {
                    // Nothing is cached on failure, so a later call tries again.
                    EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.LOAD_FAILED));
                }
            });
            return;
        }
        // On a cache hit, success is posted synchronously, before this method returns, and no load
        // runs.
        EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.LOAD_SUCCESS));
    }

    /**
     * Lookups here treat a stored null as a miss, while isCached uses containsKey and reports such
     * a key as present.
     */
    public Snapshot getOrCreatePlan(Context context, long workoutId) {
        String key = cacheKey(context, workoutId);
        if (cache != null && cache.get(key) != null) {
            return cache.get(key);
        }
        int revision = getRevision(context, workoutId);
        // Loads on the calling thread, and the result is cached even when it is null.
        Snapshot chapter = CatalogManager.getInstance().load(context, toInternalId(workoutId), revision);
        cache.put(key, chapter);
        return chapter;
    }

    /**
     * Calls reloadAd on the last download and load broadcasters; neither field is cleared, so a
     * second call repeats this on the same objects.
     */
    public void cancelLoads() {
        if (downloadTask != null) {
            downloadTask.reloadAd();
        }
        if (loadTask != null) {
            loadTask.reloadAd();
        }
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Progress arrives as DOWNLOADING events carrying the progress value, followed by
     * DOWNLOAD_SUCCESS or DOWNLOAD_FAILED, all tagged with the workout id passed in.
     */
    public void startDownload(final Context context, long workoutId) {
        final long workoutId2 = workoutId;
        downloadTask = CatalogManager.getInstance().download(context, toInternalId(workoutId2));
        downloadTask.addListener(new CatalogManager.ProgressCallback() {
            @Override
            public void onSuccess() {
                EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.DOWNLOAD_SUCCESS));
            }

            @Override
            public void onFailed(String message) {
                EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.DOWNLOAD_FAILED));
            }

            @Override
            public void onProgress(int progress) {
                EventBusManager.getInstance().post(new WorkoutStateEvent(workoutId2, WorkoutStateEvent.Type.DOWNLOADING, progress));
            }
        });
    }

    /**
     * Passes -1 as the day instead of the selected one; only split challenges use that value.
     */
    public static int getProgress(Context context, long workoutId) {
        return getProgressWithDefault(context, workoutId, -1);
    }

    /**
     * Downloaded split challenges ask Challenge14Manager for that day's total duration,
     * undownloaded ones get the placeholder 900, and all other workouts use
     * WorkoutHelper.getTotalTime.
     */
    public static int getProgressWithDefault(Context context, long workoutId, int revision) {
        if (WorkoutHelper.isSplitChallenge(workoutId)) {
            if (isDownloaded(context, workoutId)) {
                return Challenge14Manager.getInstance().getTotalDurationForDay(context, workoutId, revision);
            }
            return 900;
        }
        return WorkoutHelper.getTotalTime(context, workoutId);
    }

    /**
     * A key holding null also reports true, since only key presence is tested.
     */
    public boolean isCached(Context context, long workoutId) {
        String key = cacheKey(context, workoutId);
        return cache != null && cache.containsKey(key);
    }

    /**
     * Takes a workout id and converts it, because CatalogManager works on internal ids.
     */
    public static boolean isDownloaded(Context context, long workoutId) {
        return CatalogManager.getInstance().isDownloaded(context, toInternalId(workoutId));
    }

    /**
     * Compares the internal id, so it holds for any workout id that toInternalId maps to 31.
     */
    public static boolean isSpecialA(long workoutId) {
        return toInternalId(workoutId) == 31;
    }

    /**
     * True when the internal id is 65 or 66.
     */
    public static boolean hasNoCalories(long workoutId) {
        long internalId = toInternalId(workoutId);
        return internalId == 65 || internalId == 66;
    }

    /**
     * Reads the plan for the currently selected day; the result may be null.
     */
    public Snapshot getWorkout(Context context, long workoutId) {
        return getWorkoutData(context, workoutId, getRevision(context, workoutId));
    }

    /**
     * Non-discover workouts are built locally from WorkoutHelper; discover workouts load from the
     * catalog only once downloaded. The cache key comes from the selected day, and revision is
     * used only for the catalog load.
     */
    public Snapshot getWorkoutData(Context context, long workoutId, int revision) {
        Snapshot plan = null;
        if (cache != null) {
            String key = cacheKey(context, workoutId);
            plan = cache.get(key);
            if (plan == null) {
                if (!WorkoutHelper.isDiscover(workoutId)) {
                    List<ExerciseAction> actions = WorkoutHelper.getExerciseList(context, workoutId);
                    // A null or empty action list leaves plan null and caches nothing, so the next
                    // call rebuilds.
                    if (actions != null && actions.size() > 0) {
                        ArrayList<Segment> exerciseIds = new ArrayList<>();
                        Map<Integer, Exercise> exercisesMap = new HashMap<>();
                        for (ExerciseAction action : actions) {
                            // Null actions are skipped and produce no segment.
                            if (action == null) {
                                continue;
                            }
                            int exerciseId = action.getActionId();
                            Exercise info = WorkoutHelper.getDetailMap(context).get(exerciseId);
                            // Actions without details still get a segment; only the details map
                            // leaves them out.
                            if (info != null) {
                                exercisesMap.put(exerciseId, info);
                            }
                            // Segment fields are reused here: start holds the action id, end its
                            // time, label its unit and level its rest.
                            Segment parcel = new Segment();
                            parcel.start = exerciseId;
                            parcel.end = action.getTime();
                            parcel.label = action.getUnit();
                            parcel.level = action.getRest();
                            exerciseIds.add(parcel);
                        }
                        Map<Integer, Group> exerciseMap = WorkoutHelper.getActionMap(context, workoutId);
                        plan = new Snapshot(workoutId, exerciseIds, exerciseMap, exercisesMap);
                        cache.put(key, plan);
                    }
                } else if (isDownloaded(context, workoutId)) {
                    plan = CatalogManager.getInstance().load(context, toInternalId(workoutId), revision);
                    cache.put(key, plan);
                }
            }
        }
        return plan;
    }

    // Inverse of toInternalId: maps exercise store ids back to workout ids.
    public static long toExternalId(long internalId) {
        if (internalId == 55) {
            return 100;
        }
        if (internalId == 56) {
            return 101;
        }
        if (internalId == 63) {
            return 102;
        }
        if (internalId == 64) {
            return 103;
        }
        if (internalId == 53) {
            return 110;
        }
        if (internalId == 52) {
            return 104;
        }
        if (internalId == 70) {
            return 114;
        }
        if (internalId == 59) {
            return 112;
        }
        if (internalId == 884) {
            return 121;
        }
        if (internalId == 60) {
            return 113;
        }
        if (internalId == 50) {
            return 106;
        }
        if (internalId == 51) {
            return 107;
        }
        if (internalId == 57) {
            return 108;
        }
        if (internalId == 58) {
            return 109;
        }
        if (internalId == 71) {
            return 105;
        }
        if (internalId == 54) {
            return 111;
        }
        if (internalId == 62) {
            return 115;
        }
        if (internalId == 61) {
            return 116;
        }
        if (internalId == 258) {
            return 117;
        }
        if (internalId == 259) {
            return 118;
        }
        if (internalId == 260) {
            return 119;
        }
        // Both 312 and 300 map to 100312, so toInternalId(100300) gives 312 and converting back
        // yields 100312, not 100300.
        if (internalId == 312 || internalId == 300) {
            return 100312;
        }
        if (internalId == 965) {
            return 122;
        }
        if (internalId == 966) {
            return 123;
        }
        if (internalId == 967) {
            return 124;
        }
        if (internalId == 968) {
            return 125;
        }
        // Ids outside the table are treated as discover ids and converted by WorkoutHelper.
        return WorkoutHelper.toDiscoverId(internalId);
    }

    // Maps a workout id to the id used by the exercise store.
    public static long toInternalId(long workoutId) {
        // Must stay in step with toExternalId: a pair added to one table without the other breaks
        // the round trip between createWorkoutInfo and startWorkout.
        if (workoutId == 100) {
            return 55;
        }
        if (workoutId == 101) {
            return 56;
        }
        if (workoutId == 102) {
            return 63;
        }
        if (workoutId == 103) {
            return 64;
        }
        if (workoutId == 110) {
            return 53;
        }
        if (workoutId == 104) {
            return 52;
        }
        if (workoutId == 114) {
            return 70;
        }
        if (workoutId == 112) {
            return 59;
        }
        if (workoutId == 121) {
            return 884;
        }
        if (workoutId == 113) {
            return 60;
        }
        if (workoutId == 106) {
            return 50;
        }
        if (workoutId == 107) {
            return 51;
        }
        if (workoutId == 108) {
            return 57;
        }
        if (workoutId == 109) {
            return 58;
        }
        if (workoutId == 105) {
            return 71;
        }
        if (workoutId == 111) {
            return 54;
        }
        if (workoutId == 115) {
            return 62;
        }
        if (workoutId == 116) {
            return 61;
        }
        if (workoutId == 117) {
            return 258;
        }
        if (workoutId == 118) {
            return 259;
        }
        if (workoutId == 119) {
            return 260;
        }
        if (workoutId == 100312 || workoutId == 100300) {
            return 312;
        }
        if (workoutId == 122) {
            return 965;
        }
        if (workoutId == 123) {
            return 966;
        }
        if (workoutId == 124) {
            return 967;
        }
        if (workoutId == 125) {
            return 968;
        }
        // Unlisted ids are reduced by WorkoutHelper.getBaseId.
        return WorkoutHelper.getBaseId(workoutId);
    }

    /**
     * All labels live in one JSON object under the preference key workoutname_for_id, keyed by
     * workout id, for example {"100":{"name":"Stretch","part_id":7}}; a null label leaves the
     * stored data untouched.
     */
    public static void saveWorkoutName(Context context, long workoutId, WorkoutLabel wname) {
        if (wname == null) {
            return;
        }
        JSONObject root = new JSONObject();
        try {
            // An empty or unreadable stored string raises JSONException and leaves root as the
            // empty object created above, so the stored map starts over.
            root = new JSONObject(SevenMinsPrefs.getStringPref(context, "workoutname_for_id", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // An existing entry for this id is replaced.
            root.put("" + workoutId, wname.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = root.toString();
        SevenMinsPrefs.setStringPref(context, "workoutname_for_id", jsonString);
    }

    /**
     * Returns null when the id has no entry or the entry lacks name or part_id; the exception is
     * printed, not thrown.
     */
    public static WorkoutLabel parseWorkoutLabel(JSONObject json, long workoutId) {
        if (json == null) {
            return null;
        }
        WorkoutLabel wname = null;
        try {
            wname = WorkoutLabel.fromJson(json.getJSONObject("" + workoutId));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wname;
    }

    /**
     * Returns false when the list, the position or the activity is unusable. Otherwise it records
     * the click, applies the stored language, stores the data path and the name, and opens
     * InstructionActivity.
     */
    public static boolean startWorkout(Activity context, int mainPosition, WorkoutListData mainWorkoutPlan, int mediaMode) {
        WorkoutData mainItem = null;
        try {
            // Any exception, such as a bad index or a null list, leaves mainItem null.
            mainItem = mainWorkoutPlan.workoutDataList.get(mainPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mainItem == null || context == null) {
            return false;
        }
        // List entries carry internal ids, as set by createWorkoutInfo, so the id is mapped back
        // first.
        long workoutId = toExternalId(mainItem.getId());
        SevenMinsPrefs.markWorkoutClicked(context, workoutId);
        LocaleUtil.applyLanguage(context, SevenMinsPrefs.getIntPref(context, "langage_index", -1));
        String dataPath = WorkoutHelper.getDataPath(context, workoutId);
        SevenMinsPrefs.setDataFilePath(context, dataPath);
        WorkoutData item = new WorkoutData();
        // Works on a copy, so the list entry keeps its internal id.
        item.copyFrom(mainItem);
        item.setId(workoutId);
        // Saved under the external id together with the entry's part id.
        WorkoutManager.saveWorkoutName(context, item.getId(), new WorkoutManager.WorkoutLabel(item.getName(), item.getPartId()));
        WorkoutModel data = WorkoutModel.fromSource(context, item);
        InstructionActivity.start(context, data, mediaMode);
        return true;
    }

    public static boolean startSingleWorkout(Activity context, WorkoutData item) {
        if (item == null || context == null) {
            return false;
        }
        WorkoutListData mainWorkoutPlan = new WorkoutListData();
        mainWorkoutPlan.workoutDataList.add(item);
        // Always uses position 0 and media mode 2.
        return WorkoutManager.startWorkout(context, 0, mainWorkoutPlan, 2);
    }

    /**
     * Name and part id saved per workout; toJson and fromJson share the keys in KEY_NAME and
     * KEY_PART_ID, so changing them makes stored entries unreadable.
     */
    public static class WorkoutLabel {

        public static String KEY_NAME = "name";
        public static String KEY_PART_ID = "part_id";
        public String name = "";
        public int partId = -1;

        public WorkoutLabel(String name, int partId) {
            this.name = name;
            this.partId = partId;
        }

        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(KEY_NAME, name);
            json.put(KEY_PART_ID, partId);
            return json;
        }

        /**
         * Throws JSONException when either key is missing or part_id cannot be read as an int.
         */
        public static WorkoutLabel fromJson(JSONObject json) throws JSONException {
            if (json == null) {
                return null;
            }
            String name = json.getString(KEY_NAME);
            int partId = json.getInt(KEY_PART_ID);
            return new WorkoutLabel(name, partId);
        }
    }
}
