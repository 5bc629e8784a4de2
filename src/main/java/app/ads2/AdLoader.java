/*
 * Builds ranked lists of ad requests for banner, native, exit, interstitial, splash and reward
 * placements. Public loaders pick unit ids, chosen per country code for banners, and hand them to
 * one of four private builders. Each builder registers entries through AdEntryFactory and
 * AdRequestFactory and reads an order string from AdOrderConfig. It then runs OrderLoader and
 * AdOrderDispatcher over the same list and AdParam, sorts where a sorter is called, and passes the
 * list and order string to the matching AdFilter method. Banner builders return an AdResult that
 * pairs the list with the order strings that matched.
 */
package app.ads2;

import android.content.Context;
import android.text.TextUtils;

import admob.video.AdEntryFactory;
import admob.video.AdOrderDispatcher;
import admob.video.AdRequestFactory;
import admob.video.OrderLoader;

import ads.AdRequest;
import ads.config.AltTextSetting;
import ads.config.BooleanValue;
import ads.config.DefaultTextSetting;
import ads.config.FloatSetter;
import ads.config.FloatValue;
import ads.config.FourthTextSetting;
import ads.config.ModeTripleSetting;
import ads.config.RegionSetting;
import ads.config.StringValue;
import ads.config.TokenSetting;
import ads.config.UrlSetting;
import ads.config.UserSetting;

import adsource.AdSorter;

import adconfig.AdOrderConfig;

import placement.PlacementIds;

import ads.param.AdParam;

import device.CountryCodeProvider;
import device.NetworkChecker;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdLoader {
    /**
     * Returns the same fixed id whatever context is passed; each builder fetches it once and hands
     * it to OrderLoader.
     */
    public static String getPublisherId(Context context) {
        return "pub-0000000000000000";
    }

    /**
     * Passes -1 as the ratio; the ratio is only wrapped in a FloatSetter and stored on AdParam, so
     * its effect rests with the code reading that param.
     */
    public static AdResult loadBannerAd(Context context, int tag, int order, String condition) {
        return loadBannerAdWithRatio(context, tag, order, condition, -1);
    }

    /**
     * Only the country code picks the unit set: "DE", "FR", "CA" and "US" share one, "IN" has its
     * own, and every other code uses the default. The string switch throws NullPointerException if
     * getCountryCode returns null. The ratio is applied the same way in every branch.
     */
    public static AdResult loadBannerAdWithRatio(Context context, int tag, int order, String condition, float adUnitRatio) {
        String countryCode = CountryCodeProvider.getCountryCode(context);
        ModeTripleSetting mTripleBanner;
        ModeTripleSetting rTripleBanner;
        ModeTripleSetting hTripleBanner;
        AltTextSetting rAd;
        AltTextSetting mAd;
        AltTextSetting hAd;
        String adKey;
        FloatSetter ratioSetting;
        UrlSetting bannerUnit;
        UserSetting nativeBannerUnit;

        switch (countryCode) {
            case "DE":
            case "FR":
            case "CA":
            case "US":
                adKey = "B_N_B_GlobalMgJndDgFg";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_GlobalMgJndDgFg_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_GlobalMgJndDgFg_R");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000001");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000002");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000006");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000003");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000004");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000005");
                break;
            case "IN":
                adKey = "B_N_B_GlobalYd";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_GlobalYd_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_GlobalYd_R");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000007");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000008");
                rAd = new AltTextSetting(context,
                        "ca-app-pub-0000000000000000/0000000012");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000009");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000010");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000011");
                break;
            default:
                adKey = "B_N_B_Global";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_Global_H");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_Global_H");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000013");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000014");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000018");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000015");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000016");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000017");
                break;
        }
        // Argument order matters: mAd fills the builder parameter registered under key "m", and
        // rAd fills its last parameter, registered under "r". Swapping them changes which unit
        // answers which order string.
        return buildFullAdList(context, tag, order, condition, new StringValue(adKey), ratioSetting, hAd, nativeBannerUnit, bannerUnit, mAd, hTripleBanner, mTripleBanner, rTripleBanner, rAd);
    }


    /**
     * Defaults to -1 for the unit ratio and 0 for the minimum native ratio.
     */
    public static ArrayList<AdRequest> loadNativeAds(Context context, int tag, String condition) {
        return loadNativeAdsWithRatio(context, tag, condition, -1, 0);
    }

    /**
     * No country branching here. The first AltTextSetting is registered under "h", the next two
     * under "m" and "r", and the UserSetting becomes the "r" request.
     */
    public static ArrayList<AdRequest> loadNativeAdsWithRatio(Context context, int tag, String condition, float adUnitRatio, float minNativeRatio) {
        return buildNativeAdList(context, tag, condition, new StringValue("AD_R_N"),
                new FloatSetter(adUnitRatio),
                new FloatValue(minNativeRatio),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000019"),
                new UserSetting(context, "/0000000000/example/10333_R_N_Pause_R"),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000020"),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000021"));
    }

    /**
     * Same defaults as loadNativeAds: -1 unit ratio and 0 minimum native ratio.
     */
    public static ArrayList<AdRequest> loadExitAds(Context context, int tag, String condition) {
        return loadExitAdsWithRatio(context, tag, condition, -1, 0);

    }

    /**
     * Same flow as loadNativeAdsWithRatio, but with the exit order key and exit units.
     */
    public static ArrayList<AdRequest> loadExitAdsWithRatio(Context context, int tag, String condition, float adUnitRatio, float minNativeRatio) {
        return buildNativeAdList(context, tag, condition, new StringValue("R_N_ExitApp"),
                new FloatSetter(adUnitRatio),
                new FloatValue(minNativeRatio),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000022"),
                new UserSetting(context, "/0000000000/example/10333_R_N_ExitApp_R"),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000023"),
                new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000024"));
    }

    /**
     * Shared by interstitial and splash loading. AdParam carries only the lock state here, and the
     * string tag serves both as the entries' key and as the order lookup key. The parameter r is
     * registered under "m" and admobI under "r", and the TokenSetting request is also added under
     * "r".
     */
    private static ArrayList<AdRequest> buildAdList(Context context, String condition, StringValue tag, BooleanValue lockState,
                                                    DefaultTextSetting h,
                                                    TokenSetting m,
                                                    DefaultTextSetting r,
                                                    DefaultTextSetting admobI) {

        AdParam param = new AdParam();
        param.setLockState(lockState);
        ArrayList<AdRequest> list = new ArrayList<>();

        AdEntryFactory.addInterstitialEntry(list, h, "h", tag,param);
        AdEntryFactory.addInterstitialEntry(list, r, "m", tag,param);
        AdEntryFactory.addInterstitialEntry(list, admobI, "r", tag, param);
        AdRequestFactory.addInterstitialRequest(list, m, "r", tag, param);

        // The loader and dispatcher always receive this unconditioned string; only the filter call
        // below may see a rewritten one.
        String set = AdOrderConfig.getInterstitialOrder(context, tag.getValue());
        String publisherId=getPublisherId(context);
        OrderLoader.loadAdsWithKey(context, list, set, tag, param,publisherId);
        AdOrderDispatcher.dispatchWithKey(context, list, set, tag, param);

        // With no condition, shouldClearAds may empty the list before filtering, leaving findAd
        // nothing to match. With a condition, that check is skipped and applyCondition's output
        // drives the filter.
        if (TextUtils.isEmpty(condition)) {
            if (NetworkChecker.shouldClearAds(context)) {
                list.clear();
            }
            return AdFilter.filterInterstitialAds(set, list);
        } else {
            return AdFilter.filterInterstitialAds(PlacementIds.applyCondition(condition, set), list);
        }
    }

    /**
     * Defaults to -1 for the unit ratio.
     */
    public static AdResult loadHomeBannerAd(Context context, int tag, int order, String condition) {
        return loadHomeBannerAdWithRatio(context, tag, order, condition, -1);
    }

    /**
     * Same country grouping as loadBannerAdWithRatio, with home-specific keys and units.
     */
    public static AdResult loadHomeBannerAdWithRatio(Context context, int tag, int order, String condition, float adUnitRatio) {
        String adKey;
        FloatSetter ratioSetting;
        AltTextSetting mAd;
        AltTextSetting rAd;
        AltTextSetting hAd;
        UrlSetting bannerUnit;
        UserSetting nativeBannerUnit;
        ModeTripleSetting mTripleBanner;
        ModeTripleSetting rTripleBanner;
        ModeTripleSetting hTripleBanner;
        String countryCode = CountryCodeProvider.getCountryCode(context);
        switch (countryCode) {
            case "FR":
            case "DE":
            case "US":
            case "CA":
                adKey = "B_N_HomeMgJndDgFg";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_HomeMgJndDgFg_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_HomeMgJndDgFg_R");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000025");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000026");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000030");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000027");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000028");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000029");
                break;
            case "IN":
                adKey = "B_N_HomeYd";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_HomeYd_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_HomeYd_R");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000031");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000032");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000036");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000033");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000034");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000035");
                break;
            default:
                adKey = "B_N_Home";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_Home_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_Home_R");
                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000037");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000038");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000042");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000039");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000040");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000041");
                break;
        }
        return buildFullAdList(context, tag, order, condition, new StringValue(adKey), ratioSetting, hAd, nativeBannerUnit, bannerUnit, mAd, hTripleBanner, mTripleBanner, rTripleBanner, rAd);

    }

    /**
     * Parameter names do not follow their order keys: h is added as "h", r as "m" and n as "r". m
     * is the native-banner request and m2 the banner request, both under "r". The int order is
     * stored on AdParam, separate from the order string read from AdOrderConfig.
     */
    private static AdResult buildFullAdList(Context context, int tag, int order, String condition, StringValue adKey, FloatSetter s,
                                            AltTextSetting h,
                                            UserSetting m,
                                            UrlSetting m2,
                                            AltTextSetting r,
                                            ModeTripleSetting h2,
                                            ModeTripleSetting m3,
                                            ModeTripleSetting r3,
                                            AltTextSetting n) {

        // The same param object goes to every factory, loader, dispatcher and the sorter, and tag,
        // order and ratio are set on it before any entry is created.
        AdParam param = new AdParam();
        param.setTag(tag);
        param.setOrder(order);
        param.setAdUnitRatio(s);
        ArrayList<AdRequest> list = new ArrayList<>();

        AdEntryFactory.addNativeEntry(list, h, "h", param);
        AdEntryFactory.addNativeEntry(list, r, "m",param);
        AdEntryFactory.addNativeEntry(list, n, "r", param);
        AdEntryFactory.addSplashEntry(list, h2, "h", param);
        AdEntryFactory.addSplashEntry(list, m3, "m", param);
        AdEntryFactory.addSplashEntry(list, r3, "r", param);
        AdRequestFactory.addNativeBannerRequest(list, m, "r",param);
        AdRequestFactory.addBannerRequest(list, m2, "r", param);


        // Both loaders and both dispatchers run in sequence on the same list with this original
        // string, and sortBannerAds then reorders the list before filtering.
        String set = AdOrderConfig.getBannerOrder(context, adKey.getValue());
        String publisherId=getPublisherId(context);
        OrderLoader.loadAds(context, list, set, param, publisherId);
        OrderLoader.loadAdsFor(context, list, set, param, publisherId);
        AdOrderDispatcher.dispatchBanner(context, list, set, param);
        AdOrderDispatcher.dispatch(context, list, set, param);
        AdSorter.sortBannerAds(list, param);
        // Starts empty; filterAdsByOrder appends each order string that found an entry. Java
        // evaluates the AdResult arguments left to right, so the constructor receives this same
        // array, already filled.
        JSONArray jSONArray = new JSONArray();

        if (TextUtils.isEmpty(condition)) {
            if (NetworkChecker.shouldClearAds(context)) {
                list.clear();
            }
            return new AdResult(jSONArray, AdFilter.filterAdsByOrder(set, list, jSONArray));
        } else {
            // The rewrite comes after loading, dispatching and sorting, so only filtering sees the
            // conditioned string.
            set = PlacementIds.applyCondition(condition, set);
            return new AdResult(jSONArray, AdFilter.filterAdsByOrder(set, list, jSONArray));
        }
    }

    /**
     * Used by the regular and exit native loaders. It sets tag, minimum native ratio and unit
     * ratio on AdParam but no int order, and it filters with filterNativeAds.
     */
    private static ArrayList<AdRequest> buildNativeAdList(Context context, int tag, String condition, StringValue adKey, FloatSetter s,
                                                          FloatValue floatValue, AltTextSetting h,
                                                          UserSetting m,
                                                          AltTextSetting re1,
                                                          AltTextSetting re2) {
        AdParam param = new AdParam();
        param.setTag(tag);
        param.setMinNativeRatio(floatValue);
        param.setAdUnitRatio(s);
        ArrayList<AdRequest> list = new ArrayList<>();

        AdEntryFactory.addNativeAdvancedEntry(list, h, "h", param);
        AdEntryFactory.addNativeAdvancedEntry(list, re1, "m", param);
        AdEntryFactory.addNativeAdvancedEntry(list, re2, "r", param);
        AdRequestFactory.addNativeRequest(list, m, "r", param);

        String key = AdOrderConfig.getNativeOrder(context, adKey.getValue());
        String publisherId=getPublisherId(context);
        // One loader, then dispatchNative, then sortNativeAds, all on the same list and param
        // before any clearing or filtering.
        OrderLoader.loadAdsAll(context, list, key, param, publisherId);
        AdOrderDispatcher.dispatchNative(context, list, key, param);
        AdSorter.sortNativeAds(list, param);

        if (TextUtils.isEmpty(condition)) {
            if (NetworkChecker.shouldClearAds(context)) {
                list.clear();
            }
            return AdFilter.filterNativeAds(key, list);
        } else {
            key = PlacementIds.applyCondition(condition, key);
            return AdFilter.filterNativeAds(key, list);
        }
    }

    /**
     * Defaults to -1 for the unit ratio.
     */
    public static AdResult loadRestBannerAd(Context context, int tag, int order, String condition) {
        return loadRestBannerAdWithRatio(context, tag, order, condition, -1);
    }

    /**
     * Same country grouping as the other banner loaders; any code outside the listed five uses the
     * default set.
     */
    public static AdResult loadRestBannerAdWithRatio(Context context, int tag, int order, String condition, float adUnitRatio) {
        String adKey;
        FloatSetter ratioSetting;
        AltTextSetting mAd;
        AltTextSetting rAd;
        AltTextSetting hAd;
        UrlSetting bannerUnit;
        UserSetting nativeBannerUnit;
        ModeTripleSetting mTripleBanner;
        ModeTripleSetting rTripleBanner;
        ModeTripleSetting hTripleBanner;
        String countryCode = CountryCodeProvider.getCountryCode(context);
        switch (countryCode) {
            case "CA":
            case "US":
            case "DE":
            case "FR":
                adKey = "B_N_RestMgJndDgFg";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_RestMgJndDgFg_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_RestMgJndDgFg_R");

                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000043");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000044");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000048");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000045");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000046");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000047");
                break;
            case "IN":
                adKey = "B_N_RestYd";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_RestYd_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_RestYd_R");

                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000049");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000050");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000054");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000051");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000052");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000053");
                break;
            default:
                adKey = "B_N_B_Rest";
                ratioSetting = new FloatSetter(adUnitRatio);
                bannerUnit = new UrlSetting(context, "/0000000000/example/10331_B_Rest_R");
                nativeBannerUnit = new UserSetting(context, "/0000000000/example/10334_B_N_Rest_R");

                hAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000055");
                mAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000056");
                rAd = new AltTextSetting(context, "ca-app-pub-0000000000000000/0000000060");
                hTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000057");
                mTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000058");
                rTripleBanner = new ModeTripleSetting(context, "ca-app-pub-0000000000000000/0000000059");
                break;
        }
        return buildFullAdList(context, tag, order, condition, new StringValue(adKey), ratioSetting, hAd, nativeBannerUnit, bannerUnit, mAd, hTripleBanner, mTripleBanner, rTripleBanner, rAd);

    }

    /**
     * Lock state is always false here, whereas loadSplashAds passes the caller's value.
     */
    public static ArrayList<AdRequest> loadInterstitialAds(Context context, String condition) {
        return buildAdList(context, condition, new StringValue("AD_INTERSTITIAL"), new BooleanValue(false),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000061"),
                new TokenSetting(context, "/0000000000/example/10332_I_Result_R"),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000062"),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000063"));
    }

    /**
     * Leaves AdParam untouched, so no tag, order, ratio or lock state is set. The three
     * FourthTextSetting entries use addAppOpenEntry under "h", "m" and "r", the RegionSetting
     * video request goes under "r", and the result is picked by filterRewardedAds.
     */
    private static ArrayList<AdRequest> buildRewardAdList(Context context, String condition, StringValue adKey,
                                                          FourthTextSetting h,
                                                          RegionSetting m,
                                                          FourthTextSetting r,
                                                          FourthTextSetting admobBak) {
        AdParam param = new AdParam();
        ArrayList<AdRequest> list = new ArrayList<>();

        AdEntryFactory.addAppOpenEntry(list, h, "h", param);
        AdEntryFactory.addAppOpenEntry(list, r, "m", param);
        AdEntryFactory.addAppOpenEntry(list, admobBak, "r", param);
        AdRequestFactory.addVideoRequest(list, m, "r", param);

        String set = AdOrderConfig.getRewardOrder(context, adKey.getValue());
        String publisherId=getPublisherId(context);
        OrderLoader.loadAdsOrdered(context, list, set, param, publisherId);
        AdOrderDispatcher.dispatchVideo(context, list, set, param);

        if (TextUtils.isEmpty(condition)) {
            if (NetworkChecker.shouldClearAds(context)) {
                list.clear();
            }
            return AdFilter.filterRewardedAds(set, list);
        } else {
            return AdFilter.filterRewardedAds(PlacementIds.applyCondition(condition, set), list);
        }

    }

    /**
     * No country branching: one fixed set of reward units is passed for every caller.
     */
    public static ArrayList<AdRequest> loadRewardAds(Context context, String condition) {
        return buildRewardAdList(context, condition, new StringValue("R_V_Reward"),
                new FourthTextSetting(context, "ca-app-pub-0000000000000000/0000000064"),
                new RegionSetting(context, "/0000000000/example/10336_R_V_Global_H"),
                new FourthTextSetting(context, "ca-app-pub-0000000000000000/0000000065"),
                new FourthTextSetting(context, "ca-app-pub-0000000000000000/0000000066"));
    }

    /**
     * The caller's lockState is wrapped and set on AdParam before any entry is created; the rest
     * follows the interstitial path with splash units and order key.
     */
    public static ArrayList<AdRequest> loadSplashAds(Context context, String condition, boolean lockState) {
        return buildAdList(context, condition, new StringValue("I_Splash_New"), new BooleanValue(lockState),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000067"),
                new TokenSetting(context, "/0000000000/example/10332_I_Global_H"),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000068"),
                new DefaultTextSetting(context, "ca-app-pub-0000000000000000/0000000069"));
    }


}
