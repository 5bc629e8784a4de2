/*
 * Holds static int and long helpers that pick the larger or smaller of two values, clamp a value
 * into a closed range and build a step -1 progression.
 */
package ranges;

class RangesUtil extends RangesBase {
    public static int greaterOf(int value, int other) {
        // Ties return value, since other is chosen only when it is strictly greater.
        return value < other ? other : value;
    }

    public static long greaterOf(long value, long other) {
        return value < other ? other : value;
    }

    public static int lesserOf(int value, int other) {
        return value > other ? other : value;
    }

    public static long lesserOf(long value, long other) {
        return value > other ? other : value;
    }

    public static int clampTo(int num, int minimumValue, int maximumValue) {
        // A minimum above the maximum describes no values, so the method throws instead of
        // returning.
        if (minimumValue <= maximumValue) {
            // Example: clampTo(12, 0, 10) gives 10 and clampTo(-3, 0, 10) gives 0; when minimum
            // equals maximum, that single value is returned.
            return num < minimumValue ? minimumValue : num > maximumValue ? maximumValue : num;
        }
        throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
    }

    // Descending progression from start to end with step -1
    public static IntProgression rangeUntil(int start, int end) {
        return IntProgression.Companion.fromClosedRange(start, end, -1);
    }
}
