/*
 * Turns the full-screen lifecycle events of a shown rewarded ad into analytics log lines and calls
 * on the adapter's listener. Dismissal and failure to show end the same way. If the adapter
 * recorded no consent, they close the network-side show window. They then notify the listener
 * through b and destroy the adapter, which clears its ad so isLoaded turns false. Clicks and
 * showing also notify the listener; impressions are only logged.
 */
package ads.nativebanner;

import android.app.Activity;
import android.content.Context;
import analytics.Analytics;
import d5.AdError;
import d5.FullScreenContentCallback;
import mediation.MediationAdapterHost.MediationListener;
import network.NetworkUtil;

public final class RewardFullScreenCallback extends FullScreenContentCallback {

    final Context context;
    final RewardVideoAdapter adapter;
    final Activity activity;

    RewardFullScreenCallback(Context context, RewardVideoAdapter adapter, Activity activity) {
        this.context = context;
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onAdClicked() {
        super.onAdClicked();
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.a(context, adapter.buildAdInfo());
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdClicked");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdDismissedFullScreenContent");
        // This pairs with the onAdShowStart call in RewardVideoAdapter.show, which runs under the
        // same false-consent condition, so start and end calls stay matched.
        if (!adapter.hasConsent()) {
            NetworkUtil.getInstance().onAdShowEnd(context);
        }
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.b(context);
        // This clears the adapter's ad and detaches this callback, so a later show returns false
        // until another load succeeds.
        adapter.destroy(activity);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdFailedToShowFullScreenContent:" + adError.a() + " -> " + adError.c());
        if (!adapter.hasConsent()) {
            NetworkUtil.getInstance().onAdShowEnd(context);
        }
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.b(context);
        adapter.destroy(activity);
    }

    @Override
    public void onAdImpression() {
        super.onAdImpression();
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdImpression");
    }

    @Override
    public void onAdShowedFullScreenContent() {
        Analytics.getInstance().log(context, RewardVideoAdapter.getTag(adapter) + ":onAdShowedFullScreenContent");
        MediationListener mediationListener = RewardVideoAdapter.getListener(adapter);
        mediationListener.e(context);
    }
}
