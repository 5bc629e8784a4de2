/*
 * Starts a generator coroutine and returns the object that drives it, typed as an iterator.
 */
package app.sequence;

import java.util.Iterator;

import app.core.Unit;
import app.coroutines.Continuation;
import app.functions.Function2Args;
import app.intrinsics.Intrinsics;
import app.suspend.CoroutineUtils;

class SequenceBuilder {
    public static <T> Iterator<T> buildSequence(Function2Args<? super SequenceScope<? super T>, ? super Continuation<? super Unit>, ? extends Object> block) {
        Intrinsics.checkParam(block, "block");
        SequenceBuilderImpl<T> iterator = new SequenceBuilderImpl<>();
        // The same object is passed as both second and third argument to startCoroutine, and what
        // that call returns is stored through setNextStep before the object is returned as the
        // iterator.
        iterator.setNextStep(CoroutineUtils.startCoroutine(block, iterator, iterator));
        return iterator;
    }
}
