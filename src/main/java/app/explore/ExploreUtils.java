/*
 * Static helpers for the explore screens that share no state. They read config JSON in which each
 * field is an object holding a "datavalue", and size and style card views from StyleManager body
 * settings and dimension resources. They also build rounded gradient backgrounds, cache the
 * bundled remote config in preferences and set status bar colors. The view helpers touch views
 * directly, so they belong on the main thread, which isMainThread lets callers check.
 */
package app.explore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.StyleManager;
import app.config.TextStyle;
import app.common.LocaleUtil;
import display.DimenUtil;
import stretching.stretch.exercises.back.R;

public class ExploreUtils {

    /**
     * Writes each channel as two lowercase hex digits in ARGB order, so opaque 0xFF102030 becomes
     * "#ff102030".
     */
    public static String colorToHex(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // 使用String.format进行位补齐
        // 2表示2位数字不足的高位补0
        return "#" + String.format("%02x", alpha) + String.format("%02x", red) + String.format("%02x", green) + String.format("%02x", blue);
    }

    /**
     * Each getData method expects {key: {"datavalue": ...}}. It throws JSONException if the key,
     * the inner object or a value of the right type is missing.
     */
    public static boolean getDataBoolean(JSONObject dataValue, String key) throws JSONException {
        return dataValue.getJSONObject(key).getBoolean("datavalue");
    }

    public static int getDataInt(JSONObject dataValue, String key) throws JSONException {
        return dataValue.getJSONObject(key).getInt("datavalue");
    }

    public static JSONArray getDataArray(JSONObject dataValue, String key) throws JSONException {
        return dataValue.getJSONObject(key).getJSONArray("datavalue");
    }

    public static String getDataString(JSONObject dataValue, String key) throws JSONException {
        return dataValue.getJSONObject(key).getString("datavalue");
    }

    /**
     * Returns the text after a leading "encryption_", e.g. "encryption_abc" gives "abc". Null,
     * empty, or text without that prefix at the start all give "".
     */
    public static String stripEncryptionPrefix(String encryption) {
        if (TextUtils.isEmpty(encryption)) return "";
        if (encryption.indexOf("encryption_") == 0) {
            return encryption.substring("encryption_".length(), encryption.length());
        }
        return "";
    }

    /**
     * Falls back in order: the "marginbottom" of the item's "style" object, then the body style's
     * marginBottom, then 0. A missing style object is caught and treated like a missing value.
     */
    public static int getMarginBottom(JSONObject value) {
        int bottom = -1;
        try {
            JSONObject style = value.getJSONObject("style");
            bottom = style.optInt("marginbottom", -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bottom < 0) {
            bottom = StyleManager.getBodyStyle().marginBottom;
        }
        if (bottom < 0) {
            bottom = 0;
        }

        return bottom;
    }

    /**
     * Returns the "ver" of remoteconfig.json under assetsPath and stores the whole config in
     * preferences synchronously. Any failure stores an empty string there instead and returns -1.
     */
    public static int loadRemoteConfigVersion(Context context, String assetsPath) {
        try {
            JSONObject config = Drawables.readJson(context,
                    assetsPath + File.separator + "remoteconfig.json", false);
            int version = config.getInt("ver");
            PreferenceUtils.putStringSync(context, "explore_defaultassets_config", config.toString());
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferenceUtils.putStringSync(context, "explore_defaultassets_config", "");
        return -1;
    }

    public static void bindTextViews(View layout, TextStyle titleStyle, TextStyle subtitleStyle) {
        if (layout == null) return ;

        // Either view may be absent from the layout; a missing one is skipped.
        TextView title = layout.findViewById(R.id.title);
        TextView subtitle = layout.findViewById(R.id.subtitle);

        if (title != null) {
            // The title is shown only when a style exists and apply returns true; otherwise it is
            // hidden.
            if (titleStyle != null && titleStyle.apply(title)) {
                if (layout.getContext() != null && titleStyle.marginLeft >= 0) {

                    // Reuses the title's current params, so the title must sit in a LinearLayout
                    // for this cast to succeed.
                    LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) title.getLayoutParams();
                    // In right-to-left layouts the style's marginLeft, given in dp, goes on the
                    // right, so the indent stays on the leading side.
                    if (LocaleUtil.isRtl(layout.getContext())) {
                        linearParams.rightMargin = DimenUtil.dpToPx(layout.getContext(), titleStyle.marginLeft);
                    } else {
                        linearParams.leftMargin = DimenUtil.dpToPx(layout.getContext(), titleStyle.marginLeft);
                    }

                    title.setLayoutParams(linearParams);
                }
                title.setVisibility(View.VISIBLE);
            } else {
                title.setVisibility(View.GONE);
            }
        }

        if (subtitle != null) {
            if (subtitleStyle != null && subtitleStyle.apply(subtitle)) {
                if (layout.getContext() != null && subtitleStyle.marginLeft >= 0) {
                    // Unlike the title, the subtitle gets new wrap-content params. These replace
                    // any margins set in its layout and add the fixed top margin from resources.
                    LinearLayout.LayoutParams layoutParamsTitle = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);

                    if (LocaleUtil.isRtl(layout.getContext())) {
                        layoutParamsTitle.rightMargin = DimenUtil.dpToPx(layout.getContext(), subtitleStyle.marginLeft);
                    } else {
                        layoutParamsTitle.leftMargin = DimenUtil.dpToPx(layout.getContext(), subtitleStyle.marginLeft);
                    }
                    layoutParamsTitle.topMargin = (int) layout.getContext().getResources().getDimension(R.dimen.explore_text_top_margin);
                    subtitle.setLayoutParams(layoutParamsTitle);
                }
                subtitle.setVisibility(View.VISIBLE);
            } else {
                subtitle.setVisibility(View.GONE);
            }
        }
    }

    // data: {orientation (0 = top-bottom, otherwise left-right), startColor, endColor}
    public static GradientDrawable createGradient(int[] data) {
        // Needs exactly three ints: {0, red, blue} gives a top-to-bottom red-to-blue gradient, and
        // {1, red, blue} a left-to-right one. Any other length gives null.
        if (data == null || data.length != 3) return null;

        GradientDrawable.Orientation orientation = data[0] == 0 ?
                GradientDrawable.Orientation.TOP_BOTTOM:
                GradientDrawable.Orientation.LEFT_RIGHT;
        int[] colors = {data[1], data[2]};
        return new GradientDrawable(orientation, colors);
    }

    public static boolean isMainThread() {
        // True only on the main looper's thread. A thread without a looper gets null and so
        // returns false.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isToday(long when) {
        // Compares calendar dates formatted in the default time zone, so two times minutes apart
        // on either side of midnight count as different days.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String whenString = format.format(new Date(when));
        String nowString = format.format(new Date(System.currentTimeMillis()));

        return TextUtils.equals(whenString, nowString);
    }

    /**
     * minHeight and extraBottom are in dp, while sizes read from resources are already in pixels.
     */
    public static void setupLayout(Context context, View layout, int minHeight, boolean fullWidth, int extraBottom){
        int initialMinHeight = (int) context.getResources().getDimension(R.dimen.explore_min_height);
        int initialTopMargin = (int) context.getResources().getDimension(R.dimen.explore_top_margin);
        int initialHorizontalMargin = (int) context.getResources().getDimension(R.dimen.explore_horizontal_margin);

        // A minHeight of 0 or less keeps the resource default.
        if (minHeight > 0) {
            initialMinHeight = DimenUtil.dpToPx(context, minHeight);
        }

        // A full-width layout reaches the screen edges; otherwise both sides use the body style's
        // marginLeft in dp.
        if (fullWidth) {
            initialHorizontalMargin = 0;
        }else{
            initialHorizontalMargin = DimenUtil.dpToPx(context, StyleManager.getBodyStyle().marginLeft);
        }

        int initialBottomMargin = (int) context.getResources().getDimension(R.dimen.explore_bottom_margin);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        layoutParams.leftMargin = initialHorizontalMargin;
        layoutParams.rightMargin = initialHorizontalMargin;
        layoutParams.topMargin = initialTopMargin;
        // The resource bottom margin plus extraBottom; e.g. an extraBottom of 8 adds 8 dp
        // converted to pixels.
        layoutParams.bottomMargin = initialBottomMargin + DimenUtil.dpToPx(context, extraBottom);

        layout.setMinimumHeight(initialMinHeight);
        layout.setLayoutParams(layoutParams);
    }

    public static void applyGradientBackground(View layout, int[] value, float cornerRadius) {
        if (value == null) return ;

        GradientDrawable gradientDrawable = createGradient(value);
        if (gradientDrawable != null) {
            // The eight values are the x and y radius of each of the four corners, so every corner
            // gets the same rounding.
            float[] radiiValues = {cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            gradientDrawable.setCornerRadii(radiiValues);
            layout.setBackground(gradientDrawable);
        }

    }

    /**
     * backgroundColor is a color resource id, not a color value, because it is passed through
     * getColor.
     */
    public static void setStatusBarStyle(Activity activity, int backgroundColor, boolean lightMode, boolean tryForM) {
        if (activity == null) return ;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Light status bar icons take effect only from API 23, so on API 21 and 22 a light
                // request with tryForM uses the legacy color resource instead.
                if (tryForM && lightMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    backgroundColor = R.color.explore_status_bar_legacy;
                }

                Window window = activity.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(activity.getResources().getColor(backgroundColor));

                // setSystemUiVisibility replaces all system UI flags with the one given, so
                // switching modes clears the other flag.
                if (lightMode) {
                    View view = window.getDecorView();
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    View view = window.getDecorView();
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
