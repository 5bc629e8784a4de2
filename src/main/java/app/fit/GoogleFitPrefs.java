/*
 * Reads and writes three Google Fit settings in the private SharedPreferences file GoogleFit_Sp:
 * an authorized flag, an option-enabled flag and a last update time. Every accessor is static and
 * goes through the instance's prefs helper, so they all share one file and key set.
 */
package app.fit;

import android.content.Context;
import android.content.SharedPreferences;

public final class GoogleFitPrefs {
   public static final GoogleFitPrefs instance = new GoogleFitPrefs();

   private GoogleFitPrefs() {
   }

   /**
    * Returns 0 when no time has been stored yet.
    */
   public static final long getLastUpdateTime(Context context) {
      return instance.prefs(context).getLong("google_fit_last_update_time", 0L);
   }

   private final SharedPreferences prefs(Context context) {
      return context.getSharedPreferences("GoogleFit_Sp", Context.MODE_PRIVATE);
   }

   public static final boolean isAuthed(Context context) {
      return instance.prefs(context).getBoolean("google_fit_authed", false);
   }

   public static final boolean isOptionEnabled(Context context) {
      return instance.prefs(context).getBoolean("google_fit_option", false);
   }

   /**
    * apply updates memory at once and writes to disk asynchronously.
    */
   public static final void setAuthed(Context context, boolean enabled) {
      instance.prefs(context).edit().putBoolean("google_fit_authed", enabled).apply();
   }

   public static final void setLastUpdateTime(Context context, long time) {
      instance.prefs(context).edit().putLong("google_fit_last_update_time", time).apply();
   }

   public static final void setOptionEnabled(Context context, boolean enabled) {
      instance.prefs(context).edit().putBoolean("google_fit_option", enabled).apply();
   }
}
