/*
 * Reorders and prunes candidate ad requests to follow an order list given as a JSON array of
 * strings. Each filter method parses that array and maps each recognized string to a network
 * source id and an order key. It then uses findAd to take the first matching request from the
 * incoming list, and also lets an OrderRequestBuilder method add entries for the same string. The
 * collected entries replace the input list's contents in place, so callers get back the same list
 * object. Null or empty order text, or an exception thrown before the list is rebuilt, leaves the
 * list as it was.
 */
package app.ads2;

import android.text.TextUtils;

import ads.AdRequest;

import admob.video.AdNetworkId;
import admob.video.OrderRequestBuilder;

import adsource.SpecialAdSource;

import java.util.ArrayList;

import org.json.JSONArray;

public class AdFilter {

    /**
     * Returns the first entry whose source equals source and whose order key fits, or null when
     * none fits, so later duplicates are never reached. Null and empty order count alike because
     * TextUtils.isEmpty treats both as empty. A non-empty order never matches an entry with an
     * empty order, and an empty order never matches an entry tagged "n". Each entry's source must
     * be non-null, since equals is called on it.
     */
    public static AdRequest findAd(String source, String order, ArrayList<AdRequest> ads) {
        for (AdRequest ad : ads) {
            if (ad.getSource().equals(source)) {
                if (
                // both orders empty
                (TextUtils.isEmpty(order) && TextUtils.isEmpty(ad.getOrder()))
                        ||
                        // orders match, or the entry accepts any order ("n")
                        (!TextUtils.isEmpty(order)
                                && !TextUtils.isEmpty(ad.getOrder())
                                && (order.equals(ad.getOrder())
                                || "n".equals(ad.getOrder())))
                ) {
                    return ad;
                }
            }
        }
        return null;
    }

    /**
     * Example: for ["a-b-m","s"] the loop looks up bannerId with key "m", then bannerSource with
     * key "n". Each hit is appended in that order and its string is recorded in orderPrefixes. A
     * string listed twice adds the same entry twice. Unrecognized strings find nothing, so only
     * addBannerOrders can contribute for them.
     */
    public static ArrayList<AdRequest> filterAdsByOrder(String orderJsonStr,
                                                        ArrayList<AdRequest> ads,
                                                        JSONArray orderPrefixes) {
        if (orderJsonStr == null || orderJsonStr.equals("")) {
            return ads;
        }
        try {
            JSONArray orderJsonArr = new JSONArray(orderJsonStr);
            // Kept apart from ads because findAd and addBannerOrders keep reading the original
            // list until the loop ends.
            ArrayList<AdRequest> filteredAds = new ArrayList<AdRequest>();
            for (int k = 0; k < orderJsonArr.length(); k++) {
                AdRequest ad = null;
                String order = orderJsonArr.getString(k);
                if (order.equals("a-b-h")) {
                    ad = findAd(AdNetworkId.bannerId, "h", ads);
                } else if (order.equals("a-b-m")) {
                    ad = findAd(AdNetworkId.bannerId, "m", ads);
                } else if (order.equals("a-b-r")) {
                    ad = findAd(AdNetworkId.bannerId, "r", ads);
                } else if (order.equals("a-n-h")) {
                    ad = findAd(AdNetworkId.nativeBannerId, "h", ads);
                } else if (order.equals("a-n-m")) {
                    ad = findAd(AdNetworkId.nativeBannerId, "m", ads);
                } else if (order.equals("a-n-r")) {
                    ad = findAd(AdNetworkId.nativeBannerId, "r", ads);
                } else if (order.startsWith("am1-nb-") || order.startsWith("admob-nb-")) {
                    ad = findAd(AdNetworkId.nativeBannerId, order, ads);
                } else if (order.startsWith("am1-b-") || order.startsWith("admob-b-")) {
                    ad = findAd(AdNetworkId.bannerId, order, ads);
                } else if (order.equals("s")) {
                    ad = findAd(SpecialAdSource.bannerSource, "n", ads);
                }
                // Runs for every string, recognized or not, and before the lookup result is
                // appended, so anything it adds sits ahead of that result.
                OrderRequestBuilder.addBannerOrders(order, ads, filteredAds);
                if (ad != null) {
                    // Optional; when given, it receives only strings that found an entry, in entry
                    // order, and may be partly filled if an exception stops the loop.
                    if (orderPrefixes != null) {
                        orderPrefixes.put(order);
                    }
                    filteredAds.add(ad);
                }
            }

            // Clearing only after the loop keeps the source readable during lookups; the caller's
            // list object is rewritten, not replaced.
            ads.clear();
            ads.addAll(filteredAds);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * Same flow as filterAdsByOrder: "a-i-h/m/r" and the "am1-i-" or "admob-i-" prefixes all look
     * up interstitialId, and no matched strings are recorded.
     */
    public static ArrayList<AdRequest> filterInterstitialAds(String orderStr, ArrayList<AdRequest> ads) {
        if (orderStr == null || orderStr.equals("")) {
            return ads;
        }
        try {
            JSONArray ordersJson = new JSONArray(orderStr);
            ArrayList<AdRequest> filtered = new ArrayList<AdRequest>();
            for (int i = 0; i < ordersJson.length(); i++) {
                String order = ordersJson.getString(i);
                AdRequest target = null;

                if (order.equals("a-i-h")) {
                    target = findAd(AdNetworkId.interstitialId, "h", ads);
                } else if (order.equals("a-i-m")) {
                    target = findAd(AdNetworkId.interstitialId, "m", ads);
                } else if (order.equals("a-i-r")) {
                    target = findAd(AdNetworkId.interstitialId, "r", ads);
                } else if (order.startsWith("am1-i-") || order.startsWith("admob-i-")) {
                    target = findAd(AdNetworkId.interstitialId, order, ads);
                }

                OrderRequestBuilder.addInterstitialOrders(order, ads, filtered);
                if (target != null) {
                    filtered.add(target);
                }
            }
            ads.clear();
            ads.addAll(filtered);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }

    /**
     * Here "a-n-*" strings look up nativeId rather than nativeBannerId as in filterAdsByOrder, and
     * "s" looks up nativeSource with key "n".
     */
    public static ArrayList<AdRequest> filterNativeAds(String sourceStr, ArrayList<AdRequest> ads) {
        if (sourceStr == null || sourceStr.equals("")) {
            return ads;
        }
        try {
            JSONArray sourceArr = new JSONArray(sourceStr);
            ArrayList<AdRequest> filtered = new ArrayList<AdRequest>();
            for (int i = 0; i < sourceArr.length(); i++) {
                AdRequest match = null;
                String source = sourceArr.getString(i);
                if (source.equals("a-n-h")) {
                    match = findAd(AdNetworkId.nativeId, "h", ads);
                } else if (source.equals("a-n-m")) {
                    match = findAd(AdNetworkId.nativeId, "m", ads);
                } else if (source.equals("a-n-r")) {
                    match = findAd(AdNetworkId.nativeId, "r", ads);
                } else if (source.startsWith("am1-n-") || source.startsWith("admob-n-")) {
                    match = findAd(AdNetworkId.nativeId, source, ads);
                } else if (source.equals("s")) {
                    match = findAd(SpecialAdSource.nativeSource, "n", ads);
                }
                OrderRequestBuilder.addNativeOrders(source, ads, filtered);
                if (match != null) {
                    filtered.add(match);
                }
            }
            ads.clear();
            ads.addAll(filtered);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }
    /**
     * Rewarded variant: "a-v-*" and the "am1-v-" or "admob-v-" prefixes all look up videoId; there
     * is no "s" case.
     */
    public static ArrayList<AdRequest> filterRewardedAds(String sourceStr, ArrayList<AdRequest> ads) {
        if (sourceStr == null || sourceStr.equals("")) {
            return ads;
        }
        try {
            JSONArray sourceArr = new JSONArray(sourceStr);
            ArrayList<AdRequest> filtered = new ArrayList<AdRequest>();
            for (int i = 0; i < sourceArr.length(); i++) {
                String source = sourceArr.getString(i);
                AdRequest match = null;
                if (source.equals("a-v-h")) {
                    match = findAd(AdNetworkId.videoId, "h", ads);
                } else if (source.equals("a-v-m")) {
                    match = findAd(AdNetworkId.videoId, "m", ads);
                } else if (source.equals("a-v-r")) {
                    match = findAd(AdNetworkId.videoId, "r", ads);
                } else if (source.startsWith("am1-v-") || source.startsWith("admob-v-")) {
                    match = findAd(AdNetworkId.videoId, source, ads);
                }
                OrderRequestBuilder.addVideoOrders(source, ads, filtered);
                if (match != null) {
                    filtered.add(match);
                }
            }
            ads.clear();
            ads.addAll(filtered);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ads;
    }
}
