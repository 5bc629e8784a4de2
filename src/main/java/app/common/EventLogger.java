/*
 * Logging entry points whose methods all have empty bodies. Every call accepts its arguments and
 * returns without any effect, including AssetConfigLoader's decode-failure report.
 */
package app.common;

import android.content.Context;

public class EventLogger {
  public static void logEvent(Context context, String category, String action, String label, String value) {
  }

  public static void logMessage(Context context, String message) {
  }

  public static void logException(Context context, String msg, Throwable e, boolean b) {
  }

  public static void logWithTags(Context context, String tag, String msg, String cacheKey) {
  }

  public static void logInfo(Context context, String tag, String msg) {
  }
}
