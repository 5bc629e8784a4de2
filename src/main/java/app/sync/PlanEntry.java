/*
 * Groups one user-plan key with its "_UPT" update time and its record array for UserPlanMerger.
 */
package app.sync;

import org.json.JSONArray;

class PlanEntry {
    String key;
    long updatedAt;
    JSONArray records;
}
