package util.compat;

import yd.j_2;

/**
 * Calls Throwable.addSuppressed directly after checking both arguments with j_2.f.
 */
public class AddSuppressedStrategy extends SuppressStrategy {
	@Override
	public void addSuppressed(Throwable cause, Throwable exception) {
		j_2.f(cause, "cause");
		j_2.f(exception, "exception");
		cause.addSuppressed(exception);
	}
}
