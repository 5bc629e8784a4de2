/*
 * Stores training plans in SharedPreferences as JSON: one file holds an array of plan records, and
 * each record names a second file holding that plan's actions as objects with actionId, time and
 * unit. addRecord puts a new record first and assigns its file from a counter, finishRecord writes
 * the actions and stamps the record, and completeRecord flags the record as deleted and removes
 * its file, so readers such as parseRecords skip it. Action pickers filter the exercise detail map
 * by muscle group and order the result by a display-order map cached in a static field. Negative
 * ids map to file names through an offset of 10000.
 */
package app.training;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import app.exercise.Exercise;

import app.common.AssetConfigLoader;
import app.common.WorkoutHelper;
import app.exercise2.SevenMinsPrefs;
import app.workout2.ExerciseAction;
import app.workout2.ExerciseList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.listener2.AppConfig;

import training.ActionHolder;
import training.ExercisePlan;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrainingPlanUtils {
	/**
	 * Every preferences file here keeps its JSON under the same contentKey; prefsName holds the
	 * plan list and the id counter, and each plan's actions live in their own planPrefsName_N
	 * file.
	 */
	public static class PrefsHelper {
		public static String prefsName = "training_plan";
		public static String planPrefsName = "training_action_plan";
		private static String countKey = "num";
		public static String contentKey = "content";

		private static synchronized SharedPreferences getPrefs(Context context, String fileName) {
			return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		}

		public static int nextId(Context context) {
			// The default of -1 makes the first id 0; the counter is read, incremented and written
			// back with apply.
			int num = getPrefs(context, prefsName).getInt(countKey, -1);
			num++;

			getPrefs(context, prefsName).edit().putInt(countKey, num).apply();
			return num;
		}

		public static void setCount(Context context, int num) {
			getPrefs(context, prefsName).edit().putInt(countKey, num).apply();
		}

		public static String getContent(Context context) {
			return getPrefs(context, prefsName).getString(contentKey, "");
		}

		public static void saveContent(Context context, String content) {
			getPrefs(context, prefsName).edit().putString(contentKey, content).apply();
		}

		public static void saveContentTo(Context context, String spName,  String content) {
			getPrefs(context, spName).edit().putString(contentKey, content).apply();
		}

		public static String getContentFrom(Context context, String spName) {
			return getPrefs(context, spName).getString(contentKey, "");
		}

		public static void deleteSharedPrefsFile(Context context, String spName) {
			try {
				// Builds the preferences XML path by hand under the app's data directory; any
				// Throwable is swallowed, so a failed delete is silent.
				File file = new File("/data/data/" + context.getPackageName().toString() + "/shared_prefs", spName + ".xml");
				if (file.exists()) {
					file.delete();
				}
			} catch (Throwable e) {
			}
		}
	}

	// key of the plan list in the exported JSON
	public static String detailListKey = "trainNameDetailListStr";

	// exercise type ids of each action group; the first (empty) group accepts every action
	public static int[][] actionGroups = {
			new int[] {},
			new int[] { 1, 2 },
			new int[] { 0, 25 },
			new int[] { 16, 19 },
			new int[] { 4, 3 },
			new int[] { 17, 26, 8 }
	};

	/**
	 * Read plan list
	 *
	 * @param context Context
	 * @return plan list
	 */
	public static List<ExercisePlan> getRecords(Context context) {
		// Turns the null that loadRecords gives for empty or unparsable content into an empty
		// list.
		List<ExercisePlan> list = loadRecords(context);
		if (list == null) {
			list = new ArrayList<>();
		}

		return list;
	}

	// save only the selected record
	private static void saveSingleRecord(Context context, JSONObject item) {
		JSONArray array = new JSONArray();
		array.put(item);
		PrefsHelper.saveContent(context, array.toString());
	}

	/**
	 * Returns the new record's preference file name, or an empty string if building the record
	 * failed before the counter step; the id is stored as the record's create time.
	 */
	public static String addRecord(Context context, String key, long id) {
		String spName = "";

		JSONObject item = new JSONObject();
		try {
			item.put(ExercisePlan.nameKey, key);
			item.put(ExercisePlan.createTimeKey, id);
			// Example: with the counter at 3, the file name becomes training_action_plan_4.
			int num = PrefsHelper.nextId(context);
			spName = PrefsHelper.planPrefsName + "_" + num;
			item.put(ExercisePlan.spFileNameKey, spName);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		String str = PrefsHelper.getContent(context);
		if (TextUtils.isEmpty(str)) {
			saveSingleRecord(context, item);
		} else {
			// If the stored list does not parse, the error is printed and nothing is saved, though
			// the name is still returned.
			try {
				JSONArray arrayOld = new JSONArray(str);
				JSONArray arr = new JSONArray();
				if (arrayOld.length() <= 0) {
					saveSingleRecord(context, item);
				} else {
					// new item always be the first one
					arr.put(item);

					for (int i = 0; i < arrayOld.length(); i++) {
						JSONObject jsonObject = arrayOld.getJSONObject(i);
						if (jsonObject != null) {
							arr.put(jsonObject);
						}
					}

					PrefsHelper.saveContent(context, arr.toString());
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return spName;
	}

	// mark a record as completed
	public static void completeRecord(Context context, long id) {
		String content = PrefsHelper.getContent(context);
		try {
			JSONArray array = new JSONArray();
			JSONArray old = new JSONArray(content);
			String spName = "";
			for (int i = 0; i < old.length(); i++) {
				JSONObject item = old.getJSONObject(i);
				if (item != null) {
					if (item.has(ExercisePlan.createTimeKey)) {
						long cmpId = item.optLong(ExercisePlan.createTimeKey);
						if (id == cmpId) {
							if (item.has(ExercisePlan.spFileNameKey)) {
								spName = item.optString(ExercisePlan.spFileNameKey);
							}
							item.put( ExercisePlan.deletedKey, true);
							item.put(ExercisePlan.updateTimeKey, System.currentTimeMillis());
						}
					}

					array.put(item);
				}
			}

			PrefsHelper.saveContent(context, array.toString());

			if (!TextUtils.isEmpty(spName)) {
				PrefsHelper.deleteSharedPrefsFile(context, spName);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// move a record to the first place
	public static void promoteRecord(Context context, long id) {
		String content = PrefsHelper.getContent(context);
		try {
			JSONArray old = new JSONArray(content);

			JSONObject target = null;

			for (int i = 0; i < old.length(); i++) {
				JSONObject item = old.getJSONObject(i);
				if (item.has(ExercisePlan.createTimeKey)) {
					long cmpId = item.optLong(ExercisePlan.createTimeKey);
					if (id == cmpId) {
						target = item;
						break;
					}
				}
			}

			JSONArray array = new JSONArray();
			if (target != null) {
				array.put(target);
			}

			for (int i = 0; i < old.length(); i++) {
				JSONObject item = old.getJSONObject(i);

				if (item.has(ExercisePlan.createTimeKey)) {
					long cmpId = item.optLong(ExercisePlan.createTimeKey);
					if (id == cmpId) {
						continue;
					}
				}

				array.put(item);
			}

			PrefsHelper.saveContent(context, array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// rename a record
	public static void renameRecord(Context context, String newName,  String spName) {
		String content = PrefsHelper.getContent(context);
		if (TextUtils.isEmpty(content)) {
			return;
		}

		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				if (item != null && item.has(ExercisePlan.spFileNameKey)) {
					String itemSpName = item.optString(ExercisePlan.spFileNameKey);
					if (TextUtils.equals(spName, itemSpName)) {
						item.put(ExercisePlan.nameKey, newName);
						item.put(ExercisePlan.updateTimeKey, System.currentTimeMillis());
						break;
					}
				}
			}

			PrefsHelper.saveContent(context, array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * An id outside 0..5 falls back to group 0, the empty group that keeps every action.
	 */
	public static List<ActionHolder> getGroupActions(Activity a, int groupId) {
		int[] selGroups = actionGroups[0];

		if (groupId < actionGroups.length && groupId >= 0) selGroups = actionGroups[groupId];
		return getFilteredActions(a, selGroups);
	}

	// fetch the actions with give groups
	public static List<ActionHolder> getFilteredActions(Activity a, int[] selGroups) {
		List<ActionHolder> list = new ArrayList<>();
		if (a == null) {
			return list;
		}

        Map<Integer, Exercise> map = WorkoutHelper.getDetailMap(a);

		List<Exercise> exerciseInfoList = new ArrayList<>();
		for (Integer actionId : map.keySet()) {
			Exercise ei = map.get(actionId);
			if (ei != null) {
				boolean accept = true;

				if (selGroups != null && selGroups.length > 0) {
					accept = false;
					for (int i = 0; i < selGroups.length; i++) {
						if (ei.containsMuscle(selGroups[i])) {
							accept = true;
							break;
						}
					}
				}

				if (accept) {
					exerciseInfoList.add(ei);
				}
			}
		}

		for (int i = 0; i < exerciseInfoList.size(); i++) {
			Exercise ei = exerciseInfoList.get(i);
			if (ei != null && getSortOrderMap(a).get(ei.id) != null) {
				list.add(buildActionItem(a, ei));
			}
		}

		logDebug("list " + list.size());
		// Collections.sort is stable, so actions with the same display order keep the order they
		// were collected in.
		Collections.sort(list, new Comparator<ActionHolder>() {
			@Override
			public int compare(ActionHolder ah, ActionHolder ah2) {
				if (ah.count > ah2.count) {
					return 1;
				} else if (ah.count < ah2.count) {
					return -1;
				} else {
					return 0;
				}
			}
		});

		return list;
	}

	private static ActionHolder buildActionItem(Activity a, Exercise ei) {
        ActionHolder ti = new ActionHolder();
		ti.index = ei.id;
		ti.action = WorkoutHelper.getAction(a, ti.index);

		ti.title = ei.name;
		ti.subtitle = ei.introduce;

		// count stays at its default when the action has no display order.
		if (getSortOrderMap(a).get(ti.index) != null) {
			ti.count = getSortOrderMap(a).get(ti.index);
		}

		return ti;
	}

	// fetch actions from string (composed of action list)
	public static List<ActionHolder> parseActions(Context context, String planContentName) {
		String actionJson = TrainingPlanUtils.PrefsHelper.getContentFrom(context, planContentName);
		if (TextUtils.isEmpty(actionJson)) {
			return null;
		}

        Map<Integer, Exercise> map = WorkoutHelper.getDetailMap(context);;

		List<ActionHolder> list = new ArrayList<>();

		try {
			JSONArray array = new JSONArray(actionJson);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);
				if (item != null) {
                    ActionHolder ti = new ActionHolder();

					if (item.has("actionId")) {
						ti.index = item.optInt("actionId");
						if (item.has("time")) ti.sequence = item.optInt("time");
						if (item.has("unit")) ti.subtitle = item.optString("unit");
						if (map != null && map.containsKey(ti.index)) {
							Exercise ei = map.get(ti.index);
							if (ei != null) {
								ti.title = ei.name;
							}
						}

						ti.action = WorkoutHelper.getAction(context, ti.index);

						list.add(ti);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Writes the actions to the plan's own file and stamps the list record with deletedKey false,
	 * the current time and the action count, stopping at the first record whose create time equals
	 * id. If no record matches, spName stays empty and the actions are not written.
	 */
	public static void finishRecord(Context context, long id, List<ActionHolder> list) {
		JSONArray actionArray = new JSONArray();
		for (ActionHolder ti : list) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("actionId", ti.index);
				obj.put("time", ti.sequence);
				obj.put("unit", ti.subtitle);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			actionArray.put(obj);
		}

		String content = PrefsHelper.getContent(context);
		String spName = "";

		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.optJSONObject(i);

				boolean updated = false;
				if (item != null) {
					if (item.has(ExercisePlan.createTimeKey)) {
						long cmpId = item.optLong(ExercisePlan.createTimeKey);
						if (id == cmpId) {
							if (item.has(ExercisePlan.spFileNameKey)) {
								spName = item.optString(ExercisePlan.spFileNameKey);
							}

							item.put( ExercisePlan.deletedKey, false);
							item.put(ExercisePlan.updateTimeKey, System.currentTimeMillis());
							item.put(ExercisePlan.exerciseNumKey, list.size());
							updated = true;
						}
					}
				}

				if (updated) {
					break;
				}
			}

			PrefsHelper.saveContent(context, array.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		String actionStr = actionArray.toString();

		if (!TextUtils.isEmpty(spName)) {
			PrefsHelper.saveContentTo(context, spName, actionStr);

			// force cache data re-load
			WorkoutHelper.workoutCache.remove(spName);
		}
	}

	// plan list JSON with the actions of each plan embedded
	public static String exportRecordsJson(Context context) {
		// The result is an object with the plan array under detailListKey; each record gets its
		// action JSON embedded as a string, records flagged deleted included. Empty content gives
		// an empty object, and a parse error leaves the array out.
		String content = PrefsHelper.getContent(context);
		JSONObject result = new JSONObject();

		try {
			if (!TextUtils.isEmpty(content)) {
				try {
					JSONArray array = new JSONArray(content);
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						if (item != null) {
							String spName = item.optString(ExercisePlan.spFileNameKey);
							if (!TextUtils.isEmpty(spName)) {
								String json = PrefsHelper.getContentFrom(context, spName);
								if (!TextUtils.isEmpty(json)) {
									item.put(ExercisePlan.actionJsonKey, json);
								}
							}
						}
					}

					result.put(detailListKey, array);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	public static List<ExercisePlan> loadRecords(Context context) {
		return parseRecords(PrefsHelper.getContent(context));
	}

	/**
	 * Returns null for empty or unparsable content, otherwise the records not flagged as deleted,
	 * in stored order.
	 */
	public static List<ExercisePlan> parseRecords(String content) {
		if (TextUtils.isEmpty(content)) {
			return null;
		}

		List<ExercisePlan> list = new ArrayList<>();
		try {
			JSONArray array = new JSONArray(content);
			for (int i = 0; i < array.length(); i++) {
				JSONObject obj = array.getJSONObject(i);
				if (obj != null ) {
					ExercisePlan dr = ExercisePlan.fromJson(obj);
					if (!dr.deleted) {
						list.add(dr);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}

		return list;
	}

	/**
	 * Only negative ids get a name: id -9999 gives training_action_plan_1, while zero or positive
	 * ids give an empty string. nameToId reverses this.
	 */
	public static String buildRecordName(long id) {
		String spName = "";
		if (id < 0) {
			spName = PrefsHelper.planPrefsName + "_" + (id + 10000);
		}
		return spName;
	}

	/**
	 * Looks the record up by the file name built from id rather than by create time, so a
	 * non-negative id returns null; records flagged deleted are found too.
	 */
	public static ExercisePlan findRecord(Context context, long id) {
		String content = PrefsHelper.getContent(context);
		String spName = buildRecordName(id);
		if (TextUtils.isEmpty(content) || TextUtils.isEmpty(spName)) {
			return null;
		}

		try {
			JSONArray old = new JSONArray(content);
			for (int i = 0; i < old.length(); i++) {
				JSONObject item = old.getJSONObject(i);
				if (item != null) {
					ExercisePlan ds = ExercisePlan.fromJson(item);
					if (spName.equals(ds.spFileName)) {
						return ds;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Returns null for a missing or empty file; otherwise an ExerciseList whose exercises are set
	 * only if the whole array parsed. Elements without actionId are skipped.
	 */
	public static ExerciseList loadPlan(Context context, String planContentName) {
        ExerciseList list = new ExerciseList();

		String actionStr = TrainingPlanUtils.PrefsHelper.getContentFrom(context, planContentName);
		if (TextUtils.isEmpty(actionStr)) {
			return null;
		}

		List<ExerciseAction> details = new ArrayList<>();

		try {
			JSONArray ar = new JSONArray(actionStr);
			for (int i = 0; i < ar.length(); i++) {
				JSONObject obj = ar.optJSONObject(i);
				if (obj == null) {
					continue;
				}

                ExerciseAction item = new ExerciseAction();
				if (obj.has("actionId")) {
					item.setActionId(obj.optInt("actionId"));
					if (obj.has("time")) {
						item.setTime(obj.optInt("time"));
					}

					if (obj.has("unit")) {
						item.setUnit(obj.optString("unit"));
					}

					details.add(item);
				}
			}

			list.setExercises(details);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Records go out in the map's insertion order under detailListKey; the map keys are used only
	 * for lookup.
	 */
	public static String recordsToJson(LinkedHashMap<Long, ExercisePlan> map) {
		JSONObject result = new JSONObject();
		try {
			JSONArray array = new JSONArray();

			if (map != null) {
				for (Long id : map.keySet()) {
					ExercisePlan ds = map.get(id);
					if (ds != null) {
						array.put(ds.toJson(true));
					}
				}
			}

			result.put(detailListKey, array);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result.toString();
	}

	// save all records (list)
	public static void saveRecords(Context context, LinkedHashMap<Long, ExercisePlan> map) {
		try {
			JSONArray array = new JSONArray();

			if (map != null) {
				for (Long id : map.keySet()) {
					ExercisePlan ds = map.get(id);
					if (ds != null) {
						array.put(ds.toJson(false));
						PrefsHelper.saveContentTo(context, ds.spFileName, ds.actionJson);
					}
				}
			}

			PrefsHelper.saveContent(context, array.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The static cache is returned as soon as it holds entries, so an empty map triggers a reload
	 * on every call. The stored list comes from preferences, or is read from the asset and kept
	 * there, and each element maps actionnum to displayorder.
	 */
	public static Map<Integer, Integer> getSortOrderMap(Context c) {
		if (sortOrderMap.size() > 0) {
			return sortOrderMap;
		}

        int v = SevenMinsPrefs.getIntPref(c, "sort_json_version", 0);
        if (v != 2) {
            // drop a sort list stored under another version
            SevenMinsPrefs.setStringPref(c, "ALL_SORT_LIST", "");
            SevenMinsPrefs.setIntPref(c, "sort_json_version", 2);
        }

		try {
			String jsonString = SevenMinsPrefs.getStringPref(c, "ALL_SORT_LIST", "");
			if (TextUtils.isEmpty(jsonString)) {
				try {
					jsonString = AssetConfigLoader.readAsset(c, "json/my_training_action_sort");
                    SevenMinsPrefs.setStringPref(c, "ALL_SORT_LIST", jsonString);
                    logDebug("sort data:" + jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (!TextUtils.isEmpty(jsonString)) {
				JSONArray arr = new JSONArray(jsonString);
				JSONObject o = null;

				for (int i = 0; i < arr.length(); ++i) {
					o = arr.getJSONObject(i);
					int action = o.getInt("actionnum");
					int sort = o.getInt("displayorder");
					sortOrderMap.put(action, sort);
				}

				logDebug("sortActionMap:" + sortOrderMap.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
            // Clearing the stored list makes the next call read the asset again; entries added
            // before the failure stay in the map.
            SevenMinsPrefs.setStringPref(c, "ALL_SORT_LIST", "");
		}

		return sortOrderMap;
	}

	// cache: action id -> display order
	public static Map<Integer, Integer> sortOrderMap = new HashMap<>();

	/**
	 * Takes the number after the last underscore and subtracts 10000, so training_action_plan_1
	 * gives -9999. Any failure, including a null name or a non-numeric suffix, returns 1, which
	 * isTempId treats as not temporary.
	 */
	public static long nameToId(String inputName) {
		long count = 1;
		try {
			String[] array = inputName.split("_");
			long c = Long.parseLong(array[array.length - 1]);
			count = c - 10000;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return count;
	}

	/**
	 * True if a record not flagged deleted has exactly this name; records without the flag count
	 * as not deleted, and empty content or an empty name gives false.
	 */
	public static boolean hasUncompletedRecord(Context context, String name) {
		String content = TrainingPlanUtils.PrefsHelper.getContent(context);
		if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(name)) {
			try {
				JSONArray array = new JSONArray(content);

				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					if (item == null) {
						continue;
					}

					boolean completed = item.optBoolean(ExercisePlan.deletedKey, false);
					if (completed) {
						continue;
					}

					if (item.has(ExercisePlan.nameKey)) {
						String itemName = item.optString(ExercisePlan.nameKey);
						if (TextUtils.equals(name, itemName)) {
							return true;
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * Negative ids are the ones buildRecordName turns into file names.
	 */
	public static boolean isTempId(long id) {
		return id < 0;
	}

	/**
	 * Logs at error level, and only when debug mode is on.
	 */
	private static void logDebug(String s) {
		if (AppConfig.debugMode) {
			Log.e("MyTraniningUtils", s);
		}
	}
}
