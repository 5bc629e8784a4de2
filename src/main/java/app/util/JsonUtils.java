package app.util;

import java.util.HashMap;

public class JsonUtils {
    /**
     * Null values become JSON null. Entries come out in the HashMap's iteration order, not
     * insertion order.
     */
    public static void appendJsonObject(StringBuilder builder, HashMap<String, String> data) {
        builder.append("{");
        boolean firstValue = true;
        for (String key : data.keySet()) {
            if (!firstValue) {
                builder.append(",");
            }

            final String value = data.get(key);
            builder.append("\"").append(escape(String.valueOf(key))).append("\":");
            if (value == null) {
                builder.append("null");
            } else {
                builder.append("\"").append(escape(value)).append("\"");
            }
            firstValue = false;
        }
        builder.append("}");
    }

    private static String escape(String s) {
        StringBuilder out = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '"' || c == '\\') {
                out.append('\\').append(c);
            } else if (c == '\n') {
                out.append("\\n");
            } else if (c == '\r') {
                out.append("\\r");
            } else if (c == '\t') {
                out.append("\\t");
            } else if (c < 0x20) {
                out.append(String.format("\\u%04x", (int) c));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
