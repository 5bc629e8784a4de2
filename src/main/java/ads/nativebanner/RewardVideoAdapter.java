/*
 * Mediation adapter that loads and shows one rewarded video ad. load checks the request, reads
 * per-request extras and asks AdNetworkId to initialize. The init result is moved onto the UI
 * thread; success starts loadAd and failure is reported through the listener's c. loadAd records
 * the unit id, computes the consent flag and starts RewardedAd.load with a RewardLoadCallback,
 * which stores the ad through the static accessors. show plays the stored ad and sends rewards to
 * the listener's d; destroy drops the ad.
 */
package ads.nativebanner;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import ads.AdExtras;
import ads.AdInfo;
import ads.AdRequest;
import ads.AdTag;
import admob.video.AdNetworkId;
import analytics.Analytics;
import d5.FullScreenContentCallback;
import e5.AdManagerAdRequest;
import mediation.MediationAdapter;
import mediation.MediationAdapterHost.MediationListener;
import network.NetworkUtil;
import s5.RewardItem;
import s5.RewardedAd;
import sdk.AdSdk;

public final class RewardVideoAdapter extends MediationAdapter {

    public static final Companion companion = new Companion();
    private final String tag;
    private RewardedAd rewardedAd;
    private String adUnitId;
    /**
     * These flags are read from the request extras in load; when a request has no extras bundle,
     * they keep the values from any earlier load.
     */
    private boolean skipInit;
    private boolean forChild;
    private MediationListener listener;
    private AdExtras adConfig;
    private String commonConfig;
    /**
     * This is true when AdSdk.isEnabled or NetworkUtil.isConnected held at the last loadAd. When
     * it is false, show and the full-screen callback bracket the display with NetworkUtil
     * onAdShowStart and onAdShowEnd.
     */
    private boolean consentGranted;

    public RewardVideoAdapter() {
        tag = "AdManagerVideo";
        adUnitId = "";
    }

    private static final void handleInitResultImpl(boolean isInited, RewardVideoAdapter this_, Activity activity, MediationListener listener) {
        if (isInited) {
            AdExtras adExtras = this_.adConfig;
            this_.loadAd(activity, adExtras);
            return;
        }
        MediationListener mediationListener = listener;
        if (mediationListener != null) {
            // When init reports false, no ad load is attempted and the request fails through c
            // with an AdTag naming the adapter.
            mediationListener.c(activity, new AdTag(this_.tag + ":Admob has not been inited or is initing"));
        }
    }

    // Continues on the UI thread once the ad SDK has reported its init result.
    private static final void onInitResult(Activity activity, RewardVideoAdapter this_, MediationListener listener, boolean isInited) {
        activity.runOnUiThread(() -> handleInitResultImpl(isInited, this_, activity, listener));
    }

    private final void loadAd(Activity activity, AdExtras adConfig) {
        Context context = activity.getApplicationContext();
        try {
            String id = adConfig.getName();
            if (AdSdk.DEBUG) {
                Log.e("ad_log", tag + ":id " + id);
            }
            adUnitId = id;
            FullScreenContentCallback fullScreenContentCallback = new RewardFullScreenCallback(context, this, activity);
            AdManagerAdRequest.Builder adRequestBuilder = new AdManagerAdRequest.Builder();
            consentGranted = AdSdk.isEnabled(context) || NetworkUtil.isConnected(context);
            // The network's consent setting is updated from the flag just computed, before
            // RewardedAd.load starts.
            AdNetworkId.setConsent(context, consentGranted);
            RewardedAd.load(context.getApplicationContext(), adUnitId, adRequestBuilder.c(), new RewardLoadCallback(this, fullScreenContentCallback, context));
        } catch (Throwable e) {
            MediationListener mediationListener = listener;
            mediationListener.c(context, new AdTag(tag + ":load exception, please check log"));
            Analytics.getInstance().logError(context, e);
        }
    }

    private static final void onRewarded(Context context, RewardVideoAdapter this_, RewardItem it) {
        Analytics.getInstance().log(context, this_.tag + ":onRewarded");
        MediationListener mediationListener = this_.listener;
        // The RewardItem is not read; the reward is only logged and forwarded as an event through
        // d.
        mediationListener.d(context);
    }

    // Accessors used by the load and full-screen callbacks.
    public static final String getCommonConfig(RewardVideoAdapter adapter) {
        return adapter.commonConfig;
    }

    public static final String getAdUnitId(RewardVideoAdapter adapter) {
        return adapter.adUnitId;
    }

    public static final MediationListener getListener(RewardVideoAdapter adapter) {
        return adapter.listener;
    }

    public static final RewardedAd getRewardedAd(RewardVideoAdapter adapter) {
        return adapter.rewardedAd;
    }

    public static final String getTag(RewardVideoAdapter adapter) {
        return adapter.tag;
    }

    public static final void setRewardedAd(RewardVideoAdapter adapter, RewardedAd rewardedAd) {
        adapter.rewardedAd = rewardedAd;
    }

    @Override
    public void destroy(Activity activity) {
        try {
            RewardedAd ad = rewardedAd;
            if (ad != null) {
                // Detaching the callback stops later full-screen events from reaching the listener
                // for an ad this adapter no longer holds.
                ad.setFullScreenContentCallback(null);
            }
            rewardedAd = null;
            Analytics.getInstance().log(activity, tag + ":destroy");
        } catch (Throwable e) {
            Analytics.getInstance().logError(activity, e);
        }
    }

    @Override
    public String getAdapterInfo() {
        return this.tag + "@" + shortId(this.adUnitId);
    }

    @Override
    public void load(Activity activity, AdRequest request, MediationListener listener) {
        Analytics.getInstance().log(activity, tag + ":load");
        // The activity, the request, its params and the listener must all be non-null to go on.
        // Without a listener there is nobody to report to, so the method throws; any other missing
        // value fails through c.
        if (activity != null && request != null && request.getParams() != null && listener != null) {
            this.listener = listener;
            AdExtras adConfig = request.getParams();
            this.adConfig = adConfig;
            if (adConfig.getExtras() != null) {
                forChild = this.adConfig.getExtras().getBoolean("ad_for_child");
                commonConfig = this.adConfig.getExtras().getString("common_config", "");
                skipInit = this.adConfig.getExtras().getBoolean("skip_init");
            }
            if (forChild) {
                // Child-directed requests run AdSdkInitializer.init before the network init below.
                AdSdkInitializer.init();
            }
            // The init result goes to onInitResult, which posts it to the UI thread before
            // deciding whether to load.
            AdNetworkId.initialize(activity, skipInit, isInited -> onInitResult(activity, this, listener, isInited));
        } else if (listener != null) {
            listener.c(activity, new AdTag(tag + ":Please check params is right."));
        } else {
            throw new IllegalArgumentException(tag + ":Please check MediationListener is right.");
        }
    }

    @Override
    public void onPause(Context context) {
    }

    @Override
    public void onResume(Context context) {
    }

    public AdInfo buildAdInfo() {
        return new AdInfo("AM", "RV", adUnitId, null);
    }

    @Override
    public boolean show(Activity activity) {
        // isLoaded takes the same lock, so the null check and the show here see the same state it
        // reads.
        synchronized (this) {
            boolean shown;
            try {
                if (rewardedAd != null) {
                    // This reports true as soon as an ad is held; an exception thrown while
                    // showing turns the result into false.
                    shown = true;
                    if (!consentGranted) {
                        NetworkUtil.getInstance().onAdShowStart(activity);
                    }
                    Context context = activity.getApplicationContext();
                    RewardedAd ad = rewardedAd;
                    if (ad != null) {
                        // Rewards are delivered through onRewarded with the application context,
                        // not the Activity.
                        ad.show(activity, it -> onRewarded(context, this, it));
                    }
                } else {
                    shown = false;
                }
                return shown;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    public final boolean hasConsent() {
        return this.consentGranted;
    }

    @Override
    public boolean isLoaded() {
        boolean loaded;
        synchronized (this) {
            loaded = this.rewardedAd != null;
        }
        return loaded;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
