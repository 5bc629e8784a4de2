/*
 * Abstract receiver for generator code; yieldValue takes one element plus the continuation to
 * resume, and returns an Object.
 */
package app.sequence;

import app.core.Unit;
import app.coroutines.Continuation;

public abstract class SequenceScope<T> {
    public abstract Object yieldValue(T t, Continuation<? super Unit> continuation);
}
