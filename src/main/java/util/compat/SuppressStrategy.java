/*
 * Attaches one throwable to another as suppressed by calling Throwable.addSuppressed through
 * reflection. The Method is looked up once, in the static initializer of the nested holder class,
 * which runs on that class's first use. When no matching method is found, the call does nothing.
 * Any failure, including a failed null check, is rethrown unchanged without being declared.
 */
package util.compat;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class SuppressStrategy {
	public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            // The first read here runs the holder's lookup; later calls reuse the cached Method.
            Method addSuppressed = ThrowableMethods.addSuppressedMethod;
            if (addSuppressed != null) {
                addSuppressed.invoke(cause, exception);
            }
        } catch (Throwable th) {
            // When addSuppressed itself throws, for instance on a throwable suppressing itself,
            // invoke wraps that exception in InvocationTargetException, and the wrapper is what
            // gets rethrown.
            throw rethrow(th);
        }
    }

	// Rethrows checked exceptions from the reflective call without declaring them
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// At the call site T is inferred as RuntimeException, and at run time it is erased, so the
		// cast never fails and the original throwable propagates. The RuntimeException return type
		// exists only so callers can write throw rethrow(th).
		throw (T) thrown;
	}

	private static final class ThrowableMethods {
		public static final ThrowableMethods instance = new ThrowableMethods();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

		static {
			// getMethods returns the class's public methods, inherited ones included.
			Method[] methods = Throwable.class.getMethods();
			Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
			int length = methods.length;
            Method found = null;
            for (int i = 0; i < length; ++i) {
                Method method = methods[i];
                boolean matches = false;
				// Matches addSuppressed only when its parameter list is exactly one Throwable.
				// singleOrNull yields null for any other parameter count, so other overloads are
				// skipped.
				if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
					Class[] parameterTypes = method.getParameterTypes();
					Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
					if (Intrinsics.areEqual(kotlin.collections.ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
						matches = true;
					}
				}
				if (matches) {
					found = method;
					break;
				}
			}
			addSuppressedMethod = found;

			Method getter = null;
			// Takes the first public method named getSuppressed, without checking its parameters.
			for (int i = 0; i < methods.length; ++i) {
				Method method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "getSuppressed")) {
                    getter = method;
                    break;
                }
            }
            getSuppressedMethod = getter;
        }
	}
}
