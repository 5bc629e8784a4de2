/*
 * Tracks a fixed 14-day challenge and reads each day's exercise list. Static methods keep progress
 * in SevenMinsPrefs: a started flag, a current day index and a selected day index. advanceDay
 * moves the current index to the selected index plus one and posts a WorkoutChangedEvent. Instance
 * methods get a day's actions through loadExercises, which turns WorkoutManager segments into
 * ExerciseAction objects and caches days that are not empty. Names, durations, counts and
 * ExerciseSnapshot objects are derived from that list, and the "current" variants use the selected
 * day index.
 */
package app.exercise2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.WorkoutHelper;
import app.common.WorkoutManager;
import app.exercise.Exercise;
import training.ExerciseSnapshot;
import app.workout2.ExerciseAction;
import app.workout2.ExerciseList;
import app.model.Snapshot;
import app.model.Segment;
import event.WorkoutChangedEvent;
import app.eventbus.EventBusManager;

import stretching.stretch.exercises.back.R;

/**
 * Declares no abstract methods; subclasses such as Challenge14Manager supply the instance whose
 * cache the non-static methods share.
 */
public abstract class ChallengeBase {

  /**
   * The key is WorkoutHelper.getDataPath for the plan with the day number appended, so path "p"
   * and day 3 give "p3". Only loadExercises writes here, and only for days that are not empty.
   */
  protected Map<String, ExerciseList> cache = new HashMap();

  /**
   * True only for plan id 100312, the same id that SevenMinsPrefs.isSplit14Challenge compares the
   * stored current type against.
   */
  public static boolean isChallengeId(long id) {
    return id == 100312;
  }

  public static boolean isSplitChallengeStarted(Context ct, long currentPlan) {
    isChallengeId(currentPlan);

    // Reads false until startSplitChallenge has stored true.
    boolean started = SevenMinsPrefs.getBooleanPref(ct, "is_split_14_days_challenge_started", false);

    return started;
  }

  /**
   * Sets the started flag only when the stored current type is the challenge plan and the flag is
   * still false, so repeated calls change nothing.
   */
  public static void startChallengeIfActive(Context ct, long currentPlan) {
    if (SevenMinsPrefs.isSplit14Challenge(ct) && !isSplitChallengeStarted(ct, currentPlan)) {
      startSplitChallenge(ct, currentPlan);
    }
  }

  public static void setCurrentDayIndex(Context ct, int index, long currentPlan) {
    isChallengeId(currentPlan);

    // Stored as given, with no range check.
    SevenMinsPrefs.setIntPref(ct, "split_14_days_challenge_current_day_index", index);
  }

  public static void setSelectedDayIndex(Context ct, int index, long currentPlan) {
    // Clamps indices at or above 14 to 13, so 20 becomes 13; negative values are stored unchanged.
    index = (index >= getDayCount()) ? getLastDayIndex() : index;

    isChallengeId(currentPlan);

    SevenMinsPrefs.setIntPref(ct, "split_14_current_selected_day_index", index);
  }

  public static void startSplitChallenge(Context ct, long currePlan) {
    isChallengeId(currePlan);

    SevenMinsPrefs.setBooleanPref(ct, "is_split_14_days_challenge_started", true);
  }

  /**
   * Does nothing unless the stored current type is the challenge plan. It reads both indices
   * before any write.
   */
  public static void advanceDay(Context ct) {
    if (SevenMinsPrefs.isSplit14Challenge(ct)) {
      long current_plan = SevenMinsPrefs.getCurrentType(ct);

      int currentIndex = getCurrentDayIndex(ct, current_plan);
      int selectedIndex = getSelectedDayIndex(ct, current_plan);

      // the day after the selected one becomes the current day
      if ((currentIndex < ChallengeBase.getDayCount()) && selectedIndex >= currentIndex) {
        // Finishing the selected day makes the day after it current. With current 3 and selected
        // 3, current becomes 4. With current 5 and selected 2 (an earlier day replayed), nothing
        // changes, and once current reaches 14 nothing changes.
        selectedIndex ++;
        setCurrentDayIndex(ct, selectedIndex, current_plan);
      }

      // The event carries currentIndex as read before the update, which is 3 in the first example
      // above.
      EventBusManager.getInstance().post(new WorkoutChangedEvent(current_plan, currentIndex));
    }
  }

  /**
   * Never returns null; when loadExercises yields null, a new empty list is returned.
   */
  private List<ExerciseAction> getDayExercises(Context ct, int dayIndex, long planId) {
    ExerciseList ag = loadExercises(ct, dayIndex, planId);

    return ag != null ? ag.getExercises() : new ArrayList();
  }

  /**
   * Maps action ids to Exercise details, fetched from WorkoutHelper on every call.
   */
  private Map<Integer, Exercise> getExerciseMap(Context ct) {
    return WorkoutHelper.getDetailMap(ct);
  }

  public static int getCurrentDayIndex(Context ct, long currentPlan) {
    isChallengeId(currentPlan);

    // Defaults to 0 when nothing is stored.
    int currentIndex = SevenMinsPrefs.getIntPref(ct, "split_14_days_challenge_current_day_index", 0);

    return currentIndex;
  }

  /**
   * Counts from the selected day, not the current one, so a selected index of 13 returns 14, which
   * equals getDayCount.
   */
  public static int getNextDayIndex(Context ct, long currentPlan) {
    return getSelectedDayIndex(ct, currentPlan) + 1;
  }

  public static int getSelectedDayIndex(Context ct, long currentPlan) {
    isChallengeId(currentPlan);

    // Defaults to 0, the first day.
    int selectedIndex = SevenMinsPrefs.getIntPref(ct, "split_14_current_selected_day_index", 0);

    return selectedIndex;
  }

  /**
   * Builds the localized "day X" label from a string resource that takes the index as a text
   * argument. It returns "" for index -1 or when the lookup throws.
   */
  public static String getDayLabel(Context ct, int index) {
    String dayXLabel = "";

    if (index == -1) {
      return "";
    }

    try {
      String lang = ct.getResources().getConfiguration().locale.getLanguage();
      // Ukrainian uses two forms: dayx1 for 1 and for 10 through 85, and dayx2 for 2 through 9.
      // Any other Ukrainian index, such as 0 or 86, leaves the label "".
      if (TextUtils.equals(lang, "uk")) {

        if (index == 1 || (index >= 10 && index <= 85)) {
          dayXLabel = ct.getString(R.string.dayx1, index + "");
        } else if (index >= 2 && index <= 9) {
          dayXLabel = ct.getString(R.string.dayx2, index + "");
        }

      } else {
        dayXLabel = ct.getString(R.string.dayx, index + "");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dayXLabel;
  }

  /**
   * Sums an estimated duration for the list, skipping null entries. A timed entry (unit "s")
   * counts its time, and any other entry counts its time times 3. Every entry but the last adds
   * its rest, or 20 when the rest is 0, and the last adds 10. For [30 s with rest 0, 10 reps with
   * rest 15] the total is 30+20 + 30+10 = 90. A null or empty list gives 0.
   */
  public static int getTotalDuration(Context ct, List<ExerciseAction> exercises) {
    int duration = 0;

    if (exercises != null && exercises.size() > 0) {

      int perEx_duration;
      for (int i = 0; i < exercises.size(); i++) {

        ExerciseAction ad = exercises.get(i);
        if (ad != null) {
          perEx_duration = 0;
          boolean isTimed = TextUtils.equals(ad.getUnit(), "s");

          if (isTimed) {
            perEx_duration += ad.getTime();
          } else {
            perEx_duration += (ad.getTime() * 3);
          }

          // Whether an entry is last is decided by its position in the list, not by skipping null
          // entries.
          boolean isFinalExercise = i == (exercises.size() - 1);

          if (!isFinalExercise) {
            int perExWaitDur = ad.getRest() != 0 ? ad.getRest() : 20;

            perEx_duration += perExWaitDur;
          } else {
            int perExFinalWaitDur = 10;

            perEx_duration += perExFinalWaitDur;
          }

          duration += perEx_duration;
        }

      }
    }

    return duration;
  }

  /**
   * Adds null when an action id has no Exercise, so the list keeps one slot per non-null
   * exercise.
   */
  private ArrayList<Exercise> getExerciseInfos(Context ct, List<ExerciseAction> exercises) {
    ArrayList<Exercise> eis = new ArrayList<>();

    if (exercises != null) {
      for (ExerciseAction ad : exercises) {
        if (ad != null) {
          int actionId = ad.getActionId();
          Exercise ei = getExerciseMap(ct).get(actionId);
          eis.add(ei);
        }
      }
    }

    return eis;
  }

  /**
   * 13 with the fixed count of 14.
   */
  public static int getLastDayIndex() {
    return getDayCount() - 1;
  }

  /**
   * With current index 4 this gives 14 - 4 = 10.
   */
  public static int getRemainingDays(Context ct, long currentPlan) {
    return getDayCount() - getCurrentDayIndex(ct, currentPlan);
  }

  /**
   * Uses float division so the result rounds instead of truncating: current index 5 gives 500/14 =
   * 35.71, which rounds to 36, where integer division would give 35.
   */
  public static int getProgressPercent(Context ct, long currentPlan) {
    return Math.round(getCurrentDayIndex(ct, currentPlan) * 100.0f / getDayCount());
  }

  /**
   * The challenge length is fixed at 14 days for every plan.
   */
  public static int getDayCount() {
    return 14;
  }

  /**
   * The challenge plan gets 2 columns; any other plan gets 4.
   */
  public static int getColumnCount(long currentPlan) {
    return isChallengeId(currentPlan) ? 2 : 4;
  }

  /* non-static methods * * * * * * * * * * */

  protected ChallengeBase() {
  }

  /**
   * Returns 0 for a null context or an empty day; otherwise returns getTotalDuration of that day's
   * actions.
   */
  public int getTotalDurationForDay(Context ct, long currentPlan, int day) {

    if (ct == null) {
      return 0;
    }

    int dayTotalDuration = 0;

    List<ExerciseAction> exercises = getDayExercises(ct, day, currentPlan);

    if (exercises != null) {
      dayTotalDuration = getTotalDuration(ct, exercises);
    }

    return dayTotalDuration;
  }

  /**
   * Uses the selected day index, not the current one.
   */
  public List<ExerciseAction> getCurrentDayExercises(Context ct, long currentPlan) {
    int dayIndex = getSelectedDayIndex(ct, currentPlan);

    return getDayExercises(ct, dayIndex, currentPlan);
  }

  public String[] getDayExerciseNames(Context ct, int dayIndex, long currentPlan) {
    return getExerciseNames(ct, ct.getResources(), dayIndex, currentPlan);
  }

  public String[] getCurrentExerciseNames(Context ct, long currentPlan) {
    int currentIndex = getSelectedDayIndex(ct, currentPlan);

    return getDayExerciseNames(ct, currentIndex, currentPlan);
  }

  /**
   * Returns null when the day has no actions. Otherwise the array has one slot per action, and a
   * slot stays null when the action is null or its id has no Exercise.
   */
  public String[] getExerciseNames(Context ct, Resources res, int dayIndex, long currentPlan) {
    String[] names = null;
    List<ExerciseAction> exercises  = getDayExercises(ct, dayIndex, currentPlan);

    if (exercises != null && exercises.size() > 0) {

      names = new String[exercises.size()];

      for (int i = 0; i < exercises.size(); i ++) {
        ExerciseAction ad = exercises.get(i);

        if (ad != null) {
          Exercise ei = getExerciseMap(ct).get(ad.getActionId());

          if (ei != null) {
            names[i] = ei.name;
          }
        }
      }
    }

    return names;
  }

  /**
   * Returns null for an empty day. Otherwise the names, introduce strings and times are filled at
   * the positions of the details list, and a position stays null or 0 when its Exercise is
   * missing.
   */
  public ExerciseSnapshot getExerciseSet(Context ct, int dayIndex, long currentPlan) {
    ArrayList<ExerciseAction> exercises = (ArrayList<ExerciseAction>) getDayExercises(ct, dayIndex, currentPlan);
    ExerciseSnapshot exerciseSet = null;

    if (exercises != null && exercises.size() > 0) {

      ArrayList<Exercise> eis = getExerciseInfos(ct, exercises);

      String[] exerciseNames = new String[exercises.size()];
      String[] exerciseImages = new String[exercises.size()];
      int[] exerciseDurations = new int[exercises.size()];
      Map actionMap = new HashMap<>();

      if (eis != null) {

        // The action map comes from WorkoutHelper and replaces the empty map set above.
        actionMap = WorkoutHelper.buildActionMap(ct, exercises);

        for (int i = 0; i < eis.size(); i ++) {

          Exercise ei = eis.get(i);

          if (ei != null) {

            exerciseNames[i] = ei.name;
            exerciseImages[i] = ei.introduce;
            exerciseDurations[i] = exercises.get(i).getTime();
          }
        }
      }

      exerciseSet = new ExerciseSnapshot(actionMap, exerciseNames, exerciseImages, exerciseDurations, exercises);
    }

    return exerciseSet;
  }

  public ExerciseSnapshot getCurrentExerciseSet(Context ct, long currentPlan) {
    int currentIndex = getSelectedDayIndex(ct, currentPlan);

    return getExerciseSet(ct, currentIndex, currentPlan);
  }

  /**
   * Returns null for an empty day; otherwise returns each action's getTime in list order.
   */
  public int[] getExerciseDurations(Context ct, int dayIndex, long currentPlan) {
    List<ExerciseAction> exercises = getDayExercises(ct, dayIndex, currentPlan);
    int[] exerciseDurations = null;

    if (exercises != null && exercises.size() > 0) {

      exerciseDurations = new int[exercises.size()];

      for (int i = 0; i < exercises.size(); i ++) {
        ExerciseAction ad = exercises.get(i);
        exerciseDurations[i] = ad.getTime();
      }
    }

    return exerciseDurations;
  }

  public int[] getCurrentExerciseDurations(Context ct, long currentPlan) {
    int dayIndex = getSelectedDayIndex(ct, currentPlan);

    return getExerciseDurations(ct, dayIndex, currentPlan);
  }

  public ExerciseList getCurrentExercises(Context ct, long currentPlan) {
    int dayIndex = getSelectedDayIndex(ct, currentPlan);

    return loadExercises(ct, dayIndex, currentPlan);
  }

  /**
   * Returns the cached ExerciseList on a hit, and the same instance every time, so changes a
   * caller makes to it also change the cache. On a miss it builds a new list from the plan's
   * workout data for that day.
   */
  public ExerciseList loadExercises(Context ct, int day, long planId) {
    String key = WorkoutHelper.getDataPath(ct, planId) + day;

    if (!cache.containsKey(key)) {
      ExerciseList actionGroup = new ExerciseList();
      actionGroup.setExercises(new ArrayList<ExerciseAction>());

      Snapshot chapter = null;

      try {

        chapter = WorkoutManager.getInstance().getWorkoutData(ct, planId, day);

        if (chapter != null && chapter.getSections() != null) {
          for (int i = 0; i < chapter.getSections().size(); i++) {
            // Each section must be a Segment. Any other type throws, the handler below catches it,
            // and the partly built list is returned without being cached.
            Segment actionParcel = (Segment) chapter.getSections().get(i);
            if (actionParcel != null) {
              ExerciseAction actionDetail = new ExerciseAction();
              // Segment fields map as follows: start becomes the action id, level the rest, label
              // the unit, and end the time.
              actionDetail.setActionId(actionParcel.start);
              actionDetail.setRest(actionParcel.level);
              actionDetail.setUnit(actionParcel.label);
              actionDetail.setTime(actionParcel.end);
              actionGroup.getExercises().add(actionDetail);
            }
          }
        }
        // only non-empty days are cached
        if (actionGroup.getExercises() != null && actionGroup.getExercises().size() > 0) {
          cache.put(key, actionGroup);
        }
      } catch (Throwable t) {
        t.printStackTrace();
      }

      // On a miss the new list is returned even when it is empty, so an empty day is rebuilt on
      // every call.
      return actionGroup;
    }

    return cache.get(key);
  }

  /**
   * Returns the exercise count of the selected day.
   */
  public int getCurrentDayCount(Context ct, long currentPlan) {
    return getExerciseCount(ct, currentPlan, getSelectedDayIndex(ct, currentPlan));

  }

  /**
   * Returns 0 for a null context or an empty day.
   */
  public int getExerciseCount(Context ct, long currentPlan, int dayIndex) {
    if (ct == null) {
      return 0;
    }

    int cnt = 0;

    List<ExerciseAction> actions = getDayExercises(ct, dayIndex, currentPlan);

    if (actions != null) {
      cnt = actions.size();
    }

    return cnt;
  }
}
