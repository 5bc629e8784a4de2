/*
 * Shared JSON parsing helpers for the style classes. The constructor ignores both of its
 * arguments, so each subclass reads its own fields.
 */
package app.config;

import android.graphics.Color;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("unused")
public abstract class BaseStyle<T> {

    public BaseStyle(JSONObject jsonObject, BaseStyle parent) {

    }

    /**
     * Returns an array only for a JSON array string of exactly three items: an integer, then two
     * color strings that Color.parseColor accepts. An empty string, any other length or any parse
     * failure gives null.
     */
    public static int[] parseGradientColors(String jsonString) {
		/*
		 * "bggradientcolor" : "[0, "#4EA4EC", "#A26EEA"]"
		 */
        int[] gradientColors = null;
        try {
            if (!TextUtils.isEmpty(jsonString)) {
                JSONArray jsonArray = new JSONArray(jsonString);
                if (jsonArray.length() == 3) {

                    int[] colors = new int[3];
                    colors[0] = jsonArray.getInt(0);
                    colors[1] = Color.parseColor(jsonArray.getString(1));
                    colors[2] = Color.parseColor(jsonArray.getString(2));
                    gradientColors = colors;
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
        return gradientColors;
    }

    /**
     * Only the exact value 1 counts as true, so "all_radius": 2 gives false. A missing key or a
     * non-numeric value keeps defaultValue. parseShadow below reads "shadow" by the same rule.
     */
    public boolean parseAllRadius(JSONObject obj, boolean defaultValue) {
        boolean value = defaultValue;
        if (obj.has("all_radius")) {
            value = obj.optInt("all_radius", defaultValue ? 1 : 0) == 1;
        }
        return value;
    }

    public boolean parseShadow(JSONObject obj, boolean defaultValue) {
        boolean value = defaultValue;
        if (obj.has("shadow")) {
            value = obj.optInt("shadow", defaultValue ? 1 : 0) == 1;
        }
        return value;
    }
}
