/*
 * Draws x and y values from ranges set through setX and setY, using the supplied Random. A null
 * maximum fixes that axis at its minimum, and before any setter call both axes return 0.
 */
package app.confetti2;

import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class RandomRange {

    private final Random random;
    private float minX;
    private Float maxX;
    private float minY;
    private Float maxY;

    public RandomRange(Random random) {
        Intrinsics.checkNotNullParameter(random, "random");
        this.random = random;
    }

    public final void setX(float f, Float f2) {
        this.minX = f;
        this.maxX = f2;
    }

    public final void setY(float f, Float f2) {
        this.minY = f;
        this.maxY = f2;
    }

    public final float nextX() {
        Float f = this.maxX;
        if (f == null) {
            return this.minX;
        }
        // nextFloat lies in [0, 1), so min 10 and max 30 with a draw of 0.5 give 20. A maximum
        // below the minimum gives values between the two, excluding the maximum.
        return (this.random.nextFloat() * (f.floatValue() - this.minX)) + this.minX;
    }

    public final float nextY() {
        Float f = this.maxY;
        if (f == null) {
            return this.minY;
        }
        return (this.random.nextFloat() * (f.floatValue() - this.minY)) + this.minY;
    }
}
