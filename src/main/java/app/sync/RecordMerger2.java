/*
 * Merges a remote and a local JSON array of MeasurementRange records into one array. Each side is
 * parsed into a map keyed by record id, and the local records seed the result. A remote record is
 * taken when its id is new or its endMillis is later, and each record taken this way is also saved
 * through UserStatsRepository. The result is sorted by startMillis and written back as JSON
 * objects.
 */
package app.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Set;

import app.analytics.GameEvents;
import app.exercise2.MeasurementRange;
import app.listener2.StringDecoder;
import app.stats.UserStatsRepository;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordMerger2 {
    private static RecordMerger2 ourInstance;

    /**
     * Creates the instance on the first call; later calls return that same instance.
     */
    public static RecordMerger2 getInstance() {
        if(ourInstance == null) {
            ourInstance = new RecordMerger2();
        }

        return ourInstance;
    }

    private RecordMerger2() {
    }

    /**
     * Builds an id-to-record map. A null array gives an empty map, and elements that are not JSON
     * objects are skipped.
     */
    private HashMap<Long, MeasurementRange> parseRecords(JSONArray a) {
        HashMap<Long, MeasurementRange> dict = new HashMap<>();

        if (a == null) {
            return dict;
        }

        try {
            for (int i = 0; i < a.length(); ++i) {
                JSONObject object = a.optJSONObject(i);

                if (object != null) {
                    long id = 0;
                    double maxSpeed = 0;
                    double maxValue = 0;
                    long endTimestamp = 0;

                    // optLong yields 0 for a missing id, so records without one all land on key 0.
                    // When an id repeats, the last record in the array wins.
                    id = object.optLong(StringDecoder.decode("", ""));
                    maxSpeed = object.optDouble(StringDecoder.decode("", ""), 0);
                    maxValue = object.optDouble(StringDecoder.decode("", ""), 0);
                    endTimestamp = object.optLong(StringDecoder.decode("", ""));

                    MeasurementRange record = new MeasurementRange(maxValue, maxSpeed, id, endTimestamp);

                    dict.put(id, record);
                }
            }
        } catch (Exception ex) {
            // A failure ends parsing early but keeps the records already in the map.
            ex.printStackTrace();
        }

        return dict;
    }

    /**
     * Returns the local array itself when the remote side is null or empty and the local side has
     * content. When both are empty, the result is a new empty array.
     */
    public JSONArray mergeRecords(Context context, JSONArray remoteJson, JSONArray localJson) {
        JSONArray a = new JSONArray();

        try {
            if ((remoteJson == null || remoteJson.length() == 0) && localJson != null && localJson.length() > 0) {
                return localJson;
            }

            HashMap<Long, MeasurementRange> remoteDict = parseRecords(remoteJson);
            HashMap<Long, MeasurementRange> localDict = parseRecords(localJson);

            HashMap<Long, MeasurementRange> mergedDict = new HashMap<>();

            mergedDict.putAll(localDict);

            Set<Long> keys = remoteDict.keySet();

            for (long key : keys) {
                MeasurementRange remoteEntry = null;
                MeasurementRange localEntry = null;

                if (mergedDict.containsKey(key)) {
                    remoteEntry = remoteDict.get(key);
                    localEntry = localDict.get(key);

                    if (remoteEntry == null || localEntry == null) {
                        continue;
                    }

                    // Newest end wins: local endMillis 100 against remote 200 takes the remote
                    // record. Equal values keep the local one and skip the save below.
                    if (remoteEntry.endMillis <= localEntry.endMillis) {
                        continue;
                    }

                    mergedDict.put(key, remoteEntry);
                } else {
                    remoteEntry = remoteDict.get(key);

                    if (remoteEntry == null) {
                        continue;
                    }

                    mergedDict.put(key, remoteEntry);
                }

                // Reached only after a remote record was put into the result, so only adopted
                // remote records are saved.
                UserStatsRepository.saveStats(context, remoteEntry);
            }

            ArrayList<MeasurementRange> array = new ArrayList<>();

            for (long key : mergedDict.keySet()) {
                MeasurementRange result = mergedDict.get(key);

                if (result != null) {
                    array.add(result);
                }
            }

            Collections.sort(array, new Comparator<MeasurementRange>() {
                @Override
                public int compare(MeasurementRange a, MeasurementRange b) {
                    if (a == null || b == null) {
                        return 0;
                    }

                    return Long.compare(a.startMillis, b.startMillis);
                }
            });

            for (MeasurementRange result : array) {
                if (result == null) {
                    continue;
                }

                JSONObject o = new JSONObject();

                o.put(StringDecoder.decode("", ""), result.startMillis);
                o.put(StringDecoder.decode("", ""), result.maximum);
                o.put(StringDecoder.decode("", ""), result.minimum);
                o.put(StringDecoder.decode("", ""), result.endMillis);

                a.put(o);
            }
        } catch (Exception ex) {
            // On failure the returned array keeps whatever objects were appended before the
            // exception, possibly none, and the error is reported as an analytics event.
            ex.printStackTrace();

            GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + ex.getClass() + StringDecoder.decode("", "") + ex.getMessage());
        }

        return a;
    }
}
