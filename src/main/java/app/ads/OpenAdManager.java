package app.ads;

import android.app.Activity;
import android.content.Context;

import ads.AdInfo;
import ads.AdTag;
import app.callback.ActionCallback;
import app.core.AppInstance;
import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import app.util3.EventLogger2;
import app.util3.NoopReporter;
import adlist.NativeAdList;

/**
 * Singleton ad manager that builds its ad request list and reports load, close and failure events.
 */
public class OpenAdManager extends NetworkStatusNotifier {

    public static final String AD_UNIT = StringDecoder.decode("", "");

    private static OpenAdManager instance;
    public static OpenAdManager getInstance() {
        synchronized (OpenAdManager.class) {
            if (instance == null) instance = new OpenAdManager();
            return instance;
        }
    }
    @Override
    public String getAdUnitId() { return StringDecoder.decode("", ""); }
    @Override
    public void clearInstance() { instance = null; }

    @Override
    public NativeAdList loadAd(Activity activity) {
        NativeAdList nativeAdList = new NativeAdList(new ActionCallback() {
            @Override
            public void onAction(Context context, AdInfo info) {
                lastLoadTime = System.currentTimeMillis();
                EventLogger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", "") + System.currentTimeMillis());
                if (listener != null) listener.onLoadResult(true);
            }
            @Override
            public void onDismiss(Context context) {
                AppInstance.holder.getInstance().detach(activity);
                if (listener != null) listener.onAdClosed();
                try {
                    finishAd(activity);
                    EventLogger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onStart(Context context, AdInfo info) {
                NoopReporter.report(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), OpenAdManager.this.getAdPlacement());
            }
            @Override
            public void onFailure(AdTag info) {
                try {
                    if (listener != null) listener.onLoadResult(false);
                    finishAd(activity);
                    EventLogger2.log(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        nativeAdList.addAll(AdPlacements.getFeedAds(activity));
        return nativeAdList;
    }

    public String getAdPlacement() { return StringDecoder.decode("", ""); }
}
