/*
 * Handles the outcome of a rewarded-ad load request. On success it stores the ad in the adapter,
 * attaches the full-screen callback and a paid-event forwarder, logs, and notifies the adapter's
 * listener through f. On failure it logs and passes an AdTag describing the error through c.
 * reportPaidEvent gathers the unit id, the ad's response id, and the adapter's tag and common
 * config for revenue logging.
 */
package ads.nativebanner;

import android.content.Context;
import admob.video.AdNetworkId;
import analytics.Analytics;
import ads.AdTag;
import d5.AdValue;
import d5.LoadAdError;
import d5.ResponseInfo;
import mediation.MediationAdapterHost.MediationListener;
import s5.RewardedAd;
import s5.RewardedAdLoadCallback;

public final class RewardLoadCallback extends RewardedAdLoadCallback {

    final RewardVideoAdapter adapter;
    final FullScreenContentCallback fullScreenCallback;

    final Context context;

    RewardLoadCallback(RewardVideoAdapter adapter, FullScreenContentCallback fullScreenCallback, Context context) {
        this.adapter = adapter;
        this.fullScreenCallback = fullScreenCallback;
        this.context = context;
    }

    @Override
    public void onAdLoaded(final RewardedAd ad) {
        super.onAdLoaded(ad);
        // The ad is stored before the listener is notified, so a show or isLoaded call made from
        // inside that notification already finds it.
        RewardVideoAdapter.setRewardedAd(adapter, ad);
        RewardedAd loadedAd = RewardVideoAdapter.getRewardedAd(adapter);
        if (loadedAd != null) {
            loadedAd.setFullScreenContentCallback(fullScreenCallback);
        }
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdLoaded");
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.f(context, null, adapter.buildAdInfo());
        // The ad is read again from the adapter instead of reusing the argument, so if destroy
        // runs during the listener call, no paid listener is attached.
        RewardedAd paidAd = RewardVideoAdapter.getRewardedAd(adapter);
        if (paidAd != null) {
            paidAd.setOnPaidEventListener(new PaidEventForwarder(context, adapter));
        }
    }

    public static final void reportPaidEvent(Context context, RewardVideoAdapter this_, AdValue adValue) {
        String adUnitId = RewardVideoAdapter.getAdUnitId(this_);
        RewardedAd ad = RewardVideoAdapter.getRewardedAd(this_);
        ResponseInfo responseInfo;
        String responseId;
        // The response id stays null when the adapter holds no ad, for example after destroy has
        // cleared it, or when the ad has no response info.
        if (ad != null && (responseInfo = ad.getResponseInfo()) != null) {
            responseId = responseInfo.a();
        } else {
            responseId = null;
        }
        AdNetworkId.logPaidEvent(context, adValue, adUnitId, responseId, RewardVideoAdapter.getTag(this_), RewardVideoAdapter.getCommonConfig(this_));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdFailedToLoad" + ":" + loadAdError.a() + " -> " + loadAdError.c());
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.c(context, new AdTag(RewardVideoAdapter.getTag(adapter) + ":onAdFailedToLoad" + " errorCode:" + loadAdError.a() + " -> " + loadAdError.c()));
    }
}
