/*
 * Provides a lazily created singleton full-screen ad. Its createAd builds an AdLoader around a
 * ContextHook whose callbacks record the load time and report success or failure to the inherited
 * listener. The same hook logs a click event, and on close or failure it detaches the context and
 * destroys the ad. The loader is filled with the entries from AdConfig.loadSmartAds before it is
 * returned. release drops the singleton, so the next getInstance builds a fresh one.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;

import adrequest.AdLoader;
import app.ads2.TextValue;
import app.common.AdConfig;
import app.common.AppLog;
import app.common.EventLogger;
import app.core.ConfigManager;
import app.hook.ContextHook;

/**
 * 普通插屏广告管理器
 * 负责加载、显示和管理标准插屏广告
 */
public class FullScreenAd2 extends FullScreenAd {
    private static FullScreenAd2 instance;

    public static synchronized FullScreenAd2 getInstance() {
        if (instance == null) {
            instance = new FullScreenAd2();
        }
        return instance;
    }

    @Override
    public String getAdName() {
        return "插屏";
    }

    @Override
    public void release() {
        instance = null;
    }

    @Override
    public AdLoader createAd(Context context) {
        // onInit stamps loadedTime and reports a successful result to the listener, if one is set.
        AdLoader instance = new AdLoader(new ContextHook() {
            @Override
            public void onInit(Context context) {
                loadedTime = System.currentTimeMillis();
                AppLog.log("adlog", "普通全屏广告加载成功，当前时间：" + System.currentTimeMillis());
                if (listener != null){
                    listener.onShowResult(true);
                }
            }

            @Override
            public void onStop(Context context) {
                // Closing detaches the context from ConfigManager and notifies the listener before
                // destroying, so both still happen if the later cast fails; a non-Activity context
                // makes the cast throw ClassCastException, which the catch only prints.
                ConfigManager.companion.getInstance().detachContext(context);
                if (listener != null){
                    listener.onAdClosed();
                }
                try {
                    destroy((Activity)context);
                    AppLog.log("adlog", "普通全屏广告点击关闭并销毁");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onStart(Context context) {
                EventLogger.logEvent(context, "InterstitialAD", "Full Screen", "click",getEventName());
            }

            // onConfigure is the failure path: the listener gets false and the ad is destroyed.
            // The listener call sits inside the try, so an exception from it is also only printed.
            @Override
            public void onConfigure(Context context, TextValue msg) {
                try {
                    if (listener != null){
                        listener.onShowResult(false);
                    }
                    destroy((Activity)context);
                    AppLog.log("adlog", "普通全屏广告加载失败并销毁");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        instance.addAll(AdConfig.loadSmartAds(context));
        return instance;
    }

    public String getEventName() {
        return "运动结束";
    }
}
