/*
 * Wraps two full-screen ad types from the shared FullScreenAd base, each a lazily created
 * singleton that builds an AdLoader whose hook callbacks feed load, close, failure and start
 * events back to the base class's listener. This file also lazily reads show and click switches
 * from a nested object in the stored config JSON; the switches stay at -1 until a read succeeds,
 * so each query retries the read until then. release clears the singleton, so the next getInstance
 * builds a new manager with every field back at its starting value.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import ads.manager.FullScreenAd;
import adrequest.AdLoader;
import app.ads2.TextValue;
import app.analytics.GameEvents;
import app.common.AppLog;
import app.core.AppInstance;
import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import app.hook.ContextHook;
import app.work.ResultCallback;
import config.ConfigStore;

/**
 * Singleton ad manager whose show and click flags are read from the config JSON.
 */
public class FrequencyAdManager extends FullScreenAd {

    public static final String CONFIG_KEY = StringDecoder.decode("", "");

    /**
     * Shared instance. It is created under the class lock and cleared by release, after which
     * getInstance creates a new one.
     */
    private static FrequencyAdManager instance;
    public static FrequencyAdManager getInstance() {
        synchronized (FrequencyAdManager.class) {
            if (instance == null) instance = new FrequencyAdManager();
            return instance;
        }
    }

    @Override
    public String getAdName() { return StringDecoder.decode("", ""); }

    @Override
    public void release() { instance = null; }

    /**
     * The show and click switches use -1 for "not read yet". 0 is the default when a key is
     * missing, and only 1 blocks.
     */
    private int showFlag = -1;
    private int intervalMillis = 0;
    private int loadTimeoutMillis = 0;
    private int clickFlag = -1;

    // Returns the nested configuration object from the config JSON as a string, or "" if absent or invalid
    private String loadConfigJson(Context context) {
        String configStr = ConfigStore.getConfigJson(context);
        if (!configStr.equals("")) {
            try {
                JSONObject json = new JSONObject(configStr);
                return json.getJSONObject(StringDecoder.decode("", "")).toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    private void loadConfig(Context context) {
        try {
            // The defaults are assigned before parsing, so the interval and timeout keep 300000
            // and 3500 even when the JSON below cannot be parsed.
            intervalMillis = 300000; // default interval
            loadTimeoutMillis = 3500; // default timeout
            String jsonStr = loadConfigJson(context);
            // An empty string throws here. The flags then stay -1, and the next isShowAllowed or
            // isClickAllowed call reads the config again.
            JSONObject node = new JSONObject(jsonStr);
            intervalMillis = node.optInt(StringDecoder.decode("", ""), 300000);
            loadTimeoutMillis = node.optInt(StringDecoder.decode("", ""), 3500);
            // Both flags are read in one pass. After a successful call from isShowAllowed,
            // isClickAllowed does not reload, because clickFlag is now 0 or the configured value.
            showFlag = node.optInt(StringDecoder.decode("", ""), 0);
            clickFlag = node.optInt(StringDecoder.decode("", ""), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public AdLoader createAd(Context adContext) {
        // FullScreenAd.load hands in the activity it loads for.
        final Activity activity = (Activity) adContext;
        // The hook reports back through the inherited listener. onInit stamps loadedTime and
        // reports success, onStop detaches the activity and closes, and onConfigure reports false
        // and destroys.
        AdLoader nativeAdList = new AdLoader(new ContextHook() {
            @Override
            public void onInit(Context context) {
                loadedTime = System.currentTimeMillis();
                AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
                if (listener != null) listener.onShowResult(true);
            }
            @Override
            public void onStop(Context context) {
                AppInstance.holder.getInstance().detach(activity);
                if (listener != null) listener.onAdClosed();
                try {
                    destroy(activity);
                    AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStart(Context context) {
                GameEvents.logClick(context, StringDecoder.decode("", "") + FrequencyAdManager.this.getAdPlacement());
            }
            @Override
            public void onConfigure(Context context, TextValue info) {
                try {
                    if (listener != null) listener.onShowResult(false);
                    destroy(activity);
                    AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Uses the section ad list, so the requests depend on the activity passed to load.
        nativeAdList.addAll(AdPlacements.getSectionAds(activity));
        return nativeAdList;
    }

    public String getAdPlacement() { return StringDecoder.decode("", ""); }
    @Override
    public boolean isReady(String interval, Activity activity) {
        // A null activity counts as not ready, so the base check never runs with null.
        if (activity == null) return false;
        return super.isReady(interval, activity);
    }
    @Override
    public void showAd(String interval, Activity activity, String scene, ResultCallback<Boolean> resultCallback) {
        if (activity == null) return;
        super.showAd(interval, activity, scene, resultCallback);
    }
    public boolean isShowAllowed(Context context) {
        if (showFlag == -1) loadConfig(context);
        // Example: a config value of 1 returns false, while 0, or -1 after a failed read, returns
        // true.
        return showFlag != 1;
    }
    public boolean isClickAllowed(Context context) {
        if (clickFlag == -1) loadConfig(context);
        return clickFlag != 1;
    }
}
