package app.util;

/**
 * Callback taking two values; it returns nothing and declares no checked exceptions.
 */
public interface PairConsumer<T, U> {
    void accept(T t, U u);
}
