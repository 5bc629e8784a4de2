package stretching.stretch.exercises.back.data;

import android.content.Context;

import app.exercise2.SevenMinsPrefs;
import app.quiz.QuizSession;

import stretching.stretch.exercises.back.BaseApp;

import app.exercise2.TimeRange;
import app.exercise2.DailyRecord2;
import app.exercise2.ExerciseRecord;

import java.util.HashMap;

import org.json.JSONObject;

public class CacheData {
    public static long lastRecordTime;
    public QuizSession cacheSession;
    public TimeRange pauseData;
    public DailyRecord2 roundData;
    public ExerciseRecord exerciseData;
    public int round;
    public int exercise;
    public boolean isRunning = false;
    public boolean isFinished = false;
    public boolean hasSound = false;
    public boolean hasVibration = false;
    public HashMap<Integer, Boolean> completedExercises = new HashMap<>();
    public boolean soundEnabled = true;
    public boolean vibrationEnabled = false;
    public boolean hintEnabled = true;
    public boolean autoNext = true;
    public boolean skipEnabled = false;
    public boolean showProgress = false;
    public float progressRatio = 0.48f;
    public boolean muted = false;
    public int restIndex = 0;
    public long lastUpdate = 0;
    public int count = 0;
    public boolean flagW = false;
    public boolean startedFromLauncher = false;
    public boolean flagY = false;
    /**
     * Set by the splash on the first launch after install.
     */
    public boolean newUser = false;
    /**
     * Set by BaseApp at start from DateFormatUtils.isLanguageNotExcluded.
     */
    public boolean dialogShown = false;
    /**
     * Counted by the rate prompt: set when a rate occasion happened since the last count.
     */
    public boolean notified = false;

    /**
     * A parse failure leaves its own object and every later one null. The DailyRecord2,
     * ExerciseRecord and TimeRange constructors then receive null. cacheSession is never set here.
     */
    public CacheData(Context paramContext) {
        JSONObject roundJson = null;
        JSONObject exerciseJson = null;
        JSONObject pauseJson = null;

        // a failed parse leaves the remaining caches empty
        try {
            roundJson = new JSONObject(SevenMinsPrefs.getStringPref(paramContext, "cache_round", ""));
            exerciseJson = new JSONObject(SevenMinsPrefs.getStringPref(paramContext, "cache_exercise", ""));
            pauseJson = new JSONObject(SevenMinsPrefs.getStringPref(paramContext, "cache_pause", ""));
        } catch (Exception localException) {
            localException.printStackTrace();
        }

        roundData = new DailyRecord2(roundJson);
        this.exerciseData = new ExerciseRecord(exerciseJson);
        this.pauseData = new TimeRange(pauseJson);
    }

    /**
     * Builds the instance again from the saved cache prefs, so an interrupted workout resumes
     * from what was last saved.
     */
    public static void restore(Context context) {
        BaseApp.cacheData = new CacheData(context);
    }

    public static void markTime() {
        lastRecordTime = System.currentTimeMillis();
    }

    /**
     * Blanks the three prefs this constructor reads. The instance already held by getInstance is
     * not reset.
     */
    public static void clearCache(Context ctx) {
        SevenMinsPrefs.setStringPref(ctx, "cache_exercise", "");
        SevenMinsPrefs.setStringPref(ctx, "cache_pause", "");
        SevenMinsPrefs.setStringPref(ctx, "cache_round", "");
    }

    /**
     * Lazy and unsynchronized, stored in BaseApp.cacheData. The context is used only on the
     * first call.
     */
    public static CacheData getInstance(Context context) {
        if (BaseApp.cacheData == null) {
            BaseApp.cacheData = new CacheData(context);
        }

        return BaseApp.cacheData;
    }

    public static void clearPreferences(Context context) {
       SevenMinsPrefs.clearSmCache(context);
    }

    /**
     * True only when cacheSession, its workout, the workout's exercises and its frames are all non-null. A
     * freshly built instance is false until cacheSession is assigned.
     */
    public boolean isValid() {

        if (cacheSession == null || cacheSession.chapter == null || cacheSession.chapter.getSections() == null || cacheSession.chapter.getItems() == null) {
            return false;
        }

        return true;
    }


}
