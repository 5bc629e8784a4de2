/*
 * Iterates an arithmetic sequence of ints from first to last by step, in either direction, as a
 * BaseIntIterator.
 */
package ranges;

import java.util.NoSuchElementException;

import iterators.BaseIntIterator;

public final class IntProgressionIterator extends BaseIntIterator {
    private final int step;
    private final int last;
    private boolean hasNext;
    private int next;

    public IntProgressionIterator(int first, int last, int step) {
        this.step = step;
        this.last = last;
        boolean z = true;
        // The sequence is empty when step points away from last, e.g. first 5, last 1, step 1;
        // next then starts at last, so the first nextInt call throws.
        if (step > 0 ? first > last : first < last) {
            z = false;
        }
        this.hasNext = z;
        this.next = !z ? last : first;
    }

    @Override 
    public boolean hasNext() {
        return this.hasNext;
    }

    @Override 
    public int nextInt() {
        int next = this.next;
        // The end is found by equality with last, so last must be reachable from first in whole
        // steps: (1, 5, 2) yields 1, 3, 5 and stops.
        if (next == this.last) {
            if (!this.hasNext) {
                throw new NoSuchElementException();
            }
            this.hasNext = false;
        } else {
            this.next = this.step + next;
        }
        return next;
    }
}
