/*
 * Represents a closed ascending int range as a progression with step 1, where a range is empty
 * when its first exceeds its last and all empty ranges compare equal.
 */
package ranges;

import support.ConstructorMarker;

public final class IntRange extends IntProgression {
    public static final Companion Companion = new Companion(null);

    /**
     * 1..0 is the shared empty range that Companion.getEmpty() returns.
     */
    private static final IntRange EMPTY = new IntRange(1, 0);

    public IntRange(int start, int endInclusive) {
        super(start, endInclusive, 1);
    }

    @Override
    public boolean isEmpty() {
        return getFirst() > getLast();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof IntRange)) {
            return false;
        }

        // The bounds are compared unless both ranges are empty, so 3..1 equals 5..0 even though
        // their bounds differ.
        if (!isEmpty() || !((IntRange) other).isEmpty()) {
            if (getFirst() != ((IntRange) other).getFirst()) return false;
            if (getLast() != ((IntRange) other).getLast()) return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Every empty range hashes to -1, which matches equals treating them all as equal;
        // otherwise 2..5 gives 2*31+5 = 67.
        if (isEmpty()) {
            return -1;
        }
        return (getFirst() * 31) + getLast();
    }

    @Override
    public String toString() {
        return getFirst() + ".." + getLast();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Delegates to the private constructor; the marker argument is not used.
         */
        public Companion(ConstructorMarker marker) {
            this();
        }

        public IntRange getEmpty() {
            return EMPTY;
        }
    }
}
