package app.functions;

import function.BaseFunction;

public interface NullaryFunction<R> extends BaseFunction<R> {
    R invoke();
}
