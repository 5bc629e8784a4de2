/*
 * Holds three fixed integer resource identifiers for fitness code.
 */
package app.fitness;

public final class FitDialogResIds {
    public static final int firstId = 2131492973;
    public static final int secondId = 2131492974;
    public static final int thirdId = 2131492975;
}
