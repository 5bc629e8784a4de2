/*
 * A mutable pair of same-typed values with value equality; set replaces both values at once.
 */
package app.cache;

public class Pair<T> {

    T first;
    T second;

    private static boolean objectsEqual(Object o1, Object o2) {
        // Null-safe equality: two nulls are equal, and a null never equals a non-null.
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }

    public void set(T f, T s) {
        this.first = f;
        this.second = s;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Pair)) {
            // Different types, not equal.
            return false;
        }

        Pair<?> p = (Pair<?>) o;
        return objectsEqual(p.first, this.first)
                && objectsEqual(p.second, this.second);
    }

    @Override
    public int hashCode() {
        // XOR of the two hashes, with null counting as 0. Swapped pairs collide: hashes 5 and 3
        // give 6 either way, though equals still tells the pairs apart.
        return (this.first == null ? 0 : this.first.hashCode())
                ^ (this.second == null ? 0 : this.second.hashCode());
    }

    @Override
    public String toString() {
        return "Pair{" + this.first + " " + this.second + "}";
    }

}
