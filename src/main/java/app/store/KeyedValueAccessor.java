/*
 * Reads and writes a V value for an object of type T, with the ValueContainer passed into each
 * call.
 */
package app.store;

import data.binding.ValueContainer;

public interface KeyedValueAccessor<T, V> {

  V read(final T obj, ValueContainer<?> container);

  void write(final T obj, ValueContainer<?> container, V val);
}
