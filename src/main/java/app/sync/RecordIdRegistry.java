/*
 * Merges two workout histories held as JSON and records how colliding ids were renumbered.
 * mergeJson parses both lists into maps keyed by start value and lets incoming records form the
 * base. It then folds current records in, keeping the later-ending one for a shared start. When an
 * incoming record shares a unit with a current record at a new start, the incoming one gets the
 * next free id, and idMapping keeps the pair for RecordMerger to apply and clear. The merged map
 * is saved through HistoryStore and returned as JSON.
 */
package app.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;

import app.analytics.GameEvents;
import app.exercise2.WorkoutRecord;
import app.history.HistoryStore;
import app.listener2.StringDecoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton; idMapping is package-visible so that RecordMerger can read and clear it.
 */
public class RecordIdRegistry {
    private static RecordIdRegistry instance;
    /**
     * Maps the timestamp parsed from a current record's unit to the new id minus 10000, and is
     * cleared at the start of each mergeJson.
     */
    HashMap<Long, Long> idMapping = new HashMap<>();
    
    private RecordIdRegistry() {
        
    }
	
	public static RecordIdRegistry getInstance() {
        if (instance == null) {
            instance = new RecordIdRegistry();
        }
        return instance;
    }
    
    /**
     * A null map returns at once. A record whose unit is null, or does not end in a number after
     * splitting, has its exception printed and is skipped.
     */
    private void collectIds(LinkedHashMap<Long, WorkoutRecord> source, ArrayList<Long> target) {
		if(source == null || target == null) {
			return;
		}

		//collect the trailing numbers of the units that are below 10000
		for(Long key : source.keySet()) {
			WorkoutRecord workout = source.get(key);
			
			if(workout == null) {
				continue;
			}
			
			try {
				// String.split treats the decoded separator as a regular expression, and the last
				// piece is read as the id.
				String[] arr = workout.unit.split(StringDecoder.decode("", ""));
				long id = Long.parseLong(arr[arr.length-1]);

				// Only ids below 10000 are collected, so a larger trailing number never raises the
				// maximum.
				if(id < 10000L) {
					target.add(id);
				}
			}

			catch(Exception e) {
				e.printStackTrace();
			}
		}
    }
    
    /**
     * Example: trailing numbers 12, 9998 and 20000 give the candidates 12 and 9998, so 9998 is
     * returned. With no candidates the result is 0.
     */
    private long maxId(LinkedHashMap<Long, WorkoutRecord> currentMap, LinkedHashMap<Long, WorkoutRecord> incMap) {
        ArrayList<Long> temp = new ArrayList<>();
		
		if(currentMap != null) {
			collectIds(currentMap, temp);
		}
		
		if(incMap != null) {
			collectIds(incMap, temp);
		}

        Collections.sort(temp, LongComparator.INSTANCE);
		if(temp.isEmpty()) {
			return 0L;
		}
		return temp.get(temp.size()-1);
    }

	//parses workouts keyed by their start
    private LinkedHashMap<Long, WorkoutRecord> parseMap(JSONArray data) {
        // A later entry with the same start replaces an earlier one, and an entry that throws
        // JSONException is skipped, so one malformed element never drops the whole list.
        LinkedHashMap<Long, WorkoutRecord> temp = new LinkedHashMap<>();
        
        if (data != null) {
			for (int i = 0; i < data.length(); i ++) {
				try {
					JSONObject obj = data.getJSONObject(i);
					
					if(obj != null) {
						WorkoutRecord hist = WorkoutRecord.fromJson(obj);
						temp.put(hist.start, hist);
					}
				}

				catch(JSONException e) {
					e.printStackTrace();
				}
			}
		}

        return temp;
    }

	//merges current and incoming history, remapping colliding ids
    public String mergeJson(Context context, JSONObject currentHistory, JSONObject incomingHistory) {
        // Both histories must be non-null. A missing list key leaves that side as an empty array.
        JSONArray incList = new JSONArray();
        JSONArray currList = new JSONArray();
        
        try  {
			//clear key maps to start a new operation
			idMapping.clear();

			if(currentHistory.has(HistoryStore.listKey)) {
				currList = currentHistory.getJSONArray(HistoryStore.listKey);
			}

			if(incomingHistory.has(HistoryStore.listKey)) {
				incList = incomingHistory.getJSONArray(HistoryStore.listKey);
			}

			//parse both history json maps into hashmap format
			LinkedHashMap<Long, WorkoutRecord> currentMap = parseMap(currList);
			LinkedHashMap<Long, WorkoutRecord> incMap = parseMap(incList);

			LinkedHashMap<Long, WorkoutRecord> outMap = new LinkedHashMap<>();
			// Incoming records form the base, so for each start they stay unless the current
			// record at that start ends later.
			outMap.putAll(incMap);
            
            for(Long key : currentMap.keySet()) {
                WorkoutRecord entryCurrent = currentMap.get(key);
				if(entryCurrent == null) {
					continue; //never put a null record out
				}

				if(outMap.containsKey(key)) {
					WorkoutRecord outEntry = outMap.get(key);

					// Example: for a shared start, an incoming end of 500 and a current end of 700
					// let the current record replace the incoming one. With equal ends the
					// incoming record stays.
					if(outEntry == null || outEntry.end >= entryCurrent.end) {
						continue; //don't overwrite a newer entry
					}
				}
				
				else { //check if this local entry has a chance of colliding with an incoming one
					// Only reached when the current start is new to outMap. Every record already
					// in outMap with the same unit is renumbered, so the two no longer share it.
					for(Long insertKey : outMap.keySet()) {
						WorkoutRecord entryInc = outMap.get(insertKey);
						if(entryInc == null) {
							continue;
						}
					
						if(entryInc.unit.equals(entryCurrent.unit)) {
							// The new id is one above the highest id below 10000 found in both
							// maps, and it is recomputed for every collision.
							long newId = maxId(currentMap, outMap) + 1;
							entryInc.unit = HistoryStore.PrefStore.keyPrefix + StringDecoder.decode("", "") + newId;
							long hash = HistoryStore.parseTimestamp(entryCurrent.unit);
							// Example: a highest id of 42 gives a new id of 43 and a stored
							// mapping value of -9957.
							idMapping.put(hash, newId - 10000L);
						}
					}
				}
				
				outMap.put(key, entryCurrent);
            }
			
			//store the highest id
			if(outMap.size() > 0) {
				// The highest counted id is below 10000, so the int cast keeps its value before it
				// is saved as the counter.
				int sid = (int)maxId(null, outMap);
				HistoryStore.PrefStore.saveCounter(context, sid);
			}

			String json = HistoryStore.toJson(outMap);
			HistoryStore.saveAll(context, outMap);
			return json;
        }

        catch(JSONException e) {
			e.printStackTrace();
			// On a JSONException the failure is logged as a custom event carrying the exception
			// class and message, and an empty string is returned.
			GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getClass() + StringDecoder.decode("", "")+ e.getMessage());
		}

        return "";
    }
}
