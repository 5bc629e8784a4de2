/*
 * Static helpers for view margins, time and duration text, day comparison, exact-alarm checks and
 * status bar styling. The status bar methods chain: setLightStatusBar and setStatusBarStyle fill
 * in defaults and hand off to applyStatusBar. applyStatusBar sets system UI flags, clears the
 * translucent flag through setWindowFlag and then colors the bar. isSameDay relies on dayIndex,
 * and formatHoursMinutes relies on padTwo. Separator and pattern strings come from StringDecoder.
 */
package app.util3;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.text.DecimalFormat;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

public class AppUtils {
    /**
     * Adds margin to the view's current top margin, so calling twice adds it twice. Only
     * constraint, app bar and collapsing toolbar layout params are changed; any other params type,
     * a null view or an API level below 21 leaves the view untouched.
     */
    public static void addTopMargin(View view, int margin) {
        ViewGroup.MarginLayoutParams marginParams;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            ViewGroup.LayoutParams rawParams = view.getLayoutParams();
            if (rawParams instanceof ConstraintLayout.LayoutParams) {
                ConstraintLayout.LayoutParams constraintParams = (ConstraintLayout.LayoutParams) rawParams;
                if (constraintParams == null) {
                    return;
                }
                constraintParams.topMargin += margin;
                marginParams = constraintParams;
            } else if (rawParams instanceof AppBarLayout.LayoutParams) {
                AppBarLayout.LayoutParams appBarParams = (AppBarLayout.LayoutParams) rawParams;
                if (appBarParams == null) {
                    return;
                }
                appBarParams.topMargin += margin;
                marginParams = appBarParams;
            } else if (!(rawParams instanceof CollapsingToolbarLayout.LayoutParams)) {
                return;
            } else {
                CollapsingToolbarLayout.LayoutParams collapsingParams = (CollapsingToolbarLayout.LayoutParams) rawParams;
                if (collapsingParams == null) {
                    return;
                }
                collapsingParams.topMargin += margin;
                marginParams = collapsingParams;
            }
            // Setting the params again makes the view request a layout with the changed margin.
            view.setLayoutParams(marginParams);
        }
    }

    public static String formatMinutes(int totalMinutes) {
        Locale locale = Locale.getDefault();
        // The default locale is switched to US while the formats are built, so their symbols do
        // not follow the device locale, and it is restored before returning.
        Locale.setDefault(Locale.US);
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode("", ""));
        // For 135 minutes, the hour part formats 2 and the minute part formats 15.
        String hourText = decimalFormat.format(totalMinutes / 60);
        DecimalFormat minuteFormat = new DecimalFormat(StringDecoder.decode("", ""));
        String minuteText = minuteFormat.format(totalMinutes % 60);
        Locale.setDefault(locale);
        return hourText + StringDecoder.decode("", "") + minuteText;
    }

    /**
     * Hours are written only when at least one full hour has passed. For example, 3725000 ms gives
     * 3725 s, which is 1 hour with 125 s left; that splits into 2 minutes and 5 seconds for the
     * format.
     */
    public static String formatElapsed(long millis) {
        long totalSeconds = millis / 1000;
        long hours = totalSeconds / 3600;
        StringBuilder stringBuilder = new StringBuilder();
        if (hours > 0) {
            stringBuilder.append(hours).append(StringDecoder.decode("", ""));
            totalSeconds %= 3600;
        }
        long minutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        Object[] formatArgs = new Object[]{Long.valueOf(minutes), Long.valueOf(seconds)};
        stringBuilder.append(String.format(Locale.ENGLISH, StringDecoder.decode("", ""), formatArgs));
        return stringBuilder.toString();
    }

    public static int randomInt(int max) {
        // max must be positive, because Random.nextInt rejects zero and negative bounds; the
        // result lies from 0 to max minus 1.
        return new Random().nextInt(max);
    }

    public static boolean canScheduleAlarms(Context context) {
        boolean canScheduleExactAlarms;
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(StringDecoder.decode("", ""));
        // The exact-alarm permission check exists only from API 31, so older versions always
        // report true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        } else {
            canScheduleExactAlarms = alarmManager.canScheduleExactAlarms();
        }
        return canScheduleExactAlarms;
    }

    public static boolean isSameDay(long firstTime, long secondTime) {
        long timeer = firstTime - secondTime;
        // True only when the two times are less than one day apart and fall on the same local day
        // by dayIndex. The distance test alone would accept 23:00 and 01:00 of the next day, but
        // those differ in dayIndex.
        return !(timeer >= 86400000 || timeer <= -86400000 || !(dayIndex(firstTime) == dayIndex(secondTime)));
    }

    public static String formatHoursMinutes(int totalMinutes) {
        // Zero or negative minutes return a fixed string instead of a formatted time.
        if (totalMinutes <= 0) {
            return StringDecoder.decode("", "");
        }
        int hour = totalMinutes / 60;
        // For 75 minutes the hour is 1 and the remainder is 75 - 60 = 15, and padTwo pads each
        // part.
        return padTwo(hour) + StringDecoder.decode("", "") + padTwo(totalMinutes - (hour * 60));
    }

    public static void setLightStatusBar(Activity activity, boolean enabled) {
        setStatusBarStyle(activity, enabled, true);
    }

    public static void setStatusBarStyle(Activity activity, boolean lightStatusBar, boolean hideStatusBar) {
        applyStatusBar(activity, lightStatusBar, hideStatusBar, 0);
    }

    public static void applyStatusBar(Activity activity, boolean lightStatusBar, boolean hideStatusBar, int desiredColor) {
        int currentApiVersion = Build.VERSION.SDK_INT;
        if (currentApiVersion >= Build.VERSION_CODES.LOLLIPOP) {
            // There are four flag combinations. The light flag requests dark icons,
            // LAYOUT_FULLSCREEN lets content draw under the bar when hideStatusBar is set, and
            // LAYOUT_STABLE is used in the non-light cases.
            if (lightStatusBar) {
                if (hideStatusBar) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } else {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else if (hideStatusBar) {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            } else {
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            // Clear the translucent status bar flag
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            // On API 21 and 22, a light bar gets the gray color resource in place of desiredColor,
            // because the light-icon flag takes effect only from API 23.
            if (currentApiVersion == Build.VERSION_CODES.LOLLIPOP || currentApiVersion == Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (lightStatusBar) {
                    Resources resources = activity.getResources();
                    desiredColor = resources.getColor(R.color.gray_97_15);
                }
                activity.getWindow().setStatusBarColor(desiredColor);
                return;
            }
            if (currentApiVersion < Build.VERSION_CODES.LOLLIPOP) {
                return;
            }
            activity.getWindow().setStatusBarColor(desiredColor);
        }
    }

    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        // Only the given bits change: with flags 0b0110 and bits 0b0010, on keeps 0b0110 and off
        // yields 0b0100.
        winParams.flags = on ? winParams.flags | bits : winParams.flags & ~bits;
        // The window applies the changed flags only once the attributes are written back.
        window.setAttributes(winParams);
    }

    public static long dayIndex(long timeMillis) {
        // Adding the default time zone's offset at that instant turns UTC milliseconds into local
        // time before dividing by a day's milliseconds, so times within one local day share an
        // index.
        return (TimeZone.getDefault().getOffset(timeMillis) + timeMillis) / 86400000L;
    }

    public static String padTwo(int value) {
        StringBuilder builder;
        // Only values 0 to 9 get the prefix; negatives and values of 10 or more are written as
        // they are.
        if (value < 0 || value >= 10) {
            builder = new StringBuilder().append("").append(value);
        } else {
            builder = new StringBuilder().append(StringDecoder.decode("", "")).append(Integer.toString(value));
        }
        return builder.toString();
    }

    public static void setTextOrEmpty(TextView textView, String str) {
        // Null or empty text is shown as an empty string, which clears any earlier text.
        textView.setText(TextUtils.isEmpty(str) ? "" : str);
    }
}
