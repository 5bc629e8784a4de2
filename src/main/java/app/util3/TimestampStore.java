/*
 * Turns a numeric type into a decoded key and logs timestamp events under it. keyForType picks a
 * pair of arguments for StringDecoder.decode with a switch over 1 to 12, and any other number
 * takes the default pair. The two logging methods return early on a null context. Otherwise each
 * sends a custom event named by the type key plus a decoded suffix, with
 * WorkoutCatalog.buildWorkoutKey of the timestamp as its value.
 */
package app.util3;

import android.content.Context;

import app.listener2.StringDecoder;
import app.analytics.GameEvents;

public class TimestampStore {
    public static final String TIME_KEY = StringDecoder.decode("", "");

    public static String keyForType(int type) {
        String prefix;
        String ads;
        switch (type) {
            case 1:
                prefix = "";
                ads = "";
                break;
            case 2:
                prefix = "";
                ads = "";
                break;
            case 3:
                prefix = "";
                ads = "";
                break;
            case 4:
                prefix = "";
                ads = "";
                break;
            case 5:
                prefix = "";
                ads = "";
                break;
            case 6:
                prefix = "";
                ads = "";
                break;
            case 7:
                prefix = "";
                ads = "";
                break;
            case 8:
                prefix = "";
                ads = "LaigHj94";
                break;
            case 9:
                prefix = "";
                ads = "";
                break;
            case 10:
                prefix = "";
                ads = "";
                break;
            case 11:
                prefix = "";
                ads = "";
                break;
            case 12:
                prefix = "";
                ads = "";
                break;
            default:
                prefix = "";
                ads = "";
                break;
        }
        // Every branch sets both variables before the break, so both are always assigned when
        // decode is called.
        return StringDecoder.decode(prefix, ads);
    }

    public static void storeTimestamp(Context context, int type, long timestamp) {
        if (context == null) {
            return;
        }
        // The event name is the type key followed by a decoded suffix, and the value comes from
        // the timestamp through WorkoutCatalog.
        GameEvents.logCustomEvent(context, keyForType(type) + StringDecoder.decode("", ""), WorkoutCatalog.buildWorkoutKey(timestamp));
    }

    public static void saveTimestamp(Context context, int type, long timestamp) {
        if (context == null) {
            return;
        }
        // This builds its event the same way as storeTimestamp, from the type key, a decoded
        // suffix and the converted timestamp.
        GameEvents.logCustomEvent(context, keyForType(type) + StringDecoder.decode("", ""), WorkoutCatalog.buildWorkoutKey(timestamp));
    }
}
