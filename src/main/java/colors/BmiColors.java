/*
 * Static colour values parsed from hex strings on each call; every call returns a new array that
 * the caller may change.
 */
package colors;

import android.graphics.Color;

/**
 * Colours of the BMI bar: one per range from thin to obese class II, plus the two outer ranges.
 */
public class BmiColors {

    public static int[] barColors() {
        return new int[]{
                Color.parseColor("#4FC3F7"), Color.parseColor("#29B6F6"), Color.parseColor("#66BB6A"),
                Color.parseColor("#FFEE58"), Color.parseColor("#FFA726"), Color.parseColor("#EF5350")};
    }

    /**
     * Returns the same six colours as barColors, as a new array.
     */
    public static int[] getBarColors() {
        return barColors();
    }

    public static int underweightColor() {
        return Color.parseColor("#0288D1");
    }

    public static int severeObeseColor() {
        return Color.parseColor("#C62828");
    }
}
