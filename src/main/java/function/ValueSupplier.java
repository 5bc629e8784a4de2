/*
 * Generic callback that produces a value of type T with no arguments.
 */
package function;

public interface ValueSupplier<T> {

    T get();

}
