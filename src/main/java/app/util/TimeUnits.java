/*
 * Truncates milliseconds to whole seconds, so 1999 becomes 1; -1 passes through unchanged.
 */
package app.util;

public final class TimeUnits {
    public static int toSeconds(int millis) {
        if (millis == -1) {
            return -1;
        }

        return millis / 1000;
    }
}
