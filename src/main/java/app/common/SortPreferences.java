/*
 * Reads and writes the home tab's category order as a JSON array string in the SevenMins prefs,
 * and builds the guide's goal list from five boolean prefs. getSortOrder falls back to
 * DEFAULT_ORDER whenever nothing usable is saved, and saveSortOrderFirst builds on it, so it works
 * before any order was saved.
 */
package app.common;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;

import app.exercise2.SevenMinsPrefs;
import training.ExerciseCategory;
import training.WarmUpType;

/**
 * The order of the workout categories on the home tab (category codes 6 to 15), kept in the
 * SevenMins prefs as a JSON array, and the training goals picked in the guide.
 */
public class SortPreferences {
    private static final String KEY_SORT_ORDER = "index_sort_order";
    /** Order used until the guide or the sort screen saves one. */
    private static final int[] DEFAULT_ORDER = {6, 13, 7, 8, 9, 11, 10, 12, 14, 15};
    /** Goal prefs of WarmUpType types 0 to 4, as WarmUpType.saveGuidePreference writes them. */
    private static final String[] GOAL_KEYS = {"can_do_warm_ups", "can_do_cool_downs",
            "can_do_pain_relief", "can_do_body_relax", "can_do_posture_correction"};

    public static ArrayList<WarmUpType> getAbilities(Context context) {
        ArrayList<WarmUpType> levels = new ArrayList<>();
        // One WarmUpType per key, in key order, so list position equals type; an unset pref counts
        // as false.
        for (int type = 0; type < GOAL_KEYS.length; type++) {
            levels.add(new WarmUpType(type, SevenMinsPrefs.getBooleanPref(context, GOAL_KEYS[type], false)));
        }
        return levels;
    }

    public static ArrayList<ExerciseCategory> getSortOrder(Context context) {
        ArrayList<ExerciseCategory> categories = new ArrayList<>();
        String saved = SevenMinsPrefs.getStringPref(context, KEY_SORT_ORDER, "");
        try {
            // A missing or empty string skips parsing and uses the default order.
            if (saved != null && saved.length() > 0) {
                JSONArray array = new JSONArray(saved);
                for (int i = 0; i < array.length(); i++) {
                    categories.add(new ExerciseCategory(array.getInt(i)));
                }
                return categories;
            }
        } catch (Exception e) {
            // A malformed array may have left a partial list, so it is cleared before the default
            // order is filled in.
            e.printStackTrace();
            categories.clear();
        }
        for (int category : DEFAULT_ORDER) {
            categories.add(new ExerciseCategory(category));
        }
        return categories;
    }

    public static void saveSortOrder(Context context, ArrayList<ExerciseCategory> categories) {
        JSONArray array = new JSONArray();
        for (ExerciseCategory item : categories) {
            // Null entries are dropped, so a list with nulls saves only its real categories.
            if (item != null) {
                array.put(item.category);
            }
        }
        SevenMinsPrefs.setStringPref(context, KEY_SORT_ORDER, array.toString());
    }

    /**
     * Saves the given categories at the top; the categories of the current order that are not
     * among them follow in their current order.
     */
    public static void saveSortOrderFirst(Context context, ArrayList<ExerciseCategory> first) {
        // Example: saved order 6,13,7,8,... and first 7,8 give 7,8,6,13,9,11,10,12,14,15. Entries
        // of first are kept as given, duplicates included, and nulls among them are dropped only
        // when saveSortOrder writes.
        ArrayList<ExerciseCategory> order = new ArrayList<>(first);
        for (ExerciseCategory item : getSortOrder(context)) {
            boolean listed = false;
            for (ExerciseCategory f : first) {
                if (f != null && f.category == item.category) {
                    listed = true;
                    break;
                }
            }
            if (!listed) {
                order.add(item);
            }
        }
        saveSortOrder(context, order);
    }
}
