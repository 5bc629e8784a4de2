/*
 * Hooks that screens call while they are created, plus a styling hook for a date picker view.
 */
package app.common;

import android.app.Activity;
import android.view.View;

/**
 * Per-screen compatibility fix-ups that the screens call while they are created, and the styling
 * hook of the date pickers. None of the platforms this build targets needs a fix-up, so the calls
 * leave the screen as it is; the pickers are styled by PickerStyler.
 */
public class DatePickerCompat {
    /**
     * All five methods have empty bodies, so calling them in any order, more than once, or with
     * any view has no effect.
     */
    public static void init(Activity activity) {
    }

    public static void setup(Activity activity) {
    }

    public static void apply(Activity activity) {
    }

    public static void apply(Activity activity, boolean lightStatusBar) {
    }

    public static void styleDatePicker(Activity activity, View datePicker) {
    }
}
