package data.binding;

/**
 * A source of results of type R looked up by key.
 */
public interface KeyedSource<R> {
}
