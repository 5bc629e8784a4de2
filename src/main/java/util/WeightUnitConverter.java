/*
 * Converts through kg as the common unit: fromLb and toLb chain toKg and fromKg, so a value goes
 * from lb to kg to the target unit. The string and numeric rounding helpers share the same half-up
 * rule.
 */
package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Weight in kg to and from the unit the user picked: unit 0 is lb, any other unit is kg.
 */
public class WeightUnitConverter {
    private static final double LB_PER_KG = 2.2046226218488;

    public static double fromKg(double kg, int unit) {
        return unit == 0 ? kg * LB_PER_KG : kg;
    }

    public static double toKg(double weight, int unit) {
        return unit == 0 ? weight / LB_PER_KG : weight;
    }

    /**
     * A weight kept in lb (as the history and the result page keep it) in the given unit.
     */
    public static double fromLb(double lb, int unit) {
        // E.g. 154 lb in unit 1: toKg(154, 0) gives about 69.853 kg, and fromKg leaves it
        // unchanged; in unit 0 it comes back as 154.
        return fromKg(toKg(lb, 0), unit);
    }

    /**
     * A weight in the given unit, in lb.
     */
    public static double toLb(double weight, int unit) {
        // E.g. 70 in unit 1 is 70 kg, and fromKg(70, 0) gives about 154.32 lb.
        return fromKg(toKg(weight, unit), 0);
    }

    /**
     * The value rounded half up to the given digits, as text (70.125 with 2 digits gives "70.13").
     */
    public static String format(int digits, double value) {
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).toString();
    }

    /**
     * The value rounded half up to the given digits (70.125 with 2 digits gives 70.13).
     */
    public static double round(double value, int digits) {
        return new BigDecimal(value).setScale(digits, RoundingMode.HALF_UP).doubleValue();
    }
}
