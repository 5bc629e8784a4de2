package data.binding;

/**
 * Something that holds values of type V.
 */
public interface ValueContainer<V> {
}
