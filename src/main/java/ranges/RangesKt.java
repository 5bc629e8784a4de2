/*
 * Exposes the package-private RangesUtil helpers as public static methods, each passing its
 * arguments straight through.
 */
package ranges;

public final class RangesKt extends RangesUtil {
    public static int greaterOf(int value, int other) {
        return RangesUtil.greaterOf(value, other);
    }

    public static long greaterOf(long value, long other) {
        return RangesUtil.greaterOf(value, other);
    }

    public static int lesserOf(int value, int other) {
        return RangesUtil.lesserOf(value, other);
    }

    public static long lesserOf(long value, long other) {
        return RangesUtil.lesserOf(value, other);
    }

    public static int clampTo(int value, int minimumValue, int maximumValue) {
        return RangesUtil.clampTo(value, minimumValue, maximumValue);
    }

    /**
     * Builds its progression with step -1 from start to end, as RangesUtil.rangeUntil does.
     */
    public static IntProgression rangeUntil(int start, int end) {
        return RangesUtil.rangeUntil(start, end);
    }
}
