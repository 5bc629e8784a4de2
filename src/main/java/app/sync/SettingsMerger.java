/*
 * Merges two JSON objects of settings. Plain keys hold arrays, and keys carrying a decoded
 * substring hold timestamps. Both objects are parsed into maps of CacheEntry keyed by the plain
 * key, and the local entries seed the result. A remote entry replaces a local one only when its
 * timestamp is strictly greater. The merged entries are then written into a new JSON object and,
 * one by one, into Prefs, after which the workout caches are cleared.
 */
package app.sync;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import app.analytics.GameEvents;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.util3.WorkoutCache;
import app.util3.WorkoutCatalog;

public class SettingsMerger {
    private static SettingsMerger ourInstance;

    public static SettingsMerger getInstance() {
        if(ourInstance == null) {
            ourInstance = new SettingsMerger();
        }        

        return ourInstance;
    }

    private SettingsMerger() {
    }

    /**
     * Folds each array key and its timestamp key into one CacheEntry. Entries are fetched or
     * created by base key, so the order in which the two keys appear does not matter.
     */
    private HashMap<String, CacheEntry> parseRecords(JSONObject group) {
        HashMap<String, CacheEntry> dict = new HashMap<String, CacheEntry>();

        if (group != null) {
            try {
                Iterator<String> keys = group.keys();

                while (keys.hasNext() == true) {
                    String key = keys.next();

                    if (key != null) {
                        // Keys lacking the decoded substring carry an array. The others carry a
                        // timestamp, filed under the key with a decoded substring removed.
                        if (key.contains(StringDecoder.decode("", "")) == false) {
                            CacheEntry entry = dict.get(key);

                            if (entry == null) {
                                entry = new CacheEntry();

                                dict.put(key, entry);
                            }

                            entry.key = key;
                            entry.array = group.optJSONArray(key);
                        } else {
                            String countKey = key.replace(StringDecoder.decode("", ""), "");

                            CacheEntry entry = dict.get(countKey);

                            if (entry == null) {
                                entry = new CacheEntry();

                                dict.put(countKey, entry);
                            }

                            entry.key = countKey;

                            // optLong gives 0 when the value is missing or not numeric, and
                            // saveMerged treats a zero timestamp as absent.
                            entry.timestamp = group.optLong(key);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return dict;
    }

    /**
     * Rebuilds the JSON object from the merged map and persists each entry through Prefs as it
     * goes.
     */
    private org.json.JSONObject saveMerged(Context context, HashMap<String, CacheEntry> dict)
    {
        org.json.JSONObject group = new org.json.JSONObject();

        try {
            if (dict != null) {
                Set<String> keys = dict.keySet();

                for (String key : keys) {
                    CacheEntry entry = dict.get(key);

                    if (entry != null) {
                        // A zero timestamp is neither written nor saved, so such an entry comes
                        // out without a timestamp key.
                        if (entry.timestamp != 0) {
                            String countKey = key + StringDecoder.decode("", "");

                            group.put(countKey, entry.timestamp);

                            Prefs.saveTimestamp(context, key, "" + entry.timestamp);
                        }

                        if (entry.array != null) {
                            // An array whose text equals the decoded value is left out of both the
                            // output and Prefs.
                            if (TextUtils.equals(entry.array.toString(), StringDecoder.decode("", "")) == false) {
                                group.put(key, entry.array);

                                Prefs.saveArray(context, key, entry.array.toString());
                            }
                        }

                    }
                }
            }

            // Clearing runs even for a null or empty map, but it is skipped if saving an entry
            // throws.
            WorkoutCatalog.workoutCache.clear();
            WorkoutCache.getInstance().clearCache();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return group;
    }

    /**
     * Returns the local object untouched, without saving or clearing caches, when only the remote
     * side is null. Otherwise it returns the object built by saveMerged, or an empty object if
     * merging throws.
     */
    public org.json.JSONObject mergeSettings(Context context, org.json.JSONObject remoteJson, org.json.JSONObject localJson) {
        if (remoteJson == null && localJson != null) {
            return localJson;
        }

        try {
            HashMap<String, CacheEntry> remoteDict = parseRecords(remoteJson);
            HashMap<String, CacheEntry> localDict = parseRecords(localJson);

            HashMap<String, CacheEntry> mergedDict = new HashMap<String, CacheEntry>();

            mergedDict.putAll(localDict);

            Set<String> keys = remoteDict.keySet();

            for (String key : keys) {
                CacheEntry remoteEntry = null;
                CacheEntry localEntry = null;

                if (mergedDict.containsKey(key)) {
                    remoteEntry = remoteDict.get(key);
                    localEntry = localDict.get(key);

                    if (remoteEntry == null || localEntry == null) {
                        continue;
                    }

                    // Remote 150 over local 100 replaces the entry, while remote 100 against local
                    // 100 keeps the local one. A remote entry with no timestamp (0) cannot beat a
                    // local timestamp of 0 or more.
                    if (remoteEntry.timestamp <= localEntry.timestamp) {
                        continue;
                    }
                } else {
                    remoteEntry = remoteDict.get(key);

                    if (remoteEntry == null) {
                        continue;
                    }
                }

                // The whole entry is swapped, so the remote array replaces the local one even when
                // the remote array is null.
                mergedDict.put(key, remoteEntry);
            }

            return saveMerged(context, mergedDict);
        } catch (Exception ex) {
            ex.printStackTrace();

            GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + ex.getClass() + StringDecoder.decode("", "") + ex.getMessage());
        }

        return new org.json.JSONObject();
    }
}
