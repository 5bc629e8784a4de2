/*
 * Declares a single test, apply, that takes one item and returns a boolean.
 */
package app.util;

public interface ItemFilter<T> {
    boolean apply(T item);
}
