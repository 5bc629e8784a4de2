/*
 * Static integer helpers for max, min, clamping into a closed range and building ranges or
 * descending progressions.
 */
package ranges;

import java.util.NoSuchElementException;

import app.intrinsics.Intrinsics;
import random.Random;
import random.RandomKt;

class RangesBase extends RangesSupport{
    public static int maxOfInt(int a, int b) {
        return a < b ? b : a;
    }
    public static long maxOfLong(long a, long b){
        return a < b ? b : a;
    }

    public static int minOfInt(int a, int b) {
        return a > b ? b : a;
    }
    public static long minOfLong(long a, long b ){
        return a > b ? b : a;
    }
    /**
     * Example: 15 in 0..10 gives 10 and -3 gives 0; a minimum greater than the maximum throws
     * before value is looked at.
     */
    public static int coerceInInt(int value, int minimumValue, int maximumValue) {
        if (minimumValue > maximumValue) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + maximumValue + " is less than minimum " + minimumValue + '.');
        } else if (value < minimumValue) {
            return minimumValue;
        } else {
            return value > maximumValue ? maximumValue : value;
        }
    }

    public static IntProgression intDownTo(int start, int endInclusive) {
        // Step -1 makes the progression run from start down towards endInclusive.
        return IntProgression.Companion.fromClosedRange(start, endInclusive, -1);
    }

    /**
     * Returns a random element in this range using the specified source of randomness.
     */
    public static int randomInRange(IntRange range, Random random) {
        Intrinsics.checkNotNullParameter(range, "<this>");
        Intrinsics.checkNotNullParameter(random, "random");
        try {
            // An IllegalArgumentException from the draw is rethrown as NoSuchElementException with
            // the same message.
            return RandomKt.nextInt(random, range);
        } catch (IllegalArgumentException e) {
            throw new NoSuchElementException(e.getMessage());
        }
    }

    public static IntRange untilExclusive(int start, int endExclusive) {
        // endExclusive - 1 would overflow to Integer.MAX_VALUE at MIN_VALUE, so that case returns
        // the empty range; otherwise (0, 5) becomes IntRange(0, 4).
        return endExclusive <= Integer.MIN_VALUE ? IntRange.Companion.getEmpty() : new IntRange(start, endExclusive - 1);
    }
}
