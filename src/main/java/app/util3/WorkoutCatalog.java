/*
 * Maps numeric workout ids to titles, descriptions, images, colors, storage keys and exercise
 * lists. It covers the built-in workouts (ids 100 to 125), the splits plan (100312), locally
 * recorded workouts (HistoryStore.isLocal) and custom plans (any id above 100000). The exercise
 * helpers mostly branch in one order: first a custom-plan snapshot from WorkoutCache, then the
 * splits plan through Challenge14Manager, then a static definition from loadWorkout. loadWorkout
 * resolves a storage key and keeps parsed ExerciseList objects in the shared static workoutCache
 * map, and the count, duration, name and map helpers read through it. Exercise details come from
 * CatalogManager's exercise map, reached through getExerciseDefinitions.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import catalog.CatalogManager;
import ads.AdSdk;
import app.exercise.Exercise;
import app.exercise.PlaySpeed;
import app.exercise2.ActionItem;
import app.exercise2.ExerciseDataSet;
import app.exercise2.ExerciseRecord2;
import app.exercise2.SummaryGroupItem;
import app.exercise2.SummaryItem;
import app.exercise2.SummaryVariantItem;
import app.exercise2.WorkoutRecord;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import startup.AppContext;
import app.model.Group;
import app.model.NamedCount;
import app.model.Segment;
import app.model.Snapshot;
import app.exercise2.ChallengeBase;
import app.exercise2.Challenge14Manager;
import app.exercise2.SevenMinsPrefs;
import app.workout2.ExerciseAction;
import app.workout2.ExerciseList;
import stretching.stretch.exercises.back.R;

/**
 * Provides metadata, exercise lists, and preference-related helpers for
 * predefined workouts and user-created plans.
 */
public class WorkoutCatalog {

    /**
     * Storage keys for the built-in workouts, each decoded once when the class loads. getStoredKey
     * returns one of them for each listed id. loadWorkout then uses that key three ways: as the
     * workoutCache key, as a string preference key, and as the name passed to AssetJsonLoader.
     */
    public static final String keyMorningWarmUp = StringDecoder.decode("", "");

    public static final String keySleepyTime = StringDecoder.decode("", "");

    public static final String keyPreRun = StringDecoder.decode("", "");

    public static final String keyPostRun = StringDecoder.decode("", "");

    public static final String keyNeck = StringDecoder.decode("", "");

    public static final String keyBack = StringDecoder.decode("", "");

    public static final String keyFullBody = StringDecoder.decode("", "");

    public static final String keyUpperBody = StringDecoder.decode("", "");

    public static final String keyLowerBody7 = StringDecoder.decode("", "");

    public static final String keyLowerBody15 = StringDecoder.decode("", "");

    public static final String keyBack7 = StringDecoder.decode("", "");

    public static final String keyBack15 = StringDecoder.decode("", "");

    public static final String keyKneePainRelief = StringDecoder.decode("", "");

    public static final String keyFoamRollerKnee = StringDecoder.decode("", "");

    public static final String keyShoulderTension = StringDecoder.decode("", "");

    public static final String keyBowLegs = StringDecoder.decode("", "");

    public static final String keyKnockKnee = StringDecoder.decode("", "");

    public static final String keySplitsBeginner = StringDecoder.decode("", "");

    public static final String keySplitsIntermediate = StringDecoder.decode("", "");

    public static final String keySplitsAdvanced = StringDecoder.decode("", "");

    public static final String keyYoga = StringDecoder.decode("", "");

    public static final String keyOfficeBack = StringDecoder.decode("", "");

    public static final String keyOfficeNeck = StringDecoder.decode("", "");

    public static final String keyOfficeHunched = StringDecoder.decode("", "");

    public static final String keyOfficeSitting = StringDecoder.decode("", "");

    public static final String keyExtra = StringDecoder.decode("", "");
    /** In-memory cache of workout definitions by storage key. */
    public static Map<String, ExerciseList> workoutCache = new HashMap<>();

    // ==================== Public API: Workout identity ====================

    /** Returns the lookup key for a workout id. */
    public static String getWorkoutKey(long workoutId) {
        // Delegates to buildWorkoutKey, so a custom-plan id comes back built from its base id with
        // the 100000 offset removed, while a local id keeps its full value.
        return buildWorkoutKey(workoutId);
    }

    /** Creates the default summary item used in recommendation lists. */
    public static SummaryGroupItem createWorkoutItem(Context context, long workoutId) {
        // The title goes through getTitle, so a local id shows its recorded name, and a custom id
        // shows the name stored in its progress preference.
        String title = getTitle(context, workoutId);
        int cover = getCoverRes(workoutId);
        // Only id 121 gets the variant item type. Every other id, including local, custom and
        // unknown ones, gets the plain group item. Both receive an empty subtitle and 0 as the
        // last argument.
        if (workoutId == 121) {
            return new SummaryVariantItem(context, workoutId, cover, title, "", 0);
        }
        return new SummaryGroupItem(context, workoutId, cover, title, "", 0);
    }

    // ==================== Public API: Resources and metadata ====================

    /** Returns the thumbnail shown in lists and recommendations. */
    public static int getThumbnailRes(long workoutId) {
        // The local check runs before the id table, so a local id that also equals a built-in id
        // still gets the my-training thumbnail.
        if (HistoryStore.isLocal(workoutId)) {
            return R.drawable.icon_thumbnail_my_training;
        }
        if (workoutId == 100) {
            return R.drawable.icon_thumbnail_morning;
        } else if (workoutId == 101) {
            return R.drawable.icon_thumbnail_sleepy;
        } else if (workoutId == 102) {
            return R.drawable.icon_thumbnail_run_pre;
        } else if (workoutId == 103) {
            return R.drawable.icon_thumbnail_run_post;
        } else if (workoutId == 104) {
            return R.drawable.icon_thumbnail_neck;
        } else if (workoutId == 105) {
            return R.drawable.icon_thumbnail_back;
        } else if (workoutId == 106) {
            return R.drawable.icon_thumbnail_full_body;
        } else if (workoutId == 107) {
            return R.drawable.icon_thumbnail_upper_body;
        } else if (workoutId == 108) {
            return R.drawable.icon_thumbnail_lower_body_7min;
        } else if (workoutId == 109) {
            return R.drawable.icon_thumbnail_lower_body_15min;
        } else if (workoutId == 110) {
            return R.drawable.icon_thumbnail_back_7min;
        } else if (workoutId == 111) {
            return R.drawable.icon_thumbnail_back_15min;
        } else if (workoutId == 112) {
            return R.drawable.icon_thumbnail_knee_pain_relief;
        } else if (workoutId == 113) {
            return R.drawable.icon_thumbnail_foam_rollar_knee_pain_relief;
        } else if (workoutId == 114) {
            return R.drawable.icon_thumbnail_shoulder_tension_relief;
        } else if (workoutId == 115) {
            return R.drawable.icon_thumbnail_o;
        } else if (workoutId == 116) {
            return R.drawable.icon_thumbnail_x;
        } else if (workoutId == 117) {
            return R.drawable.icon_thumbnail_split_beginner;
        } else if (workoutId == 118) {
            return R.drawable.icon_thumbnail_split_intermediate;
        } else if (workoutId == 119) {
            return R.drawable.icon_thumbnail_split_advanced;
        } else if (workoutId == 100312) {
            return R.drawable.icon_thumbnail_split_14;
        } else if (workoutId == 121) {
            return R.drawable.ic_yoga_recent;
        } else if (workoutId == 122) {
            return R.drawable.icon_office_back;
        } else if (workoutId == 123) {
            return R.drawable.icon_office_neck;
        } else if (workoutId == 124) {
            return R.drawable.icon_office_hunched;
        } else if (workoutId == 125) {
            return R.drawable.icon_office_sitting;
        } else {
            // Ids with no branch fall back to the full-body thumbnail, such as 120 and custom ids
            // other than 100312.
            return R.drawable.icon_thumbnail_full_body;
        }
    }

    /**
     * Returns the time of each exercise of a workout, in order.
     */
    public static int[] getExerciseIds(Context context, long workoutId) {
        // A custom plan reads its times from its WorkoutCache snapshot. If the snapshot cannot be
        // loaded, control falls through to the splits and static branches. Because 100312 is also
        // above 100000, the splits plan tries a snapshot before reaching Challenge14Manager.
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null) {
                return getPlanExerciseIds(context, plan);
            }
        }
        if (isSplitsPlan(workoutId)) {
            return Challenge14Manager.getInstance().getCurrentExerciseDurations(context, workoutId);
        }
        ArrayList<ExerciseAction> actions = (ArrayList<ExerciseAction>) getExercises(context, workoutId);
        // Stays null only if getExercises returns null. For an unknown built-in id, loadWorkout
        // returns null, getExercises returns an empty list, and the result is a zero-length array.
        int[] exerciseIds = null;
        if (actions != null) {
            exerciseIds = new int[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                // Copies each action's time in list order, so slot i matches the i-th action from
                // getExercises. For example, times 30, 45 and 30 give {30, 45, 30}.
                exerciseIds[i] = actions.get(i).getTime();
            }
        }
        return exerciseIds;
    }

    /**
     * Returns the exercise times of a custom plan snapshot.
     */
    public static int[] getPlanExerciseIds(Context context, Snapshot plan) {
        // A null plan gives null rather than an empty array, the same result getExerciseIds
        // returns when nothing resolves.
        return plan != null ? new ExerciseDataSet(context, plan).getDurations() : null;
    }

    /** Sums the total workout duration from the resolved exercise list. */
    public static int getTotalDuration(Context context, long workoutId) {
        // There is no separate custom-plan branch here. A custom id other than 100312 goes through
        // getExercises, which loads the snapshot itself.
        ArrayList<ExerciseAction> exercises = new ArrayList<>();
        int totalTime = 0;
        if (isSplitsPlan(workoutId)) {
            exercises = (ArrayList<ExerciseAction>) Challenge14Manager.getInstance().getCurrentDayExercises(context, workoutId);
        } else {
            exercises = (ArrayList<ExerciseAction>) getExercises(context, workoutId);
        }
        // Null actions add nothing. For example, actions with times 30, null and 45 give a total
        // of 75.
        for (ExerciseAction action : exercises) {
            if (action != null) {
                totalTime += action.getTime();
            }
        }
        return totalTime;
    }

    /** Returns the total number of exercises included in the resolved action list. */
    public static int getExerciseCount(Context context, long workoutId) {
        // Uses the same resolution order as getExerciseIds, so a custom id whose snapshot fails to
        // load is counted through the splits or static path instead.
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null) {
                return getPlanExerciseCount(context, plan);
            }
        }
        if (isSplitsPlan(workoutId)) {
            return Challenge14Manager.getInstance().getCurrentDayCount(context, workoutId);
        }
        ArrayList<ExerciseAction> actions = (ArrayList<ExerciseAction>) getExercises(context, workoutId);
        // An unknown id resolves to an empty list and so to a count of 0.
        return actions != null ? actions.size() : 0;
    }

    /**
     * Returns the number of exercises defined by a custom plan snapshot.
     */
    public static int getPlanExerciseCount(Context context, Snapshot plan) {
        // Counts every section entry, null ones included. getPlanExercises skips null sections
        // when it builds actions.
        return plan != null ? plan.getSections().size() : 0;
    }

    /** Returns the localized description for the selected workout. */
    public static String getDescription(Context context, long workoutId) {
        // Only ids listed here get text. Ids 115 to 119, local ids and custom ids other than
        // 100312 fall through to the empty string at the end.
        if (workoutId == 100) {
            return context.getString(R.string.des_morning);
        } else if (workoutId == 101) {
            return context.getString(R.string.des_sleep);
        } else if (workoutId == 102) {
            return context.getString(R.string.des_run_pre);
        } else if (workoutId == 103) {
            return context.getString(R.string.des_run_post);
        } else if (workoutId == 104) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 105) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 106) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 107) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 108) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 109) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 110) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 111) {
            return context.getString(R.string.des_neck);
        } else if (workoutId == 112) {
            return context.getString(R.string.relief_knee_pain_des);
        } else if (workoutId == 113) {
            return context.getString(R.string.foam_roller_des);
        } else if (workoutId == 114) {
            return context.getString(R.string.shoulder_tension);
        } else if (workoutId == 120) {
            return context.getString(R.string.levels, StringDecoder.decode("", ""));
        } else if (workoutId == 100312) {
            return context.getString(R.string.splits_training_introduction);
        } else if (workoutId == 121) {
            return context.getString(R.string.yoga_beginner_des_short);
        } else if (workoutId == 122) {
            return context.getString(R.string.general_back_pain_relief_des_short);
        } else if (workoutId == 123) {
            return context.getString(R.string.neck_shoulder_pain_relief_des_short);
        } else if (workoutId == 124) {
            return context.getString(R.string.relaxation_for_hunched_over_workers_des_short);
        } else if (workoutId == 125) {
            return context.getString(R.string.sit_too_much_stretch_des_short);
        }
        return "";
    }

    /** Returns a compact description for the selected workout level. */
    public static String getShortDescription(Context context, long workoutId) {
        String description = "";
        // Only id 120 gets the splits short description. Every other id, including the splits plan
        // 100312, reuses the full getDescription text.
        if (workoutId == 120) {
            String level = context.getString(R.string.splits_short_des);
            description = level;
        } else {
            description = getDescription(context, workoutId);
        }
        return description;
    }

    /** Builds the step-by-step hint used by some workout presentations. */
    public static String getStepByStepText(Context context, long workoutId) {
        // workoutId is never read, so every workout gets the same step-by-step splits text.
        String text = context.getString(R.string.get_full_splits_step_by_step);
        return text;
    }

    // ==================== Public API: Key and label helpers ====================

    /** Builds the lookup key for a workout id. */
    public static String buildWorkoutKey(long workoutId) {
        // The custom-plan check comes first, so 100005 becomes the decoded prefix followed by 5
        // via toBaseId. 100312 also takes this branch, ahead of its own entry further down.
        if (isCustomPlan(workoutId)) {
            return StringDecoder.decode("", "") + toBaseId(workoutId);
        }
        // Local ids keep their full value after their own prefix, so the key can be mapped back to
        // the exact record.
        if (HistoryStore.isLocal(workoutId)) {
            return StringDecoder.decode("", "") + workoutId;
        }
        if (workoutId == 100) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 101) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 102) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 103) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 104) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 105) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 106) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 107) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 108) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 109) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 110) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 111) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 112) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 113) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 114) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 115) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 116) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 117) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 118) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 119) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 100312) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 121) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 122) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 123) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 124) {
            return StringDecoder.decode("", "");
        } else if (workoutId == 125) {
            return StringDecoder.decode("", "");
        } else {
            // Any id with no branch returns its own decimal text. For example, 120 gives "120".
            return workoutId + "";
        }
    }

    /** Returns the localized title for the selected workout. */
    public static String getTitle(Context context, long workoutId) {
        String title = "";
        // Local ids are resolved first. A missing record falls back to the generic my-training
        // label rather than an empty title.
        if (HistoryStore.isLocal(workoutId)) {
            WorkoutRecord record = HistoryStore.findRecord(context, workoutId);
            return record != null ? record.name : context.getString(R.string.my_training);
        } else if (workoutId == 100) {
            title = context.getString(R.string.morning_warm_up);
        } else if (workoutId == 101) {
            title = context.getString(R.string.sleep_workout);
        } else if (workoutId == 102) {
            title = context.getString(R.string.stretch_run_pre_title);
        } else if (workoutId == 103) {
            title = context.getString(R.string.stretch_run_post_title);
        } else if (workoutId == 104) {
            title = context.getString(R.string.stretch_neck_title);
        } else if (workoutId == 105) {
            title = context.getString(R.string.stretch_back_title);
        } else if (workoutId == 106) {
            title = context.getString(R.string.full_body_stretching);
        } else if (workoutId == 107) {
            title = context.getString(R.string.upper_body_stretching);
        } else if (workoutId == 108) {
            title = context.getString(R.string.lower_body_stretching_7);
        } else if (workoutId == 109) {
            title = context.getString(R.string.lower_body_stretching_15);
        } else if (workoutId == 110) {
            title = context.getString(R.string.back_stretching_7);
        } else if (workoutId == 111) {
            title = context.getString(R.string.back_stretching_12);
        } else if (workoutId == 112) {
            title = context.getString(R.string.knee_pain_relief);
        } else if (workoutId == 113) {
            title = context.getString(R.string.foam_roller_knee_pain_relief);
        } else if (workoutId == 114) {
            title = context.getString(R.string.shoulder_tension_relief);
        } else if (workoutId == 115) {
            title = context.getString(R.string.bow_legs);
        } else if (workoutId == 116) {
            title = context.getString(R.string.knock_knee);
        } else if (workoutId == 117) {
            title = context.getString(R.string.splits_beginner);
        } else if (workoutId == 118) {
            title = context.getString(R.string.splits_intermediate);
        } else if (workoutId == 119) {
            title = context.getString(R.string.splits_advanced);
        } else if (workoutId == 120) {
            title = context.getString(R.string.splits_training);
        } else if (workoutId == 121) {
            title = context.getString(R.string.yoga_weight_loss);
        } else if (workoutId == 100312) {
            // This check comes before isCustomPlan, so the splits plan gets its formatted title
            // even though 100312 is above 100000.
            title = context.getString(R.string.x_days_plan, StringDecoder.decode("", ""));
        } else if (workoutId == 122) {
            title = context.getString(R.string.general_back_pain_relief);
        } else if (workoutId == 123) {
            title = context.getString(R.string.neck_shoulder_pain_relief);
        } else if (workoutId == 124) {
            title = context.getString(R.string.relaxation_for_hunched_over_workers);
        } else if (workoutId == 125) {
            title = context.getString(R.string.sit_too_much_stretch);
        } else if (isCustomPlan(workoutId)) {
            // A custom title is read from a string preference holding a JSON object, and
            // WorkoutCache.loadProgress looks up this id's entry in it. Text that does not parse
            // as a JSON object throws JSONException, which is logged and leaves the title empty.
            try {
                JSONObject obj = new JSONObject(SevenMinsPrefs.getStringPref(context, StringDecoder.decode("", ""), ""));
                WorkoutCache.ProgressRecord recentProgress = WorkoutCache.loadProgress(obj, workoutId);
                if (recentProgress != null) {
                    title = recentProgress.name;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // An empty title, whether from a missing progress entry, a missing name or a parse
            // failure, is replaced by the generic exercises label.
            if (TextUtils.isEmpty(title))
                title = context.getString(R.string.rp_exercises);
        } else {
            // Ids in no range, such as 99 or 126, get the generic exercises label.
            title = context.getString(R.string.rp_exercises);
        }
        return title;
    }

    /**
     * Maps ids to a category string resource. resId stays 0 for local, custom and unknown ids, and
     * the final check returns "" for them instead of calling getString with 0, which would throw
     * Resources.NotFoundException.
     */
    public static String getCategoryLabel(Context context, long workoutId) {
        int resId = 0;

        if (workoutId == 100 || workoutId == 101 || workoutId == 121) {
            resId = R.string.at_home;
        } else if (workoutId == 102 || workoutId == 103) {
            resId = R.string.for_runners;
        } else if (workoutId == 104 || workoutId == 105 || workoutId == 112 || workoutId == 113) {
            resId = R.string.pain_relief;
        } else if (workoutId == 106) {
            resId = R.string.full_body;
        } else if (workoutId == 107 || workoutId == 114) {
            resId = R.string.upper_body;
        } else if (workoutId == 108 || workoutId == 109 || workoutId == 115 || workoutId == 116) {
            resId = R.string.lower_body;
        } else if (workoutId == 110 || workoutId == 111) {
            resId = R.string.back;
        } else if (workoutId == 120 || workoutId == 117 || workoutId == 118 || workoutId == 119) {
            resId = R.string.flexibility;
        } else if (workoutId == 100312) {
            resId = R.string.flexibility;
        } else if (workoutId == 122 || workoutId == 123 || workoutId == 124 || workoutId == 125) {
            resId = R.string.stretch_for_office_workers;
        }

        return resId != 0 ? context.getString(resId) : "";
    }

    public static boolean isSplitsPlan(long workoutId) {
        // 100312 also passes isCustomPlan. Helpers that test isCustomPlan first therefore try a
        // WorkoutCache snapshot for it before asking Challenge14Manager.
        return workoutId == 100312;
    }

    // ==================== Public API: Filters and derived state ====================

    /** Returns whether the id lies in the custom-plan range. */
    public static boolean isCustomPlan(long workoutId) {
        // The comparison is strict: 100000 is not a custom plan, but 100001 is. Built-in ids 100
        // to 125 and the id -1 used by getExerciseById are below the range.
        return workoutId > 100000;
    }

    /** Returns whether the workout is one of the targeted programs (pain relief, posture, splits, yoga, office). */
    public static boolean isFocusedWorkout(long workoutId) {
        // Together with isOfficeWorkout this covers every id from 112 through 125, plus 100312.
        // Ids 100 to 111 and all other custom ids return false.
        return workoutId == 112 || workoutId == 113 || workoutId == 114
                || workoutId == 116 || workoutId == 115 || workoutId == 117
                || workoutId == 118 || workoutId == 119 || workoutId == 120
                || workoutId == 100312 || workoutId == 121
                || isOfficeWorkout(workoutId);
    }

    /** Returns whether the workout belongs to the office-ergonomics category. */
    public static boolean isOfficeWorkout(long workoutId) {
        return workoutId == 122 || workoutId == 123
                || workoutId == 124 || workoutId == 125;
    }

    public static boolean isSleepWorkout(long workoutId) {
        return workoutId == 101;
    }

    /** Returns whether the catalog manager holds any entries. */
    public static boolean hasCustomPlans(Context context) {
        // Only the entry count is read. Any non-zero size means at least one catalog entry exists.
        int size = CatalogManager.getInstance().getEntries(context).size();
        return size != 0;
    }

    /** Returns whether the workout targets leg alignment instead of general stretching. */
    public static boolean isLegAlignment(long workoutId) {
        return workoutId == 116 || workoutId == 115;
    }

    /** Stores a long value for the workout in preferences. */
    public static void setWorkoutValue(Context context, long workoutId, long value) {
        // The key is a decoded prefix followed by the id's decimal text, so each workout keeps its
        // own long value. Writing twice for the same id overwrites the earlier value.
        SevenMinsPrefs.setLongPref(context, StringDecoder.decode("", "") + workoutId, value);
    }

    /**
     * Returns the exercise details of a workout, keyed by exercise id.
     */
    public static Map<Integer, Group> getExerciseMap(Context context, long workoutId) {
        // A loaded custom snapshot returns its own item map as is. If the snapshot is missing, and
        // for every other id, the map is rebuilt from the static definition. An id with no storage
        // key gives an empty map.
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null)
                return plan.getItems();
        }
        ExerciseList workout = loadWorkout(context, workoutId);
        return mapFromWorkout(context, workout);
    }

    /**
     * Builds a lookup table of workout action ids to loaded exercise definitions.
     */
    public static Map<Integer, Group> buildExerciseMap(Context context, ArrayList<ExerciseAction> actions) {
        // Entries are keyed by action id, so duplicate actions collapse into one entry.
        // getExerciseById always returns a Group, so an action whose id is missing from the
        // catalog still gets an entry, with an empty speed list.
        Map<Integer, Group> map = new HashMap<>();
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                ExerciseAction action = actions.get(i);
                if (action != null) {
                    Group exercise = getExerciseById(context, action.getActionId());
                    if (exercise != null) {
                        map.put(action.getActionId(), exercise);
                    }
                }
            }
        }
        return map;
    }

    /**
     * Converts a static workout asset definition into an exercise map.
     */
    public static Map<Integer, Group> mapFromWorkout(Context context, ExerciseList workout) {
        // A null workout returns a new empty map, so callers never receive null.
        Map<Integer, Group> map = new HashMap<>();
        if (workout != null) {
            return buildExerciseMap(context, (ArrayList<ExerciseAction>) workout.getExercises());
        }
        return map;
    }

    /**
     * Returns the details of a catalog exercise.
     */
    public static Group getExerciseById(Context context, int exerciseId) {
        // -1 is below the custom range, so this lookup always reads the static catalog definitions
        // and never a plan snapshot.
        return getExerciseDetail(context, -1, exerciseId);
    }

    /** Loads a catalog exercise definition together with preferred play speeds. */
    public static Group getExerciseDetail(Context context, long workoutId, int exerciseId) {
        Exercise exercise = null;
        Map<Integer, Exercise> map = new HashMap<>();
        List<NamedCount> speeds = new ArrayList<>();
        // For a custom id with a loaded snapshot, the snapshot's Group is returned directly, and
        // it is null when the snapshot has no item for exerciseId. If the snapshot cannot be
        // loaded, exercise stays null and an empty Group is returned.
        if (isCustomPlan(workoutId) && workoutId != -1) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null)
                return plan.getItems().get(exerciseId);
        } else {
            map = getExerciseDefinitions(context);
            exercise = map.get(exerciseId);
        }

        if (exercise != null) {
            // Woman speeds are preferred. Man speeds are used only when the woman list is null or
            // empty. For example, an exercise with no woman speeds and two man speeds yields two
            // entries.
            List<PlaySpeed> list = exercise.womanPlaySpeeds;
            if (list == null || list.size() == 0) {
                list = exercise.manPlaySpeeds;
            }
            if (list != null && list.size() > 0) {
                for (PlaySpeed speed : list) {
                    if (speed != null) {
                        // Each entry is named from a decoded prefix, the exercise id, a decoded
                        // separator and the speed name, and is paired with the speed value. Null
                        // speeds are skipped.
                        speeds.add(new NamedCount(StringDecoder.decode("", "") + exerciseId + StringDecoder.decode("", "")
                                + speed.name, speed.speed));
                    }
                }
            }
        }
        return new Group(speeds);
    }

    public static List<ExerciseAction> getExercises(Context context, long workoutId) {
        // Resolution order is the custom snapshot, then the splits plan, then the static
        // definition. 100312 reaches the snapshot branch first because it is above 100000.
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null) {
                return getPlanExercises(context, plan);
            }
        }
        if (isSplitsPlan(workoutId)) {
            return Challenge14Manager.getInstance().getCurrentDayExercises(context, workoutId);
        }
        ExerciseList workout = loadWorkout(context, workoutId);
        if (workout != null) {
            return workout.getExercises();
        }
        // An id that loadWorkout cannot resolve gets an empty list, so callers such as
        // getTotalDuration can loop over the result without checking for null.
        return new ArrayList<>();
    }

    /** Resolves the ordered exercise actions for a custom plan snapshot. */
    public static List<ExerciseAction> getPlanExercises(Context context, Snapshot plan) {
        List<ExerciseAction> list = new ArrayList<>();

        if (plan == null)
            return list;

        for (Segment entry : plan.getSections()) {
            if (entry == null)
                continue;

            // Each non-null section becomes one action. Its level becomes the rest value, its end
            // becomes the time, and its start becomes the action id.
            ExerciseAction action = new ExerciseAction();
            action.setRest(entry.level);
            // The label chooses between two decoded unit strings. TextUtils.equals is null-safe,
            // so a null label never throws and simply takes the second value.
            action.setUnit(TextUtils.equals(entry.label, StringDecoder.decode("", ""))
                    ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            action.setTime(entry.end);
            action.setActionId(entry.start);
            list.add(action);
        }
        return list;
    }

    public static ArrayList<ExerciseAction> getAllExercises(Context context) {
        // Collects the actions of every workout listed in Constants.idGroups into a map keyed by
        // action id, so a later workout's action replaces an earlier one with the same id. The
        // result follows HashMap key order, not workout order.
        ArrayList<ExerciseAction> allExercises = new ArrayList<>();
        Map<Integer, ExerciseAction> exercisemap = new HashMap<>();
        try {
            for (int i = 0; i < Constants.idGroups.length; i++) {
                long[] group = Constants.idGroups[i];
                for (int j = 0; j < group.length; j++) {
                    ArrayList<ExerciseAction> list = (ArrayList<ExerciseAction>) getExercises(
                            context,
                            group[j]
                    );
                    for (ExerciseAction exercise : list) {
                        exercisemap.put(exercise.getActionId(), exercise);
                    }
                }
            }
            for (Integer key : exercisemap.keySet()) {
                allExercises.add(exercisemap.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return allExercises;
    }

    public static Map<Integer, Exercise> getExerciseDefinitions(Context context) {
        // Wraps CatalogManager's map so callers never receive null. When no map is available, a
        // new empty HashMap is returned on each call.
        Map<Integer, Exercise> map = CatalogManager.getInstance().getExerciseMap(context);
        if (map == null) {
            return new HashMap<>();
        } else {
            return map;
        }
    }

    /**
     * Exports every entry of the SevenMins preferences into one JSON object keyed by preference
     * name. Keys containing a decoded marker become long numbers, empty values become empty
     * arrays, and all other values are parsed as JSON arrays.
     */
    public static JSONObject getPreferencesJson(Context context) {
        Map<String, ?> values = SevenMinsPrefs.getSevenMinsPrefs(context).getAll();
        JSONObject root = new JSONObject();
        try {
            for (String key : values.keySet()) {
                Object val = values.get(key);
                // Every value is cast to String. A non-string preference throws
                // ClassCastException, which the outer handler logs. The loop then stops, and the
                // object keeps only the keys added so far.
                String value = (String) val;

                if (key.contains(StringDecoder.decode("", ""))) {
                    long start = 0;
                    try {
                        // A value that does not parse as a long is logged and stored as 0.
                        start = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    root.put(key, start);
                    continue;
                }
                // TextUtils.isEmpty is true for null as well as for "", so both become an empty
                // array.
                if (TextUtils.isEmpty(value)) {
                    root.put(key, new JSONArray());
                    continue;
                }
                try {
                    // A value that is not a JSON array is logged and left out of the result, and
                    // the loop moves on to the next key.
                    JSONArray record = new JSONArray(value);
                    root.put(key, record);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }

    public static int getCoverResAt(long workoutId, int index) {
        // index is not read; the cover depends only on the workout id.
        return getCoverRes(workoutId);
    }

    // ==================== Public API: Display and export ====================

    /** Builds an {@link ActionItem} containing the display data for a workout. */
    public static ActionItem createWorkoutInfo(Context context, long workoutId) {
        int cover = getCoverRes(workoutId);
        String title = getTitle(context, workoutId);
        // The step text is the same for every workout. The title and description follow the same
        // per-id rules as getTitle and getDescription.
        String step = getStepByStepText(context, workoutId);
        String des = getDescription(context, workoutId);
        ActionItem item = new ActionItem(workoutId, cover, title, step, des);
        return item;
    }

    /**
     * Unlike getThumbnailRes there is no local-id branch. Local ids, custom ids other than 100312
     * and unknown ids all get the full-body cover, and ids 117 to 120 share one split cover.
     */
    public static int getCoverRes(long workoutId) {
        if (workoutId == 100) {
            return R.drawable.cover_morning;
        } else if (workoutId == 101) {
            return R.drawable.cover_sleepy;
        } else if (workoutId == 102) {
            return R.drawable.cover_run_pre;
        } else if (workoutId == 103) {
            return R.drawable.cover_run_post;
        } else if (workoutId == 104) {
            return R.drawable.cover_neck;
        } else if (workoutId == 105) {
            return R.drawable.cover_back;
        } else if (workoutId == 106) {
            return R.drawable.cover_full_body;
        } else if (workoutId == 107) {
            return R.drawable.cover_upper_body;
        } else if (workoutId == 108) {
            return R.drawable.cover_lower_body_7min;
        } else if (workoutId == 109) {
            return R.drawable.cover_lower_body_15min;
        } else if (workoutId == 110) {
            return R.drawable.cover_back_7min;
        } else if (workoutId == 111) {
            return R.drawable.cover_back_15min;
        } else if (workoutId == 112) {
            return R.drawable.cover_knee_pain_relief_1;
        } else if (workoutId == 113) {
            return R.drawable.cover_knee_pain_relief_2;
        } else if (workoutId == 114) {
            return R.drawable.cover_shoulder_tension_relief;
        } else if (workoutId == 115) {
            return R.drawable.cover_o;
        } else if (workoutId == 116) {
            return R.drawable.cover_x;
        } else if (workoutId == 117 || workoutId == 118 || workoutId == 120 || workoutId == 119) {
            return R.drawable.cover_split_advanced;
        } else if (workoutId == 100312) {
            return R.drawable.cover_split_14;
        } else if (workoutId == 121) {
            return R.drawable.cover_yoga_for_weight_loss;
        } else if (workoutId == 122) {
            return R.drawable.cover_office_back;
        } else if (workoutId == 123) {
            return R.drawable.cover_office_neck;
        } else if (workoutId == 124) {
            return R.drawable.cover_office_hunched;
        } else if (workoutId == 125) {
            return R.drawable.cover_office_sitting;
        } else {
            return R.drawable.cover_full_body;
        }
    }

    /** Strips the custom-plan offset from a workout id. */
    public static long toBaseId(long workoutId) {
        // The comparison is strict. For example, 100312 gives 312, and 100000 is returned
        // unchanged.
        if (workoutId > 100000) {
            return workoutId - 100000;
        } else {
            return workoutId;
        }

    }

    /** Adds the custom-plan offset to a workout id unless it is already in that range. */
    public static long toCustomPlanId(long workoutId) {
        // Ids already above 100000 pass through unchanged, and smaller ids get the offset added,
        // so 5 gives 100005. toBaseId undoes this for ids 1 to 100000. Id 0 maps to 100000, which
        // toBaseId leaves as 100000.
        if (workoutId > 100000) {
            return workoutId;
        }
        return workoutId + 100000;
    }

    // ==================== Workout loading ====================

    /** Loads a workout definition from the cache, storage or built-in assets. */
    public static ExerciseList loadWorkout(Context context, long workoutId) {
        // AppContext and AdSdk are initialized on every call, before the key is resolved or any
        // loading starts.
        AppContext.init(context);
        AdSdk.init(context);
        String fileName = "";
        ExerciseList workout = null;
        // Local ids use HistoryStore's key, and other ids use getStoredKey. The splits plan
        // appends a decoded separator and the selected day index, so each day gets its own cache
        // entry: day 3 and day 4 never share one.
        if (HistoryStore.isLocal(workoutId)) {
            fileName = HistoryStore.buildKey(workoutId);
        } else if (isSplitsPlan(workoutId)) {
            String part1 = getStoredKey(context, workoutId);
            fileName = part1 + StringDecoder.decode("", "") + ChallengeBase.getSelectedDayIndex(context, workoutId);
        } else {
            fileName = getStoredKey(context, workoutId);
        }
        // An id with no key, such as 120 or an unlisted custom id, returns null without touching
        // the cache.
        if (TextUtils.isEmpty(fileName))
            return null;
        workout = workoutCache.get(fileName);
        // A cached workout is reused only while the string preference under the same key is empty.
        // Once that preference holds text, every call reloads the definition and overwrites the
        // cache entry.
        if (workout == null || !TextUtils.isEmpty(SevenMinsPrefs.getStringPref(context, fileName, ""))) {
            if (HistoryStore.isLocal(workoutId)) {
                workout = HistoryStore.loadEntries(context, fileName);
            } else if (isSplitsPlan(workoutId)) {
                workout = Challenge14Manager.getInstance().getCurrentExercises(context, workoutId);
            }

            else {
                // Built-in workouts are parsed by AssetJsonLoader from the resource named by their
                // storage key.
                workout = (ExerciseList) AssetJsonLoader.loadList(context, fileName, ExerciseList.class);
            }
            // A failed load is not cached, so the next call tries again instead of returning a
            // stale null.
            if (workout != null) {
                workoutCache.put(fileName, workout);
            }
        }
        return workout;
    }

    /** Returns the exercise names for a workout, including custom-plan entries. */
    public static String[] getExerciseNames(Context context, long workoutId) {
        // Returns null, not an empty array, when the static workout cannot be loaded or has no
        // exercises.
        String[] exerciseNames = null;
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null) {
                return getPlanExerciseNames(context, plan);
            }
        }
        if (isSplitsPlan(workoutId)) {
            return Challenge14Manager.getInstance().getCurrentExerciseNames(context, workoutId);
        }
        ArrayList<Exercise> exercises = getExerciseList(context, workoutId);
        int exerciseLength = 0;
        if (exercises != null && exercises.size() > 0) {
            exerciseNames = new String[exercises.size()];
            exerciseLength = exercises.size();

            for (int i = 0; i < exerciseLength; i++) {

                Exercise exercise = exercises.get(i);
                // A slot stays null when the action's id has no catalog definition, because
                // getExerciseList adds null for such ids.
                if (exercise != null)
                    exerciseNames[i] = exercise.name;
            }
        }
        return exerciseNames;
    }

    public static String[] getPlanExerciseNames(Context context, Snapshot plan) {
        return new ExerciseDataSet(context, plan).getTitles();
    }

    /** Resolves an exercise definition by exercise id, preferring the custom plan's own definitions. */
    public static Exercise getExerciseAt(Context context, long workoutId, int idx) {
        // idx is used as an exercise id key in both maps, not as a list position. The snapshot's
        // own details win. If the snapshot, its details or the entry is missing, the static
        // catalog is used, and the result is null when neither map has the id.
        Exercise exercise = null;
        if (isCustomPlan(workoutId)) {
            Snapshot plan = WorkoutCache.getInstance().getOrLoadExercise(context, workoutId);
            if (plan != null && plan.getDetails() != null) {
                exercise = plan.getDetails().get(idx);
            }
        }
        if (exercise == null) {
            Map<Integer, Exercise> staticMap = getExerciseDefinitions(context);
            exercise = staticMap.get(idx);
        }

        return exercise;
    }

    /** Returns the full exercise definitions for a workout. */
    public static ArrayList<Exercise> getExerciseList(Context context, long workoutId) {
        // Each non-null action adds one entry, so the list keeps action order but skips null
        // actions. An entry is null when the catalog lacks that action id.
        ArrayList<Exercise> list = new ArrayList<>();
        ExerciseList exercises = loadWorkout(context, workoutId);
        if (exercises != null) {
            ArrayList<ExerciseAction> array = (ArrayList<ExerciseAction>) exercises.getExercises();
            int size = array.size();
            for (int i = 0; i < size; i++) {
                ExerciseAction action = array.get(i);
                if (action != null)
                    list.add(getExerciseDefinitions(context).get(action.getActionId()));
            }
        }
        return list;
    }

    // ==================== Storage keys and derived metadata ====================

    /** Maps a workout id to the key its workout definition is stored under. */
    public static String getStoredKey(Context context, long workoutId) {
        // Only built-in ids 100 to 125, other than 120, have keys. 120, 100312, local ids and
        // custom ids get an empty string, which makes loadWorkout return null for every case
        // except local ids and the splits plan, which build their own keys.
        if (workoutId == 100) {
            return keyMorningWarmUp;
        } else if (workoutId == 101) {
            return keySleepyTime;
        } else if (workoutId == 102) {
            return keyPreRun;
        } else if (workoutId == 103) {
            return keyPostRun;
        } else if (workoutId == 104) {
            return keyNeck;
        } else if (workoutId == 105) {
            return keyBack;
        } else if (workoutId == 106) {
            return keyFullBody;
        } else if (workoutId == 107) {
            return keyUpperBody;
        } else if (workoutId == 108) {
            return keyLowerBody7;
        } else if (workoutId == 109) {
            return keyLowerBody15;
        } else if (workoutId == 110) {
            return keyBack7;
        } else if (workoutId == 111) {
            return keyBack15;
        } else if (workoutId == 112) {
            return keyKneePainRelief;
        } else if (workoutId == 113) {
            return keyFoamRollerKnee;
        } else if (workoutId == 114) {
            return keyShoulderTension;
        } else if (workoutId == 115) {
            return keyBowLegs;
        } else if (workoutId == 116) {
            return keyKnockKnee;
        } else if (workoutId == 117) {
            return keySplitsBeginner;
        } else if (workoutId == 118) {
            return keySplitsIntermediate;
        } else if (workoutId == 119) {
            return keySplitsAdvanced;
        } else if (workoutId == 121) {
            return keyYoga;
        } else if (workoutId == 122) {
            return keyOfficeBack;
        } else if (workoutId == 123) {
            return keyOfficeNeck;
        } else if (workoutId == 124) {
            return keyOfficeHunched;
        } else if (workoutId == 125) {
            return keyOfficeSitting;
        }
        return "";
    }

    public static int getBackgroundColor(long workoutId) {
        // Office ids share the pain-relief color with 104, 105, 112 and 113. Local, custom and
        // unknown ids get the full-body color.
        if (workoutId == 100 || workoutId == 101 || workoutId == 121) {
            return R.color.workout_bg_color_routine;
        } else if (workoutId == 102 || workoutId == 103) {
            return R.color.workout_bg_color_runners;
        } else if (workoutId == 104 || workoutId == 105 || workoutId == 112 || workoutId == 113
                || isOfficeWorkout(workoutId)) {
            return R.color.workout_bg_color_pain_relief;
        } else if (workoutId == 106) {
            return R.color.workout_bg_color_full_body;
        } else if (workoutId == 107 || workoutId == 114) {
            return R.color.workout_bg_color_upper_body;
        } else if (workoutId == 108 || workoutId == 109) {
            return R.color.workout_bg_color_lower_body;
        } else if (workoutId == 110 || workoutId == 111) {
            return R.color.workout_bg_color_back;
        } else if (workoutId == 115 || workoutId == 116) {
            return R.color.workout_bg_color_posture_correction;
        } else if (workoutId == 117 || workoutId == 118 || workoutId == 120 || workoutId == 119
                || workoutId == 100312) {
            return R.color.workout_bg_color_flexibility;
        }
        return R.color.workout_bg_color_full_body;
    }

    public static int getImageRes(long workoutId) {
        // The local check comes first, as in getThumbnailRes. Ids with no branch fall back to the
        // full-body image.
        if (HistoryStore.isLocal(workoutId)) {
            return R.drawable.img_my_training;
        } else if (workoutId == 100) {
            return R.drawable.img_morning_warmup;
        } else if (workoutId == 101) {
            return R.drawable.img_sleepy_time_stretching;
        } else if (workoutId == 102) {
            return R.drawable.img_pre_run_warm_up;
        } else if (workoutId == 103) {
            return R.drawable.img_post_run_cool_down;
        } else if (workoutId == 104) {
            return R.drawable.img_neck_shoulder_stretching;
        } else if (workoutId == 105) {
            return R.drawable.img_lower_back_pain_relief;
        } else if (workoutId == 106) {
            return R.drawable.img_full_body_stretching;
        } else if (workoutId == 107) {
            return R.drawable.img_upper_body_stretching;
        } else if (workoutId == 108) {
            return R.drawable.img_lower_body_stretching_7_min;
        } else if (workoutId == 109) {
            return R.drawable.img_lower_body_stretching_15_min;
        } else if (workoutId == 110) {
            return R.drawable.img_back_stretching_7_min;
        } else if (workoutId == 111) {
            return R.drawable.img_back_stretching_12_min;
        } else if (workoutId == 112) {
            return R.drawable.img_knee_pain_relief;
        } else if (workoutId == 113) {
            return R.drawable.img_foam_roller_knee_pain_relief;
        } else if (workoutId == 114) {
            return R.drawable.img_shoulder_tension_relief;
        } else if (workoutId == 115) {
            return R.drawable.img_bow_legs_correction;
        } else if (workoutId == 116) {
            return R.drawable.img_knckknee;
        } else if (workoutId == 117 || workoutId == 118 || workoutId == 120 || workoutId == 119) {
            return R.drawable.img_split_training;
        } else if (workoutId == 100312) {
            return R.drawable.img_14_days_plan;
        } else if (workoutId == 121) {
            return R.drawable.img_yoga;
        } else if (workoutId == 122) {
            return R.drawable.img_office_back;
        } else if (workoutId == 123) {
            return R.drawable.img_office_neck;
        } else if (workoutId == 124) {
            return R.drawable.img_office_hunched;
        } else if (workoutId == 125) {
            return R.drawable.img_office_sitting;
        }

        return R.drawable.img_full_body_stretching;
    }

    /**
     * Serializes recorded exercise data into the workout export JSON format.
     */
    public static String toJsonString(ArrayList<ExerciseRecord2> exercises) {
        try {
            // The output is a one-element JSON array holding an object with a single decoded key.
            // That key maps to the array of per-exercise records.
            JSONArray root = new JSONArray();
            JSONObject json = new JSONObject();
            JSONArray array2 = new JSONArray();
            for (int i = 0; i < exercises.size(); i++) {
                ExerciseRecord2 record = exercises.get(i);
                // Null records are skipped. Each remaining record stores its duration, name, reps,
                // completed flag and unit under decoded keys, in list order.
                if (record != null) {
                    JSONObject recordJson =
                            new JSONObject();
                    recordJson.put(
                            StringDecoder.decode("", ""), record.getDuration());
                    recordJson.put(
                            StringDecoder.decode("", ""), record.getName());
                    recordJson.put(
                            StringDecoder.decode("", ""), record.getReps());
                    recordJson.put(
                            StringDecoder.decode("", ""), record.isCompleted());
                    recordJson.put(
                            StringDecoder.decode("", ""), record.getUnit());
                    array2.put(recordJson);
                }
            }
            json.put(StringDecoder.decode("", ""), array2);
            root.put(json);
            return root.toString();
        } catch (Exception e) {
            // Any failure, including a null exercises list, ends up here, and the method returns
            // "[]", the text of an empty JSON array.
            e.printStackTrace();
        }

        return new JSONArray().toString();
    }

    public static SummaryItem createWorkoutSummary(Context context, long workoutId) {
        // Uses the same title, description and cover helpers as createWorkoutInfo, but without the
        // step-by-step text.
        String title = getTitle(context, workoutId);
        String des = getDescription(context, workoutId);
        int cover = getCoverRes(workoutId);
        return new SummaryItem(workoutId, cover, title, des);
    }
}
