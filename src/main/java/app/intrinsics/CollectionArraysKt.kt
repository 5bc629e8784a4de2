/*
 * Copies a collection's elements into an array under Java's Collection.toArray contract. The
 * iterator, not the reported size, sets the final length. Each function allocates from size, grows
 * when more elements arrive and trims when fewer do. The typed form fills the caller's array when
 * it fits, or else a new array of its component type.
 */
package app.intrinsics

import java.util.Arrays

/**
 * Shared by every empty result of the untyped toArray, so two calls can return the same instance.
 */
private val EMPTY_ARRAY: Array<Any?> = emptyArray<Any?>()

internal fun Collection<*>.toArray(): Array<Any?> {
    val collection = this
    val size = collection.size
    if (size == 0) {
        return EMPTY_ARRAY
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            return EMPTY_ARRAY
        } else {
            var result = arrayOfNulls<Any>(size)
            var index = 0

            while (true) {
                result[index++] = iterator.next()
                if (index >= result.size) {
                    if (!iterator.hasNext()) {
                        return result
                    }

                    // grow by about half the current size
                    var newSize = index * 3 + 1 ushr 1
                    // newSize is (index*3+1) ushr 1, so 10 gives 15; when index*3 overflows Int
                    // the value can drop to index or below, so it is clamped to 2147483645, and at
                    // that length the array cannot grow further.
                    if (newSize <= index) {
                        if (index >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = Arrays.copyOf(result, newSize)
                } else if (!iterator.hasNext()) {
                    // The iterator ended before the array filled, so with size 5 but 3 elements a
                    // copy of length 3 is returned.
                    return Arrays.copyOf(result, index)
                }
            }
        }
    }
}

internal fun <T> Collection<*>.toArray(array: Array<T>): Array<T> {
    val collection = this
    var resultArray = array
    val size = collection.size
    var index = 0
    if (size == 0) {
        if (array.size > 0) {
            // An empty collection writes null at slot 0 of a non-empty caller array to mark where
            // its contents end.
            array[0] = null as T
        }

        return array
    } else {
        val iterator = collection.iterator()
        if (!iterator.hasNext()) {
            if (resultArray.size > 0) {
                resultArray[0] = null as T
            }

            return resultArray
        } else {
            // Reuses the caller's array when size fits; otherwise it builds one reflectively with
            // the caller's component type so the runtime type matches.
            var result = (if (size <= resultArray.size) resultArray else java.lang.reflect.Array.newInstance(
                array.javaClass.componentType as Class<*>, size) as Array<*>) as Array<T>

            while (true) {
                result[index++] = iterator.next() as T
                if (index >= result.size) {
                    if (!iterator.hasNext()) {
                        resultArray = result
                        break
                    }

                    // grow by about half the current size
                    var newSize = index * 3 + 1 ushr 1
                    if (newSize <= index) {
                        if (index >= 2147483645) {
                            throw OutOfMemoryError()
                        }

                        newSize = 2147483645
                    }

                    result = Arrays.copyOf(result as Array<out Any>, newSize) as Array<T>
                } else if (!iterator.hasNext()) {
                    // A newly allocated array is trimmed to the element count. When the caller's
                    // array was filled in place, index is below its length and that slot is set to
                    // null, so a 5-slot array holding 3 elements gets null at index 3.
                    if (result !== array) {
                        resultArray = Arrays.copyOf(result as Array<out Any>, index) as Array<T>
                        break
                    }

                    resultArray = result
                    array[index] = null as T
                    break
                }
            }

            return resultArray
        }
    }
}
