/*
 * Keeps shared constants: decoded key strings, fixed groups of numeric IDs, a table of durations,
 * and a default JSON string built once when the class loads.
 */
package app.util3;

import org.json.JSONException;
import org.json.JSONObject;

import app.listener2.StringDecoder;

public class Constants {

    public static final String KEY_P = StringDecoder.decode("", "");
    public static final String KEY_Q = StringDecoder.decode("", "");
    public static final String KEY_R = StringDecoder.decode("", "");
    /**
     * This is declared before the static block, so its empty initializer runs first and the block
     * then overwrites it; if a put call throws, it stays empty.
     */
    public static String defaultJson = "";
    public static final long[] idGroupA = {100, 101};
    public static final long[] idGroupB = {117, 118, 119};
    public static final long[] idGroupC = {102, 103};
    public static final long[] idGroupD = {104, 105, 112, 113};
    public static final long[] idGroupE = {106};
    public static final long[] idGroupF = {107, 114};
    public static final long[] idGroupG = {108, 109, 115, 116};
    public static final long[] idGroupH = {110, 111};
    public static final long[] idGroupI = {122, 123, 124, 125};
    /**
     * The order does not follow the letters: index 2 holds idGroupE and index 4 holds idGroupC, so
     * code that indexes this array depends on this exact order.
     */
    public static final long[][] idGroups = {idGroupA, idGroupB, idGroupE, idGroupD, idGroupC, idGroupG, idGroupH, idGroupF ,idGroupI};
    public static final int[] emptyIntArray = {};

    /**
     * There are fourteen entries, and every one is 30.
     */
    public static final int[] durations = { 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30, 30 };
    public static final String KEY_B = StringDecoder.decode("", "");
    public static final String KEY_C = StringDecoder.decode("", "");
    public static final String KEY_D = StringDecoder.decode("", "");

    static {
        // Builds an object that maps two decoded keys to 1 each and stores its text form.
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode("", ""), 1);
            object.put(StringDecoder.decode("", ""), 1);
            defaultJson = object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
