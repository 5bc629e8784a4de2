/*
 * Pairs an integer size with a float mass and compares both by value. The mask constructor
 * defaults mass to 5 when bit 2 is set.
 */
package app.confetti2;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class Size {

    private final int size;
    private final float mass;

    public Size(int i, float f) {
        this.size = i;
        this.mass = f;
    }

    public Size(int i, float f, int i2, DefaultConstructorMarker marker) {
        // Only bit 2 is checked, because size has no default and is always taken as passed.
        this(i, (i2 & 2) != 0 ? 5.0f : f);
    }

    public final float getMass() {
        return this.mass;
    }

    public final int getSize() {
        return this.size;
    }

    public boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof Size) {
                Size size = (Size) obj;
                // Float.compare treats two NaN masses as equal and tells 0.0 from -0.0, which
                // keeps equals consistent with floatToIntBits in hashCode.
                if ((this.size == size.size) && Float.compare(this.mass, size.mass) == 0) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.size * 31) + Float.floatToIntBits(this.mass);
    }

    public String toString() {
        return "Size(size=" + this.size + ", mass=" + this.mass + ")";
    }
}
