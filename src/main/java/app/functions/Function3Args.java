/*
 * A Kotlin Function type for three arguments and a result R, declaring no invoke.
 */
package app.functions;

import kotlin.Function;

public interface Function3Args<P1, P2, P3, R> extends Function<R> {
}
