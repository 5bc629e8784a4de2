/*
 * Writes a flat string-to-string map into the caller's builder as a JSON object. Keys and values
 * are quoted with JSONObject.quote, and null values are written as bare null.
 */
package app.util;

import java.util.HashMap;

import org.json.JSONObject;

public class JsonUtils {
    public static void appendJsonObject(StringBuilder builder, HashMap<String, String> data) {
        builder.append("{");
        boolean firstValue = true;
        for (String key : data.keySet()) {
            // A comma precedes every entry except the first, and an empty map yields {}. Entry
            // order follows HashMap iteration.
            if (!firstValue) {
                builder.append(",");
            }

            final String value = data.get(key);
            // String.valueOf turns a null key into the text null before it is quoted.
            builder.append(JSONObject.quote(String.valueOf(key))).append(":");
            if (value == null) {
                builder.append("null");
            } else {
                builder.append(JSONObject.quote(value));
            }
            firstValue = false;
        }
        builder.append("}");
    }
}
