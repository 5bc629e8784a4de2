/*
 * Gathers text-to-speech details into one report and passes it to Analytics.instance.send, whose
 * ShareHandler fills the share request with the app name, the report and the app id. The default
 * engine and language come from a short-lived TextToSpeech built with no init listener and shut
 * down straight after the query. The rest of the report comes from a stored preference and the
 * TtsSettings descriptions.
 */
package app.util3;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;

import app.analytics.Analytics;
import app.crashlog.AppInfo;
import app.listener2.StringDecoder;
import app.share.ShareHandler;
import app.share.ShareRequest;
import app.stats.Prefs;
import com.zj.lib.tts.TtsSettings;
import stretching.stretch.exercises.back.R;

public class TtsDiagnostics {

  public static void sendTtsDiagnostics(Activity activity, String miniVoiceName) {
    String engineName = " ";
    String language = " ";
    // Queried straight after construction without waiting for initialisation; if a query throws,
    // the value keeps its single-space default.
    final TextToSpeech tts = new TextToSpeech(activity, null);
    try {
      engineName = tts.getDefaultEngine();
      language = tts.getDefaultLanguage().toString();
    } catch (Exception | Error e) {
      e.printStackTrace();
    }
    tts.shutdown();
    final StringBuilder report = new StringBuilder(StringDecoder.decode("", ""));
    final String separator = StringDecoder.decode("", "");
    // Joins the stored preference value, engine and language, then TtsSettings' engine, voice and
    // language descriptions, with decoded labels and separators between the parts.
    report.append(Prefs.getString(activity, StringDecoder.decode("", ""), "")).append(separator).append(StringDecoder.decode("", "")).append(engineName).append(StringDecoder.decode("", "")).append(language).append(separator).append(StringDecoder.decode("", ""))
        .append(TtsSettings.describeEngine(activity)).append(separator).append(StringDecoder.decode("", ""))
        .append(TtsSettings.describeVoice(activity)).append(StringDecoder.decode("", ""))
        .append(TtsSettings.describeLanguage(activity));
    final String appId = AppInfo.getAppId();
    Analytics.instance.send(activity, miniVoiceName, new ShareHandler() {
      @Override
      public void onPrepare(Context context, ShareRequest request) {
        // Runs whenever send calls onPrepare, possibly later, so report and appId are captured as
        // final values built beforehand.
        request.setContent(StringDecoder.decode("", ""), context.getString(R.string.app_name), report.toString(), appId);
      }
    });
  }
}
