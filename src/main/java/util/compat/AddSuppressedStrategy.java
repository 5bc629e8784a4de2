/*
 * Replaces the reflective lookup with a direct Throwable.addSuppressed call after rejecting null
 * arguments.
 */
package util.compat;

import kotlin.jvm.internal.Intrinsics;

public class AddSuppressedStrategy extends SuppressStrategy {
	@Override
	public void addSuppressed(Throwable cause, Throwable exception) {
		Intrinsics.checkNotNullParameter(cause, "cause");
		Intrinsics.checkNotNullParameter(exception, "exception");
		cause.addSuppressed(exception);
	}
}
