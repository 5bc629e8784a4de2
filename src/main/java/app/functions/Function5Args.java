/*
 * A Kotlin Function type for five arguments and a result R, declaring no invoke.
 */
package app.functions;

import kotlin.Function;

public interface Function5Args<P1, P2, P3, P4, P5, R> extends Function<R> {
}
