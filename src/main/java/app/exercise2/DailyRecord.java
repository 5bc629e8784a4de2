/*
 * Holds one day's activity for a user, built from a JSON array of entries and written back to
 * JSON. The constructor parses the array once. While parsing, it adds up duration and a rounded
 * score and keeps the entries ordered by start time, latest first. computeScore and
 * computeDuration recompute the totals from the current list, and computeScore also overwrites
 * score.
 */
package app.exercise2;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util3.EarningsCalculator;
import app.listener2.AppConfig;

public class DailyRecord {
    public int id = -1;
    public int uid;
    public long date;
    public ArrayList<DailyRecord2> items = new ArrayList();
    public long duration = 0;
    public double score = 0;

    public DailyRecord(Context context, int id, int uid, long date, JSONArray items) {
        this.id = id;
        this.uid = uid;
        this.date = date;
        parseItems(items);
    }

    /**
     * Entries without a start key are dropped. A JSONException stops parsing at that point;
     * entries already added and the totals built so far are kept.
     */
    private void parseItems(JSONArray array) {
        if (array != null) {
            try {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.getJSONObject(i);
                    if (!json.has("start")) {
                        continue;
                    }

                    DailyRecord2 item = new DailyRecord2(json);
                    // Type 121 is skipped unless enabled
                    if (!AppConfig.debugMode && item.type == 121) {
                        continue;
                    }

                    // The running score is rounded to one decimal after each entry, so it can
                    // differ slightly from the unrounded sum that computeScore returns.
                    duration += item.getTotalDuration();
                    score += item.calories;
                    score = EarningsCalculator.roundToOneDecimal(score);
                    items.add(item);

                    // The list is re-sorted after every addition, so it is ordered by start,
                    // latest first, at whatever point parsing stops.
                    ItemComparator comparator = new ItemComparator();
                    Collections.sort(items, comparator);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public long getDate() {
        return date;
    }

    public ArrayList<DailyRecord2> getItems() {
        return items;
    }

    /**
     * Sums calories over the current items without rounding and stores that sum in score; a null
     * or empty list gives 0.
     */
    public double computeScore() {
        double total = 0.0;

        try {
            if (this.items != null) {
                for (DailyRecord2 item : items) {
                    total += item.calories;
                }
            }

            this.score = total;
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return total;
    }

    public long computeDuration() {
        long sum = 0;

        try {
            if (this.items != null) {
                for (DailyRecord2 item : items) {
                    sum += item.getTotalDuration();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return sum;
    }

    /**
     * Returns the type of the first item, which after sorting is the entry with the latest start.
     * Returns 100 when there are no items.
     */
    public long getStartTime() {
        long startTime = 100;

        try {
            if (this.items != null && items.size() > 0) {
                DailyRecord2 item = items.get(0);
                if (item != null) {
                    return item.type;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return startTime;
    }

    /**
     * Wraps the items under list together with date, uid and _id; toJsonString below emits only
     * the bare items array.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("date", date);
            json.put("uid", uid);
            json.put("_id", id);

            JSONArray array = new JSONArray();
            for (DailyRecord2 item : items) {
                array.put(item.toJson());
            }

            json.put("list", array);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return json;
    }

    public String toJsonString() {
        JSONArray array = new JSONArray();
        for (DailyRecord2 item : items) {
            array.put(item.toJson());
        }

        return array.toString();
    }

    class ItemComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            DailyRecord2 item1 = (DailyRecord2) o1;
            DailyRecord2 item2 = (DailyRecord2) o2;
            // Subtracting item1's start from item2's orders larger start values first.
            return (int) (item2.start - item1.start);
        }
    }
}
