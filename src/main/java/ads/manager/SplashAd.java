/*
 * Manages a singleton splash ad on top of FullScreenAd, using an AdLoader filled from
 * AdConfig.loadListAdsCached. The loader's hook reports load success or failure to the inherited
 * listener and destroys the ad on close or failure. A splashAd object is read from the stored
 * config JSON lazily, the first time shouldShowAd or shouldShowSplash finds its flag still -1.
 * That read fills both show flags, the show interval and the stop time. load and isReady refuse a
 * null activity before deferring to the base class.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;

import adrequest.AdLoader;
import analytics.Analytics;
import app.ads2.TextValue;
import app.common.AdConfig;
import app.common.AppLog;
import app.core.ConfigManager;
import app.hook.ContextHook;
import config.ConfigStore;

import org.json.JSONObject;

/**
 * 开屏广告管理器
 * 负责加载、显示和管理开屏广告
 */
public class SplashAd extends FullScreenAd {
    private static SplashAd instance;
    /**
     * -1 means the config has not been read yet; a flag of 1 turns the feature off, and any other
     * value leaves it on.
     */
    private int showAdFlag = -1;
    /**
     * Defaults assigned in loadConfig are 5 * 60 * 1000 = 300000 ms and 3500 ms; both are kept
     * when the config cannot be parsed.
     */
    private int intervalMs = 0;
    private int stopTimeMs = 0;
    private int showSplashFlag = -1;

    public static synchronized SplashAd getInstance() {
        if (instance == null) {
            instance = new SplashAd();
        }
        return instance;
    }

    /**
     * Returns the splashAd object as a JSON string, or an empty string when the stored JSON is
     * empty, fails to parse or has no splashAd object.
     */
    private String readConfig(Context context) {
        String str = ConfigStore.getConfigJson(context);
        if (!str.equals("")) {
            try {
                return new JSONObject(str).getJSONObject("splashAd").toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private void loadConfig(Context context) {
        // Defaults are assigned before parsing. When readConfig gives an empty string, new
        // JSONObject throws, the two timings keep their defaults and both flags stay -1, so the
        // next shouldShowAd or shouldShowSplash call tries again.
        try {
            intervalMs = 5 * 60 * 1000;
            stopTimeMs = 3500;
            String str = readConfig(context);

            JSONObject jsonData = new JSONObject(str);
            intervalMs = jsonData.optInt("show_interval", 5 * 60 * 1000);
            stopTimeMs = jsonData.optInt("splash_stop_time", 3500);
            // A missing key reads as 0. For example, {"show_ad": 1} turns the ad off, while {}
            // leaves it on.
            showAdFlag = jsonData.optInt("show_ad", 0);
            showSplashFlag = jsonData.optInt("show_splash", 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getAdName() {
        return "开屏";
    }

    @Override
    public void release() {
        instance = null;
    }

    @Override
    public AdLoader createAd(Context context) {
        AdLoader instance = new AdLoader(new ContextHook() {
            @Override
            public void onInit(Context context) {
                loadedTime = System.currentTimeMillis();
                AppLog.log("adlog", "开屏广告加载成功，当前时间：" + System.currentTimeMillis());
                if (listener != null){
                    listener.onShowResult(true);
                }
            }

            @Override
            public void onStop(Context context) {
                // The context is detached and the listener told before destroy, so both still
                // happen if the cast to Activity fails and the catch prints it.
                ConfigManager.companion.getInstance().detachContext(context);
                if (listener != null){
                    listener.onAdClosed();
                }
                try {
                    destroy((Activity)context);
                    AppLog.log("adlog", "开屏广告点击关闭并销毁");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(Context context) {
                // Click events go through Analytics.logAction, with the event name appended to a
                // fixed prefix.
                Analytics.logAction(context, "InterstitialAD" + getEventName());
            }

            @Override
            public void onConfigure(Context context, TextValue msg) {
                try {
                    if (listener != null){
                        listener.onShowResult(false);
                    }
                    destroy((Activity)context);
                    AppLog.log("adlog", "开屏广告加载失败并销毁");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        instance.addAll(AdConfig.loadListAdsCached(context));
        return instance;
    }

    /**
     * A null activity yields false without calling the base check; load below likewise returns
     * without loading.
     */
    @Override
    public boolean isReady(String label, Activity activity) {
        Context context = activity;
        if (null == context) {
            return false;
        }
        return super.isReady(label, activity);
    }

    @Override
    public void load(String label, Activity activity, AdCallback callback) {
        Context context = activity;
        if (null == context) {
            return;
        }
        super.load(label, activity, callback);
    }

    public String getEventName() {
        return "开屏广告";
    }

    public boolean shouldShowAd(Context context) {
        //判断是否开启
        if(showAdFlag == -1){
            loadConfig(context);
        }
        return showAdFlag != 1;
    }

    public boolean shouldShowSplash(Context context) {
        //判断是否开启
        if(showSplashFlag == -1){
            loadConfig(context);
        }
        return showSplashFlag != 1;
    }
}
