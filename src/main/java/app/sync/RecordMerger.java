/*
 * Merges two JSON arrays of daily records into one array and saves merged records through
 * WorkoutDatabase. mergeRecordArrays parses each array into a map keyed by date, mergeRecords
 * combines the maps, and the result is sorted by id and serialised. When RecordIdRegistry holds
 * ids remapped by an earlier mergeJson, local item types in incoming records are rewritten first
 * and the mapping is cleared. mergeJson must therefore run first for the remap to apply.
 * Current-only records are then added, and for shared dates current items missing by end value are
 * appended.
 */
package app.sync;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import app.analytics.GameEvents;
import app.exercise2.DailyRecord;
import app.exercise2.DailyRecord2;
import app.history.HistoryStore;
import app.listener2.StringDecoder;
import app.stats.WorkoutDatabase;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecordMerger
{
	private static RecordMerger instance;
	private RecordMerger() {
		
	}
	
	/**
	 * Returns a map keyed by date, where a later record with the same date replaces the earlier
	 * one. The whole loop sits in one try, so an exception stops parsing but keeps the records
	 * already read.
	 */
	private Map<Long, DailyRecord> parseRecords(Context context, JSONArray dailies) {
		if(dailies == null) {
			return new HashMap<>();
		}
		
		Map<Long, DailyRecord> result = new HashMap<>();
		
		try {
			for (int i = 0; i < dailies.length(); i++) {
				JSONObject obj = dailies.optJSONObject(i);
				if(obj != null) {
					DailyRecord daily = new DailyRecord(
					    context,
						obj.optInt(StringDecoder.decode("", "")),
						obj.optInt(StringDecoder.decode("", "")),
						obj.optLong(StringDecoder.decode("", "")),
						obj.optJSONArray(StringDecoder.decode("", ""))
					);
					
					result.put(daily.date, daily);
				}
			}
		}

		catch(Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Lazily created singleton shared by every caller.
	 */
	public static RecordMerger getInstance() {
		if (instance == null) {
			instance = new RecordMerger();
		}
		return instance;
	}
	
	//indexes a record's items by their end value
	private Map<Long, DailyRecord2> indexItems(DailyRecord daily) {
		// Two items with the same end value collapse to the last one, so end acts as the item's
		// identity during merges.
		Map<Long, DailyRecord2> data = new HashMap<>();
		
		if(daily == null || daily.items == null) {
			return data;
		}
		
		for (DailyRecord2 item : daily.items) {
			if(item != null) {
				data.put(item.end, item);
			}
		}
		
		return data;
	}
	
	//compares and merges each record
	private Map<Long, DailyRecord> mergeRecords(Context context, Map<Long, DailyRecord> current, Map<Long, DailyRecord> incoming) {
		Map<Long, DailyRecord> merged = new HashMap<>();
		
		// A null map on either side yields an empty result instead of the other side.
		if(current == null || incoming == null) {
			return merged;
		}
		
		//apply the ids remapped by RecordIdRegistry to the incoming items
		if(RecordIdRegistry.getInstance().idMapping.size() > 0) {
			//iterate over incoming records
			for(Long key : incoming.keySet()) {
				DailyRecord daily = incoming.get(key);
				
				if(daily == null) {
					continue;
				}

				//replace remapped ids of local items
				boolean save = false;
				// Items are visited through the end-keyed index, so of two items sharing an end
				// value only one is checked for remapping.
				Map<Long, DailyRecord2> idata = indexItems(daily);
				for(Long itemKey : idata.keySet()) {
					DailyRecord2 item = idata.get(itemKey);
					if(item == null) {
						continue;
					}
					
					// Only item types that HistoryStore treats as local are looked up. A match
					// replaces the type with the stored new id and marks the record for saving.
					if(HistoryStore.isLocal(item.type)) {
						Long newId = RecordIdRegistry.getInstance().idMapping.get(item.type);
						if(newId != null) {
							item.type = newId;
							save = true;
						}
					}
				}
				
				// The record is saved only when at least one of its items changed.
				if(save) {
					WorkoutDatabase.saveWorkout(context, daily);
				}
				
				merged.put(key, daily);
			}
			
			// The mapping is cleared after one use, so a later merge without a fresh mergeJson
			// finds no mapping and takes the else branch.
			RecordIdRegistry.getInstance().idMapping.clear();
		}

		//otherwise take the incoming records as they are
		else {
			// Without a mapping, every incoming entry is copied over, null values included;
			// mergeRecordArrays drops the nulls later.
			merged.putAll(incoming);
		}
		
		//run through current records and merge them with the incoming ones
		for(Long key : current.keySet()) {
			if(!incoming.containsKey(key)) {
				DailyRecord localDaily = current.get(key);
				if(localDaily != null) {
					// A record known only on the current side gets id -1 before saving, which
					// sorts it ahead of records with non-negative ids in mergeRecordArrays.
					localDaily.id = -1;
					WorkoutDatabase.saveWorkout(context, localDaily);
					merged.put(key, localDaily);
				}
			}

			else {
				DailyRecord localDaily = current.get(key);
				DailyRecord uploadDaily = incoming.get(key);
				
				//add the current items missing from the incoming record
				if(localDaily != null && uploadDaily != null) {
					//store indexed values (items) in a hashed array to match against on next loop
					Map<Long, DailyRecord2> current2 = indexItems(localDaily);
					Map<Long, DailyRecord2> incoming2 = indexItems(uploadDaily);

					// Example: current items with ends 10 and 20, and incoming items with ends 20
					// and 30, append the current item with end 10, leaving 20, 30, 10.
					for(Long itemKey : current2.keySet()) {
						if(!incoming2.containsKey(itemKey)) {
							DailyRecord2 item = current2.get(itemKey);
							if(item != null) {
								uploadDaily.items.add(item);
							}
						}
					}
				}
				
				// The incoming record, extended with the missing items, is saved and takes the
				// date's slot in the result.
				WorkoutDatabase.saveWorkout(context, uploadDaily);
				merged.put(key, uploadDaily);
			}
		}
		
		return merged;
	}
	
	public JSONArray mergeRecordArrays(Context context, JSONArray localRecords, JSONArray uploadRecords) {
		JSONArray result = new JSONArray();
		
		try {
			// localRecords becomes the current side and uploadRecords the incoming side of
			// mergeRecords.
			Map<Long, DailyRecord> remoteMap = parseRecords(context, localRecords);
			Map<Long, DailyRecord> localMap =  parseRecords(context, uploadRecords);
			Map<Long, DailyRecord> mergedMap =  mergeRecords(context, remoteMap, localMap);

			ArrayList<DailyRecord> mergedList = new ArrayList<>();
			for(Long key : mergedMap.keySet()) {
				DailyRecord record = mergedMap.get(key);
				if(record != null) {
					mergedList.add(record);
				}
			}
			
			// Sorts ascending by id, so ids 3, -1 and 1 come out as -1, 1, 3. The sort is stable,
			// so records with equal ids keep the HashMap's iteration order.
			Collections.sort(mergedList, new Comparator<DailyRecord>() {
				@Override
				public int compare(DailyRecord lhs, DailyRecord rhs) {
				    if(lhs != null && rhs != null) {
                        return Integer.compare(lhs.id, rhs.id);
                    }

				    return 0;
				}
			});
			
			for (DailyRecord record : mergedList) {
				if(record != null) {
					result.put(record.toJson());
				}
			}
		}
		
		catch(Exception e) {
			e.printStackTrace();
			// On any exception the failure is logged as a custom event, and whatever had already
			// been added to result is returned.
			GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", "") + e.getClass() + StringDecoder.decode("", "")+ e.getMessage());
		}
		
		return result;
	}
}
