/*
 * A Kotlin Function type whose invoke takes two arguments and returns R.
 */
package app.functions;

import kotlin.Function;

public interface Function2Args<P1, P2, R> extends Function<R> {
	R invoke(P1 value1, P2 value2);
}
