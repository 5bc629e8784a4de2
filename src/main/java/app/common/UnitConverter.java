/*
 * Converts weight and height into a base unit picked by a type code, formats decimals with half-up
 * rounding, and splits an inch total into feet and inches. Weight type 0 is returned as is and
 * type 1 is divided by 2.2046226218488. Height type 0 is unchanged, type 2 is divided by 100, and
 * types 1 and 3 share the 2.541296060991105 divisor. Any other type code gives 0.
 */
package app.common;

import java.math.BigDecimal;

import androidx.core.util.Pair;

public class UnitConverter {
    public static double convertWeight(double weight, int weightType) {
        double result = 0;
        switch (weightType) {
            case 0: // kgs
                result = weight;
                break;
            case 1: // lbs
                result = weight / 2.2046226218488;
                break;
        }
        return result;
    }

    public static double convertHeight(double height, int heightType) {
        double result = 0;
        switch (heightType) {
            case 0:
                result = height;
                break;
            case 1:
                result = height / 2.541296060991105;
                break;
            case 2:
                result = height / 100.0;
                break;
            case 3:
                result = height / 2.541296060991105;
                break;
        }
        return result;
    }

    /**
     * BigDecimal(double) keeps the exact binary value. 2.675 is stored just below itself, so it
     * rounds to "2.67" at 2 digits.
     */
    public static String formatDecimal(int digits, double value) {
        return new BigDecimal(value).setScale(digits, BigDecimal.ROUND_HALF_UP).toString();
    }

    private static double getInchRemainder(double height) {
        double d = height % 12;
        BigDecimal b = new BigDecimal(d);
        return b.setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    private static int getFeet(double height) {
        return (int) (height / 12);
    }

    /**
     * The remainder is rounded to one decimal and can reach 12.0, which is then carried. For
     * example, 71.97 gives 5 feet and 11.97, which rounds to 12.0 and becomes 6 feet 0.0.
     */
    public static Pair<Integer, Double> toFeetInches(double height) {
        int feet = getFeet(height);
        double left = getInchRemainder(height);
        if (new Double(left).compareTo(12.0) >= 0) {
            feet++;
            left -= 12.0;
        }
        return new Pair<Integer, Double>(feet, left);
    }
}
