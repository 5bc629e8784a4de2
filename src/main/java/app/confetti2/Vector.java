/*
 * Mutable two-dimensional float vector: times, divide and add change this instance in place, while
 * copy and copyWithDefaults return a new one. Equality and hashing use the bit patterns of both
 * components.
 */
package app.confetti2;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Vector {

    private float x;
    private float y;

    public Vector() {
        this(0.0f, 0.0f, 3, null);
    }

    public Vector(float f, float f2) {
        this.x = f;
        this.y = f2;
    }

    public Vector(float f, float f2, int i, DefaultConstructorMarker marker) {
        // Each set mask bit zeroes its component, so the no-argument constructor, with mask 3,
        // yields (0, 0).
        this((i & 1) != 0 ? 0.0f : f, (i & 2) != 0 ? 0.0f : f2);
    }

    public final float getX() {
        return this.x;
    }

    public final float getY() {
        return this.y;
    }

    public final void times(float other) {
        this.x *= other;
        this.y *= other;
    }

    public final void divide(float other) {
        // Dividing by zero gives infinity or NaN under float rules rather than throwing.
        this.x /= other;
        this.y /= other;
    }

    public final void add(Vector v) {
        Intrinsics.checkNotNullParameter(v, "v");
        // Passing this vector itself doubles both components.
        this.x += v.x;
        this.y += v.y;
    }

    public final Vector copy(float x, float y) {
        return new Vector(x, y);
    }

    // Copies the vector, keeping the current x and/or y where the mask bit is set.
    public static Vector copyWithDefaults(Vector vector, float x, float y, int mask, Object unused) {
        // For example, (1, 2) with x 5, y 7 and mask 1 gives (1, 7); mask 3 gives an equal copy of
        // (1, 2).
        return vector.copy((mask & 1) != 0 ? vector.x : x, (mask & 2) != 0 ? vector.y : y);
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Vector) {
                Vector vector = (Vector) obj;
                if (Float.compare(this.x, vector.x) == 0 && Float.compare(this.y, vector.y) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        // floatToIntBits matches the Float.compare check in equals, so equal vectors hash alike.
        return (Float.floatToIntBits(this.x) * 31) + Float.floatToIntBits(this.y);
    }

    public String toString() {
        return "Vector(x=" + this.x + ", y=" + this.y + ")";
    }
}
