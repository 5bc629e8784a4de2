package app.functions;

import function.BaseFunction;

public interface Function3Args<P1, P2, P3, R> extends BaseFunction<R> {
}
