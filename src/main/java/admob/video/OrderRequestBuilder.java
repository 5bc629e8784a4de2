/*
 * Picks already-built requests out of a full list and appends them to a pending list, one server
 * order string at a time. Each method accepts two forms: a short code such as "am-b-h", whose last
 * letter becomes the lookup key, and a full "ad_m-" string, which is looked up whole. The full
 * form is the same one AdOrderDispatcher stores as each request's source type. The ad kind passed
 * to AdFilter.findAd depends on which method is called and, for banners, on the code. Nothing is
 * built here, so every result comes out of allRequests.
 */
package admob.video;

import ads.AdRequest;
import java.util.ArrayList;
import app.ads2.AdFilter;
import ads.nativebanner.AdSdkInitializer;

/**
    拼接接下来要请求的请求参数
 */
public class OrderRequestBuilder {

    public static void addBannerOrders(String serverOrder, ArrayList<AdRequest> allRequests, ArrayList<AdRequest> pendingRequests) {
        AdRequest request = null;
        // A switch on a String throws NullPointerException when serverOrder is null.
        switch (serverOrder) {
            // 普通横幅广告
            case "am-b-h":
                // The key is just the tier letter "h", "m" or "r", not the full code.
                request = AdFilter.findAd(AdSdkInitializer.TYPE_BANNER_ADS, "h", allRequests);
                break;
            case "am-b-m":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_BANNER_ADS, "m", allRequests);
                break;
            case "am-b-r":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_BANNER_ADS, "r", allRequests);
                break;
            // 原生模板横幅广告 nb:native banner
            case "am-n-h":
                // In this method "am-n-*" means a native-banner lookup, while addNativeOrders maps
                // the same codes to plain native ads.
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_BANNER_ADS, "h", allRequests);
                break;
            case "am-n-m":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_BANNER_ADS, "m", allRequests);
                break;
            case "am-n-r":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_BANNER_ADS, "r", allRequests);
                break;
            default:
                // Unmatched strings, e.g. "am-b-x" or "ad_m-i-1", leave request null and add
                // nothing.
                if (serverOrder.startsWith("ad_m-b-")) {
                    request = AdFilter.findAd(AdSdkInitializer.TYPE_BANNER_ADS, serverOrder, allRequests);
                } else if (serverOrder.startsWith("ad_m-nb-")) {
                    request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_BANNER_ADS, serverOrder, allRequests);
                }
                break;
        }
        // At most one request is appended per call; a null lookup adds nothing, and calling again
        // with the same order appends whatever findAd returns a second time.
        if (request != null) {
            pendingRequests.add(request);
        }
    }
    public static void addInterstitialOrders(String serverOrder, ArrayList<AdRequest> allRequests, ArrayList<AdRequest> pendingRequests) {
        AdRequest request = null;
        switch (serverOrder) {
            case "am-i-h":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_INTERSTITIAL_ADS, "h", allRequests);
                break;
            case "am-i-m":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_INTERSTITIAL_ADS, "m", allRequests);
                break;
            case "am-i-r":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_INTERSTITIAL_ADS, "r", allRequests);
                break;
            default:
                // Prefix form: e.g. "ad_m-i-7" is passed whole, not stripped as AdOrderDispatcher
                // does.
                if (serverOrder.startsWith("ad_m-i-")) {
                    request = AdFilter.findAd(AdSdkInitializer.TYPE_INTERSTITIAL_ADS, serverOrder, allRequests);
                }
                break;
        }
        if (request != null) {
            pendingRequests.add(request);
        }
    }
    public static void addNativeOrders(String serverOrder, ArrayList<AdRequest> allRequests, ArrayList<AdRequest> pendingRequests) {
        AdRequest request = null;
        switch (serverOrder) {
            // Here "am-n-*" looks up plain native ads; see addBannerOrders for the native-banner
            // reading.
            case "am-n-h":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_ADS, "h", allRequests);
                break;
            case "am-n-m":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_ADS, "m", allRequests);
                break;
            case "am-n-r":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_ADS, "r", allRequests);
                break;
            default:
                if (serverOrder.startsWith("ad_m-n-")) {
                    request = AdFilter.findAd(AdSdkInitializer.TYPE_NATIVE_ADS, serverOrder, allRequests);
                }
                break;
        }
        if (request != null) {
            pendingRequests.add(request);
        }
    }

    public static void addVideoOrders(String serverOrder, ArrayList<AdRequest> allRequests, ArrayList<AdRequest> pendingRequests) {
        AdRequest request = null;
        switch (serverOrder) {
            case "am-v-h":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_VIDEO_ADS, "h", allRequests);
                break;
            case "am-v-m":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_VIDEO_ADS, "m", allRequests);
                break;
            case "am-v-r":
                request = AdFilter.findAd(AdSdkInitializer.TYPE_VIDEO_ADS, "r", allRequests);
                break;
            default:
                // A video entry needs the "ad_m-v-" prefix; any other string returns without
                // change.
                if (serverOrder.startsWith("ad_m-v-")) {
                    request = AdFilter.findAd(AdSdkInitializer.TYPE_VIDEO_ADS, serverOrder, allRequests);
                }
                break;
        }
        if (request != null) {
            pendingRequests.add(request);
        }
    }
}
