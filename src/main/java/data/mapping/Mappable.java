package data.mapping;

/**
 * Maps keys of type T to values of type V.
 */
public interface Mappable<T, V> {
}
