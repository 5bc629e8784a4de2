/*
 * Window and view helpers for system bar appearance. tintPickerDividers walks a view tree and uses
 * reflection to write the app's divider drawable into NumberPicker fields whose name matches a
 * decoded string. isDarkMode reads the night bits of the configuration.
 * setNavigationBarColorByTheme uses it, but acts only when the device manufacturer matches a
 * decoded name. The remaining methods change window flags by reading LayoutParams, editing the
 * flags and writing them back.
 */
package app.util3;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;

import java.lang.reflect.Field;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

public class SystemBarHelper {

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void tintPickerDividers(Context context, ViewGroup vg) {
        // Depth-first walk. NumberPicker is itself a ViewGroup, but it is tested first, so its own
        // children are never descended into.
        final int count = vg.getChildCount();
        for (int i = 0; i < count; ++i) {
            final View child = vg.getChildAt(i);
            if (child instanceof NumberPicker) {
                final NumberPicker np = (NumberPicker) child;
                // getDeclaredFields returns only the fields declared on NumberPicker itself, not
                // those inherited from its superclasses.
                final Field[] pickerFields = NumberPicker.class.getDeclaredFields();
                for (final Field pf : pickerFields) {
                    if (pf.getName().equals(StringDecoder.decode("", ""))) {
                        // Needed so a field that is not public can be written.
                        pf.setAccessible(true);
                        try {
                            // The drawable is loaded again for each matching field. Any of the
                            // three caught exceptions is logged, and the loop goes on to the next
                            // field and the next child.
                            Drawable dividerDrawable = context.getResources()
                                    .getDrawable(R.drawable.time_picker_divider);
                            pf.set(np, dividerDrawable);
                        } catch (IllegalAccessException e) {
                            e.printStackTrace();
                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        } catch (Resources.NotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (child instanceof ViewGroup) {
                tintPickerDividers(context, (ViewGroup) child);
            }
        }
    }

    public static boolean isDarkMode(Context context) {

        try {
            int nightMode = context.getResources().getConfiguration().uiMode;
            // The mask isolates the night bits from the device-type bits. For example, a uiMode of
            // 0x21 masked with 0x30 gives 0x20, which equals UI_MODE_NIGHT_YES, so the result is
            // true.
            return (nightMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure reading the configuration is treated as light mode.
            return false;
        }

    }

    private static Boolean isManufacturerMatch() {
        // Returns a boxed Boolean that the caller unboxes in its if test.
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode("", ""));

    }

    public static void setNavigationBarColorByTheme(Activity activity) {
        // On other manufacturers the navigation bar color is left untouched.
        if (isManufacturerMatch()) {
            boolean isDarkMode = isDarkMode(activity.getApplicationContext());
            int color = isDarkMode ? Color.BLACK : Color.WHITE;
            activity.getWindow().setNavigationBarColor(color);
        }
    }

    public static void setTransparentStatusBar(Activity activity) {
        // Below Lollipop nothing is changed; setStatusBarColor needs API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = activity.getWindow().getDecorView();
            // These layout flags let content draw behind the status bar while the layout insets
            // stay stable.
            decorView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            // The translucent-status flag is cleared because while it is set the system ignores
            // the status bar color assigned on the next line.
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Reads the current attributes, ORs in or clears only the given bits, and writes them back;
     * setAttributes is what makes the change take effect. All other flags keep their values.
     */
    private static void setWindowFlag(Activity activity, final int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    // Clears the fullscreen flag when true; otherwise sets it, except on API 28 and above.
    public static void setTranslucentNavigation(Activity activity, boolean hasBackKey) {
        // Any exception is logged and swallowed, so a failure leaves the window as it was.
        try {
            WindowManager.LayoutParams localLayoutParams;
            if (hasBackKey) {
                localLayoutParams = activity.getWindow().getAttributes();
                localLayoutParams.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                activity.getWindow().setAttributes(localLayoutParams);
            } else {
                localLayoutParams = activity.getWindow().getAttributes();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // On API 28 and above it returns without writing the attributes back.
                    return;
                } else {
                    localLayoutParams.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;

                    activity.getWindow().setAttributes(localLayoutParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
