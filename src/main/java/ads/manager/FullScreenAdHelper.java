/*
 * Chooses which cached full-screen ad to show and keeps a keyed map of show results. hasFullAd and
 * showFullAdOrFallback check SplashAd first and FullScreenAd2 second, and show at most one of
 * them. A failed show destroys that ad before the caller's ResultCallback hears the outcome. The
 * result map is a HashMap built lazily through ResultMapInitializer on first access, and callers
 * store, read and remove entries by string key.
 */
package ads.manager;

import android.app.Activity;

import java.util.HashMap;

import app.work.ResultCallback;
import app.common.AppLog;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class FullScreenAdHelper {
    public static final FullScreenAdHelper instance = new FullScreenAdHelper();
    /**
     * Holds the map until first use; getResultMap returns the same instance on every later call.
     */
    private final Lazy<HashMap<String, Boolean>> resultMap$delegate;

    private FullScreenAdHelper() {
        super();
        this.resultMap$delegate = LazyKt.lazy(ResultMapInitializer.instance);
    }

    private final HashMap<String, Boolean> getResultMap() {
        return this.resultMap$delegate.getValue();
    }

    public final boolean hasFullAd(Activity activity) {
        if (SplashAd.getInstance().isReady("adtag", activity)) {
            return true;
        }
        if (FullScreenAd2.getInstance().isReady("adtag", activity)) {
           return true;
        }
        return false;
    }

    public final void removeShowResult(String key) {
        getResultMap().remove(key);
        AppLog.debug("adtag", "移除全屏广告展示结果,key=" + key + ",当前size=" + getResultMap().size());
    }

    public final void saveShowResult(String key, boolean showSuc) {
        getResultMap().put(key, Boolean.valueOf(showSuc));
        AppLog.debug("adtag", "添加全屏广告展示结果,key=" + key + ",showSuc=" + showSuc + "," +
                "当前size=" + getResultMap().size());
    }

    public final boolean getShowResult(String key) {
        Boolean localBoolean = getResultMap().get(key);
        // A key that was never saved, or was removed, reads as false.
        return localBoolean != null ? localBoolean.booleanValue() : false;
    }

    private static void onSplashShowResult(SplashAd splashAdManager, Activity activity, ResultCallback<Boolean> resultCallback, boolean showSuc) {
        AppLog.log("adtag", "showFullAdIfExist,开屏广告补弹结果= " + showSuc);
        if (!showSuc) {
            // A failed splash show is destroyed, so the next isReady check does not offer it
            // again.
            splashAdManager.destroy(activity);
        }
        if (resultCallback != null) {
            resultCallback.onResult(showSuc);
        }
    }

    public final boolean showFullAd(Activity activity, String scence, ResultCallback<Boolean> resultCallback) {
        return showFullAdOrFallback(activity, scence, resultCallback, null);
    }

    /**
     * Returns true once a show has started, not when it succeeds; the outcome arrives later
     * through resultCallback.
     */
    public final boolean showFullAdOrFallback(Activity activity, String scence, ResultCallback<Boolean> resultCallback, FullScreenAd.AdCallback adCallback) {
        if (activity == null) {
            return false;
        }
        SplashAd splashAdManager = SplashAd.getInstance();
        if (splashAdManager.isReady("adtag", activity)) {
            AppLog.log("adtag", "showFullAdIfExist,有开屏广告将要补弹");
            // The listener is replaced only when adCallback is given; otherwise the ad keeps its
            // existing one.
            if (null != adCallback) {
                splashAdManager.setListener(adCallback);
            }
            splashAdManager.showAd("adtag", activity, scence, showSuc -> onSplashShowResult(splashAdManager, activity, resultCallback, showSuc));

            return true;
        } else if (FullScreenAd2.getInstance().isReady("adtag", activity)) {
            AppLog.log("adtag", "showFullAdIfExist,有普通全屏广告将要补弹");
            if (null != adCallback) {
                FullScreenAd2.getInstance().setListener(adCallback);
            }
            FullScreenAd2.getInstance().showAd("adtag", activity, scence, showSuc -> onNormalShowResult(activity, resultCallback, showSuc));

            return true;
        } else {
            AppLog.log("adtag", "showFullAdIfExist,没有全屏广告需要补弹。");
            return false;
        }
    }

    private static void onNormalShowResult(Activity activity, ResultCallback<Boolean> resultCallback, boolean showSuc) {
        AppLog.log("adtag", "showFullAdIfExist,普通全屏广告补弹结果= " + showSuc);
        if (!showSuc) {
            // As for the splash ad, a failed show is destroyed so the ad can be loaded again.
            FullScreenAd2.getInstance().destroy(activity);
        }
        if (resultCallback != null) {
            resultCallback.onResult(showSuc);
        }
    }
}
