/*
 * Holds the ad unit ids and per-slot flags used for each ad placement, and sends each placement to
 * one AdLoader call. The add* methods load a result, copy its config onto the caller's list,
 * append its requests, and return that same list. The get* methods return the loader's request
 * list directly. Private id getters compare a mutable static id with a decoded sentinel and pass
 * an empty string when they match. Fields that are not final are static and can be reassigned, so
 * every caller sees the latest value.
 */
package app.util3;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import ads.AdRequest;
import app.ads2.AdLoader;
import app.ads2.AdResult;
import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

public class AdPlacements {

    public static final String adKeyMain = StringDecoder.decode("", "");
    public static final String adKeyAlt = StringDecoder.decode("", "");

    /**
     * Not final, so it can be replaced at runtime; getCardAdId reads the current value on every
     * load rather than a value captured at startup.
     */
    public static String cardAdId = StringDecoder.decode("", "");
    public static final String[] cardAdIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    public static final String[] bannerAdIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", ""),
            StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    /**
     * Six entries, the same count as bannerAdIds; every entry starts false.
     */
    public static boolean[] bannerAdFlags = {false, false, false, false, false, false};
    public static String bannerAdId = StringDecoder.decode("", "");

    public static final String[] nativeAdIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    public static final String[] nativeBannerIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    /**
     * Five entries, the same count as nativeAdIds and nativeBannerIds; every entry starts false.
     */
    public static boolean[] nativeAdFlags = {false, false, false, false, false};
    public static String feedAdId = StringDecoder.decode("", "");

    public static final String[] restAdIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    public static final String[] restAdIdsExtra = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    /**
     * Five entries, the same count as restAdIds and restAdIdsExtra; every entry starts false.
     */
    public static boolean[] listAdFlags = {false, false, false, false, false};
    public static String listAdId = StringDecoder.decode("", "");

    /**
     * Mutates and returns the list passed in: the list's config is replaced by the new result's
     * config, then the new requests are appended after any existing ones. Both layout arguments
     * are the same native banner layout.
     */
    public static adrequest.AdLoader addBannerAds(Context activity, adrequest.AdLoader list) {
        AdResult adResult = AdLoader.loadBannerAd(activity, R.layout.ad_native_banner, R.layout.ad_native_banner, getBannerAdId());
        list.setConfig(adResult.getConfig());
        list.addAll(adResult.getAdRequests());
        return list;
    }

    private static String getBannerAdId() {
        // TextUtils.equals accepts null on either side, so a null bannerAdId does not throw here.
        // An id equal to the sentinel becomes "", and any other id is passed through unchanged.
        return TextUtils.equals(bannerAdId, StringDecoder.decode("", "")) ? "" : bannerAdId;
    }

    public static ArrayList<AdRequest> getCardAds(Context activity) {
        // Loads exit ads into the small exercise card layout, using the card id after the sentinel
        // check.
        return AdLoader.loadExitAds(activity, R.layout.ad_native_card_exercise_small , getCardAdId());
    }

    private static String getCardAdId() {
        return TextUtils.equals(cardAdId, StringDecoder.decode("", "")) ? "" : cardAdId;
    }

    /**
     * Uses the same merge steps as addBannerAds: replace the config, then append the requests. The
     * difference is that it calls the home banner loader.
     */
    public static adrequest.AdLoader addFeedAds(Context activity, adrequest.AdLoader list) {
        AdResult adResult = AdLoader.loadHomeBannerAd(activity, R.layout.ad_native_banner, R.layout.ad_native_banner, getBannerAdId());
        list.setConfig(adResult.getConfig());
        list.addAll(adResult.getAdRequests());
        return list;
    }

    private static String getFeedAdId() {
        return TextUtils.equals(feedAdId, StringDecoder.decode("", "")) ? "" : feedAdId;
    }

    public static adrequest.AdLoader addRestBannerAds(Context activity, adrequest.AdLoader list) {
        // Uses the same merge steps again, this time with the rest-screen banner layout for both
        // layout arguments.
        AdResult adResult = AdLoader.loadRestBannerAd(activity, R.layout.ad_native_banner_rest, R.layout.ad_native_banner_rest, getBannerAdId());
        list.setConfig(adResult.getConfig());
        list.addAll(adResult.getAdRequests());
        return list;
    }

    public static ArrayList<AdRequest> getAdsForPosition(Context activity, int i) {
        // The position i is passed straight to the native loader without a range check here.
        return AdLoader.loadNativeAds(activity, i,  getCardAdId());
    }

    public static ArrayList<AdRequest> getFeedAds(Context ctx) {
        // Loads interstitials with the feed id after its sentinel check.
        return AdLoader.loadInterstitialAds(ctx, getFeedAdId());
    }

    public static ArrayList<AdRequest> getListAds(Context ctx) {
        // Loads reward ads with the list id after its sentinel check.
        return AdLoader.loadRewardAds(ctx, getListAdId());
    }

    private static String getListAdId() {
        return TextUtils.equals(listAdId, StringDecoder.decode("", "")) ? "" : listAdId;
    }

    /**
     * The two arrays that follow have five entries each, and extraAdFlags also has five, all false
     * at start.
     */
    public final static String[] extraAdIds = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    public final static String[] extraAdIdsSecondary = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};
    public static boolean extraAdFlags[] = {false, false, false, false, false};

    public static ArrayList<AdRequest> getSectionAds(Context ctx) {
        // Loads splash ads with the feed id and a fixed true flag.
        return AdLoader.loadSplashAds(ctx, getFeedAdId(), true);
    }
}
