/*
 * Static helpers that adapt a Sequence to an Iterable or drain it into collections. toList goes
 * through toMutableList, which in turn goes through toCollection.
 */
package app.sequence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import app.collections.CollectionUtil;
import app.intrinsics.Intrinsics;
import app.markers.IterableMarker;

class SequenceOpsKt extends SequenceUtilsBase {
    public static <T> Iterable<T> asIterable(final Sequence<? extends T> sequence) {
        Intrinsics.checkParam(sequence, "<this>");

        // Every iterator() call delegates to sequence.iterator(), so looping twice over the result
        // iterates the sequence twice; for a once-only sequence the second loop throws
        // IllegalStateException.
        class SequenceIterable implements Iterable<T>, IterableMarker {
            @Override
            public Iterator<T> iterator() {
                return (Iterator<T>) sequence.iterator();
            }
        }

        return new SequenceIterable();
    }

    public static final <T, C extends Collection<? super T>> C toCollection(Sequence<? extends T> sequence, C destination) {
        Intrinsics.checkParam(sequence, "<this>");
        Intrinsics.checkParam(destination, "destination");

        // Pulls every element in order into destination, and that same destination object is
        // returned.
        Iterator<? extends T> iterator = sequence.iterator();
        while (iterator.hasNext()) {
            T element = iterator.next();
            destination.add(element);
        }

        return destination;
    }

    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        Intrinsics.checkParam(sequence, "<this>");
        // Elements are first copied into a fresh ArrayList, which is then passed to
        // CollectionUtil.asList.
        return CollectionUtil.asList(toMutableList(sequence));
    }

    public static final <T> List<T> toMutableList(Sequence<? extends T> sequence) {
        Intrinsics.checkParam(sequence, "<this>");
        return toCollection(sequence, new ArrayList());
    }
}
