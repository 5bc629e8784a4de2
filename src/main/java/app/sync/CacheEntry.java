/*
 * Pairs a settings key with its JSON array and timestamp for SettingsMerger.
 */
package app.sync;

import org.json.JSONArray;

class CacheEntry {
    String key;
    JSONArray array;
    long timestamp;
}
