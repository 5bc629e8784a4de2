/*
 * Receives the asynchronous load result started in loadAd. On success it stores the ad in the
 * adapter, attaches the full-screen callback built there, tells the listener with the adapter's
 * AdInfo and, only when a listener exists, attaches a PaidEventListener that reads the adapter
 * back through this object. On failure it logs and reports onAdLoadFailed with two values taken
 * from the error.
 */
package admob.video;

import android.content.Context;

import ads.AdTag;
import analytics.Analytics;

class LoadCallback extends s5.d_2 {


    final AdmobVideoAdapter adapter;
    final d5.k_2 callback;
    final Context context;

    LoadCallback(AdmobVideoAdapter adapter, d5.k_2 callback, Context context) {
        this.adapter = adapter;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void onAdLoaded(s5.c_2 ad) {
        super.onAdLoaded(ad);
        adapter.rewardedAd = ad;

        //设置回调
        adapter.rewardedAd.setFullScreenContentCallback(callback);

        Analytics.getInstance().log(context, "AdmobVideo:onAdLoaded");

        if (adapter.listener != null) {
            adapter.listener.onAdLoaded(context, null, adapter.getAdInfo());
            // Checked again because destroy sets this field to null.
            if (adapter.rewardedAd != null) {
                adapter.rewardedAd.setOnPaidEventListener(new PaidEventListener(this));
            }
        }
    }

    @Override
    public void onAdFailedToLoad(d5.l_2 loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        Analytics.getInstance().log(context, "AdmobVideo:onAdFailedToLoad:" + loadAdError.a()
            + " -> " + loadAdError.c());
        if (adapter.listener != null) {
            adapter.listener.onAdLoadFailed(context, new AdTag("AdmobVideo:onAdFailedToLoad errorCode:"
                + loadAdError.a() + " -> " + loadAdError.c()));
        }
    }
}
