/*
 * Checks UnitConverter's weight and height conversions, and WeightUnitConverter's round trip and
 * formatting, with fixed numbers.
 */
package app.common;

import static org.junit.Assert.assertEquals;

import androidx.core.util.Pair;

import org.junit.Test;

import util.WeightUnitConverter;

public class UnitConverterTest {

    /** Weights are stored in lb: unit 0 shows them as they are, unit 1 in kg. */
    @Test
    public void storedPoundsShowInEitherUnitAndSurviveTheWeightDialog() {
        assertEquals(154.0, UnitConverter.convertWeight(154, 0), 1e-9);
        // 154 / 2.2046226 is about 69.853, so unit 1 divides the stored lb by the lb-per-kg
        // factor.
        assertEquals(69.853, UnitConverter.convertWeight(154, 1), 0.001);
        // WeightSetDialog hands on kg, WeightChartFragment stores lb again
        assertEquals(154.0, WeightUnitConverter.fromKg(WeightUnitConverter.toKg(154, 0), 0), 1e-9);
        assertEquals(70.0, WeightUnitConverter.toKg(70, 1), 1e-9);
        // 70.125 is exact as a double, so half-up rounding sees the trailing 5 and gives "70.13".
        assertEquals("70.13", WeightUnitConverter.format(2, 70.125));
    }

    /** Inches split into feet and inches; a remainder that rounds to 12 carries into the feet. */
    @Test
    public void inchesSplitIntoFeetAndCarryTwelve() {
        Pair<Integer, Double> p = UnitConverter.toFeetInches(71);
        assertEquals(5, (int) p.first);
        assertEquals(11.0, p.second, 1e-9);
        // 71.96 in is 5 ft 11.96 in; the remainder rounds to 12, which carries into 6 ft 0 in.
        p = UnitConverter.toFeetInches(71.96);
        assertEquals(6, (int) p.first);
        assertEquals(0.0, p.second, 1e-9);
        assertEquals("1.8", UnitConverter.formatDecimal(1, UnitConverter.convertHeight(175, 2)));
    }
}
