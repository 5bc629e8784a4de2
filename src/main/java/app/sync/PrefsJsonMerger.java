/*
 * Moves long counters between the Prefs store and JSON, and merges two JSON snapshots of them.
 * readAllAsJson collects stored entries whose keys carry a decoded prefix into a flat JSON object.
 * mergeMaxValues reads the SECTION_KEY sub-object of each snapshot, turns each into an ordered map
 * with toLongMap, and combines them key by key, keeping the larger value. Keys found only in the
 * first snapshot are also written back to the Prefs store.
 */
package app.sync;

import android.content.Context;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.intrinsics.Intrinsics;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.text.StringUtilsKt;

public final class PrefsJsonMerger {
    public static final PrefsJsonMerger INSTANCE;
    
    public static final String SECTION_KEY;
    
    private PrefsJsonMerger() {
        super();
    }

    /**
     * Keys keep the JSONObject's iteration order, and a null object gives an empty map. optLong
     * yields 0 for a value that cannot be read as a number, so a malformed entry becomes 0 instead
     * of failing.
     */
    public final Map<String, Long> toLongMap(JSONObject jSONObject) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        if (jSONObject != null) {
            Iterator iterator2 = jSONObject.keys();
            Intrinsics.checkValue(iterator2, StringDecoder.decode("", ""));
            while (iterator2.hasNext()) {
                String string2 = (String) iterator2.next();
                Intrinsics.checkValue(string2, StringDecoder.decode("", ""));
                linkedHashMap.put(string2, jSONObject.optLong(string2));
            }
        }
        return linkedHashMap;
    }

    public final JSONObject readAllAsJson(Context context) throws JSONException {
        Intrinsics.checkParam(context, StringDecoder.decode("", ""));
        JSONObject jSONObject = new JSONObject();

        Map<String, ?> map = Prefs.getPrefs(context).getAll();
        Intrinsics.checkValue(map, StringDecoder.decode("", ""));
        for (Map.Entry<String, ?> entry2 : map.entrySet()) {
            String str = (String) entry2.getKey();
            Object value = entry2.getValue();
            Intrinsics.checkValue(str, StringDecoder.decode("", ""));
            // Only keys beginning with the decoded prefix are exported; all other entries in the
            // store are ignored.
            if (StringUtilsKt.startsWith(str, StringDecoder.decode("", ""), false, 2, (Object) null)) {
                if (value != null) {
                    // The value goes through toString and Long.parseLong, so a stored value that
                    // is not a whole number throws NumberFormatException out of this method. Null
                    // values are skipped.
                    jSONObject.put(str, Long.parseLong(value.toString()));
                }
            }
        }

        return jSONObject;
    }

    public final JSONObject mergeMaxValues(Context context, JSONObject jSONObject, JSONObject jSONObject2) throws JSONException {
        if (context == null) {
            return new JSONObject();
        }

        // Either snapshot may be null or lack the section; both cases yield null here.
        JSONObject jSONObject3 = jSONObject == null ? null : jSONObject.optJSONObject(SECTION_KEY);
        JSONObject jSONObject4 = jSONObject2 == null ? null : jSONObject2.optJSONObject(SECTION_KEY);

        // When only the second snapshot has the section, it is returned unchanged and the store is
        // not touched.
        if (jSONObject3 == null && jSONObject4 != null) {
            return jSONObject4;
        }

        // Covers both sections missing and only the first section present; the result is an empty
        // object in either case.
        if (jSONObject4 == null) {
            return new JSONObject();
        }

        Map<String, Long> longMap2 = INSTANCE.toLongMap(jSONObject4);
        for (Map.Entry<String, Long> entry : INSTANCE.toLongMap(jSONObject3).entrySet()) {
            String key = entry.getKey();
            long j = ((Number) entry.getValue()).longValue();

            // Example: a first section of {a:5, b:2} and a second of {a:3} give {a:5, b:2}. Since
            // b is missing from the second, it is also stored as a long in Prefs, while a only
            // takes the maximum.
            if (!longMap2.containsKey(key)) {
                longMap2.put(key, j);
                Prefs.getPrefs(context).edit().putLong(key, j).apply();
            } else {
                Long l = longMap2.get(key);
                longMap2.put(key, Math.max(j, l == null ? 0 : l));
            }
        }
        // Entries are put in longMap2's order: the second section's keys first, then keys found
        // only in the first.
        JSONObject result = new JSONObject();
        for (Map.Entry<String, Long> entry : longMap2.entrySet()) {
            result.put(entry.getKey(), ((Number) entry.getValue()).longValue());
        }
        return result;
    }
    
    static {
        INSTANCE = new PrefsJsonMerger();
        SECTION_KEY = StringDecoder.decode("", "");
    }
}
