/*
 * Holds one static method with an empty body, so calling it from any screen has no effect.
 */
package font;

import android.app.Activity;

/**
 * Font fix-up a screen asks for before it is created. The screens use the system fonts, so there
 * is nothing to change.
 */
public class FontHelper {
    public static void apply(Activity activity) {
    }
}
