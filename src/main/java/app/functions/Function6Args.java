/*
 * A Kotlin Function type for six arguments and a result R, declaring no invoke.
 */
package app.functions;

import kotlin.Function;

public interface Function6Args<P1, P2, P3, P4, P5, P6, R> extends Function<R> {
}
