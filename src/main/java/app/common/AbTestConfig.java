/*
 * Reads feature switches and ad timing values from ConfigStore by key, with a debug override layer
 * placed in front of the stored values. The five parallel arrays labels, keys, value, valueLabels
 * and values all hold 12 entries, and they share one index per experiment. value[i] picks an entry
 * of values[i], and -1 means the key has no override. getValue and isOpen first ask getDebugValue
 * for an override and read ConfigStore only when there is none. saveDebugOverrides writes value to
 * preferences as comma-separated text, and loadDebugOverrides reads it back, so overrides take
 * effect only after loadDebugOverrides has run.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import app.exercise2.SevenMinsPrefs;
import config.ConfigStore;
import app.util.DebugFlags;

/**
 * AB实验相关配置项
 */
public class AbTestConfig {
    public static int abValueA;
    public static int abValueB;
    public static int abValueC;
    public static int abValueD;
    public static boolean abValueE;
    public static boolean abValueF;
    /** Whether pain-relief workouts show the PRO badge on the home list. */
    public static boolean proStyleEnabled;

    /**
     * Display text for each experiment, at the same index as its key in keys.
     */
    public static final String[] labels = {
            "小课程看视频解锁功能实验",
            "Remote 是否展示内推详情页,默认显示",
            "首页是否使用新样式",
            "Remote 是否开启黑名单,默认开启",
            "是否显示dis迎新页面",
            "使用新引导页，增加好处说明",
            "新引导页可以跳出",
            "退出运动弹框显示广告",
            "运动流程语音播放逻辑方案",
            "远程控制是否开启广告防暴力点击，默认关闭",
            "激励视频的挽留弹框的显隐",
            "1.2.0,首页的itme样式",
    };

    /**
     * ConfigStore keys. The position of a key here is the index getDebugValue uses into value and
     * values.
     */
    public static final String[] keys = {
            "use_new_lock_style",
            "remote_show_yoga_detail_page",
            "main_page_use_new_style",
            "open_blacklist_country",
            "show_dis_info_page",
            "use_new_guide_info",
            "guide_can_skip",
            "exercise_exit_show_full_ads",
            "workout_tts_play_mode2",
            "ad_limited_click_enable",
            "show_ads_retain_dialog",
            "main_page_item_new_style",
    };

    /**
     * Override selection per key. -1 (or any index outside values[i]) means no override, 0 selects
     * "false" and 1 selects "true". The array is final but its contents are rewritten by
     * loadDebugOverrides.
     */
    public static final int[] value = {
            -1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1,-1
    };

    /**
     * Display names for the choices, where valueLabels[i][j] describes values[i][j].
     */
    public static final String[][] valueLabels = new String[][]{
            new String[]{"旧视频解锁页","新视频解锁页"},
            new String[]{"不显示","显示"},
            new String[]{"旧样式","新样式"},
            new String[]{"不开启","开启"},
            new String[]{"不显示","显示"},
            new String[]{"旧引导页","新引导页"},
            new String[]{"不能跳出","可以跳出"},
            new String[]{"不显示全屏广告","显示全屏广告"},
            new String[]{"方案A（同步1.0.9版本逻辑）","方案B（去除321动画及哨声逻辑调整）"},
            new String[]{"关闭","开启"},
            new String[]{"不显示","显示"},
            new String[]{"旧样式","新样式"},
    };
    /**
     * Strings that getDebugValue returns for an override. Every row is {"false","true"}, so index
     * 0 reads as off and 1 as on.
     */
    public static final String[][] values = new String[][]{
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"},
            new String[]{"false","true"}
    };

    /**
     * Returns three states: 1 for "true", 0 for "false", and -1 for a null context, a missing key,
     * "none" or any other text. A debug override maps to 1 only when it is "true"; any other
     * override gives 0.
     */
    public static int getValue(Context context, String key) {
        int abValue = -1;
        if (context == null) {
            return abValue;
        }
        String debugValue = getDebugValue(key);
        if (debugValue != null) {
            abValue = TextUtils.equals(debugValue,"true") ? 1 : 0;
            return abValue;
        }
        // The "" default makes an absent key fall through every branch and return -1.
        String value = ConfigStore.getString(context,key,"");
        logAbValue(value,key);
        if(TextUtils.equals(value,"true")){
            abValue = 1;
        }else if(TextUtils.equals(value,"false")){
            abValue = 0;
        }else if(TextUtils.equals(value,"none")){
        }
        return abValue;
    }

    public static boolean isOpen(Context context, String key){
        return isOpen(context,key,false);
    }

    /**
     * Value is in milliseconds. An empty or non-numeric config value makes Long.parseLong fail or
     * be skipped, giving the 30*60*1000 = 1,800,000 ms fallback. Debug builds always get that
     * fallback.
     */
    public static long getAdExpiredTime(Context context){
        if(DebugFlags.enabled){
            return 30*60*1000;
        }
        try{
            String s = ConfigStore.getString(context,"ad_expired_time",String.valueOf(30*60*1000));
            if(s == null || s.equals("")){
                return 30*60*1000;
            }else{
                return Long.parseLong(s);
            }
        }catch (Exception e){
            e.printStackTrace();
            return 30*60*1000;
        }
    }
    /**
     * Debug builds use a short 10,000 ms interval. Otherwise the logic matches getAdExpiredTime,
     * with the same 1,800,000 ms fallback for empty or unparseable text.
     */
    public static long getAdRequestInterval(Context context){
        if(DebugFlags.enabled){
            return 10*1000;
        }
        try{
            String s = ConfigStore.getString(context,"ad_request_interval",String.valueOf(30*60*1000));
            if(s == null || s.equals("")){
                return 30*60*1000;
            }else{
                return Long.parseLong(s);
            }
        }catch (Exception e){
            e.printStackTrace();
            return 30*60*1000;
        }
    }

    /**
     * A null context returns false even when defValue is true. The stored value counts only if it
     * is exactly "true" or "false"; any other text returns defValue.
     */
    public static boolean isOpen(Context context, String key,boolean defValue){
        if (context == null) {
            return false;
        }
        String debugValue = getDebugValue(key);
        if (debugValue != null) {
            return TextUtils.equals(debugValue,"true");
        }
        String value = ConfigStore.getString(context,key,defValue ? "true" : "false");
        logAbValue(value,key);
        if(TextUtils.equals(value,"true")){
            return true;
        }
        if(TextUtils.equals(value,"false")){
            return false;
        }
        return defValue;
    }

    /**
     * Scans keys in order and returns values[i][value[i]] for the matching key, or null when the
     * key is empty, unknown or not overridden. For example, value[2] = 1 makes
     * "main_page_use_new_style" return "true". An out-of-range index continues the scan, and
     * because the keys are distinct this ends in null.
     */
    private static String getDebugValue(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            for (int i = 0, len = keys.length; i < len; i++) {
                String _key = keys[i];
                if (key.equals(_key)) {
                    if (value[i] < 0
                            || value[i] >= values[i].length) {
                        continue;
                    }
                    return values[i][value[i]];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void logAbValue(String value,String key){
    }

    /**
     * In debug builds the style comes from the local pref debug_ads_loading_dialog_style.
     * Otherwise the remote text is parsed, and empty or non-numeric text gives 0.
     */
    public static int getLoadingDialogStyle(Context context){
        if(DebugFlags.enabled){
            return SevenMinsPrefs.getIntPref(context,"debug_ads_loading_dialog_style",0);
        }
        try{
            String s = ConfigStore.getString(context,"dialog_loading_video_style",String.valueOf(0));
            if(s == null || s.equals("")){
                return 0;
            }else{
                return Integer.parseInt(s);
            }
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }



    /**
     * -1 means not configured. Returns -1 for a null context, empty text, the literal "-1" or text
     * that cannot be parsed.
     */
    public static synchronized long getMaxSplashTime(Context context) {
        if (context == null)
            return -1;
        String str = ConfigStore.getString(context, "remoteconfig_max_splash_time", "-1");
        AppLog.log("dev","远端配置的maxSplashShowTime = " + str);
        long maxSplashShowTime = -1;
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(str, "-1")) {
            try {
                maxSplashShowTime = Long.parseLong(str);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return maxSplashShowTime;
    }

    /**
     * Joins value with commas in index order, for example {1,-1,0,…} becomes "1,-1,0,…". The
     * result is stored under ab_test_debug_config for loadDebugOverrides.
     */
    public static void saveDebugOverrides(Context context) {
        try {
            StringBuffer valuesBuf = new StringBuffer();
            for (int i = 0, len = value.length; i < len; i++) {
                valuesBuf.append(value[i]);
                if (i < len - 1) {
                    valuesBuf.append(",");
                }
            }
            SevenMinsPrefs.setStringPref(context, "ab_test_debug_config", valuesBuf.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills value by position from the stored text and leaves entries without stored text
     * unchanged. A non-integer entry, or more than 12 entries, throws partway through, and the
     * exception is caught with earlier entries already applied.
     */
    public static void loadDebugOverrides(Context context) {
        try {
            String configValuesStr = SevenMinsPrefs.getStringPref(context, "ab_test_debug_config", "");
            if (!TextUtils.isEmpty(configValuesStr)) {
                String[] configValue = configValuesStr.split(",");
                for (int i = 0, len = configValue.length; i < len; i++) {
                    value[i] = Integer.valueOf(configValue[i]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
