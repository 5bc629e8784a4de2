/*
 * Wraps three SharedPreferences files behind static methods. "SevenMins" holds settings, progress
 * and the current plan, while "sm_cache" and "exercise_cache" hold cached exercise data. Most
 * SevenMins setters also write key + "_update" with the current time through markPrefUpdated, and
 * getUpdateTime reads that stamp back. The default-taking typed getters return the default when
 * the stored entry has another type. The class also resolves the current plan (current_type,
 * default 106) and the split plan string used to remap day indices.
 */
package app.exercise2;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import app.common.WorkoutHelper;
import app.common.PlanDefaults;
import analytics.RestEventLogger;
import app.plan.SplitPlanReader;

/**
 * Every method is static; all state lives in the SharedPreferences files.
 */
public class SevenMinsPrefs {

  /**
   * The single challenge id; isChallengeId checks membership in this list.
   */
  private static final List<Long> challengeIds = Arrays.asList(100312L);

  /**
   * Returns the millisecond stamp that markPrefUpdated wrote for prefName, or 0 when no marking
   * setter has written that key.
   */
  public static synchronized Long getUpdateTime(Context context, String prefName) {
    return getSevenMinsPrefs(context).getLong(prefName + "_update", 0L);
  }

  /**
   * This getter and the other direct getInt and getFloat readers below do not catch
   * ClassCastException, unlike getIntPref and getFloatPref.
   */
  public static int getWeightUnit(Context context) {
    return getSevenMinsPrefs(context).getInt("weight_unit", 0);
  }

  /**
   * True once the key exists, whatever value it holds.
   */
  public static boolean hasMigratedGoogleFit(Context context) {
    return getSevenMinsPrefs(context).contains("hasMigrateGoogleFitSp");
  }

  public static boolean hasUpdatedMusicState(Context context) {
    return getBooleanPref(context, "has_update_music_state", false);
  }

  public static boolean isMobvistaAppWallEnabled(Context context) {
    return getBooleanPref(context, "ENABLE_MOBVISTA_APPWALL_BOOL", true);
  }

  public static boolean isCountdownSoundOn(Context context) {
    return getBooleanPref(context, "countdown_sound_on", true);
  }

  /**
   * Returns true while the flag is missing or true, and stores false at that point, so only the
   * first call returns true.
   */
  public static boolean consumeNewUser(Context context) {
    boolean newUser = getBooleanPref(context, "new_user", true);

    if (newUser) {
      setBooleanPref(context, "new_user", false);
    }

    return newUser;
  }

  public static boolean isChallengeId(long currentId) {
    return challengeIds.contains(currentId);
  }

  public static boolean isSoundOn(Context context) {
    return getBooleanPref(context, "sound_on", true);
  }

  /**
   * Reads current_type with default 106, so the result is true only when 100312 has been stored.
   */
  public static boolean isSplit14Challenge(Context context) {
    long planId = getLongPref(context, "current_type", 106L);

    return planId == 100312L;
  }

  private static boolean isWorkoutClicked(Context context, long planId) {
    return getBooleanPref(context, workoutClickedKey(planId), false);
  }

  /**
   * Uses commit, so the clear has been written to disk when this method returns.
   */
  public static synchronized void clearSmCache(Context context) {
    SharedPreferences.Editor cacheEditor = getSmCachePrefs(context).edit();
    cacheEditor.clear();
    cacheEditor.commit();
  }

  public static synchronized void clearExerciseCache(Context context) {
    SharedPreferences.Editor cacheEditor = getExerciseCachePrefs(context).edit();
    cacheEditor.clear();
    cacheEditor.commit();
  }

  /**
   * apply updates memory at once and writes to disk in the background. The update stamp is written
   * by a second, separate apply.
   */
  public static synchronized void setBooleanPref(Context context, String key, boolean val) {
    getSevenMinsPrefs(context).edit().putBoolean(key, val).apply();
    markPrefUpdated(context, key);
  }

  /**
   * commit writes the value to disk before returning, but the stamp from markPrefUpdated still
   * uses apply.
   */
  public static synchronized void setBooleanPrefCommit(Context context, String key, boolean val) {
    getSevenMinsPrefs(context).edit().putBoolean(key, val).commit();
    markPrefUpdated(context, key);
  }

  /**
   * Writes to sm_cache have no update stamp.
   */
  public static synchronized void setExerciseBoolean(Context context, String key, boolean val) {
    getSmCachePrefs(context).edit().putBoolean(key, val).apply();
  }

  public static synchronized void setExerciseInt(Context context, String key, int val) {
    getSmCachePrefs(context).edit().putInt(key, val).apply();
  }

  public static void setCountdownSound(Context context, boolean val) {
    setBooleanPref(context, "countdown_sound_on", val);
  }

  public static synchronized void setCountInTime(Context context, int countInTime) {
    // Stores the value minus 5 and getCountInTime adds 5 back, so 15 is stored as 10 and reads
    // back as 15.
    setIntPref(context, "countin_time", countInTime - 5);
  }

  public static void setDataFilePath(Context context, String val) {
    setStringPref(context, "curr_data_file_path", val);
  }

  public static void setCurrentType(Context context, long type) {
    setLongPref(context, "current_type", type);
  }

  public static void setMobvistaAppWallEnabled(Context context, boolean val) {
    setBooleanPref(context, "ENABLE_MOBVISTA_APPWALL_BOOL", val);
  }

  public static void setFanAdEnabled(Context context, boolean val) {
    setBooleanPref(context, "ENABLE_FAN_AD_BOOL", val);
  }

  public static synchronized void putExerciseString(Context context, String key, String val) {
    putExerciseStringWithTime(context, key, val, false);
  }

  /**
   * With updateTime, the stamp is the current millis as a string, stored beside the value by
   * setUpdateTimestamp.
   */
  public static synchronized void putExerciseStringWithTime(Context context, String key, String val, boolean updateTime) {
    getExerciseCachePrefs(context).edit().putString(key, val).apply();

    if (updateTime) {
      setUpdateTimestamp(context, key, System.currentTimeMillis() + "");
    }
  }

  public static void setUpdateTimestamp(Context context, String key, String timeStamp) {
    // The stamp key is the key plus "_UPT", so "abc" gets "abc_UPT" in exercise_cache.
    getExerciseCachePrefs(context).edit().putString(key + "" + "_UPT", timeStamp).apply();
  }

  /**
   * True when either total exercise time or total workout count is positive.
   */
  public static boolean hasExerciseHistory(Context context) {
    long exerciseTime = getLongPref(context, "total_exercise_time", 0L);
    int workoutCount = getIntPref(context, "total_workout", 0);

    return exerciseTime > 0 || workoutCount > 0;
  }

  public static synchronized void setFloatPref(Context context, String key, float val) {
    getSevenMinsPrefs(context).edit().putFloat(key, val).apply();
    markPrefUpdated(context, key);
  }

  // The typed getters read a key whose entry holds another type as defVal: hidden keys all read
  // back as "" and share one entry.
  public static synchronized boolean getBooleanPref(Context context, String key, boolean defVal) {
    try {
      return getSevenMinsPrefs(context).getBoolean(key, defVal);
    } catch (ClassCastException e) {
      return defVal;
    }
  }

  public static void markGoogleFitMigrated(Context context) {
    setBooleanPref(context, "hasMigrateGoogleFitSp", true);
  }

  public static synchronized SharedPreferences getSmCachePrefs(Context context) {
    return context.getSharedPreferences("sm_cache", Context.MODE_PRIVATE);
  }

  public static void setMusicStateUpdated(Context context, boolean val) {
    setBooleanPref(context, "has_update_music_state", val);
  }

  public static synchronized int getIntFromSmCache(Context context, String key, int defVal) {
    return getSmCachePrefs(context).getInt(key, defVal);
  }

  public static void setHeightUnit(Context context, int val) {
    getSevenMinsPrefs(context).edit().putInt("height_unit", val).apply();
    markPrefUpdated(context, "height_unit");
  }

  public static synchronized int getCountInTime(Context context) {
    // An unset value reads as 15 (the default 10 plus 5).
    return getIntPref(context, "countin_time", 10) + 5;
  }

  public static void setInstructionUpWorkout(Context context, long planId, boolean instructionUpWorkout) {
    setBooleanPref(context, "INSTRUCTION_UP_WORKOUT_TYPE" + planId, instructionUpWorkout);
  }

  public static String getDataFilePath(Context context) {
    return getStringPref(context, "curr_data_file_path", "d/m");
  }

  public static synchronized void setIntPref(Context context, String key, int val) {
    setIntPrefWithUpdate(context, key, val, true);
  }

  /**
   * Maps a day index through the split plan. When the plan has at least two comma-separated
   * entries and the index is inside it, the entry at that index is parsed and capped at the plan's
   * action count minus one. With plan "0,2,5", index 1 gives 2, or 1 when there are only 2
   * actions. In any other case the index comes back unchanged, and an entry that is not a plain
   * integer throws NumberFormatException.
   */
  public static synchronized int getAdjustedDayIndex(Context context, int currentDayIndex) {
    int index = currentDayIndex;

    String[] splitPlan = getSplitValues(context);

    if (splitPlan != null && splitPlan.length >= 2 && currentDayIndex < splitPlan.length) {
      index = Integer.parseInt(splitPlan[currentDayIndex]);

      int actionCount = WorkoutHelper.getActionCount(context, getCurrentType(context));

      if (index >= actionCount) {
        index = actionCount - 1;
      }
    }

    return index;
  }

  public static synchronized void setIntPrefWithUpdate(Context context, String key, int val, boolean markUpdated) {
    getSevenMinsPrefs(context).edit().putInt(key, val).apply();

    if (markUpdated) {
      markPrefUpdated(context, key);
    }
  }

  public static String[] getSplitValues(Context context) {
    // An empty plan string splits into a single "" element, which the length check in
    // getAdjustedDayIndex treats as no plan; split also drops trailing empty entries.
    return getPlanString(context).split(",");
  }

  /**
   * Writes with commit and an update stamp through commitIntPref.
   */
  public static synchronized void setIntPrefCached(Context context, String key, int val) {
    commitIntPref(context, key, val, true);
  }

  /**
   * Reads the plan through SplitPlanReader and falls back to PlanDefaults when the result is null
   * or empty.
   */
  public static String getPlanString(Context context) {
    long currentPlan = getCurrentType(context);

    String splitPlanString = new SplitPlanReader().read(context, currentPlan);

    if (TextUtils.isEmpty(splitPlanString)) {
      splitPlanString = PlanDefaults.getDefaultSplitPlan(context, currentPlan);
    }

    return splitPlanString;
  }

  public static synchronized void commitIntPref(Context context, String key, int val, boolean markUpdated) {
    getSevenMinsPrefs(context).edit().putInt(key, val).commit();

    if (markUpdated) {
      markPrefUpdated(context, key);
    }
  }

  public static long getCurrentType(Context context) {
    // Defaults to plan 106 when no type is stored.
    return getLongPref(context, "current_type", Long.valueOf(106));
  }

  public static void setLastInputHeight(Context context, float val) {
    // Logs the value as text through RestEventLogger before storing it.
    RestEventLogger.logEvent(context, val + "");
    getSevenMinsPrefs(context).edit().putFloat("last_input_height", val).apply();
    markPrefUpdated(context, "last_input_height");
  }

  public static synchronized SharedPreferences getExerciseCachePrefs(Context context) {
    return context.getSharedPreferences("exercise_cache", Context.MODE_PRIVATE);
  }

  public static void setLastInputWeight(Context context, float val) {
    getSevenMinsPrefs(context).edit().putFloat("last_input_weight", val).apply();
    markPrefUpdated(context, "last_input_weight");
  }

  public static synchronized String getExerciseString(Context context, String key, String defVal) {
    return getExerciseCachePrefs(context).getString(key, defVal);
  }

  public static synchronized void setLongPref(Context context, String key, Long val) {
    getSevenMinsPrefs(context).edit().putLong(key, val).apply();
    markPrefUpdated(context, key);
  }

  public static synchronized float getFloatPref(Context context, String key, float defVal) {
    try {
      return getSevenMinsPrefs(context).getFloat(key, defVal);
    } catch (ClassCastException e) {
      return defVal;
    }
  }

  public static void setExerciseGoalStartDay(Context context, int dayOfWeek) {
    setIntPref(context, "exercise_goal_start_day_of_week", dayOfWeek);
  }

  public static int getHeightUnit(Context context) {
    // Defaults to 3 when unset, while the weight unit defaults to 0.
    return getSevenMinsPrefs(context).getInt("height_unit", 3);
  }

  public static synchronized void setStringPref(Context context, String key, String val) {
    setStringPrefAndMark(context, key, val, true);
  }

  public static boolean isInstructionUpWorkout(Context context, long planId) {
    // Defaults to true, so a plan shows the instruction until false is stored for it.
    return getBooleanPref(context, "INSTRUCTION_UP_WORKOUT_TYPE" + planId, true);
  }

  public static synchronized void setStringPrefAndMark(Context context, String key, String val, boolean update) {
    getSevenMinsPrefs(context).edit().putString(key, val).apply();

    if (update) {
      markPrefUpdated(context, key);
    }
  }

  public static synchronized int getIntPref(Context context, String key, int defVal) {
    try {
      return getSevenMinsPrefs(context).getInt(key, defVal);
    } catch (ClassCastException e) {
      return defVal;
    }
  }

  public static void setTotalLeftExerciseTime(Context context, int time) {
    setIntPref(context, "total_left_exercise_time", time);
  }

  /**
   * Gives one flag per plan, for example "is_workout_clicked_prefix_100312".
   */
  private static String workoutClickedKey(long planId) {
    return "is_workout_clicked_prefix_" + planId;
  }

  public static synchronized void markPrefUpdated(Context context, String key) {
    // The stamp lives in the same file as the value, under key + "_update".
    getSevenMinsPrefs(context).edit().putLong(key + "_update", System.currentTimeMillis()).apply();
  }

  public static float getLastInputHeight(Context context) {
    return getSevenMinsPrefs(context).getFloat("last_input_height", 0f);
  }

  public static void setWeightUnit(Context context, int val) {
    getSevenMinsPrefs(context).edit().putInt("weight_unit", val).apply();
    markPrefUpdated(context, "weight_unit");
  }

  public static float getLastInputWeight(Context context) {
    return getSevenMinsPrefs(context).getFloat("last_input_weight", 0f);
  }

  /**
   * Sets the clicked flag only for a challenge id that is not yet flagged, so its update stamp is
   * written once.
   */
  public static void markWorkoutClicked(Context context, long planId) {
    boolean isChallenge = isChallengeId(planId);

    if (isChallenge && !isWorkoutClicked(context, planId)) {
      setBooleanPref(context, workoutClickedKey(planId), true);
    }
  }

  public static synchronized Long getLongPref(Context context, String key, Long defVal) {
    try {
      return getSevenMinsPrefs(context).getLong(key, defVal);
    } catch (ClassCastException e) {
      return defVal;
    }
  }

  public static synchronized String getShufflePlanRounds(Context context) {
    return getStringPref(context, "shuffle_plan_rounds", "");
  }

  public static int getRestTime(Context context) {
    // Defaults to 10 and does not catch ClassCastException.
    return getSevenMinsPrefs(context).getInt("rest_time", 10);
  }

  public static synchronized SharedPreferences getSevenMinsPrefs(Context context) {
    return context.getSharedPreferences("SevenMins", Context.MODE_PRIVATE);
  }

  public static int getExerciseGoalStartDay(Context context) {
    // Defaults to 1 when unset.
    return getIntPref(context, "exercise_goal_start_day_of_week", 1);
  }

  public static synchronized String getStringPref(Context context, String key, String defVal) {
    try {
      return getSevenMinsPrefs(context).getString(key, defVal);
    } catch (ClassCastException e) {
      return defVal;
    }
  }

  public static int getTotalLeftExerciseTime(Context context) {
    return getIntPref(context, "total_left_exercise_time", 0);
  }

  /**
   * The key under which the current workout's exercise list is stored (and looked up by
   * WorkoutHelper.getWorkoutData).
   */
  public static String getCurrentKey(Context context) {
    // Has three cases. A temporary id uses TrainingPlanUtils' record name. The split challenge
    // uses the data path, "_" and the selected day index, so path "p" and day 3 give "p_3". Any
    // other plan uses the data path alone.
    long type = getCurrentType(context);
    if (app.training.TrainingPlanUtils.isTempId(type)) {
      return app.training.TrainingPlanUtils.buildRecordName(type);
    } else if (WorkoutHelper.isSplitChallenge(type)) {
      return WorkoutHelper.getDataPath(context, type) + "_" + ChallengeBase.getSelectedDayIndex(context, type);
    }
    return WorkoutHelper.getDataPath(context, type);
  }
}
