/*
 * Static facade that routes app messages to AppInfo, choosing a decoded tag for each severity.
 * Every method drops null or empty input before forwarding, so callers need no checks of their
 * own. Plain messages go untagged through AppInfo.log, while errors, events, debug and warnings go
 * through logWithTag.
 */
package app.util3;

import android.text.TextUtils;

import app.crashlog.AppInfo;
import app.listener2.StringDecoder;

public class AppLogger {

  /**
   * Tags are decoded once at class load, so each logging call reuses the same strings.
   */
  private final static String defaultTag = StringDecoder.decode("", "");
  public final static String tagDebug = StringDecoder.decode("", "");
  public final static String tagWarning = StringDecoder.decode("", "");
  public final static String tagVerbose = StringDecoder.decode("", "");
  public final static String tagError = StringDecoder.decode("", "");
  public final static String tagEvent = StringDecoder.decode("", "");

  public static void logMessage(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    AppInfo.log(message);
  }

  public static void logError(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    AppInfo.logWithTag(message, tagError);
  }

  public static void logException(Throwable ex) {
    if (ex == null) {
      return;
    }
    // Exceptions reuse the error tag, so they share that tag with logError output.
    AppInfo.logThrowable(ex, AppLogger.tagError, true);
  }

  public static void logEvent(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    AppInfo.logWithTag(message, tagEvent);
  }

  public static void logDebug(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    AppInfo.logWithTag(message, tagDebug);
  }

  public static void logWarning(String message) {
    if (TextUtils.isEmpty(message)) {
      return;
    }
    AppInfo.logWithTag(message, tagWarning);
  }
}
