/*
 * Holds ad settings for the card, banner, list and rest slots and turns them into AdRegistry
 * requests. Each slot keeps a config string that stays "[]" until assigned, plus parallel
 * provider, url and flag arrays whose entries line up by position. Each private getter maps "[]"
 * to an empty string before passing it on. Each load method picks the AdRegistry call, and where
 * needed the layout, for its slot.
 */
package app.common;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import app.ads.AdRegistry;
import ads.AdRequest;
import stretching.stretch.exercises.back.R;

public class AdConfig {
    public static String cardConfig = "[]";

    /**
     * Entry i names the provider whose keys are cardUrls[i] and whose flag is cardFlags[i]. All
     * three arrays must keep the same length and order, currently six.
     */
    public static final String[] cardProviders = {
            "Admob Advance",
            "Fan", "VK", "Self", "SMAATO", "AdManager"
    };

    /**
     * Each entry holds one or more quoted keys separated by commas. The SMAATO entry also carries
     * an Admob banner key.
     */
    public static final String[] cardUrls = {
            //"Admob Advance",
            "\"a-n-h\",\"a-n-r\"",
            //"Fan",
            "\"f-n-h\"",
            //"VK"
            "\"vk\"",
            // "Self",
            "\"s\"",
            "\"smt-n\", \"a-b-h\"",
            //"AdManager"
            "\"am-n-h\",\"am-n-r\""
    };

    public static boolean[] cardFlags = {
            false, false, false, false, false, false
    };

    /**
     * Returns "" for the unset default "[]" and otherwise returns the config as assigned. A null
     * config is returned as null, since TextUtils.equals treats null as unequal to "[]".
     */
    private static String getCardConfig() {
        String result = "";
        if (!TextUtils.equals(cardConfig, "[]")){
            result = cardConfig;
        }
        return result;
    }

    public static ArrayList<AdRequest> loadCardAds(Context context) {
        return AdRegistry.getExitAds(context, R.layout.ad_native_card_exercise_small, getCardConfig());
    }

    /**
     * Uses the same card config as loadCardAds, routed to the rest request with the given scene.
     */
    public static ArrayList<AdRequest> loadCardAdsAt(Context context, int scene) {
        return AdRegistry.getRestAds(context, scene, getCardConfig());
    }

    public static String bannerConfig = "[]";

    /**
     * Eight providers, matched by position with bannerUrls and bannerFlags.
     */
    public static final String[] bannerProviders = {
            "Admob Advance", "Fan", "VK", "admob-banner", "fan-banner", "Self", "SMAATO", "AdManager"
    };

    public static final String[] bannerUrls = {
            //"Admob Advance",
            "\"a-n-h\", \"a-n-r\"",
            //"Fan",
            "\"f-n-h\"",
            // "VK"
            "\"vk\"",
            // "admob-banner"
            "\"a-b-h\", \"a-b-r\"",
            // "fan-banner",
            "\"f-b-h\"",
            //"Self",
            "\"s\"",
            "\"smt-b\", \"smt-n\", \"a-b-h\"",
            // AdManager
            "\"am-b-h\",\"am-b-r\""
    };

    public static boolean[] bannerFlags = {
            false, false, false, false, false, false, false, false
    };

    private static String getBannerConfig() {
        String result = "";
        if (!TextUtils.equals(bannerConfig, "[]")){
            result = bannerConfig;
        }
        return result;
    }

    public static ArrayList<AdRequest> loadBannerAds(Context context) {
        // The same layout is passed for both layout arguments.
        return AdRegistry.getBannerAds(context, R.layout.ad_native_banner, R.layout.ad_native_banner, getBannerConfig());
    }

    public static ArrayList<AdRequest> loadRestBannerAds(Context context) {
        return AdRegistry.getRestBannerAds(context, R.layout.ad_native_banner_rest, R.layout.ad_native_banner_rest, getBannerConfig());
    }

    public static String listConfig = "[]";

    public static final String[] listProviders = {
            "Admob Advance", "Fan", "VK", "SMAATO", "AdManager"
    };

    public static final String[] listUrls = {
            //"Admob Advance",
            "\"a-i-h\", \"a-i-r\"",
            //"Fan",
            "\"f-i-h\",\"f-i-r\"",
            // "VK"
            "\"vk\"",
            //"SMAATO",
            "\"smt-i\", \"smt-n\", \"a-b-h\"",
            //"AdManager"
            "\"am-i-h\",\"am-i-r\""
    };

    public static boolean[] listFlags = {
            false, false, false, false, false
    };

    private static String getListConfig() {
        String result = "";
        if (!TextUtils.equals(listConfig, "[]")){
            result = listConfig;
        }
        return result;
    }

    public static ArrayList<AdRequest> loadSmartAds(Context context) {
        return AdRegistry.getInterstitialAds(context, getListConfig());
    }

    public static ArrayList<AdRequest> loadListAds(Context context) {
        // Reads the card config, not listConfig.
        return AdRegistry.getFunnyIndexAds(context, getCardConfig());
    }

    public static ArrayList<AdRequest> loadListAdsCached(Context context) {
        // Uses listConfig like loadSmartAds, but through getSplashAds with true as the last
        // argument.
        return AdRegistry.getSplashAds(context, getListConfig(), true);
    }

    public static String restConfig = "[]";

    public static final String[] restProviders = {
            "Admob Advance", "Fan", "VK", "SMAATO", "AdManager"
    };

    /**
     * Same order as restProviders: Admob, Fan, VK, SMAATO, AdManager.
     */
    public static final String[] restUrls = {
            //"Admob Advance",
            "\"a-v-h\", \"a-v-r\"",
            //"Fan",
            "\"f-v-h\",\"f-v-r\"",
            // "VK"
            "\"vk\"",
            // SMAATO
            "\"smt-v\", \"smt-n\", \"a-b-h\"",
            // "AdManager"
            "\"am-v-h\",\"am-v-r\""
    };

    public static boolean[] restFlags = {
            false, false, false, false, false
    };

    private static String getRestConfig() {
        String result = "";
        if (!TextUtils.equals(restConfig, "[]")){
            result = restConfig;
        }
        return result;
    }

    public static ArrayList<AdRequest> loadRestAds(Context context) {
        // The rest config goes to the reward request.
        return AdRegistry.getRewardAds(context, getRestConfig());
    }
}
