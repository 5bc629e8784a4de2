/*
 * Maps workout list ids to catalog ids and back, and supplies fixed per-id data such as durations,
 * icons, int arrays and difficulty labels. It also builds or loads Snapshot workout data and
 * caches it in the shared instance from getInstance. loadExercise and startDownload work
 * asynchronously through CatalogManager and report outcomes as WorkoutStateEvent posts on the
 * event bus, while getExercise and buildExerciseData return results directly. exerciseCache is
 * keyed by cacheKey, so split plans get one entry per selected progress level. startExercise turns
 * a WorkoutData into stored preferences, a saved ProgressRecord and a launch of
 * InstructionActivity, while isAccessible combines purchase availability, local history, free ids
 * and the unlocked set that loadUnlockedIds fills.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.workout2.ExerciseAction;
import app.adlisteners.AdListenerBroadcaster;
import app.adlisteners.NativeListenerBroadcaster;
import event.WorkoutStateEvent;
import app.exercise.Exercise;
import app.explore.Drawables;
import app.history.HistoryStore;
import training.WorkoutModel;
import app.model.Group;
import app.model.Segment;
import app.model.Snapshot;
import progress.ProgressLoader;
import app.exercise2.ChallengeBase;
import app.exercise2.Challenge14Manager;
import app.exercise2.SevenMinsPrefs;
import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.InstructionActivity;
import stretching.stretch.exercises.back.R;
import app.eventbus.EventBusManager;
import app.explore.workout.WorkoutData;
import app.explore.workout.WorkoutListData;
import catalog.CatalogManager;

public class WorkoutCache {
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static WorkoutCache instance;
    /**
     * Handle of the most recent async load from loadExercise; each new load replaces it, and
     * cancelLoads calls reloadAd on it.
     */
    private NativeListenerBroadcaster pendingLoad;
    /**
     * Handle of the most recent download from startDownload; each call replaces it, and
     * cancelLoads also reaches it.
     */
    private AdListenerBroadcaster activeLoad;
    /**
     * Catalog ids that containsFreeId accepts; it starts empty, so containsFreeId returns false
     * until it holds entries.
     */
    private long[] freeIds = new long[0];
    /**
     * Snapshots keyed by cacheKey, filled by getExercise, buildExerciseData and the loadExercise
     * callback, and emptied by clearCache.
     */
    private HashMap<String, Snapshot> exerciseCache = new HashMap<>();
    /**
     * Catalog ids filled by loadUnlockedIds; while it is empty, isAccessible lets every id through
     * its last check.
     */
    private Set<Long> unlockedIds = new HashSet<>();

    /**
     * Decides on the catalog id, so any id that toInternalId maps to 65 or 66 counts.
     */
    public static boolean isBundle(long id) {
        long internal = toInternalId(id);
        return internal == 65L || internal == 66L;
    }

    /**
     * Reads the stored JSON object of all progress records, adds or replaces the entry for itemId,
     * and writes the whole object back under the same preference key. A null record changes
     * nothing.
     */
    public static void saveProgress(Context context, long itemId, ProgressRecord record) {
        if (record == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            // If the stored string does not parse, json stays the empty object created above, so
            // the write replaces the stored text with an object holding only this entry.
            json = new JSONObject(SevenMinsPrefs.getStringPref(context, StringDecoder.decode("", ""), ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The key is the decimal text of itemId, the form loadProgress looks up; a failed put
            // is printed and the object is written back without it.
            json.put("" + itemId, record.toJson());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SevenMinsPrefs.setStringPref(context, StringDecoder.decode("", ""), json.toString());
    }

    /**
     * Returns false when the entry cannot be read or the activity is null; otherwise it stores the
     * workout as current, saves its progress record, opens InstructionActivity and returns true.
     */
    public static boolean startExercise(Activity activity, int index, WorkoutListData data, int listAdapterType) {
        WorkoutData workoutData = null;
        try {
            // A null list object or an out-of-range index throws here and is caught, leaving
            // workoutData null so the method returns false.
            workoutData = data.workoutDataList.get(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (workoutData == null || activity == null) {
            return false;
        } else {
            // List entries hold catalog ids, as createExercise sets them, so the id is turned back
            // into the list id; for example, catalog id 55 becomes 100, the id the preferences and
            // record below are stored under.
            long externalId = toExternalId(workoutData.getId());
            SevenMinsPrefs.setCurrentType(activity, externalId);
            SevenMinsPrefs.setDataFilePath(activity, WorkoutCatalog.getStoredKey(activity, externalId));
            // The copy carries the list id, so the entry in the caller's list keeps its catalog
            // id.
            WorkoutData copiedData = new WorkoutData();
            copiedData.copyFrom(workoutData);
            copiedData.setId(externalId);
            // The record's count receives the part id, which createExercise sets to 7 through
            // getDefaultCategory.
            saveProgress(activity, copiedData.getId(), new ProgressRecord(copiedData.getName(), copiedData.getPartId()));
            InstructionActivity.start(activity, WorkoutModel.fromSource(activity, copiedData), listAdapterType);
            return true;
        }
    }

    /**
     * Wraps one entry in a new list and starts it at index 0 with list adapter type 2; a null data
     * or activity returns false first.
     */
    public static boolean startSingleExercise(Activity activity, WorkoutData data) {
        if (data == null || activity == null) {
            return false;
        }

        WorkoutListData listData = new WorkoutListData();
        listData.workoutDataList.add(data);
        return startExercise(activity, 0, listData, 2);
    }

    /**
     * Static accessors that the anonymous callbacks below use to reach this instance's fields;
     * they return the live collections themselves.
     */
    static Set getUnlockedIds(WorkoutCache cache) {
        return cache.unlockedIds;
    }

    static HashMap getExerciseCache(WorkoutCache cache) {
        return cache.exerciseCache;
    }

    /**
     * Builds a WorkoutData for a list id from the lookup methods here and in WorkoutCatalog. The
     * stored id is the catalog id, while every lookup uses the list id. Day, duration and minutes
     * all use one progress level, which is 0 for plans that are not split plans.
     */
    public static WorkoutData createExercise(Context context, long itemId) {
        WorkoutData data = new WorkoutData();
        data.setId(toInternalId(itemId));
        int progress = getProgressLevel(context, itemId);
        data.setDay(progress);
        data.setIcon(Drawables.fromResource(context, getIconResId(itemId)));
        data.setCoverImage(Drawables.fromResource(context, WorkoutCatalog.getCoverRes(itemId)));
        data.setName(WorkoutCatalog.getTitle(context, itemId));
        data.setShortContent(WorkoutCatalog.getDescription(context, itemId));
        data.setIconBgColor(getColorScheme(itemId));
        data.setTimes(getDurationSeconds(context, itemId, progress));
        data.setVideoLockType(getProFlag(itemId));
        data.setPartId(getDefaultCategory());
        // A one-item list holding the getDurationMinutes value, which is -1 for ids that method
        // does not know.
        List<Integer> minutesList = new ArrayList();
        minutesList.add(getDurationMinutes(context, itemId, progress));
        data.setSportsDataList(minutesList);
        return data;
    }

    // Split plans are cached per progress level.
    private String cacheKey(Context context, long itemId) {
        String key = "" + itemId;
        // Without a context the level cannot be read, so split plans also fall back to the bare
        // id.
        if (context == null) {
            return key;
        }

        // For a split plan at level 3, the key is the id text, then the decoded separator, then 3,
        // so each level gets its own cache entry.
        if (WorkoutCatalog.isSplitsPlan(itemId)) {
            String separator = StringDecoder.decode("", "");
            int progress = getProgressLevel(context, itemId);
            return key + separator + progress;
        } else {
            return key;
        }
    }

    // Maps a list id to the id used by the workout catalog.
    public static long toInternalId(long itemId) {
        // The fixed pairs cover list ids 100 to 125 except 120; both 100312 and 100300 give 312,
        // and any other id goes to WorkoutCatalog.toBaseId.
        if (itemId == 100L) {
            return 55L;
        } else if (itemId == 101L) {
            return 56L;
        } else if (itemId == 102L) {
            return 63L;
        } else if (itemId == 103L) {
            return 64L;
        } else if (itemId == 110L) {
            return 53L;
        } else if (itemId == 104L) {
            return 52L;
        } else if (itemId == 114L) {
            return 70L;
        } else if (itemId == 112L) {
            return 59L;
        } else if (itemId == 113L) {
            return 60L;
        } else if (itemId == 106L) {
            return 50L;
        } else if (itemId == 107L) {
            return 51L;
        } else if (itemId == 108L) {
            return 57L;
        } else if (itemId == 109L) {
            return 58L;
        } else if (itemId == 105L) {
            return 71L;
        } else if (itemId == 111L) {
            return 54L;
        } else if (itemId == 115L) {
            return 62L;
        } else if (itemId == 116L) {
            return 61L;
        } else if (itemId == 117L) {
            return 258L;
        } else if (itemId == 118L) {
            return 259L;
        } else if (itemId == 119L) {
            return 260L;
        } else if (itemId == 121L) {
            return 884L;
        } else if (itemId == 100312L || itemId == 100300L) {
            return 312L;
        } else if (itemId == 122L) {
            return 965L;
        } else if (itemId == 123L) {
            return 966L;
        } else if (itemId == 124L) {
            return 967L;
        } else if (itemId == 125L) {
            return 968L;
        }

        return WorkoutCatalog.toBaseId(itemId);
    }

    /**
     * Creates the shared instance on first use and returns that same object afterwards.
     */
    public static WorkoutCache getInstance() {
        if (instance == null) {
            instance = new WorkoutCache();
        }

        return instance;
    }

    // Maps a catalog id back to its list id.
    public static long toExternalId(long itemId) {
        // Reverses the fixed pairs of toInternalId, so toExternalId(toInternalId(104)) is 104.
        // Both 312 and 300 give 100312, so 100300 comes back as 100312, and any other id goes to
        // WorkoutCatalog.toCustomPlanId.
        if (itemId == 55L) {
            return 100L;
        } else if (itemId == 56L) {
            return 101L;
        } else if (itemId == 63L) {
            return 102L;
        } else if (itemId == 64L) {
            return 103L;
        } else if (itemId == 52L) {
            return 104L;
        } else if (itemId == 71L) {
            return 105L;
        } else if (itemId == 50L) {
            return 106L;
        } else if (itemId == 51L) {
            return 107L;
        } else if (itemId == 57L) {
            return 108L;
        } else if (itemId == 58L) {
            return 109L;
        } else if (itemId == 53L) {
            return 110L;
        } else if (itemId == 54L) {
            return 111L;
        } else if (itemId == 59L) {
            return 112L;
        } else if (itemId == 60L) {
            return 113L;
        } else if (itemId == 70L) {
            return 114L;
        } else if (itemId == 62L) {
            return 115L;
        } else if (itemId == 61L) {
            return 116L;
        } else if (itemId == 258L) {
            return 117L;
        } else if (itemId == 259L) {
            return 118L;
        } else if (itemId == 260L) {
            return 119L;
        } else if (itemId == 884L) {
            return 121L;
        } else if (itemId == 965L) {
            return 122L;
        } else if (itemId == 966L) {
            return 123L;
        } else if (itemId == 967L) {
            return 124L;
        } else if (itemId == 968L) {
            return 125L;
        } else {
            return itemId != 312L && itemId != 300L ? WorkoutCatalog.toCustomPlanId(itemId) : 100312L;
        }
    }

    /**
     * Collapses the alternate ids onto the ones toExternalId returns: 300 becomes 312 and 100300
     * becomes 100312, and every other id passes through.
     */
    public static long normalizeId(long itemId) {
        return itemId == 300L ? 312L : (itemId == 100300L ? 100312L : itemId);
    }

    /**
     * The selected day index for split plans and 0 for every other plan; cache keys, durations and
     * loads all use this level.
     */
    private static int getProgressLevel(Context context, long itemId) {
        return WorkoutCatalog.isSplitsPlan(itemId) ? ChallengeBase.getSelectedDayIndex(context, itemId) : 0;
    }

    /**
     * Split plans use Challenge14Manager's exercise count for the given level once the plan is
     * downloaded, and 15 before that. Other list ids have fixed values, and ids outside the table
     * give -1; for example, a catalog id such as 55 falls through to -1 unless it is a split plan.
     */
    public static int getDurationMinutes(Context context, long itemId, int progress) {
        if (WorkoutCatalog.isSplitsPlan(itemId)) {
            return isAvailableOffline(context, itemId) ? Challenge14Manager.getInstance().getExerciseCount(context, itemId, progress) : 15;
        } else if (itemId == 100L) {
            return 10;
        } else if (itemId == 101L) {
            return 13;
        } else if (itemId == 102L) {
            return 10;
        } else if (itemId == 103L) {
            return 10;
        } else if (itemId == 104L) {
            return 17;
        } else if (itemId == 105L) {
            return 18;
        } else if (itemId == 106L) {
            return 14;
        } else if (itemId == 107L) {
            return 16;
        } else if (itemId == 108L) {
            return 18;
        } else if (itemId == 109L) {
            return 22;
        } else if (itemId == 110L) {
            return 15;
        } else if (itemId == 111L) {
            return 21;
        } else if (itemId == 112L) {
            return 16;
        } else if (itemId == 114L) {
            return 14;
        } else if (itemId == 113L) {
            return 14;
        } else if (itemId == 115L) {
            return 18;
        } else if (itemId == 116L) {
            return 17;
        } else if (itemId == 117L) {
            return 16;
        } else if (itemId == 118L) {
            return 20;
        } else if (itemId == 119L) {
            return 22;
        } else if (itemId == 121L) {
            return 9;
        } else if (itemId == 122L) {
            return 20;
        } else if (itemId == 123L) {
            return 14;
        } else if (itemId == 124L) {
            return 12;
        } else if (itemId == 125L) {
            return 11;
        }

        return -1;
    }

    /**
     * Returns a new three-int array for each listed list id, with a first element of 0 or 1, and
     * null for any other id, catalog ids included; each call builds a fresh array.
     */
    public static int[] getColorScheme(long itemId) {
        if (itemId == 100L) {
            return new int[]{0, -219005, -40607};
        } else if (itemId == 101L) {
            return new int[]{0, -11231745, -10136577};
        } else if (itemId == 102L) {
            return new int[]{1, -31400, -19889};
        } else if (itemId == 103L) {
            return new int[]{0, -16732417, -16748545};
        } else if (itemId == 104L) {
            return new int[]{1, -8167681, -5545477};
        } else if (itemId == 105L) {
            return new int[]{0, -11236097, -12702782};
        } else if (itemId == 106L) {
            return new int[]{1, -31400, -19889};
        } else if (itemId == 107L) {
            return new int[]{0, -8693805, -10863175};
        } else if (itemId == 108L) {
            return new int[]{0, -10381579, -10924801};
        } else if (itemId == 109L) {
            return new int[]{0, -8693805, -10994761};
        } else if (itemId == 110L) {
            return new int[]{0, -8693805, -12375384};
        } else if (itemId == 111L) {
            return new int[]{0, -8693805, -12375384};
        } else if (itemId == 112L) {
            return new int[]{0, -11938668, -16735551};
        } else if (itemId == 113L) {
            return new int[]{0, -11938668, -16735551};
        } else if (itemId == 114L) {
            return new int[]{1, -8167681, -5545477};
        } else if (itemId == 115L) {
            return new int[]{0, -12654155, -16734779};
        } else if (itemId == 116L) {
            return new int[]{0, -12654155, -16734779};
        } else if (itemId == 117L) {
            return new int[]{0, -16732417, -16748545};
        } else if (itemId == 118L) {
            return new int[]{0, -11938668, -16735295};
        } else if (itemId == 119L) {
            return new int[]{0, -226233, -171940};
        } else if (itemId == 121L) {
            return new int[]{0, -19889, -31400};
        } else if (itemId == 122L) {
            return new int[]{1, -8167681, -5545477};
        } else if (itemId == 123L) {
            return new int[]{1, -8167681, -5545477};
        } else if (itemId == 124L) {
            return new int[]{1, -8167681, -5545477};
        } else {
            return itemId == 125L ? new int[]{1, -8167681, -5545477} : null;
        }
    }

    /**
     * Gives a resource id for list ids 100 to 119 and 121, with 117 to 119 sharing one; ids 122 to
     * 125 and any other id give -1.
     */
    public static int getIconResId(long itemId) {
        if (itemId == 100L) {
            return R.drawable.icon_morning_warm_up;
        } else if (itemId == 101L) {
            return R.drawable.icon_sleepy_time_stretching;
        } else if (itemId == 102L) {
            return R.drawable.icon_pre_run_warm_up;
        } else if (itemId == 103L) {
            return R.drawable.icon_post_run_cool_down;
        } else if (itemId == 104L) {
            return R.drawable.icon_neck_shoulder_stretching;
        } else if (itemId == 105L) {
            return R.drawable.icon_lower_back_stretch;
        } else if (itemId == 106L) {
            return R.drawable.icon_full_body_stretching;
        } else if (itemId == 107L) {
            return R.drawable.icon_upper_body_stretching;
        } else if (itemId == 108L) {
            return R.drawable.icon_lower_body_stretching_7_min;
        } else if (itemId == 109L) {
            return R.drawable.icon_lower_body_stretching_15_min;
        } else if (itemId == 110L) {
            return R.drawable.icon_back_stretching_7_min;
        } else if (itemId == 111L) {
            return R.drawable.icon_back_stretching_12_min;
        } else if (itemId == 112L) {
            return R.drawable.icon_knee_pain_relief;
        } else if (itemId == 113L) {
            return R.drawable.icon_foam_roller_knee_pain_relief;
        } else if (itemId == 114L) {
            return R.drawable.icon_shoulder_tension_relief;
        } else if (itemId == 115L) {
            return R.drawable.icon_bow_legs_correction;
        } else if (itemId == 116L) {
            return R.drawable.icon_knock_knee_correction;
        } else if (itemId == 117L || itemId == 118L || itemId == 119L) {
            return R.drawable.icon_split_training;
        } else {
            return itemId == 121L ? R.drawable.icon_yoga_for_weight_loss : -1;
        }
    }

    /**
     * Gives an empty string for a null context, for the list ids named below, and for unknown ids.
     * 117, 118 and 119 give the beginner, intermediate and advanced strings, so 118 reads
     * R.string.intermediate through context.getString.
     */
    public static String getDifficultyLabel(Context context, long itemId) {
        if (context == null) {
            return "";
        }

        if (itemId == 100L || itemId == 101L || itemId == 102L || itemId == 103L || itemId == 104L || itemId == 105L || itemId == 106L || itemId == 107L || itemId == 108L || itemId == 109L || itemId == 110L || itemId == 111L || itemId == 112L || itemId == 113L || itemId == 114L || itemId == 115L || itemId == 116L || itemId == 121L || itemId == 122L || itemId == 123L || itemId == 124L || itemId == 125L) {
            return "";
        } else {
            int resId;
            if (itemId == 117L) {
                resId = R.string.beginner;
            } else if (itemId == 118L) {
                resId = R.string.intermediate;
            } else {
                // resId is -1 only for ids that are neither in the list above nor 117 to 119;
                // those return early, so getString never receives -1.
                resId = itemId == 119L ? R.string.advanced : -1;
                if (resId == -1) {
                    return "";
                }
            }

            return context.getString(resId);
        }
    }

    /**
     * Gives 1 when WorkoutCatalog treats the id as a focused workout and 0 otherwise;
     * createExercise stores it as the video lock type.
     */
    public static int getProFlag(long itemId) {
        return WorkoutCatalog.isFocusedWorkout(itemId) ? 1 : 0;
    }

    /**
     * Fixed part id 7, which createExercise assigns and startExercise saves as the record count.
     */
    public static int getDefaultCategory() {
        return 7;
    }

    /**
     * Looks up the entry that saveProgress wrote under the decimal text of itemId. A null object,
     * a missing entry, or an entry without both fields gives null, with the JSON error printed.
     */
    public static ProgressRecord loadProgress(JSONObject allProgress, long itemId) {
        if (allProgress == null) {
            return null;
        } else {
            try {
                JSONObject json = allProgress.getJSONObject("" + itemId);
                ProgressRecord record = ProgressRecord.fromJson(json);
                return record;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    /**
     * Passes progress -1, which only reaches getTotalDurationForDay for split plans that are
     * downloaded.
     */
    public static int getDefaultDurationSeconds(Context context, long itemId) {
        return getDurationSeconds(context, itemId, -1);
    }

    /**
     * Split plans give Challenge14Manager's total for the level once downloaded, and 900 before
     * that; all other ids take WorkoutCatalog.getTotalDuration and ignore progress.
     */
    public static int getDurationSeconds(Context context, long itemId, int progress) {
        return WorkoutCatalog.isSplitsPlan(itemId) ? (isAvailableOffline(context, itemId) ? Challenge14Manager.getInstance().getTotalDurationForDay(context, itemId, progress) : 900) : WorkoutCatalog.getTotalDuration(context, itemId);
    }

    /**
     * Asks CatalogManager whether the catalog id for this list id has been downloaded.
     */
    public static boolean isAvailableOffline(Context context, long itemId) {
        return CatalogManager.getInstance().isDownloaded(context, toInternalId(itemId));
    }

    /**
     * True when toInternalId maps the id to catalog id 31.
     */
    public static boolean isSpecialId(long itemId) {
        return toInternalId(itemId) == 31L;
    }

    /**
     * Checks run in order. Ids 117, 118, 119, 100312 and 120 return false unless PurchaseHelper
     * reports purchases available. Then the catalog id passes if HistoryStore holds it locally, if
     * it is a free id, or if the unlocked set is empty or contains it. For example, with an
     * unlocked set of {55}, id 101 maps to 56, and if 56 is neither local nor free the result is
     * false.
     */
    public boolean isAccessible(Context context, long itemId) {
        if ((itemId != 119L && itemId != 118L && itemId != 117L && itemId != 100312L && itemId != 120L) || app.common.PurchaseHelper.isPurchaseAvailable(context)) {
            long internalId = toInternalId(itemId);
            if (HistoryStore.isLocal(internalId)) {
                return true;
            } else if (this.containsFreeId(internalId)) {
                return true;
            } else {
                // While the unlocked set is empty, every id that reaches this point is accepted.
                return this.unlockedIds.isEmpty() ? true : this.unlockedIds.contains(internalId);
            }
        } else {
            return false;
        }
    }

    /**
     * Linear scan of freeIds; isAccessible passes catalog ids, so that is what the array is
     * compared against.
     */
    public boolean containsFreeId(long itemId) {
        for (int i = 0; i < this.freeIds.length; ++i) {
            if (itemId == this.freeIds[i]) {
                return true;
            }
        }

        return false;
    }

    /**
     * Reports through the event bus instead of returning. A cache hit posts LOAD_SUCCESS at once;
     * otherwise an async CatalogManager load starts for the catalog id and current level, and its
     * callback posts the result. Every event carries the list id passed in.
     */
    public void loadExercise(Context context, long itemId) {
        String key = this.cacheKey(context, itemId);
        if (this.exerciseCache != null && this.exerciseCache.get(key) != null) {
            EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.LOAD_SUCCESS));
        } else {
            int progress = getProgressLevel(context, itemId);
            // Replaces any earlier pending handle, so cancelLoads only reaches the latest load.
            this.pendingLoad = CatalogManager.getInstance().loadAsync(context, toInternalId(itemId), progress);
            this.pendingLoad.addListener(new CatalogManager.LoadCallback() {
                @Override
                public void onLoaded(Snapshot data) {
                    // The snapshot goes under the key computed before the load began, so a level
                    // change during the load does not move it; a load that finishes after
                    // clearCache still adds its entry.
                    if (WorkoutCache.getExerciseCache(WorkoutCache.this) != null) {
                        WorkoutCache.getExerciseCache(WorkoutCache.this).put(key, data);
                    }

                    EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.LOAD_SUCCESS));
                }

                @Override
                public void onFailed(String error) {
                    EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.LOAD_FAILED));
                }
            });
        }

    }

    /**
     * Synchronous counterpart of loadExercise: it returns the cached snapshot, or loads one on the
     * calling thread and caches whatever the load returns.
     */
    public Snapshot getExercise(Context context, long itemId) {
        String key = this.cacheKey(context, itemId);
        if (this.exerciseCache != null && this.exerciseCache.get(key) != null) {
            return this.exerciseCache.get(key);
        }
        int progress = getProgressLevel(context, itemId);
        Snapshot data = CatalogManager.getInstance().load(context, toInternalId(itemId), progress);
        this.exerciseCache.put(key, data);
        return data;
    }

    /**
     * Calls reloadAd on the download handle and the async-load handle when present; both fields
     * keep their handles afterwards.
     */
    public void cancelLoads() {
        if (this.activeLoad != null) {
            this.activeLoad.reloadAd();
        }

        if (this.pendingLoad != null) {
            this.pendingLoad.reloadAd();
        }

    }

    /**
     * Drops every cached snapshot; later getExercise or buildExerciseData calls rebuild them.
     */
    public void clearCache() {
        if (this.exerciseCache != null) {
            this.exerciseCache.clear();
        }

    }

    /**
     * Starts a download of the catalog id and relays its progress value, success and failure as
     * WorkoutStateEvents carrying the list id; the handle replaces activeLoad.
     */
    public void startDownload(Context context, long itemId) {
        this.activeLoad = CatalogManager.getInstance().download(context, toInternalId(itemId));
        this.activeLoad.addListener(new CatalogManager.ProgressCallback() {
            @Override
            public void onProgress(int value) {
                EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.DOWNLOADING, value));
            }

            @Override
            public void onSuccess() {
                EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.DOWNLOAD_SUCCESS));
            }

            @Override
            public void onFailed(String error) {
                EventBusManager.getDefault().post(new WorkoutStateEvent(itemId, WorkoutStateEvent.Type.DOWNLOAD_FAILED));
            }
        });
    }

    /**
     * Acts only while the set is empty, and then fills it on a new background thread from the keys
     * of ProgressLoader.loadWorkouts, so the set is still empty when this returns. Each call made
     * before that thread finishes starts another thread. A null or empty result, or any exception,
     * leaves the set as it was.
     */
    public void loadUnlockedIds(final Context context) {
        if (this.unlockedIds.isEmpty()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        HashMap<Long, WorkoutData> empty = new HashMap();
                        Map<Long, WorkoutData> progressMap = ProgressLoader.loadWorkouts(context, empty);
                        if (progressMap != null && !progressMap.isEmpty()) {
                            Set<Long> ids = progressMap.keySet();
                            // Clearing before addAll makes the set hold exactly the loaded keys.
                            WorkoutCache.getUnlockedIds(WorkoutCache.this).clear();
                            WorkoutCache.getUnlockedIds(WorkoutCache.this).addAll(ids);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }
    }

    /**
     * Uses the stored selected level, which is 0 for plans that are not split plans, as the
     * progress for buildExerciseData.
     */
    public Snapshot getOrLoadExercise(Context context, long itemId) {
        int progress = getProgressLevel(context, itemId);
        return this.buildExerciseData(context, itemId, progress);
    }

    /**
     * Returns the cached snapshot for the key or builds one. Custom plans are loaded from
     * CatalogManager only once downloaded, and other plans are assembled from WorkoutCatalog's
     * exercise list. When nothing can be built the result is null and nothing is cached, so the
     * next call tries again.
     */
    public Snapshot buildExerciseData(Context context, long itemId, int progress) {
        if (this.exerciseCache == null) {
            return null;
        }

        String key = this.cacheKey(context, itemId);
        Snapshot data = this.exerciseCache.get(key);
        if (data == null) {
            if (WorkoutCatalog.isCustomPlan(itemId)) {
                if (isAvailableOffline(context, itemId)) {
                    data = CatalogManager.getInstance().load(context, toInternalId(itemId), progress);
                    this.exerciseCache.put(key, data);
                }
            } else {
                List<ExerciseAction> exercises = WorkoutCatalog.getExercises(context, itemId);
                if (exercises != null && exercises.size() > 0) {
                    ArrayList<Segment> segments = new ArrayList();
                    Map<Integer, Exercise> exerciseMap = new HashMap();

                    for (ExerciseAction action : exercises) {
                        // Null actions are skipped; an action with no matching definition still
                        // gets a segment but no exerciseMap entry.
                        if (action == null) {
                            continue;
                        }

                        int actionId = action.getActionId();
                        Exercise exercise = (Exercise) WorkoutCatalog.getExerciseDefinitions(context).get(actionId);
                        if (exercise != null) {
                            exerciseMap.put(actionId, exercise);
                        }

                        Segment segment = new Segment();
                        segment.start = actionId;
                        segment.end = action.getTime();
                        segment.label = action.getUnit();
                        segment.level = action.getRest();
                        segments.add(segment);
                    }

                    Map<Integer, Group> groups = WorkoutCatalog.getExerciseMap(context, itemId);
                    // The snapshot is tagged with the list id, not the catalog id.
                    data = new Snapshot(itemId, segments, groups, exerciseMap);
                    this.exerciseCache.put(key, data);
                }
            }
        }

        return data;
    }

    /**
     * Tests the key alone with containsKey, so an entry stored with a null value counts as cached;
     * for split plans the key follows the current level.
     */
    public boolean isCached(Context context, long itemId) {
        String key = this.cacheKey(context, itemId);
        return this.exerciseCache != null && this.exerciseCache.containsKey(key);
    }

    /**
     * Name and count pair that saveProgress stores per list id; both JSON field names come from
     * StringDecoder.
     */
    public static class ProgressRecord {
        public static String nameKey = StringDecoder.decode("", "");
        public static String countKey = StringDecoder.decode("", "");
        public String name = "";
        public int count = -1;

        public ProgressRecord(String name, int count) {
            this.name = name;
            this.count = count;
        }

        /**
         * Throws JSONException when either field is missing or the count is not an int; a null
         * object gives null.
         */
        public static ProgressRecord fromJson(JSONObject json) throws JSONException {
            return json == null ? null : new ProgressRecord(json.getString(nameKey), json.getInt(countKey));
        }

        /**
         * Writes both fields under the same keys that fromJson reads, so a record survives a
         * saveProgress and loadProgress round trip.
         */
        public JSONObject toJson() throws JSONException {
            JSONObject json = new JSONObject();
            json.put(nameKey, this.name);
            json.put(countKey, this.count);
            return json;
        }
    }
}
