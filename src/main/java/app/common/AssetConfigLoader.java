/*
 * Returns data for a key as an object of the requested type. It prefers a string cached in the
 * exercise preferences and otherwise decodes the bundled asset of the same name through
 * DecoderBridge. The text must be a JSON array whose first element is itself a JSON string, and
 * Gson parses that string into typeOfT.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

import org.json.JSONArray;

import app.exercise2.SevenMinsPrefs;
import app.support.DecoderBridge;
import analytics.Analytics;

/**
 * Loads encrypted workout assets and caches them in preferences.
 */
public class AssetConfigLoader {
    /**
     * Returns "" when decoding throws or yields nothing, and records an asset decode failure event
     * in that case.
     */
    public static String readAsset(Context context, String name) {
        String str = "";
        try {
            str = DecoderBridge.loadAllJson(context.getAssets(), name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(str)) {
            EventLogger.logWithTags(context, "asset解密失败", "", "");
            Analytics.getInstance().log(context, "asset解密失败");
        }
        return str;
    }

    public static <T> T loadObject(Context context, String key, Type typeOfT) {
        T result = null;
        // A stored data version below 8 clears the cached exercise strings once and then records
        // 8, so later calls can reuse the cache.
        if (SevenMinsPrefs.getIntPref(context, "exercise_data_version", 0) < 8) {
            SevenMinsPrefs.clearExerciseCache(context);
            SevenMinsPrefs.setIntPref(context, "exercise_data_version", 8);
        }
        String str = SevenMinsPrefs.getExerciseString(context, key, "");
        if (!TextUtils.isEmpty(str)) {
            JSONArray ja = null;
            try {
                ja = new JSONArray(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cached text that is not a JSON array is replaced with a fresh asset read. In either
            // case the string is written back to the cache.
            if (ja == null) {
                str = readAsset(context, key);
            }
            SevenMinsPrefs.putExerciseString(context, key, str);
        } else {
            // With nothing cached, the asset is decoded and used directly.
            str = readAsset(context, key);
        }
        // Returns null if the text is empty, has no element 0, or does not match typeOfT.
        try {
            JSONArray ja2 = new JSONArray(str);
            String exStr = ja2.getString(0);
            Gson gson = new Gson();
            result = (T) gson.fromJson(exStr, typeOfT);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
        return result;
    }
}
