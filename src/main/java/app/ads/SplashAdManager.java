/*
 * Loads, shows and tears down one ad through a VideoAdLoader, using a NativeAdList of the list ad
 * placements whose callbacks drive the loading and shown flags and the caller's AdCallback. Call
 * loadAd first, then show once isReady is true. pause and resume forward activity lifecycle calls
 * to the loader. destroy releases the loader, clears the callback and drops the singleton, so
 * later getInstance calls return a new manager.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;

import ad.provider.VideoAdLoader;
import ads.AdInfo;
import ads.AdTag;
import app.analytics.GameEvents;
import app.callback.FullCallback;
import app.core.AppInstance;
import app.listener2.AppConfig;
import app.listener2.StringDecoder;
import app.util3.AdPlacements;
import adlist.NativeAdList;

/**
 * Singleton that loads, shows and releases one ad through VideoAdLoader.
 */
public class SplashAdManager {

    /**
     * Unlike the FullScreenAd managers, this singleton is created without a lock.
     */
    private static SplashAdManager instance;
    public static SplashAdManager getInstance() {
        if (instance == null) instance = new SplashAdManager();
        return instance;
    }

    private boolean shown = false;
    private boolean loading = false;
    private AdCallback listener;
    private VideoAdLoader ad;

    public interface AdCallback {
        void onAdLoaded();
        void onAdFailed();
        void onAdShown();
        void close();
    }

    public boolean isReady() { return ad != null && ad.isReady(); }
    public boolean isLoading() { return loading; }

    /**
     * The callback is replaced even when a load already exists. A repeated call with the loader
     * already set only swaps the callback and returns.
     */
    public void loadAd(final Activity activity, final boolean destroyOnDismiss, final AdCallback l) {
        listener = l;
        if (ad != null) return;
        // Stays true until the list reports success through onAction or fails through onFailure.
        loading = true;

        NativeAdList nativeAdList = new NativeAdList(new FullCallback() {
            @Override
            public void onAction(Context context, AdInfo info) {
                loading = false;
                if (listener != null) listener.onAdLoaded();
            }

            @Override
            public void onDismiss(Context context) {
                if (listener != null) listener.close();
                AppInstance.holder.getInstance().detach(context);
                // Only callers that passed true have the ad released after it is dismissed.
                if (destroyOnDismiss) {
                    destroy(activity);
                }
            }

            @Override
            public void onStart(Context context, AdInfo info) {
                GameEvents.logCustomEvent(context, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            }

            @Override
            public void onFailure(AdTag info) {
                if (listener != null) listener.onAdFailed();
                loading = false;
                // A failure releases the loader and clears the singleton, so a retry needs
                // getInstance again.
                destroy(activity);
            }

            @Override
            public void onCancel(Context context) {
                // onCancel is the path that marks the ad as shown and notifies onAdShown.
                shown = true;
                if (listener != null) listener.onAdShown();
            }
        });

        nativeAdList.addAll(AdPlacements.getListAds(activity));
        ad = new VideoAdLoader();
        // The loader is assigned before its load starts, so isReady can be polled while loading is
        // true.
        ad.loadAd(activity, nativeAdList, AppConfig.pendingSync);
    }

    public void destroy(Activity activity) {
        if (ad != null) ad.release(activity);
        listener = null;
        instance = null;
    }
    public void pause(Activity activity) { if (ad != null) ad.onPause(activity); }
    public void resume(Activity activity) { if (ad != null) ad.onResume(activity); }
    public void setListener(AdCallback listener) { this.listener = listener; }

    public boolean show(Activity activity) {
        // The show event and the activity attach happen only when the loader reports that it
        // showed the ad.
        if (ad != null && ad.show(activity)) {
            GameEvents.logCustomEvent(activity, StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            AppInstance.holder.getInstance().attach(activity);
            return true;
        }
        return false;
    }
}
