package app.functions;

import function.BaseFunction;

public interface Function4Args<P1, P2, P3, P4, R> extends BaseFunction<R> {
}
