/*
 * Turns an iterator into a Sequence and wraps sequences so that they can be iterated only once.
 */
package app.sequence;

import java.util.Iterator;

import app.intrinsics.Intrinsics;

class SequenceUtilsKt extends SequenceBuilderBase {
    public static <T> Sequence<T> asSequence(Iterator<? extends T> iterator) {
        Intrinsics.checkParam(iterator, "<this>");

        // The same iterator object is returned on every call, so the sequence is made once-only: a
        // second iteration throws instead of silently yielding an exhausted iterator.
        return constrainOnce(new Sequence<T>() {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) iterator;
            }
        });
    }

    public static final <T> Sequence<T> constrainOnce(Sequence<? extends T> sequence) {
        Intrinsics.checkParam(sequence, "<this>");

        // A sequence that is already once-only is returned as it is, so repeated calls never nest
        // wrappers.
        return sequence instanceof ConsumableSequence ? (Sequence<T>) sequence : (Sequence<T>) new ConsumableSequence(sequence);
    }
}
