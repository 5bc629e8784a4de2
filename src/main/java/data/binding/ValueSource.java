/*
 * Keyed value lookup combining ValueContainer and Mappable, with a read-only view from asReadOnly.
 */
package data.binding;

import data.mapping.Mappable;

public interface ValueSource<T, V> extends ValueContainer<V>, Mappable<T, V> {
    // 提供获取值的方法
    V get(T key);

    ReadOnlyValueSource<T, V> asReadOnly();

    interface ReadOnlyValueSource<T, V> extends ResultBinding, Mappable<T, V> {

    }
}
