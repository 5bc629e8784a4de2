/*
 * Converts weights and lengths by unit code and splits inches into feet and inches, using
 * BigDecimal rounding for the inch remainder and for formatted decimals.
 */
package app.util3;

import java.math.BigDecimal;

import androidx.core.util.Pair;

public class UnitConverter {
    /**
     * Unit 0 returns the value unchanged, unit 1 divides by the fixed factor, and any other code
     * returns 0.0.
     */
    public static double convertWeight(double value, int unit) {
        if (unit == 0) {
            return value;
        }
        if (unit != 1) {
            return 0.0d;
        }
        return value / 2.2046226218488d;
    }

    public static Pair<Integer, Double> toFeetInches(double inches) {
        int feetPart = feetPart(inches);
        double inchesRemainder = inchesRemainder(inches);

        // Rounding can turn a remainder such as 11.96 into 12.0. For example, 71.96 inches gives 5
        // feet and 12.0, which is carried to 6 feet and 0.0.
        if (Double.compare(inchesRemainder, 12.0d) >= 0) {
            inchesRemainder -= 12.0d;
            feetPart++;
        }
        return new Pair<>(feetPart, inchesRemainder);
    }

    private static int feetPart(double inches) {
        return (int) (inches / 12.0d);
    }

    private static double inchesRemainder(double inches) {
        // Rounding mode 6 is half-even, applied at one decimal place.
        return new BigDecimal(inches % 12.0d).setScale(1, 6).doubleValue();
    }

    public static double convertLength(double value, int unit) {
        double divisor = 2.541296060991105d;
        // Units 1 and 3 divide by the default divisor and unit 2 by 100, so 180 gives 1.8. Unit 0
        // returns the value unchanged, and any other code returns 0.0.
        if (unit != 0) {
            if (unit != 1) {
                if (unit != 2) {
                    if (unit != 3) {
                        return 0.0d;
                    }
                } else {
                    divisor = 100.0d;
                }
            }
            return value / divisor;
        }
        return value;
    }

    public static String formatDecimal(int scale, double value) {
        // Mode 4 is half-up, applied to the exact binary value of the double. So 2.675 at scale 2
        // gives 2.67, because its stored value lies just below 2.675.
        return new BigDecimal(value).setScale(scale, 4).toString();
    }
}
