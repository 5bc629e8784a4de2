/*
 * Loads a typed list from JSON, preferring a copy cached in SevenMinsPrefs under the given key and
 * falling back to a bundled asset of the same name. The cached or asset text is parsed as a JSON
 * array, and its first element holds the JSON that Gson turns into the requested type.
 * readAssetJson reports empty asset reads through NoopReporter and Analytics.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import ads.AdSdk;
import app.decodeutil.DecoderHelper;
import app.listener2.StringDecoder;
import startup.AppContext;
import app.exercise2.SevenMinsPrefs;
import analytics.Analytics;

public class AssetJsonLoader {
    public static <T> T loadList(Context context, String key, Type type) {
        AppContext.init(context);
        String json;

        AdSdk.init(context);
        // A stored integer below 8 clears the exercise cache once and records 8, so caches written
        // before that value are discarded.
        if (SevenMinsPrefs.getIntPref(context, StringDecoder.decode("", ""), 0) < 8) {
            SevenMinsPrefs.clearExerciseCache(context);
            SevenMinsPrefs.setIntPref(context, StringDecoder.decode("", ""), 8);
        }
        String string = SevenMinsPrefs.getExerciseString(context, key, "");
        boolean hasStored = !TextUtils.isEmpty(string);
        JSONArray decodeList = null;
        if (hasStored) {
            try {
                JSONArray parsedArray = new JSONArray(string);

                JSONArray storedArray = parsedArray;
                decodeList = storedArray;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A stored value that parses as a JSON array is kept; otherwise the asset is read.
            // Either result is written back to the cache. When nothing is stored, the asset text
            // is used but not cached.
            json = decodeList == null ? readAssetJson(context, key) : string;
            SevenMinsPrefs.putExerciseString(context, key, json);

        } else  {
            json = readAssetJson(context, key);
        }
        try {
            JSONArray jsonArray = new JSONArray(json);

            // Only element 0 is used. An empty array, non-array text or a missing asset sets json
            // to null, and a Gson failure also returns null.
            json = jsonArray.getString(0);
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        try {
            return new Gson().fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetJson(Context context, String jsonName) {
        String jsonString = "";
        try {
            // Any read failure leaves the empty string, and that triggers the reporting below.
            jsonString = DecoderHelper.readAllJson(context.getAssets(), jsonName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(jsonString)) {
            NoopReporter.logDetail(context, StringDecoder.decode("", ""), "", "");
            Analytics.getInstance().logEvent(context, StringDecoder.decode("", ""));
        }
        return jsonString;
    }
}
