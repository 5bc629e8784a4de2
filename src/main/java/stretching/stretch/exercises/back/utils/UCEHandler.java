/*
 * A crash hook that records state and then hands the crash to the handler that was the default
 * when this object was constructed. Construction stores a random id under "anr_uuid" in the
 * private "Global" preferences if none is stored yet. On each uncaught exception it bumps an
 * "anr_tracker" counter. It also scans the stack trace class names for ad SDK packages, turns
 * those ad features off in SevenMinsPrefs, and then delegates.
 */
package stretching.stretch.exercises.back.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Random;

import app.exercise2.SevenMinsPrefs;

public class UCEHandler implements Thread.UncaughtExceptionHandler {

  private Thread.UncaughtExceptionHandler defaultHandler;

  private Context context;

  public UCEHandler(Context context) {
    this.context = context;
    // Captured at construction, so if this object is installed as the default afterwards,
    // delegation reaches the earlier handler rather than this one.
    this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    if (getUuid(context).equals("")) {
      String uuid = "";
      // A random long converted to its decimal string, which may be negative, for example "-4211".
      uuid += new Random().nextLong();
      saveUuid(context, uuid);
    }
  }

  public static SharedPreferences getPreferences(Context context) {
    return context.getSharedPreferences("Global", Context.MODE_PRIVATE);
  }

  public static String getUuid(Context context) {
    return getPreferences(context).getString("anr_uuid", "");
  }

  public static void saveUuid(Context context, String uuid) {
    getPreferences(context).edit().putString("anr_uuid", uuid).apply();
  }

  public int getAnrTracker(Context context) {
    return getPreferences(context).getInt("anr_tracker", 0);
  }

  public void saveAnrTracker(Context context, int anrTracker) {
    getPreferences(context).edit().putInt("anr_tracker", anrTracker).apply();
  }

  @Override
  public void uncaughtException(Thread t, Throwable e) {
    int anrTracker = this.getAnrTracker(this.context);
    // The counter starts at 1000 and then climbs by one per crash: a stored 0 becomes 1000, and a
    // stored 1000 becomes 1001.
    this.saveAnrTracker(this.context, (anrTracker >= 1000) ? anrTracker + 1 : 1000);

    StackTraceElement[] arr = e.getStackTrace();

    for (StackTraceElement stackTraceElement : arr) {
      String type = "";
      type += stackTraceElement.getClassName();
      type.contains("com.crashlytics.android");

      if (type.contains("mobvista")) {
        SevenMinsPrefs.setMobvistaAppWallEnabled(this.context, false);
      }

      if (type.contains("com.facebook.ads")) {
        SevenMinsPrefs.setFanAdEnabled(this.context, false);
      }
    }

    // Delegates last, so the preference updates are made before control passes on.
    this.defaultHandler.uncaughtException(t, e);
  }
}
