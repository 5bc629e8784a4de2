package app.functions;

import function.BaseFunction;

public interface Function2Args<P1, P2, R> extends BaseFunction<R> {
	R invoke(P1 value1, P2 value2);
}
