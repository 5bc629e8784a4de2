/*
 * Public raw-typed facade in which each method forwards to the generic helper it inherits.
 */
package app.sequence;

import java.util.Iterator;
import java.util.List;

import app.functions.Function2Args;

public final class Sequences extends SequenceOpsKt {
    /**
     * The result is an Iterator, not a Sequence; passing it to asSequence gives a once-only
     * Sequence.
     */
    public static Iterator buildSequence(Function2Args builderAction) {
        return SequenceBuilder.buildSequence(builderAction);
    }

    public static Sequence asSequence(Iterator iterator) {
        return SequenceUtilsKt.asSequence(iterator);
    }

    public static Iterable asIterable(Sequence sequence) {
        return SequenceOpsKt.asIterable(sequence);
    }

    public static List toList(Sequence sequence) {
        return SequenceOpsKt.toList(sequence);
    }
}
