/*
 * Hook that a screen calls with itself before it is created; it changes nothing.
 */
package style;

import android.app.Activity;

/**
 * Style fix-up a screen asks for before it is created. The app theme already gives every screen
 * its style, so there is nothing to change.
 */
public class StyleHelper {
    public static void apply(Activity activity) {
    }
}
