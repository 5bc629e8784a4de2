/*
 * Keeps "new" and "popular" badges for explore workouts and workout lists in one static TagStore
 * shared by the whole process. restore creates the store and loads it from preferences on its
 * first call. It then merges the "workout" and "workoutlist" objects of the given JSON into the
 * two maps and writes both back. TagItem holds a set of integer tags and a clicked flag, and
 * derives its badge state from them; click saves the change through the store. Every lookup
 * returns null until restore has run once with a non-null context and object.
 */
package app.explore;

import android.content.Context;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stretching.stretch.exercises.back.R;

public class ExploreTags {

    /**
     * Created once by restore and never replaced, so later restores merge into the maps already in
     * memory instead of reloading preferences.
     */
    private static TagStore store;

    public static void restore(Context context, JSONObject object) {
        if (context == null || object == null) return ;

        if (store == null) {
            store = new TagStore();
            store.load(context);
        }

        // Each call only adds items or tags. Nothing already stored is removed, and clicked flags
        // survive the merge.
        parseTags(false, object, "workout", store.exploreItems);
        parseTags(true, object, "workoutlist", store.listItems);

        store.save(context);
    }

    public static TagItem getListItem(long id) {
        if (store != null) {
            return store.listItems.get(id);
        }

        return null;
    }

    public static TagItem getExploreItem(long id) {
        if (store != null) {
            return store.exploreItems.get(id);
        }

        return null;
    }

    // key format: "3_<id>" for explore items, "4_<id>" for list items
    public static TagItem findByKey(String key) {

        try {
            // "3_15" splits into "3" and "15", which yields the explore item with id 15. A null
            // key, a missing id part or a non-number part throws and is caught, giving null. Any
            // prefix other than 3 or 4 also gives null.
            String[] items = key.split("_");
            if (Integer.valueOf(items[0]) == 3) {
                return getExploreItem(Integer.valueOf(items[1]));
            } else if (Integer.valueOf(items[0]) == 4) {
                return getListItem(Integer.valueOf(items[1]));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String exploreKey(long id) {
        return "3_" + id;
    }

    public static String listKey(long id) {
        return "4_" + id;
    }

    private static void parseTags(boolean isList, JSONObject object, String name, Map<Long, TagItem> items) {
        // Expects name to map to an object whose keys are ids and whose values are comma-separated
        // tag numbers, such as {"12":"1,2"}.
        if (!object.has(name)) return ;

        try {
            JSONObject workoutObj = object.getJSONObject(name);
            Iterator<String> iterator = workoutObj.keys();

            while (iterator.hasNext()) {
                try {
                    // A key that is not a number, or a value that cannot be read as a string,
                    // skips only that entry; the loop goes on with the next key.
                    long key = Long.valueOf(iterator.next());
                    String value = workoutObj.getString(key + "");
                    // An id seen before gets the new tags added to its set and keeps its clicked
                    // flag. A new id gets a fresh, unclicked item.
                    if (items.containsKey(key)) {
                        items.get(key).addTags(value);
                    } else {
                        items.put(key, TagItem.fromString(key, isList, value));
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // state 1: new, state 2: popular
    public static String getTagName(Context context, int state) {
        if (context == null) return "";

        // Any state other than 1 or 2, including the default 0, yields an empty name.
        switch (state) {
            case 1:
                return context.getString(R.string.tag_new);
            case 2:
                return context.getString(R.string.tag_popular);
        }
        return "";
    }

    /**
     * Value kept in the store maps; id and inList tell TagStore.update which map the item belongs
     * to.
     */
    public static class TagItem implements Serializable {
        /**
         * Badge derived by updateState: 0 none, 1 new, 2 popular.
         */
        private int state = 0;
        private boolean clicked = false;
        private boolean inList = false;
        private Set<Integer> tags = new HashSet<>();
        /**
         * Stays -1 until a factory sets it.
         */
        private long id = -1;

        private TagItem() {

        }

        /**
         * Reads an object of the form {"click":true,"tag":"1,2"}, as written by toJson. Tag
         * parsing stops at the first entry that is not an integer and keeps the tags added before
         * it. So "1,x,2" gives {1}, and an empty or missing "tag" gives no tags.
         */
        public static TagItem fromJson(long id, boolean inList, JSONObject object) {
            TagItem item = new TagItem();

            try {
                String tagString = object.getString("tag");
                String[] items = tagString.split(",");
                for (int i=0; i<items.length; i++) {
                    item.tags.add(Integer.valueOf(items[i]));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            item.id = id;
            item.clicked = object.optBoolean("click", false);
            item.inList = inList;
            item.updateState();

            return item;
        }

        /**
         * Parses tags the same way as fromJson, but clicked stays false because the string carries
         * no click flag.
         */
        public static TagItem fromString(long id, boolean inList, String tagString) {
            TagItem item = new TagItem();

            try {
                String[] items = tagString.split(",");
                for (int i=0; i<items.length; i++) {
                    item.tags.add(Integer.valueOf(items[i]));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            item.updateState();
            item.id = id;
            item.inList = inList;

            return item;
        }

        /**
         * For tags {1,2} the state moves here from 1 to 2. The store saves the item only if its id
         * already exists in the matching map.
         */
        public void click(Context context) {
            clicked = true;
            updateState();

            if (store != null) {
                store.update(context, this);
            }
        }

        public String getName(Context context) {
            return ExploreTags.getTagName(context, state);
        }

        /**
         * Adds to the existing set rather than replacing it, so restored tags build up over time;
         * parsing stops at the first entry that is not an integer.
         */
        public void addTags(String tagString) {
            try {
                String[] items = tagString.split(",");
                for (int i=0; i<items.length; i++) {
                    int newTag = Integer.valueOf(items[i]);
                    if (!tags.contains(newTag)) {
                        tags.add(newTag);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            updateState();
        }

        public JSONObject toJson() {
            try {
                JSONObject object = new JSONObject();
                object.put("click", clicked);

                String tagString = "";

                // i counts the tags written so far, so the last one gets no trailing comma. {1,2}
                // becomes "1,2" (in HashSet order), and an empty set becomes "".
                int i = 0;
                for (Integer tag: tags) {
                    i ++;
                    if (i < tags.size()) {
                        tagString = tagString + tag + ",";
                    } else {
                        tagString = tagString + tag;
                    }
                }
                object.put("tag", tagString);

                return object;
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        // the "new" tag (1) wins over "popular" (2) until the item is clicked
        public void updateState() {
            // State is reset first, so it is 0 when no tag matches.
            state = 0;
            // Example: tags {1,2} give 1 while unclicked and 2 after a click; tags {1} give 0
            // after a click.
            if (tags.contains(2)) {
                state = 2;
            }

            if (tags.contains(1) && !clicked) {
                state = 1;
            }
        }
    }

    public static class TagStore {

        /**
         * Keyed by item id. restore fills both maps, and the static getters read them.
         */
        public Map<Long, TagItem> exploreItems = new ConcurrentHashMap<>();
        public Map<Long, TagItem> listItems = new ConcurrentHashMap<>();

        public void load(Context context) {

            try {
                // An empty or malformed preference string makes the JSONObject constructor throw;
                // the exception is caught and the map stays empty. A single bad entry is skipped
                // without losing the others.
                JSONObject object = new JSONObject(PreferenceUtils.getString(context, "explore_tag", ""));
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        long keyValue = Long.valueOf(key);
                        JSONObject keyObj = object.getJSONObject(key);
                        exploreItems.put(keyValue, TagItem.fromJson(keyValue, false, keyObj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                JSONObject object = new JSONObject(PreferenceUtils.getString(context, "explore_list_tag", ""));
                Iterator<String> iterator = object.keys();
                while (iterator.hasNext()) {
                    try {
                        String key = iterator.next();
                        long keyValue = Long.valueOf(key);
                        JSONObject keyObj = object.getJSONObject(key);
                        listItems.put(keyValue, TagItem.fromJson(keyValue, true, keyObj));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        public void save(Context context) {
            saveExplore(context);
            saveList(context);
        }

        public void saveList(Context context) {
            JSONObject object = new JSONObject();
            // The key set of a ConcurrentHashMap is a live view, so an entry can vanish between
            // keySet and get. The null checks skip such entries and items whose toJson failed.
            Set<Long> keys = listItems.keySet();
            for (Long key: keys) {
                TagItem tagItem = listItems.get(key);
                if (tagItem == null) continue;

                JSONObject tagObj = tagItem.toJson();
                if (tagObj == null) continue;

                try {
                    object.put(key + "", tagObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // The whole map is rewritten as one JSON string, e.g.
            // {"12":{"click":false,"tag":"1,2"}}, under the key that load reads back.
            PreferenceUtils.putStringAsync(context, "explore_list_tag", object.toString());
        }

        public void saveExplore(Context context) {
            JSONObject object = new JSONObject();
            Set<Long> keys = exploreItems.keySet();
            for (Long key: keys) {
                TagItem tagItem = exploreItems.get(key);
                if (tagItem == null) continue;

                JSONObject tagObj = tagItem.toJson();
                if (tagObj == null) continue;

                try {
                    object.put(key + "", tagObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            PreferenceUtils.putStringAsync(context, "explore_tag", object.toString());
        }

        public void update(Context context, TagItem item) {
            if (context == null || item == null) return ;

            // Ids not already in the matching map are ignored and nothing is written. So an item
            // must have come from restore or load before its click can be stored.
            if (item.inList) {
                if (listItems.containsKey(item.id)) {
                    listItems.put(item.id, item);
                    saveList(context);
                }
            } else {
                if (exploreItems.containsKey(item.id)) {
                    exploreItems.put(item.id, item);
                    saveExplore(context);
                }
            }
        }
    }

}
