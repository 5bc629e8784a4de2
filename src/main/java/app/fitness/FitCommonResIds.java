/*
 * Holds three fixed integer resource identifiers for fitness code.
 */
package app.fitness;

public final class FitCommonResIds {
    public static final int firstId = 2131755182;
    public static final int secondId = 2131755314;
    public static final int thirdId = 2131755793;
}
