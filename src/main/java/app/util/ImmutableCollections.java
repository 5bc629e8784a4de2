/*
 * Builds read-only lists, maps and sets from fixed arguments or arrays. Empty and single-element
 * inputs use the Collections empty and singleton forms. Larger inputs fill a container from
 * newHashMap or newHashSet and are wrapped as unmodifiable. Those helpers choose androidx ArrayMap
 * or ArraySet for small sizes and HashMap or HashSet above a threshold.
 */
package app.util;

import androidx.collection.ArrayMap;
import androidx.collection.ArraySet;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings("deprecation")
public final class ImmutableCollections {

    @Deprecated
    public static <T> List<T> emptyList() {
        return Collections.emptyList();
    }

    @Deprecated
    public static <T> List<T> singletonList(T element) {
        return Collections.singletonList(element);
    }

    @Deprecated
    public static <T> List<T> listOf(T... elements) {
        switch (elements.length) {
            case 0:
                return emptyList();
            case 1:
                return singletonList(elements[0]);
            default:
                // Arrays.asList is backed by the array, so later writes to an array the caller
                // passed in show through the returned list.
                return Collections.unmodifiableList(Arrays.asList(elements));
        }
    }

    public static <K, V> Map<K, V> mapOf3(K k1, V v1, K k2, V v2, K k3, V v3) {
        // A repeated key keeps its last value, so the result can hold fewer than three entries.
        final Map<K, V> map = newHashMap(3, false);
        map.put(k1, v1);
        map.put(k2, v2);
        map.put(k3, v3);
        return Collections.unmodifiableMap(map);
    }

    public static <K, V> Map<K, V> mapOf(K[] keys, V[] values) {
        // Mismatched lengths are rejected before anything is built; for example, 2 keys with 3
        // values throws.
        if (keys.length != values.length) {
            throw new IllegalArgumentException(
                    "Key and values array lengths not equal: " + keys.length + " != " + values
                            .length);
        }

        switch (keys.length) {
            case 0:
                return Collections.emptyMap();
            case 1:
                return Collections.singletonMap(keys[0], values[0]);
        }

        final Map<K, V> map = newHashMap(keys.length, false);
        for (int i = 0; i < keys.length; i++) {
            // A later duplicate key overwrites the value of an earlier one.
            map.put(keys[i], values[i]);
        }
        return Collections.unmodifiableMap(map);
    }

    @Deprecated
    public static <T> Set<T> setOf3(T t1, T t2, T t3) {
        // Equal elements collapse, so the set can end up with one or two members.
        final Set<T> set = newHashSet(3, false);
        set.add(t1);
        set.add(t2);
        set.add(t3);
        return Collections.unmodifiableSet(set);
    }

    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T> Set<T> setOf(T... elements) {
        switch (elements.length) {
            case 0:
                return Collections.emptySet();
            case 1:
                return Collections.singleton(elements[0]);
            case 2: {
                final Set<T> set = newHashSet(2, false);
                set.add(elements[0]);
                set.add(elements[1]);
                return Collections.unmodifiableSet(set);
            }
            case 3:
                return ImmutableCollections.setOf3(elements[0], elements[1], elements[2]);
            case 4: {
                final Set<T> set = newHashSet(4, false);
                set.add(elements[0]);
                set.add(elements[1]);
                set.add(elements[2]);
                set.add(elements[3]);
                return Collections.unmodifiableSet(set);
            }
            default:
                // Covers five or more elements, sized to the array length.
                final Set<T> set = newHashSet(elements.length, false);
                Collections.addAll(set, elements);
                return Collections.unmodifiableSet(set);
        }
    }

    /**
     * Up to 256 entries go into an ArrayMap. Beyond that, a HashMap with load factor 1.0 is sized
     * so that inserting size entries does not trigger a resize.
     */
    private static Map newHashMap(int size, boolean markImmutable) {
        return size <= (1 << 8) ? new ArrayMap<>(size)
                : new HashMap<>(size, 1.0f);
    }

    /**
     * The threshold is 128 when markImmutable is true and 256 when it is false, and the load
     * factor is 0.75 or 1.0 respectively. Every caller here passes false, so sets of up to 256
     * elements become an ArraySet.
     */
    private static Set newHashSet(int size, boolean markImmutable) {
        return size <= (markImmutable ? (1 << 7) : (1 << 8)) ? new ArraySet<>(size)
                : new HashSet<>(size, markImmutable ? 0.75f : 1.0f);
    }
}
