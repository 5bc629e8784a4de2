/*
 * Provides one shared full-screen ad manager that builds an AdLoader from the feed ad placements
 * for the activity being loaded. The hook's callbacks set the inherited loadedTime, report show
 * success or failure to the inherited listener, detach the activity from the app instance on
 * close, and destroy the ad after closing or failing. Calling release drops the singleton, so the
 * next getInstance starts over.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import ads.manager.FullScreenAd;
import adrequest.AdLoader;
import app.ads2.TextValue;
import app.common.AppLog;
import app.core.AppInstance;
import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import app.hook.ContextHook;
import app.util3.NoopReporter;

/**
 * Singleton ad manager that builds its ad request list and reports load, close and failure events.
 */
public class OpenAdManager extends FullScreenAd {

    public static final String AD_UNIT = StringDecoder.decode("", "");

    /**
     * Created under the class lock. Cleared by release.
     */
    private static OpenAdManager instance;
    public static OpenAdManager getInstance() {
        synchronized (OpenAdManager.class) {
            if (instance == null) instance = new OpenAdManager();
            return instance;
        }
    }
    @Override
    public String getAdName() { return StringDecoder.decode("", ""); }
    @Override
    public void release() { instance = null; }

    @Override
    public AdLoader createAd(Context adContext) {
        // FullScreenAd.load hands in the activity it loads for.
        final Activity activity = (Activity) adContext;
        AdLoader nativeAdList = new AdLoader(new ContextHook() {
            @Override
            public void onInit(Context context) {
                loadedTime = System.currentTimeMillis();
                AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
                if (listener != null) listener.onShowResult(true);
            }
            @Override
            public void onStop(Context context) {
                // The activity is detached before the listener hears onAdClosed, and destroy runs
                // last. A failing destroy is only logged.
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
                // The start event is reported with this manager's placement as its last argument.
                NoopReporter.logEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), OpenAdManager.this.getAdPlacement());
            }
            @Override
            public void onConfigure(Context context, TextValue info) {
                try {
                    // This path reports false to the listener first, so the listener is told even
                    // if destroy throws afterward.
                    if (listener != null) listener.onShowResult(false);
                    destroy(activity);
                    AppLog.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The requests come from the feed ad list for this activity.
        nativeAdList.addAll(AdPlacements.getFeedAds(activity));
        return nativeAdList;
    }

    public String getAdPlacement() { return StringDecoder.decode("", ""); }
}
