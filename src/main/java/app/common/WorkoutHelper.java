/*
 * Maps numeric workout type ids to the titles, descriptions, images, colors, storage keys,
 * exercise lists, durations and animation frames that other screens need. Built-in ids 100–125 and
 * the challenge id each have a fixed branch in the long if-chains. Ids that TrainingPlanUtils
 * reports as temporary are user plans, and ids above 100000 count as discover workouts served by
 * WorkoutManager. Most list-returning methods try the discover snapshot first, then the challenge
 * manager, then fall back to getWorkoutData, which resolves a key and loads a saved plan, the
 * current challenge day or an asset file. Loaded lists go into the static workoutCache, which
 * every caller shares for the life of the process.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.workout2.ExerciseAction;
import app.workout2.ExerciseList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.model.NamedCount;
import app.model.Snapshot;
import app.model.Segment;
import app.model.Group;

import app.exercise.Exercise;
import app.exercise.PlaySpeed;


import training.ExerciseItem;
import training.ExercisePlan;
import training.ExerciseSnapshot;
import training.MyTrainingItem;
import training.SummaryItem;
import training.TitledItem;
import training.WorkoutItem;

import app.training.TrainingPlanUtils;
import app.util3.Constants;
import app.exercise2.Challenge14Manager;
import app.exercise2.ChallengeBase;
import app.exercise2.SevenMinsPrefs;

import stretching.stretch.exercises.back.R;
import catalog.CatalogManager;

/**
 * Workout相关信息
 */
public class WorkoutHelper {

    /**
     * Built-in workout ids run consecutively from 100 to 125. Every if-chain below compares
     * against these exact values, so a new id needs a branch in each chain that should recognise
     * it (key, data path, title, images, colors). Otherwise it falls through to that chain's
     * default.
     */
    private static final long TYPE_STANDARD = 100L;
    private static final long TYPE_SLEEPY = 101L;
    private static final long TYPE_RUN_PRE = 102L;
    private static final long TYPE_RUN_POST = 103L;
    private static final long TYPE_NECK_SHOULDER_STRETCHING = 104L;
    private static final long TYPE_LOWER_BACK_PAIN_RELIEF = 105L;
    private static final long TYPE_FULL_BODY = 106L;
    private static final long TYPE_UPPER_BODY = 107L;
    private static final long TYPE_LOWER_BODY_1 = 108L;
    private static final long TYPE_LOWER_BODY_2 = 109L;
    private static final long TYPE_BACK_STRETCH_1 = 110L;
    private static final long TYPE_BACK_STRETCH_2 = 111L;
    private static final long TYPE_KNEE_1 = 112L;
    private static final long TYPE_KNEE_2 = 113L;
    private static final long TYPE_SHOULDER_TENSION_RELIEF = 114L;
    private static final long TYPE_O = 115L;
    private static final long TYPE_X = 116L;
    private static final long TYPE_SPLITS_BEGINNER = 117L;
    private static final long TYPE_SPLITS_INTERMEDIATION = 118L;
    private static final long TYPE_SPLITS_ADVANCE = 119L;
    private static final long TYPE_SPLITS_TRAINING = 120L;
    private static final long TYPE_YOGA = 121L;
    private static final long TYPE_OFFICE_BACK = 122L;
    private static final long TYPE_OFFICE_NECK = 123L;
    private static final long TYPE_OFFICE_HUNCHED = 124L;
    private static final long TYPE_OFFICE_SITTING = 125L;
    /**
     * At 100312 this id is larger than DISCOVER_TYPE_OFFSET, so isDiscover also returns true for
     * it. Methods that check the discover snapshot before isSplitChallenge therefore ask
     * WorkoutManager for it first, and use the challenge manager only when no snapshot comes back.
     */
    private static final long TYPE_CHALLENGE = 100312L;
    /**
     * Ids strictly greater than this value are discover workouts. getBaseId subtracts it and
     * toDiscoverId adds it, so a discover id is the base id plus 100000; for example, base 5
     * becomes 100005.
     */
    private static final long DISCOVER_TYPE_OFFSET = 100000L;

    /**
     * Delegates to buildKey, so any change to the key format belongs there and reaches both entry
     * points.
     */
    public static String getKey(long type) {
        return buildKey(type);
    }

    /**
     * Yoga (121) is wrapped as MyTrainingItem and every other id as WorkoutItem. Both receive the
     * title and cover resolved here, plus an empty string and 0 for the remaining arguments.
     */
    public static WorkoutItem createItem(Context context, long type) {
        String title = getTitle(context, type);
        int coverId = getCoverRes(type);
        return type == TYPE_YOGA ?
                new MyTrainingItem(context, type, coverId, title, "", 0) :
                new WorkoutItem(context, type, coverId, title, "", 0);
    }

    /**
     * Gathers its text and image pieces from the lookup methods below. For ids those methods don't
     * know, the title falls back to the generic exercises string, the description to "" and the
     * cover to the full-body cover.
     */
    public static TitledItem createSummary(Context context, long type) {
        String title = getTitle(context, type);
        String subtitle = getSubtitle(context, type);
        String description = getDescription(context, type);
        int coverId = getCoverRes(type);
        return new TitledItem(type, coverId, title, subtitle, description);
    }

    /**
     * The SummaryItem's second string is filled from getDescription, so it carries the description
     * text for the id.
     */
    public static SummaryItem createOverview(Context context,  long type) {
        String title = getTitle(context, type);
        String categoryName = getDescription(context, type);
        int coverId = getCoverRes(type);
        return new SummaryItem(type, coverId, title, categoryName);
    }

    /**
     * Only 100312 matches; the splits ids 117–120 are ordinary built-in workouts and return false.
     */
    public static boolean isSplitChallenge(long workoutType) {
        return workoutType == TYPE_CHALLENGE;
    }

    /**
     * True when the catalog returns at least one entry for this context.
     */
    public static boolean hasDownloadedWorkouts(Context context) {
        return CatalogManager.getInstance().getEntries(context).size() != 0;
    }

    /**
     * The comparison is strict: 100000 itself is not discover, but 100001 is. Built-in ids 100–125
     * sit far below the threshold, while the challenge id 100312 is above it.
     */
    public static boolean isDiscover(long workoutType) {
        return workoutType > DISCOVER_TYPE_OFFSET;
    }

    /**
     * True for the two knee ids, shoulder tension, TYPE_O, TYPE_X, all four splits ids, the
     * challenge, yoga and the four office ids. The neck (104) and lower-back (105) ids return
     * false here, as do discover ids and user plans.
     */
    public static boolean isPainRelief(long workoutType) {
        return workoutType == TYPE_KNEE_1 ||
                workoutType == TYPE_KNEE_2 ||
                workoutType == TYPE_SHOULDER_TENSION_RELIEF ||
                workoutType == TYPE_X ||
                workoutType == TYPE_O ||
                workoutType == TYPE_SPLITS_BEGINNER ||
                workoutType == TYPE_SPLITS_INTERMEDIATION ||
                workoutType == TYPE_SPLITS_ADVANCE ||
                workoutType == TYPE_SPLITS_TRAINING ||
                workoutType == TYPE_CHALLENGE ||
                workoutType == TYPE_YOGA ||
                isOffice(workoutType);
    }

    /**
     * Covers ids 122–125 only. isPainRelief and getBgColor both call this, so adding an office id
     * here changes both of them.
     */
    public static boolean isOffice(long type) {
        return type == TYPE_OFFICE_BACK
                || type == TYPE_OFFICE_NECK
                || type == TYPE_OFFICE_HUNCHED
                || type == TYPE_OFFICE_SITTING;
    }

    /**
     * Only id 101 matches.
     */
    public static boolean isSleepy(long type) {
        return type == TYPE_SLEEPY;
    }

    /**
     * Only ids 115 and 116 match.
     */
    public static boolean isPosture(long workoutType) {
        return workoutType == TYPE_X || workoutType == TYPE_O;
    }

    /**
     * Stores one long preference per type, keyed by appending the id to a fixed prefix. For
     * example, type 101 is stored under "last_exercise_time_by_workout_type101". The value is
     * written exactly as given.
     */
    public static void saveLastExerciseTime(Context context, long workoutType, long time) {
        SevenMinsPrefs.setLongPref(context, "last_exercise_time_by_workout_type"
                + workoutType, time);
    }

    /**
     * For a discover id with a snapshot, the snapshot's own item map is returned as is. Otherwise,
     * including a discover id whose snapshot is null, the built-in or user-plan data is loaded and
     * each exercise id is resolved through mapActions.
     */
    public static Map<Integer, Group> getActionMap(Context context, long workoutType) {
        if (isDiscover(workoutType)) {
            // A null snapshot does not return here; control drops through to the getWorkoutData
            // path below.
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return chapter.getItems();
            }
        }
        ExerciseList action = getWorkoutData(context, workoutType);
        return mapActions(context, action);
    }

    /**
     * Keys are action ids, so an exercise listed twice yields one entry. Null entries are skipped,
     * and a null list gives an empty map rather than null.
     */
    public static Map<Integer, Group> buildActionMap(Context context, ArrayList<ExerciseAction> actions) {
        Map<Integer, Group> actionMap = new HashMap<>();
        if (actions != null) {
            for (int i = 0; i < actions.size(); i++) {
                ExerciseAction detail = actions.get(i);
                if (detail == null) {
                    continue;
                }
                // Goes through getAction, so frames come from the catalog detail map, never from a
                // discover snapshot.
                Group action = getAction(context, detail.getActionId());
                if (action != null) {
                    actionMap.put(detail.getActionId(), action);
                }
            }
        }
        return actionMap;
    }

    /**
     * The cast expects getExercises to return an ArrayList. A null workout gives an empty map.
     */
    public static Map<Integer, Group> mapActions(Context context, ExerciseList action) {
        if (action != null) {
            return buildActionMap(context, (ArrayList<ExerciseAction>) action.getExercises());

        } else {
            return new HashMap<>();
        }
    }

    /**
     * Passes -1 so that getActionInfo skips its discover branch and reads the catalog detail map.
     */
    public static Group getAction(Context context, int id) {
        return getActionInfo(context, -1, id);
    }

    public static Group getActionInfo(Context context, long workoutType, int id) {
        List<NamedCount> temp = new ArrayList<>();
        Exercise exercise = null;
        if (isDiscover(workoutType) && workoutType != -1) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return (Group) chapter.getItems().get(id);
            }
        } else {
            exercise = getDetailMap(context).get(id);
        }
        if (exercise != null) {
            List<PlaySpeed> list = exercise.womanPlaySpeeds;
            if (list == null || list.size() == 0) {
                list = exercise.manPlaySpeeds;
            }
            if (list != null && list.size() > 0) {
                for (PlaySpeed m : list) {
                    // Null frames are skipped, so the Group can hold fewer entries than the
                    // play-speed list.
                    if (m != null) {
                        temp.add(new NamedCount("file:///android_asset/i/" + id + "/" + m.name, m.speed));
                    }
                }
            }
        }
        return new Group(temp);
    }

    /**
     * The order matters: discover snapshot first, then the current day of the challenge, then
     * built-in or user-plan data. When no workout data loads, the result is a new empty list
     * rather than null.
     */
    public static List<ExerciseAction> getExerciseList(Context context, long workoutType) {
        if (isDiscover(workoutType)) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return getExerciseListFromPlan(context, chapter);
            }
        }
        if (isSplitChallenge(workoutType)) {
            return Challenge14Manager.getInstance().getCurrentDayExercises(context, workoutType);
        }
        ExerciseList excise = getWorkoutData(context, workoutType);
        return excise != null ? excise.getExercises() : new ArrayList<ExerciseAction>();
    }

    /**
     * Converts each snapshot section into an ExerciseAction with the fields mapped as stored:
     * level becomes rest, end becomes time, and start becomes the action id.
     */
    public static List<ExerciseAction> getExerciseListFromPlan(Context context, Snapshot chapter) {
        List<ExerciseAction> actions = new ArrayList<>();
        if (chapter == null) {
            return actions;
        }
        List<Segment> data = chapter.getSections();
        // chapter.getSections() is iterated without a null check. Null entries are skipped, so
        // the list can be shorter than the chapter.
        for (Segment s : data) {
            if (s != null) {
                ExerciseAction d = new ExerciseAction();
                d.setRest(s.level);
                // TextUtils.equals tolerates null, so only a label of exactly "s" gives unit "s".
                // Any other label, including a missing one, becomes "num".
                d.setUnit(TextUtils.equals(s.label, "s") ? "s" : "num");
                d.setTime(s.end);
                d.setActionId(s.start);
                actions.add(d);
            }
        }
        return actions;
    }

    /**
     * 获取所有的动作
     */
    public static ArrayList<ExerciseAction> getAllExercises(Context context) {
        // Walks every id in Constants.idGroups through getExerciseList and keeps one action per
        // action id. A later occurrence replaces an earlier one, so the surviving entry's time and
        // rest come from the last workout that lists that id. The result follows HashMap key
        // order, not workout order.
        ArrayList<ExerciseAction> exercise = new ArrayList<>();
        Map<Integer, ExerciseAction> map = new HashMap<>();
        // The output list is filled only after the map is complete. An exception anywhere in the
        // walk is printed and leaves the result empty.
        try {
            for (int i = 0; i < Constants.idGroups.length; i++) {
                long[] type = Constants.idGroups[i];
                for (int j = 0; j < type.length; j++) {
                    List<ExerciseAction> actions = getExerciseList(context, type[j]);
                    for (ExerciseAction d : actions) {
                        map.put(d.getActionId(), d);
                    }
                }
            }
            Set<Integer> ids = map.keySet();
            for (Integer id : ids) {
                exercise.add(map.get(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return exercise;
    }

    /**
     * Never returns null: a null catalog map is replaced by a fresh empty map on each call.
     * Lookups for unknown ids then give null instead of throwing.
     */
    public static Map<Integer, Exercise> getDetailMap(Context context) {
        Map<Integer, Exercise>  detailsMap = CatalogManager.getInstance().getExerciseMap(context);
        if (detailsMap == null) {
            detailsMap = new HashMap<>();
        }
        return detailsMap;
    }

    /**
     * Turns every entry of the exercise-cache preferences into JSON. Keys containing "_UPT" are
     * read as longs, with 0 if parsing fails. Empty values become an empty array. Other values
     * must parse as JSON arrays; ones that don't are printed and left out.
     */
    public static JSONObject getPreferencesJson(Context context) {
        Map<String, ?> map = SevenMinsPrefs.getExerciseCachePrefs(context).getAll();
        JSONObject json = new JSONObject();
        try {
            for (String key : map.keySet()) {
                // Each value is cast to String. A non-string entry throws here, the outer catch
                // ends the loop, and the object holds only the keys handled before it.
                String value = (String) map.get(key);
                // The match is by substring, so a key containing "_UPT" anywhere is treated as a
                // timestamp.
                if (key.contains("_UPT")) {
                    long time = 0l;
                    try {
                        time = Long.parseLong(value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    json.put(key, time);

                } else if (TextUtils.isEmpty(value)) {
                    // An empty value is written as [] rather than as a string, so every
                    // non-timestamp key holds an array.
                    json.put(key, new JSONArray());
                } else {
                    try {
                        JSONArray array = new JSONArray(value);
                        json.put(key, array);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * User-plan ids are checked first, so their thumbnail wins over any built-in id. Ids with no
     * branch get the full-body thumbnail; this includes discover ids and the splits-training id
     * 120.
     */
    public static int getThumbnailRes(long workoutType) {
        if (TrainingPlanUtils.isTempId(workoutType)) {
            return R.drawable.icon_thumbnail_my_training;
        }
        if (workoutType == TYPE_STANDARD) {
            return R.drawable.icon_thumbnail_morning;

        } else if (workoutType == TYPE_SLEEPY) {
            return R.drawable.icon_thumbnail_sleepy;

        } else if (workoutType == TYPE_RUN_PRE) {
            return R.drawable.icon_thumbnail_run_pre;

        } else if (workoutType == TYPE_RUN_POST) {
            return R.drawable.icon_thumbnail_run_post;

        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING) {
            return R.drawable.icon_thumbnail_neck;

        } else if (workoutType == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return R.drawable.icon_thumbnail_back;

        } else if (workoutType == TYPE_FULL_BODY) {
            return R.drawable.icon_thumbnail_full_body;

        } else if (workoutType == TYPE_UPPER_BODY) {
            return R.drawable.icon_thumbnail_upper_body;

        } else if (workoutType == TYPE_LOWER_BODY_1) {
            return R.drawable.icon_thumbnail_lower_body_7min;

        } else if (workoutType == TYPE_LOWER_BODY_2) {
            return R.drawable.icon_thumbnail_lower_body_15min;

        } else if (workoutType == TYPE_BACK_STRETCH_1) {
            return R.drawable.icon_thumbnail_back_7min;

        } else if (workoutType == TYPE_BACK_STRETCH_2) {
            return R.drawable.icon_thumbnail_back_15min;

        } else if (workoutType == TYPE_KNEE_1) {
            return R.drawable.icon_thumbnail_knee_pain_relief;

        } else if (workoutType == TYPE_KNEE_2) {
            return R.drawable.icon_thumbnail_foam_rollar_knee_pain_relief;

        } else if (workoutType == TYPE_SHOULDER_TENSION_RELIEF) {
            return R.drawable.icon_thumbnail_shoulder_tension_relief;

        } else if (workoutType == TYPE_O) {
            return R.drawable.icon_thumbnail_o;

        } else if (workoutType == TYPE_X) {
            return R.drawable.icon_thumbnail_x;

        } else if (workoutType == TYPE_SPLITS_BEGINNER) {
            return R.drawable.icon_thumbnail_split_beginner;

        } else if (workoutType == TYPE_SPLITS_INTERMEDIATION) {
            return R.drawable.icon_thumbnail_split_intermediate;

        } else if (workoutType == TYPE_SPLITS_ADVANCE) {
            return R.drawable.icon_thumbnail_split_advanced;

        } else if (workoutType == TYPE_CHALLENGE) {
            return R.drawable.icon_thumbnail_split_14;

        } else if (workoutType == TYPE_YOGA) {
            return R.drawable.ic_yoga_recent;

        } else if (workoutType == TYPE_OFFICE_BACK) {
            return R.drawable.icon_office_back;

        } else if (workoutType == TYPE_OFFICE_NECK) {
            return R.drawable.icon_office_neck;

        } else if (workoutType == TYPE_OFFICE_HUNCHED) {
            return R.drawable.icon_office_hunched;

        } else if (workoutType == TYPE_OFFICE_SITTING) {
            return R.drawable.icon_office_sitting;

        }
        return R.drawable.icon_thumbnail_full_body;

    }

    /**
     * Uses the same source order as getExerciseList. For built-in and user-plan data, the array
     * holds each action's getTime in list order; for example, times 30, 45 and 30 give {30, 45,
     * 30}. Null is returned only when the fallback list is null.
     */
    public static int[] getActionDurations(Context context, long workoutType) {
        if (isDiscover(workoutType)) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return getPlanActionDurations(context, chapter);
            }
        }
        if (isSplitChallenge(workoutType)) {
            return Challenge14Manager.getInstance().getCurrentExerciseDurations(context, workoutType);
        }
        List<ExerciseAction> actions = getExerciseList(context, workoutType);
        if (actions != null) {
            int[]  array = new int[actions.size()];
            for (int i = 0; i < actions.size(); i++) {
                array[i] = actions.get(i).getTime();
            }
            return  array;
        }
        return null;
    }

    /**
     * Durations come from an ExerciseSnapshot built over the snapshot; a null snapshot gives null.
     */
    public static int[] getPlanActionDurations(Context context, Snapshot chapter) {
        if (chapter != null) {
            return new ExerciseSnapshot(context, chapter).getDurations();
        }
        return null;
    }

    /**
     * Sums getTime over the non-null actions; for example, 30 + 45 + 30 gives 105. The challenge
     * id goes straight to the challenge manager's current day. Every other id goes through
     * getExerciseList, so discover ids are summed over their snapshot sections.
     */
    public static int getTotalTime(Context context, long workoutType) {
        //计算时长
        int actionListLong = 0;
        List<ExerciseAction> undoActionIds = new ArrayList<>();
        if (isSplitChallenge(workoutType)) {
            undoActionIds = Challenge14Manager.getInstance().getCurrentDayExercises(context, workoutType);
        } else {
            undoActionIds = getExerciseList(context, workoutType);
        }
        for (ExerciseAction detail : undoActionIds) {
            if (detail != null) {
                actionListLong += detail.getTime();
            }
        }
        return actionListLong;
    }

    /**
     * Uses the same source order as getExerciseList. For built-in data the count is the size of
     * the loaded list, or 0 if that list is null.
     */
    public static int getActionCount(Context context, long workoutType) {
        if (isDiscover(workoutType)) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return getPlanActionCount(context, chapter);
            }
        }
        if (isSplitChallenge(workoutType)) {
            return Challenge14Manager.getInstance().getCurrentDayCount(context, workoutType);
        }
        List<ExerciseAction> actions = getExerciseList(context, workoutType);
        return actions != null ? actions.size() : 0;
    }

    /**
     * Counts every section, null ones included. It can therefore exceed the length of
     * getExerciseListFromPlan for the same snapshot.
     */
    public static int getPlanActionCount(Context context, Snapshot chapter) {
        return chapter != null ? chapter.getSections().size() : 0;
    }

    /**
     * Returns "" for ids with no branch. These include 117–119, TYPE_O, TYPE_X, user plans and
     * discover ids. For id 120 the levels string is formatted with "3".
     */
    public static String getDescription(Context context, long workoutType) {
        if (workoutType == TYPE_STANDARD) {
            return context.getString(R.string.des_morning);
        } else if (workoutType == TYPE_SLEEPY) {
            return context.getString(R.string.des_sleep);
        } else if (workoutType == TYPE_RUN_PRE) {
            return context.getString(R.string.des_run_pre);
        } else if (workoutType == TYPE_RUN_POST) {
            return context.getString(R.string.des_run_post);
        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_FULL_BODY) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_UPPER_BODY) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_LOWER_BODY_1) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_LOWER_BODY_2) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_BACK_STRETCH_1) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_BACK_STRETCH_2) {
            return context.getString(R.string.des_neck);
        } else if (workoutType == TYPE_KNEE_1) {
            return context.getString(R.string.relief_knee_pain_des);
        } else if (workoutType == TYPE_KNEE_2) {
            return context.getString(R.string.foam_roller_des);
        } else if (workoutType == TYPE_SHOULDER_TENSION_RELIEF) {
            return context.getString(R.string.shoulder_tension);
        } else if (workoutType == TYPE_SPLITS_TRAINING) {
            return context.getString(R.string.levels, "3");
        } else if (workoutType == TYPE_CHALLENGE) {
            return context.getString(R.string.splits_training_introduction);
        } else if (workoutType == TYPE_YOGA) {
            return context.getString(R.string.yoga_beginner_des_short);
        } else if (workoutType == TYPE_OFFICE_BACK) {
            return context.getString(R.string.general_back_pain_relief_des_short);
        } else if (workoutType == TYPE_OFFICE_NECK) {
            return context.getString(R.string.neck_shoulder_pain_relief_des_short);
        } else if (workoutType == TYPE_OFFICE_HUNCHED) {
            return context.getString(R.string.relaxation_for_hunched_over_workers_des_short);
        } else if (workoutType == TYPE_OFFICE_SITTING) {
            return context.getString(R.string.sit_too_much_stretch_des_short);
        }

        return "";
    }

    /**
     * Returns the same splits string resource for every id.
     */
    public static String getSubtitle(Context context, long workoutType) {
        int compare = Long.compare(workoutType, TYPE_CHALLENGE);
        return context.getString(R.string.get_full_splits_step_by_step);
    }

    /**
     * The discover check runs first, then the user-plan check, then the fixed names. An unknown id
     * becomes its decimal text. For example, 100005 gives "discover_workout:5", 101 gives
     * "stretch_sleepy" and 999 gives "999".
     */
    public static String buildKey(long type) {
        if (isDiscover(type)) {
            return "discover_workout:" + getBaseId(type);
        }
        if (TrainingPlanUtils.isTempId(type)) {
            return "my_training:" + type;
        }
        if (type == TYPE_STANDARD) {
            return "stretch_morning";

        } else if (type == TYPE_SLEEPY) {
            return "stretch_sleepy";

        } else if (type == TYPE_RUN_PRE) {
            return "stretch_run_pre";

        } else if (type == TYPE_RUN_POST) {
            return "stretch_run_post";

        } else if (type == TYPE_NECK_SHOULDER_STRETCHING) {
            return "stretch_neck";

        }  else if (type == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return "stretch_back";

        }  else if (type == TYPE_FULL_BODY) {
            return "stretch_full_body";

        }  else if (type == TYPE_UPPER_BODY) {
            return "stretch_upper_body";

        }  else if (type == TYPE_LOWER_BODY_1) {
            return "stretch_lower_7";

        }  else if (type == TYPE_LOWER_BODY_2) {
            return "stretch_lower_15";

        }  else if (type == TYPE_BACK_STRETCH_1) {
            return "stretch_back_7";

        }  else if (type == TYPE_BACK_STRETCH_2) {
            return "stretch_back_15";

        }  else if (type == TYPE_KNEE_1) { // 缓解膝盖酸痛上
            return "stretch_kenn_1";

        }  else if (type == TYPE_KNEE_2) { //缓解膝盖酸痛下
            return "stretch_kenn_2";

        }  else if (type == TYPE_SHOULDER_TENSION_RELIEF) { //缓解肩部僵强
            return "stretch_shoulder";

        }  else if (type == TYPE_O) { //O型腿矫正
            return "stretch_o";

        }  else if (type == TYPE_X) { //x型腿矫正
            return "stretch_x";

        }  else if (type == TYPE_SPLITS_BEGINNER) { //劈叉训练计划--新手
            return "stretch_split_beginner";

        }  else if (type == TYPE_SPLITS_INTERMEDIATION) { //劈叉计划--初级
            return "stretch_split_intermediate";

        }  else if (type == TYPE_SPLITS_ADVANCE) { //劈叉训练计划--高级
            return "stretch_split_advanced";

        }  else if (type == TYPE_CHALLENGE) { //劈叉挑战
            return "split_challenge";

        }  else if (type == TYPE_YOGA) { //瑜伽训练计划
            return "yoga_for_weight_loss";

        } else if (type == TYPE_OFFICE_BACK) {
            return "office_back";

        } else if (type == TYPE_OFFICE_NECK) {
            return "office_neck";

        } else if (type == TYPE_OFFICE_HUNCHED) {
            return "office_hunched";

        } else if (type == TYPE_OFFICE_SITTING) {
            return "office_sitting";

        }

        return type + "";
    }

    /**
     * User plans are checked first: they get their saved record name, or a generic title when no
     * record is found. The fixed ids come next, then the discover check. The challenge id is
     * matched before the discover check, so it gets the plan string formatted with "14".
     */
    public static String getTitle(Context context, long workoutType) {
        if (TrainingPlanUtils.isTempId(workoutType)) {
            ExercisePlan record = TrainingPlanUtils.findRecord(context, workoutType);
            return record != null ? record.name : context.getString(R.string.my_training);
        }
        if (workoutType == TYPE_STANDARD) {
            return context.getString(R.string.morning_warm_up);

        } else if (workoutType == TYPE_SLEEPY) {
            return context.getString(R.string.sleep_workout);

        } else if (workoutType == TYPE_RUN_PRE) {
            return context.getString(R.string.stretch_run_pre_title);

        } else if (workoutType == TYPE_RUN_POST) {
            return context.getString(R.string.stretch_run_post_title);

        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING) {
            return context.getString(R.string.stretch_neck_title);

        } else if(workoutType == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return context.getString(R.string.stretch_back_title);

        } else if(workoutType == TYPE_FULL_BODY) {
            return context.getString(R.string.full_body_stretching);

        } else if (workoutType == TYPE_UPPER_BODY) {
            return context.getString(R.string.upper_body_stretching);

        } else if (workoutType == TYPE_LOWER_BODY_1) {
            return context.getString(R.string.lower_body_stretching_7);

        } else if (workoutType == TYPE_LOWER_BODY_2) {
            return context.getString(R.string.lower_body_stretching_15);

        } else if (workoutType == TYPE_BACK_STRETCH_1) {
            return context.getString(R.string.back_stretching_7);

        } else if (workoutType == TYPE_BACK_STRETCH_2) {
            return context.getString(R.string.back_stretching_12);

        } else if (workoutType == TYPE_KNEE_1) { // 缓解膝盖酸痛上
            return context.getString(R.string.knee_pain_relief);

        } else if (workoutType ==  TYPE_KNEE_2) { //缓解膝盖酸痛下
            return context.getString(R.string.foam_roller_knee_pain_relief);

        } else if (workoutType ==  TYPE_SHOULDER_TENSION_RELIEF) { //缓解肩部僵强
            return context.getString(R.string.shoulder_tension_relief);

        } else if (workoutType ==  TYPE_O) { //O型腿矫正
            return context.getString(R.string.bow_legs);

        } else if (workoutType ==  TYPE_X) { //x型腿矫正
            return context.getString(R.string.knock_knee);

        } else if (workoutType ==  TYPE_SPLITS_BEGINNER) { //劈叉训练计划--新手
            return context.getString(R.string.splits_beginner);

        } else if (workoutType ==  TYPE_SPLITS_INTERMEDIATION) { //劈叉计划--初级
            return context.getString(R.string.splits_intermediate);

        } else if (workoutType ==  TYPE_SPLITS_ADVANCE) { //劈叉训练计划--高级
            return context.getString(R.string.splits_advanced);

        } else if (workoutType ==  TYPE_SPLITS_TRAINING) {
            return context.getString(R.string.splits_training);

        } else if (workoutType ==  TYPE_YOGA) { //瑜伽训练计划
            return context.getString(R.string.yoga_weight_loss);

        }  else if (workoutType ==  TYPE_CHALLENGE) { //劈叉挑战
            return context.getString(R.string.x_days_plan, "14");
        }

        else if (workoutType ==  TYPE_OFFICE_BACK) { //上班族后背疼
            return context.getString(R.string.general_back_pain_relief);
        }

        else if (workoutType ==  TYPE_OFFICE_NECK) { //上班族脖子肩疼
            return context.getString(R.string.neck_shoulder_pain_relief);
        }

        else if (workoutType ==  TYPE_OFFICE_HUNCHED) { //上班族驼背
            return context.getString(R.string.relaxation_for_hunched_over_workers);
        }

        else if (workoutType ==  TYPE_OFFICE_SITTING) { //上班族久坐
            return context.getString(R.string.sit_too_much_stretch);

        }  else if(isDiscover(workoutType)) {
            String text = "";
            WorkoutManager.WorkoutLabel planTitle = null;
            try {
                // Discover titles are looked up in a JSON object saved in preferences under
                // "workoutname_for_id". If the stored text is not valid JSON, the exception is
                // printed and the text stays empty.
                planTitle = WorkoutManager.parseWorkoutLabel(new JSONObject(SevenMinsPrefs.getStringPref(context, "workoutname_for_id", "")), workoutType);
                text = planTitle == null ? "" : planTitle.name;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A null label or an empty name falls back to the generic exercises title.
            text = !TextUtils.isEmpty(text) ? text : context.getString(R.string.rp_exercises);
            return  text;

        }

        // Reached by ids that match nothing above, such as 999.
        return  context.getString(R.string.rp_exercises);

    }

    /**
     * Returns "" when no group matches: category stays 0, and getString is then not called. The
     * challenge id falls into the flexibility group alongside the splits ids.
     */
    public static String getCategoryName(Context context, long workoutType) {
        int category = 0;
        if (workoutType == TYPE_STANDARD || workoutType == TYPE_SLEEPY
                || workoutType == TYPE_YOGA) {
            category = R.string.at_home;

        } else if (workoutType == TYPE_RUN_PRE ||
                workoutType == TYPE_RUN_POST) {
            category = R.string.for_runners;

        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING ||
                workoutType == TYPE_LOWER_BACK_PAIN_RELIEF ||
                workoutType == TYPE_KNEE_1 ||
                workoutType == TYPE_KNEE_2) {
            category = R.string.pain_relief;

        } else if (workoutType == TYPE_FULL_BODY) {
            category = R.string.full_body;

        } else if (workoutType == TYPE_UPPER_BODY
                || workoutType == TYPE_SHOULDER_TENSION_RELIEF) {
            category = R.string.upper_body;

        } else if (workoutType == TYPE_LOWER_BODY_1
                || workoutType == TYPE_LOWER_BODY_2
                || workoutType == TYPE_O ||
                workoutType == TYPE_X) {
            category = R.string.lower_body;

        } else if (workoutType == TYPE_BACK_STRETCH_1
                || workoutType == TYPE_BACK_STRETCH_2) {
            category = R.string.back;

        } else if (workoutType == TYPE_SPLITS_BEGINNER
                || workoutType == TYPE_SPLITS_INTERMEDIATION
                || workoutType == TYPE_SPLITS_ADVANCE
                || workoutType == TYPE_SPLITS_TRAINING
                || workoutType == TYPE_CHALLENGE) {

            category = R.string.flexibility;

        } else if (workoutType == TYPE_OFFICE_BACK
                || workoutType == TYPE_OFFICE_NECK
                || workoutType == TYPE_OFFICE_HUNCHED
                || workoutType == TYPE_OFFICE_SITTING) {
            category = R.string.stretch_for_office_workers;

        }

        return  category != 0 ? context.getString(category) : "";

    }

    /**
     * Inverse of toDiscoverId for discover ids: 100005 gives 5. Values of 100000 and below are
     * returned unchanged, so 100000 gives 100000.
     */
    public static long getBaseId(long type) {
        return  type > DISCOVER_TYPE_OFFSET ?
                type - DISCOVER_TYPE_OFFSET : type;
    }

    /**
     * The key is the user-plan record name, or the data path plus "_" and the selected day index
     * for the challenge, or the asset path otherwise. getDataPath has no challenge branch, so the
     * challenge key is "_" followed by the day index, for example "_3".
     */
    public static ExerciseList getWorkoutData(Context context, long type) {
        String key = "";
        if (TrainingPlanUtils.isTempId(type)) {
            key = TrainingPlanUtils.buildRecordName(type);
        } else if (isSplitChallenge(type)) {
            key = getDataPath(context, type) + "_" + ChallengeBase.getSelectedDayIndex(context, type);
        } else {
            key = getDataPath(context, type);
        }
        // An empty key, as for ids with no data path, returns null without reading or writing the
        // cache.
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        ExerciseList workout = workoutCache.get(key);
        // A cached list is reused unless a non-empty string preference is stored under the same
        // key. In that case, or on a cache miss, the data is loaded again on every call.
        if (workout == null || !TextUtils.isEmpty(SevenMinsPrefs.getStringPref(context, key, ""))) {
            if (TrainingPlanUtils.isTempId(type)) {
                workout = TrainingPlanUtils.loadPlan(context, key);
            } else if (isSplitChallenge(type)) {
                workout = Challenge14Manager.getInstance().getCurrentExercises(context, type);
            } else {
                // Built-in data is read from the asset path through AssetConfigLoader into an
                // ExerciseList.
                workout = (ExerciseList) AssetConfigLoader.loadObject(context, key, ExerciseList.class);
            }
            // A null load is not cached, so the next call tries again. The null is returned even
            // when an older cached entry exists, and that entry stays in place.
            if (workout != null) {
                workoutCache.put(key, workout);
            }
        }
        return workout;
    }

    /**
     * Uses the same source order as getExerciseList. For built-in data there is one catalog name
     * per non-null action, in workout order.
     */
    public static String[] getActionNames(Context context, long workoutType) {
        if (isDiscover(workoutType)) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                return getPlanActionNames(context, chapter);
            }
        }
        if (isSplitChallenge(workoutType)) {
            return Challenge14Manager.getInstance().getCurrentExerciseNames(context, workoutType);
        }
        String[] names = null;
        ArrayList<Exercise> exercises = getDetailList(context, workoutType);
        // An empty detail list yields null instead of an empty array. A slot stays null when its
        // action id has no catalog entry.
        if (exercises != null && exercises.size() > 0) {
            names =  new String[exercises.size()];
            for (int i = 0; i < exercises.size(); i++) {
                Exercise e = exercises.get(i);
                if (e != null) {
                    names[i] = e.name;
                }
            }
        }
        return names;
    }

    /**
     * The names come from an ExerciseSnapshot built over the given snapshot.
     */
    public static String[] getPlanActionNames(Context context, Snapshot chapter) {
        return new ExerciseSnapshot(context, chapter).getNames();
    }

    /**
     * For a discover snapshot with details, the entry stored under actionIndex is used. If that
     * entry is missing, or the id is not discover, the same int is looked up in the catalog detail
     * map, whose keys are exercise ids.
     */
    public static Exercise getPlanDetail(Context context, long workoutType, int actionIndex) {
        Exercise info = null;
        if (isDiscover(workoutType)) {
            Snapshot chapter = WorkoutManager.getInstance().getWorkout(context, workoutType);
            if (chapter != null) {
                if (chapter.getDetails() != null) {
                    info = (Exercise) chapter.getDetails().get(actionIndex);
                }
            }
        }
        if (info == null) {
            info = getDetailMap(context).get(actionIndex);
        }
        return info;
    }

    /**
     * Adds one catalog entry per non-null action in workout order, and adds null where the catalog
     * lacks the id. The list length therefore equals the number of non-null actions, and callers
     * must null-check its elements.
     */
    public static ArrayList<Exercise> getDetailList(Context context, long type) {
        ArrayList<Exercise> details = new ArrayList<>();
        ExerciseList action = getWorkoutData(context, type);
        if (action != null) {
            ArrayList<ExerciseAction> exerciseIds = (ArrayList<ExerciseAction>) action.getExercises();
            for (ExerciseAction d : exerciseIds) {
                if (d != null) {
                    details.add(getDetailMap(context).get(d.getActionId()));
                }
            }
        }
        return details;
    }

    /**
     * Only id 120 gets its own short text; every other id delegates to getDescription.
     */
    public static String getShortDescription(Context context, long workoutType) {
        if (workoutType == TYPE_SPLITS_TRAINING) {
            return context.getString(R.string.splits_short_des);
        }

        return getDescription(context, workoutType);
    }

    /**
     * Asset paths all start with "d/". The challenge, splits training (120), user plans, discover
     * ids and unknown ids get "". getWorkoutData then returns null, except for the challenge,
     * which still appends its day suffix.
     */
    public static String getDataPath(Context context, long workoutType) {
        if (workoutType == TYPE_STANDARD) {
            return "d/m";

        } else if (workoutType == TYPE_SLEEPY) {
            return "d/s";

        } else if (workoutType == TYPE_RUN_PRE) {
            return "d/run";

        } else if (workoutType == TYPE_RUN_POST) {
            return "d/run2";

        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING) {
            return "d/neck";

        } else if (workoutType == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return "d/back";

        } else if (workoutType == TYPE_FULL_BODY) {
            return "d/full_body";

        } else if (workoutType == TYPE_UPPER_BODY) {
            return "d/upper_body";

        } else if (workoutType == TYPE_LOWER_BODY_1) {
            return "d/lower_body_1";

        } else if (workoutType == TYPE_LOWER_BODY_2) {
            return "d/lower_body_2";

        } else if (workoutType == TYPE_BACK_STRETCH_1) {
            return "d/qu_gan_1";

        } else if (workoutType == TYPE_BACK_STRETCH_2) {
            return "d/qu_gan_2";

        } else if (workoutType == TYPE_KNEE_1) { // 缓解膝盖酸痛上
            return "d/knee_pain_relief_1";

        } else if (workoutType ==  TYPE_KNEE_2) { //缓解膝盖酸痛下
            return "d/knee_pain_relief_2";

        } else if (workoutType ==  TYPE_SHOULDER_TENSION_RELIEF) { //缓解肩部僵强
            return "d/shoulder_tension_relief";

        } else if (workoutType ==  TYPE_O) { //O型腿矫正
            return "d/o";

        } else if (workoutType ==  TYPE_X) { //x型腿矫正
            return "d/x";

        } else if (workoutType ==  TYPE_SPLITS_BEGINNER) { //劈叉训练计划--新手
            return "d/split_1";

        } else if (workoutType ==  TYPE_SPLITS_INTERMEDIATION) { //劈叉计划--初级
            return "d/split_2";

        } else if (workoutType ==  TYPE_SPLITS_ADVANCE) { //劈叉训练计划--高级
            return "d/split_3";

        }  else if (workoutType ==  TYPE_YOGA) {
            return "d/y";

        } else if (workoutType ==  TYPE_OFFICE_BACK) {
            return "d/office_back";
        } else if (workoutType ==  TYPE_OFFICE_NECK) {
            return "d/office_neck";
        } else if (workoutType ==  TYPE_OFFICE_HUNCHED) {
            return "d/office_hunched";
        } else if (workoutType ==  TYPE_OFFICE_SITTING) {
            return "d/office_sitting";
        }

        return "";
    }

    /**
     * The office ids share the pain-relief color through isOffice. TYPE_O and TYPE_X get their own
     * color, and unmatched ids get the full-body color.
     */
    public static int getBgColor(long type) {
        if (type == TYPE_STANDARD
                || type == TYPE_SLEEPY
                || type == TYPE_YOGA) {
            return R.color.workout_bg_color_routine;

        } else if (type == TYPE_RUN_PRE
                || type == TYPE_RUN_POST) {
            return R.color.workout_bg_color_runners;

        } else if (type == TYPE_NECK_SHOULDER_STRETCHING
                || type == TYPE_LOWER_BACK_PAIN_RELIEF
                || type == TYPE_KNEE_1
                || type == TYPE_KNEE_2
                || isOffice(type)) {
            return R.color.workout_bg_color_pain_relief;

        } else if (type == TYPE_FULL_BODY) {
            return R.color.workout_bg_color_full_body;

        } else if (type == TYPE_UPPER_BODY
                || type == TYPE_SHOULDER_TENSION_RELIEF) {
            return R.color.workout_bg_color_upper_body;

        } else if (type == TYPE_LOWER_BODY_1
                || type == TYPE_LOWER_BODY_2) {
            return R.color.workout_bg_color_lower_body;

        } else if (type == TYPE_BACK_STRETCH_1
                || type == TYPE_BACK_STRETCH_2) {
            return R.color.workout_bg_color_back;

        } else if (type == TYPE_SPLITS_BEGINNER
                || type == TYPE_SPLITS_INTERMEDIATION
                || type == TYPE_SPLITS_ADVANCE
                || type == TYPE_SPLITS_TRAINING
                || type == TYPE_CHALLENGE) {
            return R.color.workout_bg_color_flexibility;

        } else if (type == TYPE_O
                || type == TYPE_X) {
            return R.color.workout_bg_color_posture_correction;

        }
        return R.color.workout_bg_color_full_body;

    }

    /**
     * Delegates to getCoverRes.
     */
    public static int getCoverId(long type, int pos) {
        return getCoverRes(type);
    }

    /**
     * The splits ids 117–120 share one cover. User-plan and discover ids have no branch here and
     * get the full-body cover, like any unknown id.
     */
    public static int getCoverRes(long type) {
        if (type == TYPE_STANDARD) {
            return R.drawable.cover_morning;
        } else if (type == TYPE_SLEEPY) {
            return R.drawable.cover_sleepy;
        } else if (type == TYPE_RUN_PRE) {
            return R.drawable.cover_run_pre;
        } else if (type == TYPE_RUN_POST) {
            return R.drawable.cover_run_post;
        } else if (type == TYPE_NECK_SHOULDER_STRETCHING) {
            return R.drawable.cover_neck;
        } else if (type == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return R.drawable.cover_back;
        } else if (type == TYPE_FULL_BODY) {
            return R.drawable.cover_full_body;
        } else if (type == TYPE_UPPER_BODY) {
            return R.drawable.cover_upper_body;
        } else if (type == TYPE_LOWER_BODY_1) {
            return R.drawable.cover_lower_body_7min;
        } else if (type == TYPE_LOWER_BODY_2) {
            return R.drawable.cover_lower_body_15min;
        } else if (type == TYPE_BACK_STRETCH_1) {
            return R.drawable.cover_back_7min;
        } else if (type == TYPE_BACK_STRETCH_2) {
            return R.drawable.cover_back_15min;
        } else if (type == TYPE_KNEE_1) { // 缓解膝盖酸痛上
            return R.drawable.cover_knee_pain_relief_1;
        } else if (type ==  TYPE_KNEE_2) { //缓解膝盖酸痛下
            return R.drawable.cover_knee_pain_relief_2;
        } else if (type ==  TYPE_SHOULDER_TENSION_RELIEF) { //缓解肩部僵强
            return R.drawable.cover_shoulder_tension_relief;

        } else if (type ==  TYPE_O) { //O型腿矫正
            return R.drawable.cover_o;

        } else if (type ==  TYPE_X) { //x型腿矫正
            return R.drawable.cover_x;

        } else if (type ==  TYPE_SPLITS_BEGINNER) { //劈叉训练计划--新手
            return R.drawable.cover_split_advanced;

        } else if (type ==  TYPE_SPLITS_INTERMEDIATION) { //劈叉计划--初级
            return R.drawable.cover_split_advanced;

        } else if (type ==  TYPE_SPLITS_ADVANCE) {
            return R.drawable.cover_split_advanced;

        } else if (type ==  TYPE_SPLITS_TRAINING) {
            return R.drawable.cover_split_advanced;

        }  else if (type ==  TYPE_CHALLENGE) { //劈叉挑战
            return R.drawable.cover_split_14;

        }  else if (type ==  TYPE_YOGA) { //瑜伽训练计划
            return R.drawable.cover_yoga_for_weight_loss;

        } else if (type ==  TYPE_OFFICE_BACK) {
            return R.drawable.cover_office_back;

        } else if (type ==  TYPE_OFFICE_NECK) {
            return R.drawable.cover_office_neck;

        } else if (type ==  TYPE_OFFICE_HUNCHED) {
            return R.drawable.cover_office_hunched;

        }if (type ==  TYPE_OFFICE_SITTING) {
            return R.drawable.cover_office_sitting;

        }
        return R.drawable.cover_full_body;
    }

    /**
     * User-plan ids are checked first. The splits ids 117–120 share one image, and unmatched ids
     * get the full-body image.
     */
    public static int getImage(long workoutType) {
        if (TrainingPlanUtils.isTempId(workoutType)) {
            return R.drawable.img_my_training;
        }
        if (workoutType == TYPE_STANDARD) {
            return R.drawable.img_morning_warmup;
        } else if (workoutType == TYPE_SLEEPY) {
            return R.drawable.img_sleepy_time_stretching;
        } else if (workoutType == TYPE_RUN_PRE) {
            return R.drawable.img_pre_run_warm_up;
        } else if (workoutType == TYPE_RUN_POST) {
            return R.drawable.img_post_run_cool_down;
        } else if (workoutType == TYPE_NECK_SHOULDER_STRETCHING) {
            return R.drawable.img_neck_shoulder_stretching;
        } else if (workoutType == TYPE_LOWER_BACK_PAIN_RELIEF) {
            return R.drawable.img_lower_back_pain_relief;
        } else if (workoutType == TYPE_FULL_BODY) {
            return R.drawable.img_full_body_stretching;
        } else if (workoutType == TYPE_UPPER_BODY) {
            return R.drawable.img_upper_body_stretching;
        } else if (workoutType == TYPE_LOWER_BODY_1) {
            return R.drawable.img_lower_body_stretching_7_min;
        } else if (workoutType == TYPE_LOWER_BODY_2) {
            return R.drawable.img_lower_body_stretching_15_min;
        } else if (workoutType == TYPE_BACK_STRETCH_1) {
            return R.drawable.img_back_stretching_7_min;
        } else if (workoutType == TYPE_BACK_STRETCH_2) {
            return R.drawable.img_back_stretching_12_min;
        } else if (workoutType == TYPE_KNEE_1) { // 缓解膝盖酸痛上
            return R.drawable.img_knee_pain_relief;
        } else if (workoutType ==  TYPE_KNEE_2) { //缓解膝盖酸痛下
            return R.drawable.img_foam_roller_knee_pain_relief;
        } else if (workoutType ==  TYPE_SHOULDER_TENSION_RELIEF) { //缓解肩部僵强
            return R.drawable.img_shoulder_tension_relief;

        } else if (workoutType ==  TYPE_O) { //O型腿矫正
            return R.drawable.img_bow_legs_correction;

        } else if (workoutType ==  TYPE_X) { //x型腿矫正
            return R.drawable.img_knckknee;

        } else if (workoutType ==  TYPE_SPLITS_BEGINNER) { //劈叉训练计划--新手
            return R.drawable.img_split_training;

        } else if (workoutType ==  TYPE_SPLITS_INTERMEDIATION) { //劈叉计划--初级
            return R.drawable.img_split_training;

        } else if (workoutType ==  TYPE_SPLITS_ADVANCE) { //劈叉训练计划--高级
            return R.drawable.img_split_training;

        } else if (workoutType ==  TYPE_SPLITS_TRAINING) {
            return R.drawable.img_split_training;

        }  else if (workoutType ==  TYPE_YOGA) { //瑜伽训练计划
            return R.drawable.img_yoga;

        }  else if (workoutType ==  TYPE_CHALLENGE) { //劈叉挑战
            return R.drawable.img_14_days_plan;

        } else if (workoutType ==  TYPE_OFFICE_BACK) {
            return R.drawable.img_office_back;

        } else if (workoutType ==  TYPE_OFFICE_NECK) {
            return R.drawable.img_office_neck;

        } else if (workoutType ==  TYPE_OFFICE_HUNCHED) {
            return R.drawable.img_office_hunched;

        }else if (workoutType ==  TYPE_OFFICE_SITTING) {
            return R.drawable.img_office_sitting;
        }
        return R.drawable.img_full_body_stretching;

    }

    /**
     * The output is a one-element array wrapping an object whose "exercise" array holds one object
     * per item. For example:
     * [{"exercise":[{"actionId":5,"name":"…","time":30,"replace":false,"unit":"…"}]}]. "replace"
     * holds isCompleted and "unit" holds getHint. Any exception, such as a null list, is printed
     * and "[]" is returned.
     */
    public static String toJson(ArrayList<ExerciseItem> exercises) {
        JSONArray json = new JSONArray();
        JSONObject element = null;
        try {
            element = new JSONObject();
            JSONArray exerciseArray = new JSONArray();
            for (int j = 0; j < exercises.size(); j++) {
                ExerciseItem exerciseDetail = exercises.get(j);
                // Null items are skipped, so an element's position in the output can be lower than
                // its index in the input.
                if (exerciseDetail == null) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("actionId", exerciseDetail.getId());
                object.put("name", exerciseDetail.getName());
                object.put("time", exerciseDetail.getDuration());
                object.put("replace", exerciseDetail.isCompleted());
                object.put("unit", exerciseDetail.getHint());
                exerciseArray.put(object);
            }
            element.put("exercise", exerciseArray);
            json.put(element);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONArray().toString();
    }

    /**
     * Inverse of getBaseId: 5 becomes 100005, while 100005 stays as it is. 100000 itself is not
     * above the offset, so it becomes 200000.
     */
    public static long toDiscoverId(long workoutId) {
        return workoutId > DISCOVER_TYPE_OFFSET ? workoutId : workoutId + DISCOVER_TYPE_OFFSET;
    }

    /**
     * Keys are the ones built by getWorkoutData: an asset path, a plan record name, or a challenge
     * key with its day suffix. Nothing here removes entries; they are only replaced on reload.
     * Because the map is public and static, other code can read or change it directly.
     */
    public static Map<String, ExerciseList> workoutCache = new HashMap<>();


}
