/*
 * Loads and shows a rewarded video ad on behalf of a mediation host. load checks its inputs, reads
 * ids and flags from the request extras and asks AdNetworkId to initialise; InitCallback and
 * InitRunnable then call loadAd on the UI thread. loadAd picks an ad unit id, builds the
 * full-screen callback and starts an asynchronous load whose result LoadCallback writes into
 * rewardedAd, which isReady and show read and destroy clears. The listener stored by load is
 * shared by every callback, and nonPersonalized, set in loadAd, decides whether NetworkUtil hears
 * about shows and dismissals.
 */
package admob.video;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import ads.AdExtras;
import ads.AdInfo;
import ads.AdRequest;
import ads.AdTag;
import analytics.Analytics;
import config.AdFilter;
import mediation.MediationAdapterHost;
import mediation.VideoAdapter;
import network.NetworkUtil;
import sdk.AdSdk;

import d5.r_2;

public class AdmobVideoAdapter extends VideoAdapter {


    boolean childDirected; //是否针对儿童投放视频广告
    AdExtras config;  //广告配置
    boolean skipInit; //跳过初始化
    String adxId; //广告位ID
    String adhId; //广告位ID
    String adsId; //广告位ID
    String adcId; //广告位ID
    String commonConfig; //Common配置

    /**
     * Stays null until LoadCallback stores a loaded ad; destroy sets it back to null, so it marks
     * whether an ad can be shown.
     */
    s5.c_2 rewardedAd;  //Admob广告实例


    MediationAdapterHost.MediationListener listener; //广告加载监听

    /**
     * The id actually chosen in loadAd, read later by getAdInfo, getAdapterTag and paid-event
     * reports; null before the first loadAd.
     */
    String adUnitId; //广告位ID

    /**
     * Recomputed on each loadAd; when true, show and the dismiss callbacks skip the NetworkUtil
     * notifications.
     */
    boolean nonPersonalized = false;

    @Override
    public void load(final Activity activity, AdRequest request, MediationAdapterHost.MediationListener listener) {
        Analytics.getInstance().log(activity, "AdmobVideo:load");
        // A null listener throws because there is no other way to report the failure; any other
        // missing input is reported through onAdLoadFailed and nothing is loaded.
        if (activity == null || request == null || request.getParams() == null || listener == null) {
            if (listener == null) {
                throw (new IllegalArgumentException("AdmobVideo:Please check MediationListener is right."));
            }
            listener.onAdLoadFailed(activity, new AdTag("AdmobVideo:Please check params is right."));
        } else {
            this.listener = listener;
            config = request.getParams();
            // Without extras these fields keep whatever they held before, which on a first load is
            // false or null.
            if (config.getExtras() != null) {
                childDirected = config.getExtras().getBoolean("ad_for_child");
                adxId = config.getExtras().getString("adx_id", "");
                adhId = config.getExtras().getString("adh_id", "");
                adsId = config.getExtras().getString("ads_id", "");
                adcId = config.getExtras().getString("adc_id", "");
                commonConfig = config.getExtras().getString("common_config", "");
                skipInit = config.getExtras().getBoolean("skip_init");
            }
            //设置是否为儿童
            if (childDirected) {
                AdNetworkId.setChildDirected();
            }

            //初始化完成后加载广告
            AdNetworkId.init(activity, skipInit, new InitCallback(
                this, activity, listener));
        }

    }

    /**
     * Chooses the ad unit id by priority: adxId if set and enabled by AdFilter, else adcId
     * likewise, else AdFilter's id type picks adhId for 1 or adsId for 2, and extras.getName() is
     * kept when the chosen id is empty or the type is anything else. Example: adxId empty, adcId
     * set but disabled, type 2 and adsId set gives adsId.
     */
    final void loadAd(Activity activity, AdExtras extras) {
        // AdFilter, the callbacks and error reports get the application context; only the load
        // call and destroy receive the activity itself.
        final Context context = activity.getApplicationContext();
        try {
            String id = extras.getName();
            if (!TextUtils.isEmpty(adxId) && AdFilter.isAdxEnabled(context, commonConfig)) {
                id = adxId;
            } else if (!TextUtils.isEmpty(adcId) && AdFilter.isAdcEnabled(context, commonConfig)) {
                id = adcId;
            } else {
                switch (AdFilter.getIdType(context, commonConfig)) {
                    case 1:
                        //使用adh_id
                        if (!TextUtils.isEmpty(adhId)) {
                            id = adhId;
                        }
                        break;
                    case 2:
                        //使用ads_id
                        if (!TextUtils.isEmpty(adsId)) {
                            id = adsId;
                        }
                        break;
                    default:
                }
            }

            if (AdSdk.debug) {
                Log.e("ad_log", "AdmobVideo:id " + id);
            }

            // Stored before the load starts so that AdInfo and paid-event reports carry the id
            // really requested.
            adUnitId = id;
            final Context finalContext = context;
            final Activity finalActivity = activity;
            // Dismissal and show failure both end in onAdClosed and destroy, so the listener sees
            // a close and rewardedAd is cleared either way.
            d5.k_2 fullScreenContentCallback =
                new d5.k_2() {
                    /**
                     * Called when an impression is recorded for an ad.
                     */
                    @Override
                    public void onAdImpression() {
                        // Called when an impression is recorded for an ad.
                        super.onAdImpression();
                        Analytics.getInstance().log(finalContext, "AdmobVideo:onAdImpression");
                    }


                    /**
                     * Called when ad is dismissed from full screen content.
                     */
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Analytics.getInstance().log(finalContext, "AdmobVideo:onAdDismissedFullScreenContent");

                        // Pairs with the onAdShow call in show, which is gated on the same flag.
                        if(!nonPersonalized){
                            NetworkUtil.getInstance().onAdDismiss(finalContext);
                        }

                        // Called when ad is dismissed.
                        if (listener != null) {
                            listener.onAdClosed(finalContext);
                        }
                        // Clearing the ad here makes isReady false after a close, until another
                        // load succeeds.
                        destroy(finalActivity);
                    }

                    /**
                     * Called when ad fails to show.
                     *
                     * @param adError the encapsulated admob error.
                     */
                    @Override
                    public void onAdFailedToShowFullScreenContent(d5.a_2 adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        if(!nonPersonalized){
                            NetworkUtil.getInstance().onAdDismiss(finalContext);
                        }

                        Analytics.getInstance().log(finalContext, "AdmobVideo:onAdFailedToShowFullScreenContent:" + adError.a()
                            + " -> " + adError.c());
                        // Called when ad fails to show.
                        if (listener != null) {
                            listener.onAdClosed(finalContext);
                        }
                        destroy(finalActivity);
                    }

                    /**
                     * Called when ad is clicked.
                     */
                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // Called when ad is clicked.
                        if (listener != null) {
                            // getAdInfo builds a new AdInfo from the current adUnitId on each
                            // click.
                            listener.onAdClick(finalContext, getAdInfo());
                        }
                        Analytics.getInstance().log(finalContext, "AdmobVideo:onAdClicked");
                    }

                    /**
                     * Called when ad is shown.
                     */
                    @Override
                    public void onAdShowedFullScreenContent() {
                        Analytics.getInstance().log(finalContext, "AdmobVideo:onAdShowedFullScreenContent");
                        // Called when ad is shown.
                        if (listener != null) {
                            listener.onAdOpened(finalContext);
                        }
                    }
                };

            d5.f_2.a_2 requestBuilder = new d5.f_2.a_2();
            // True when either AdSdk or NetworkUtil reports a restriction for this context; the
            // value is passed to AdNetworkId before the request is made.
            nonPersonalized = AdSdk.isRestricted(context) || NetworkUtil.isRestricted(context);
            AdNetworkId.setNonPersonalized(context,nonPersonalized);
            // The load is asynchronous; LoadCallback receives the ad and attaches
            // fullScreenContentCallback to it.
            s5.c_2.load(activity, adUnitId, requestBuilder.c(), new LoadCallback(this, fullScreenContentCallback, context));

        } catch (Throwable e) {
            // Any throwable while choosing the id or starting the load is reported as a load
            // failure and logged.
            if (listener != null) {
                listener.onAdLoadFailed(context, new AdTag("AdmobVideo:load exception, please check log"));
            }
            Analytics.getInstance().logError(context, e);
        }
    }


    /**
     * Takes the same lock as show, and returns true only between a successful load and the next
     * destroy.
     */
    @Override
    public boolean isReady() {
        synchronized (this) {
            return rewardedAd != null;
        }

    }

    /**
     * Returns false when no ad is loaded or showing throws; onAdShow is sent before showing unless
     * nonPersonalized, and the reward callback reports onRewarded through the listener.
     */
    @Override
    public boolean show(Activity activity) {
        synchronized (this) {
            try {
                if (rewardedAd != null) {
                    if(!nonPersonalized){
                        NetworkUtil.getInstance().onAdShow(activity);
                    }
                    final Context context = activity.getApplicationContext();
                    rewardedAd.show(activity, new r_2() {
                        @Override
                        public void onUserEarnedReward(s5.b_2 rewardItem) {
                            // Handle the reward.
                            Analytics.getInstance().log(context, "AdmobVideo:onRewarded");
                            if (listener != null) {
                                listener.onRewarded(context);
                            }
                        }
                    });
                    return true;
                } else {
                    return false;
                }

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
    }

    @Override
    public void onResume(Context ctx) {

    }

    @Override
    public void onPause(Context ctx) {

    }

    /**
     * Detaches the full-screen callback before dropping the ad so it gets no further events; it is
     * harmless when no ad is loaded and logs any throwable.
     */
    @Override
    public void destroy(Activity activity) {
        try {
            if (rewardedAd != null) {
                //清除回调
                rewardedAd.setFullScreenContentCallback(null);
                rewardedAd = null;
            }
            Analytics.getInstance().log(activity, "AdmobVideo:destroy");

        } catch (Throwable e) {
            Analytics.getInstance().logError(activity, e);
        }
    }


    /**
     * adUnitId is null here until loadAd has run.
     */
    public AdInfo getAdInfo() {
        return new AdInfo("A", "RV", adUnitId, null);
    }

    @Override
    public String getAdapterTag() {
        return "AdmobVideo@" + formatId(adUnitId);
    }


}
