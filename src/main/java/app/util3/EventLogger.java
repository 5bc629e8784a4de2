/*
 * Maps integer codes to decoded event strings and sends them to analytics. There are two routes.
 * logEvent, logEventWithDetail and logEventForScreen call GameEvents.sendEvent directly.
 * logEventLabel, logEventCategory and logEventSource go through dispatchEvent, which logs to
 * AnalyticsTracker first and then forwards to GameEvents.listener if one is set. In getEventName
 * and getDetailName an unmapped code becomes an empty string, while getActionName falls back to a
 * default.
 */
package app.util3;

import android.content.Context;

import app.analytics.AnalyticsTracker;
import app.analytics.EventSink;
import app.analytics.GameEvents;
import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.MainActivity;

public class EventLogger {

    /**
     * An unmapped eventType still sends an event, with an empty category; for example, code 13
     * sends "" with the action name.
     */
    public static void logEvent(Context ctx, int eventType, int eventDetail) {
        String category = getEventName(eventType);
        String action = getActionName(eventDetail);

        GameEvents.sendEvent(ctx, category, action);
    }

    public static void logEventWithDetail(Context ctx, int eventType, int detailType) {
        if (ctx == null) return;
        String category = getEventName(eventType);
        String label = getDetailName(detailType);
        // MainActivity.isPromoEligible is read at call time, so the event name can change between
        // calls.
        String eventName = MainActivity.isPromoEligible
                ? StringDecoder.decode("", "")
                : StringDecoder.decode("", "");
        // The category and label are joined with no separator. For example, eventType 13 with
        // detail 0 sends only the detail name.
        GameEvents.sendEvent(ctx, eventName, category + label);
    }

    public static void logEventForScreen(Context ctx, int screen) {
        if (ctx == null) return;
        // The screen code shares the eventType mapping, so screen 13 or 15 sends an empty name.
        String name = getEventName(screen);
        String eventName = StringDecoder.decode("", "");
        GameEvents.sendEvent(ctx, eventName, name);
    }

    public static String getActionName(int action) {
        String result;
        // Any value other than 0 or 1, negatives included, takes the default branch, so the result
        // is always a decoded string.
        switch (action) {
            case 0:
                result = StringDecoder.decode("", "");
                break;
            case 1:
                result = StringDecoder.decode("", "");
                break;
            default:
                result = StringDecoder.decode("", "");
                break;
        }
        return result;
    }

    public static String getDetailName(int detail) {
        String result = "";
        // Only 0 to 3 are mapped; any other detail leaves result as "".
        switch (detail) {
            case 0:
                result = StringDecoder.decode("", "");
                break;
            case 1:
                result = StringDecoder.decode("", "");
                break;
            case 2:
                result = StringDecoder.decode("", "");
                break;
            case 3:
                result = StringDecoder.decode("", "4Lpctenx");
                break;
        }
        return result;
    }

    public static String getEventName(int eventType) {
        String category = "";
        // Codes 0 to 12 and 14 are mapped; 13 and any other code return "".
        switch (eventType) {
            case 0:
                category = StringDecoder.decode("", "");
                break;
            case 1:
                category = StringDecoder.decode("", "");
                break;
            case 2:
                category = StringDecoder.decode("", "");
                break;
            case 3:
                category = StringDecoder.decode("", "");
                break;
            case 4:
                category = StringDecoder.decode("", "");
                break;
            case 5:
                category = StringDecoder.decode("", "");
                break;
            case 6:
                category = StringDecoder.decode("", "");
                break;
            case 7:
                category = StringDecoder.decode("", "");
                break;
            case 8:
                category = StringDecoder.decode("", "");
                break;
            case 9:
                category = StringDecoder.decode("", "");
                break;
            case 10:
                category = StringDecoder.decode("", "");
                break;
            case 11:
                category = StringDecoder.decode("", "");
                break;
            case 12:
                category = StringDecoder.decode("", "");
                break;
            case 14:
                category = StringDecoder.decode("", "");
                break;
        }
        return category;
    }

    public static void logEventLabel(Context ctx, String label) {
        if (ctx == null) return;
        // The caller's label becomes the single parameter value; a null ctx stops before any
        // decoding is done.
        dispatchEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""), label);
    }

    private static void dispatchEvent(Context ctx, String category, String action, String label) {
        if (ctx == null) {
            return;
        }
        // One-element parallel arrays pair the action name with its label as a single analytics
        // parameter.
        String[] paramNames = new String[]{action};
        Object[] paramValues = new Object[]{label};
        AnalyticsTracker.logAnalyticsEvent(ctx, category, paramNames, paramValues);

        // The listener is read once into a local, so the null check and the call use the same
        // reference even if the static field changes between them.
        EventSink sink = GameEvents.listener;
        if (sink != null) {
            sink.onEvent(category, action, label);
        }
    }

    public static void logEventCategory(Context ctx, String category) {
        if (ctx == null) return;
        dispatchEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""), category);
    }

    public static void logEventSource(Context ctx, String eventSource) {
        if (ctx == null) return;
        dispatchEvent(ctx, StringDecoder.decode("", ""), StringDecoder.decode("", ""), eventSource);
    }
}
