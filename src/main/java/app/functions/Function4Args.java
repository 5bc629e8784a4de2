/*
 * A Kotlin Function type for four arguments and a result R, declaring no invoke.
 */
package app.functions;

import kotlin.Function;

public interface Function4Args<P1, P2, P3, P4, R> extends Function<R> {
}
