/*
 * Base class for full-screen ads that owns one FullScreenLoader and decides when to reuse, expire
 * or request it again. Subclasses give the ad name, the AdLoader to request with, and a release
 * hook run after the loader is destroyed. load skips the request while in-app purchase is enabled,
 * drops a loader that has been shown, has expired or has waited too long, and otherwise starts a
 * new request unless one is still pending. showAd marks the ad shown and reports success through
 * onShowResult, which logs a show event or detaches the context on failure.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import adrequest.AdLoader;
import app.work.ResultCallback;
import analytics.Analytics;
import app.common.AbTestConfig;
import app.common.AppLog;
import app.common.PurchaseHelper;
import app.core.ConfigManager;
import app.util.DebugFlags;
import videoad.FullScreenLoader;

public abstract class FullScreenAd {

    protected AdCallback listener;
    public boolean shown = false;
    /**
     * Time of the last request start; 0 means none has been made yet.
     */
    private long requestTime;
    private FullScreenLoader loader;
    /**
     * The expiry check in isReady applies only once this is above 0.
     */
    public long loadedTime;

    public abstract String getAdName();

    public void destroy(Activity activity) {
        if (loader != null) {
            loader.destroy(activity);
            loader = null;
        }
        // Subclass cleanup runs after the loader is destroyed, whether or not a loader existed.
        release();
    }

    public abstract void release();

    public abstract AdLoader createAd(Context context);

    public boolean isReady(String strlog, Activity activity) {
        if (activity == null) {
            return false;
        }
        if (loader == null) {
            return false;
        }

        if (this.loadedTime > 0) {
            // Example: with an expiry time of 3,600,000 ms, an ad loaded 3,600,001 ms ago is
            // destroyed and false is returned, so the next load requests again.
            if ((System.currentTimeMillis() - loadedTime) > AbTestConfig.getAdExpiredTime(activity)) {//过期重新加载。
                destroy(activity);
                Log.d(strlog, "广告过期，销毁");
                return false;
            }
        }

        return loader.isLoaded();
    }

    public void load(String strlog, Activity activity, AdCallback callback) {
        if (activity == null) {
            return;
        }
        if (PurchaseHelper.isIapEnabled(activity)) {
            return;
        }

        // An ad that has been shown is not reused, so its loader is dropped before readiness is
        // checked.
        if (shown) {
            destroy(activity);
            shown = false;
            Log.d(strlog, "缓存广告已展示，销毁");
        }

        if (isReady(strlog, activity)) {
            return;
        }

        // A request older than the configured interval that still has not loaded is dropped, which
        // nulls loader so a fresh request is made below.
        if (requestTime != 0 && ((System.currentTimeMillis() - requestTime) > AbTestConfig.getAdRequestInterval(activity))) {// 请求超时，重新加载。
            destroy(activity);
            Log.d(strlog, "广告请求超时，销毁");
        }

        // A loader still here is a pending request within its interval, so no second request is
        // started.
        if (loader != null) {
            Log.d(strlog, "广告没有过期和超时，可再次使用");
            return;
        }

        // A null callback keeps the listener set by an earlier load or setListener.
        if (callback != null) {
            listener = callback;
        }

        loader = new FullScreenLoader();
        loader.load(activity, createAd(activity), DebugFlags.isEnabled());
        requestTime = System.currentTimeMillis();
        AppLog.log(strlog, "广告开始请求，当前时间：" + requestTime);
    }

    public void setListener(AdCallback listener) {
        this.listener = listener;
    }

    public void show(String strlog, Activity activity, String scence) {
        showAd(strlog, activity, scence, null);
    }

    public void showAd(String strlog, Activity activity, String scence, ResultCallback<Boolean> resultCallback) {
        if (PurchaseHelper.isIapEnabled(activity)) {
            if (resultCallback != null) {
                // The failure is posted to the main thread, so the callback runs later, not inside
                // this call.
                new Handler(Looper.getMainLooper()).post(() -> {
                    notifyFailed(resultCallback);
                });
            }
            return;
        }

        // With no loader nothing is shown and resultCallback is not called.
        if (loader != null) {
            // The context is attached before showing and detached again in onShowResult if the
            // show fails.
            ConfigManager.companion.getInstance().attachContext(activity);
            shown = true;
            loader.show(activity, showSuc -> onShowResult(activity, scence, strlog, resultCallback, showSuc));
        }
    }

    private static void notifyFailed(ResultCallback<Boolean> callback) {
        callback.onResult(false);
    }

    private void onShowResult(Activity activity, String scence, String strlog, ResultCallback<Boolean> resultCallback, boolean showSuc) {
        if (!showSuc) {
            ConfigManager.companion.getInstance().detachContext(activity);
        } else {
            // Example: ad name "splash" and scene "pause" give the event value "splash_pause".
            String adValue = this.getAdName() + "_" + scence;
            Analytics.logEvent(activity, "ads_full_show", adValue);
            AppLog.log("adtag", "全屏广告埋点，事件名称=ads_full_show；value=" + adValue);
            Log.d(strlog, "广告展示成功，当前时间：" + System.currentTimeMillis());
        }
        if (resultCallback != null) {
            resultCallback.onResult(showSuc);
        }
    }

    public interface AdCallback {
        void onShowResult(boolean showSuc);

        void onAdClosed();
    }
}
