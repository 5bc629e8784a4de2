/*
 * Starts a coroutine by turning a two-argument function, its receiver and a continuation into a
 * coroutine, intercepting it with its dispatcher, and resuming it through
 * DispatchedContinuationKt. Any throwable raised while starting is passed to the given
 * continuation as a failure and then rethrown unchecked. The Default variant follows the Kotlin
 * default-argument mask convention.
 */
package coroutine.support;

import app.functions.Function1Arg;
import app.functions.Function2Args;

import coroutine.result.ResultUtils;
import coroutine.utils.CoroutineUtils;

import kotlinx.coroutines.internal.DispatchedContinuationKt;

import nf.n_2;
import nf.v_2;

import rf.d_2;

public final class CoroutineStartKt {
    public static void startCoroutineCancellableDefault(Function2Args $this$startCoroutineCancellableDefault, Object obj, d_2 continuation, Function1Arg function1Arg, int i, Object marker) {
        // Bit 4 of the mask marks the handler argument as omitted, so it becomes null; the other
        // bits and marker are ignored.
        if ((i & 4) != 0) {
            function1Arg = null;
        }
        startCoroutineCancellable($this$startCoroutineCancellableDefault, obj, continuation, function1Arg);
    }

    private static final void resumeWithException(d_2<?> $this$resumeWithException, Throwable exception) {
        n_2.a_2 companion = n_2.g;
        $this$resumeWithException.resumeWith(n_2.b(ResultUtils.createFailure(exception)));
        // sneakyThrow never returns; the throw only lets the compiler see the method end here, so
        // the exception reaches the caller after the completion has been resumed.
        throw CoroutineStartKt.<RuntimeException>sneakyThrow(exception);
    }

    public static final void startCoroutineOrResume(d_2<? super v_2> $this$startCoroutineOrResume, d_2<?> completion) {
        try {
            d_2 cur = CoroutineUtils.intercepted($this$startCoroutineOrResume);
            n_2.a_2 companion = n_2.g;
            // The 2 is the default-argument mask marking the handler as omitted, matching the null
            // passed before it.
            DispatchedContinuationKt.resumeCancellableWith$default(cur, n_2.b(v_2.a), (Function1Arg) null, 2, (Object) null);
        } catch (Throwable e) {
            resumeWithException(completion, e);
        }
    }

    public static final <R, T> void startCoroutineCancellable(Function2Args<? super R, ? super d_2<? super T>, ? extends Object> function2Args, R r, d_2<? super T> continuation, Function1Arg<? super Throwable, v_2> function1Arg) {
        try {
            // Creation and interception both sit inside the try, so a failure in either one is
            // routed to resumeWithException.
            d_2 cur = CoroutineUtils.intercepted(CoroutineUtils.createCoroutineUnintercepted(function2Args, r, continuation));
            n_2.a_2 companion = n_2.g;
            DispatchedContinuationKt.resumeCancellableWith(cur, n_2.b(v_2.a), function1Arg);
        } catch (Throwable e) {
            resumeWithException(continuation, e);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
