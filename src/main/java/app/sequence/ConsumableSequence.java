/*
 * Wraps another sequence so that it can be iterated only once. The wrapped sequence is held in an
 * atomic reference, and the first iterator() call empties it.
 */
package app.sequence;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;

import app.intrinsics.Intrinsics;

public final class ConsumableSequence<T> implements Sequence<T> {
    private final AtomicReference<Sequence<T>> sequenceRef;

    public ConsumableSequence(Sequence<? extends T> sequence) {
        Intrinsics.checkParam(sequence, "sequence");
        this.sequenceRef = new AtomicReference(sequence);
    }

    @Override
    public Iterator<T> iterator() {
        // getAndSet(null) reads and clears the reference in one atomic step, so even with
        // concurrent callers only one gets the inner iterator and every later call throws.
        Sequence sequence = (Sequence) this.sequenceRef.getAndSet(null);
        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }
        return sequence.iterator();
    }
}
