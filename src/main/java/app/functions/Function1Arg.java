/*
 * A Kotlin Function type whose invoke takes one argument and returns R.
 */
package app.functions;

import kotlin.Function;

public interface Function1Arg<P1, R> extends Function<R> {

	R invoke(P1 value);

}
