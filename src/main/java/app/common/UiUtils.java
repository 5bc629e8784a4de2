/*
 * Static UI helpers for clock and duration text, status bar and window flags, top margins,
 * null-tolerant text and random numbers. The full-screen calls form a chain: setFullScreen calls
 * setFullScreenFlags, which calls setStatusBarStyle with a transparent color, which uses
 * setWindowFlag to clear translucent status. isSameDayWithin relies on getEpochDay for the
 * local-day comparison.
 */
package app.common;

import android.app.Activity;
import android.graphics.Color;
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

import stretching.stretch.exercises.back.R;

public class UiUtils {
    /**
     * Both conditions must hold. For example, 23:00 and 01:00 the next day are 2 hours apart but
     * have different epoch days, so the result is false. The 24-hour bounds are strict.
     */
    public static boolean isSameDayWithin(long timeMillis1, long timeMillis2) {
        // 计算两个时间戳之差
        long diff = timeMillis1 - timeMillis2;

        // 判断时间差是否在24小时内
        boolean within24Hours = diff < 24 * 60 * 60 * 1000 && diff > -24 * 60 * 60 * 1000;

        // 判断 timeMillis1 和 timeMillis2 是否在同一天
        boolean isSameDay = getEpochDay(timeMillis1) == getEpochDay(timeMillis2);

        // 如果时间在24小时内且在同一天，返回 true
        return within24Hours && isSameDay;
    }

    /**
     * Sets the default locale to US so DecimalFormat writes ASCII digits, then restores the
     * previous locale. Minutes are not capped: 125 gives "02:05" and 3700 gives "61:40".
     */
    public static String formatTimeMmSs(int time) {
        StringBuilder stringBuilder = new StringBuilder();
        Locale formerly = Locale.getDefault();
        Locale.setDefault(Locale.US);
        String mm = new DecimalFormat("00").format(time / 60);
        String ss = new DecimalFormat("00").format(time % 60);
        stringBuilder.append(mm).append(":").append(ss);
        Locale.setDefault(formerly);
        return stringBuilder.toString();
    }

    /**
     * Zero or negative input returns "00:00". 65 gives "01:05", and minutes of 100 or more print
     * in full.
     */
    public static String formatSecondsClock(int totalSeconds) {
        if (totalSeconds <= 0) { return "00:00"; }
        int minutes = totalSeconds / 60;
        int seconds = totalSeconds % 60;
        return twoDigits(minutes) + ":" + twoDigits(seconds);
    }

    /**
     * Input is in milliseconds. Hours appear unpadded only when they are at least 1: 3,725,000 ms
     * gives "1:02:05" and 65,000 ms gives "01:05".
     */
    public static String formatDuration(long duration) {
        long seconds = duration / 1000;
        long hours = seconds / 3600;

        String str = "";
        if (hours > 0) {
            str += hours + ":";
            seconds = seconds % 3600;
        }
        long min = seconds / 60;
        long sec = seconds % 60;

        str += String.format(Locale.ENGLISH, "%02d:%02d", min, sec);

        return str;
    }

    public static void setFullScreen(Activity activity,boolean darkIcons) {
        setFullScreenFlags(activity,darkIcons,true);
    }

    public static void setFullScreenFlags(Activity activity,boolean dark,boolean fullscreen) {
        setStatusBarStyle(activity,dark,fullscreen, Color.TRANSPARENT);
    }

    /**
     * setSystemUiVisibility replaces all earlier flags. Dark adds LIGHT_STATUS_BAR for dark icons,
     * and fullscreen adds LAYOUT_FULLSCREEN so content draws under the status bar. Translucent
     * status is cleared before the color is set because setStatusBarColor has no effect while it
     * is on.
     */
    public static void setStatusBarStyle(Activity activity, boolean dark, boolean fullscreen, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (dark) {//黑色状态栏
                if (fullscreen) {//全屏
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {//非全屏
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            } else {//白色状态栏
                if (fullscreen) {//全屏
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {//非全屏
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
            setWindowFlag(activity, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, false);
            // API 21–22 predate LIGHT_STATUS_BAR, so a dark request there gets the gray_97_15
            // color instead of the given one.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                if (dark) {
                    activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.gray_97_15));
                } else {
                    activity.getWindow().setStatusBarColor(color);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.getWindow().setStatusBarColor(color);
            }
        }
    }

    public static void setTextOrEmpty(TextView textView, String text) {
        // Null and empty text both become "", so the view never receives null.
        if (text == null || TextUtils.isEmpty(text)) {
            text = "";
        }
        textView.setText(text);
    }

    /**
     * Only 0–9 are padded: 7 gives "07", 12 gives "12" and -3 gives "-3".
     */
    public static String twoDigits(int time) {
        if (time < 10 && time >= 0) {
            return "0" + Integer.toString(time);
        }
        return time + "";
    }

    // 返回时间戳对应的本地纪元日（自1970年1月1日起的天数）
    public static long getEpochDay(long time) {
        // Adds the zone offset at that instant, DST included, so whole-day division counts local
        // days. For example, 57,600,000 ms with a +8 h offset gives 86,400,000 / 86,400,000 = 1.
        return (time + TimeZone.getDefault().getOffset(time)) / (24 * 60 * 60 * 1000);
    }

    /**
     * Adds to the existing margin, so calling it twice adds it twice. Only ConstraintLayout,
     * AppBarLayout and CollapsingToolbarLayout params are changed. Any other params, a null view
     * or a pre-Lollipop device leave the view as it is.
     */
    public static void addTopMargin(View view, int topMargin) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }

        if (view == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ConstraintLayout.LayoutParams) {
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)layoutParams;
            if (lp == null) {
                return;
            }
            lp.topMargin += topMargin;
            layoutParams = lp;
        } else if (layoutParams instanceof AppBarLayout.LayoutParams) {
            AppBarLayout.LayoutParams lp = (AppBarLayout.LayoutParams)layoutParams;
            if (lp == null) {
                return;
            }
            lp.topMargin += topMargin;
            layoutParams = lp;
        } else if (layoutParams instanceof CollapsingToolbarLayout.LayoutParams) {
            CollapsingToolbarLayout.LayoutParams lp = (CollapsingToolbarLayout.LayoutParams)layoutParams;
            if (lp == null) {
                return;
            }
            lp.topMargin += topMargin;
            layoutParams = lp;
        } else {
            return;
        }

        view.setLayoutParams(layoutParams);
    }

    /**
     * Returns 0 to max-1 from a new Random each call. A max of 0 or less throws
     * IllegalArgumentException.
     */
    public static int randomInt(int max) {
        return new Random().nextInt(max);
    }

    /**
     * Reads the window attributes, sets or clears only the given bits, and writes the attributes
     * back so the change applies.
     */
    public static void setWindowFlag(Activity activity, int bits, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
