package app.functions;

import function.BaseFunction;

public interface Function1Arg<P1, R> extends BaseFunction<R> {

	R invoke(P1 value);

}
