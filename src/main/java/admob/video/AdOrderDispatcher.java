/*
 * Turns a server-sent JSON array of order strings into ad requests and appends them to a list the
 * caller owns. Each public entry point forwards to the shared singleton's parseOrder. That method
 * picks a builder in AdRequestFactory by the string's prefix, wraps the rest of the string in the
 * matching setting object, and passes the full string along as the request's source type. Only
 * dispatchWithKey supplies a position key, and only interstitial entries use it.
 */
package admob.video;

import android.content.Context;
import ads.AdRequest;
import ads.config.RegionSetting;
import ads.config.StringValue;
import ads.config.TokenSetting;
import ads.config.UrlSetting;
import ads.config.UserSetting;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import ads.param.AdParam;

public final class AdOrderDispatcher {

    /**
     * Stateless singleton; the static methods reach the private parser through it.
     */
    public static final AdOrderDispatcher INSTANCE = new AdOrderDispatcher();

    private AdOrderDispatcher() {
    }

    /**
        分发广告请求
     */
    private void parseOrder(Context context, ArrayList<AdRequest> requestList, String serverOrder,
                            AdParam adParam, StringValue adPositionKey) {
        // A malformed array is caught below, so nothing is added and the caller's list is left as
        // it was; if a later element fails, the requests already appended stay in the list.
        try {
            JSONArray array = new JSONArray(serverOrder);
            int len = array.length();
            for (int i = 0; i < len; ++i) {
                String order = array.getString(i);
                // Prefixes are tested in turn and only the first match runs; entries matching
                // none, such as "ad_m-x-1", are skipped without notice. "ad_m-nb-" cannot match
                // "ad_m-n-" because its seventh character is 'b', not '-'.
                if (order.startsWith("ad_m-b-")) {
                    // replace removes every occurrence of the prefix, so "ad_m-b-42" yields the
                    // key "42".
                    AdRequestFactory.addBannerRequest(requestList,
                            new UrlSetting(context, order.replace("ad_m-b-", "")), order,
                            adParam);
                } else if (order.startsWith("ad_m-i-")) {
                    AdRequestFactory.addInterstitialRequest(requestList,
                            new TokenSetting(context, order.replace("ad_m-i-", "")), order,
                            adPositionKey, adParam);
                } else if (order.startsWith("ad_m-v-")) {
                    AdRequestFactory.addVideoRequest(requestList,
                            new RegionSetting(context, order.replace("ad_m-v-", "")), order, adParam);
                } else if (order.startsWith("ad_m-n-")) {
                    AdRequestFactory.addNativeRequest(requestList,
                            new UserSetting(context, order.replace("ad_m-n-", "")), order, adParam);
                } else if (order.startsWith("ad_m-nb-")) {
                    AdRequestFactory.addNativeBannerRequest(requestList,
                            new UserSetting(context, order.replace("ad_m-nb-", "")), order, adParam);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static final void dispatch(Context context, ArrayList<AdRequest> requestList,
                                String serverOrder, AdParam adParam) {
        AdOrderDispatcher.INSTANCE.parseOrder(context, requestList, serverOrder, adParam, null);
    }

    public static final void dispatchWithKey(Context context, ArrayList<AdRequest> requestList,
                                       String serverOrder, StringValue adPositionKey,
                                       AdParam adParam) {
        AdOrderDispatcher.INSTANCE.parseOrder(context, requestList, serverOrder, adParam, adPositionKey);
    }

    /**
     * Same call as dispatch: it parses every prefix kind, not only banner entries.
     */
    public static final void dispatchBanner(Context context, ArrayList<AdRequest> requestList,
                                      String serverOrder, AdParam adParam) {
        AdOrderDispatcher.INSTANCE.parseOrder(context, requestList, serverOrder, adParam, null);
    }

    public static final void dispatchVideo(Context context, ArrayList<AdRequest> requestList,
                                     String serverOrder, AdParam adParam) {
        AdOrderDispatcher.INSTANCE.parseOrder(context, requestList, serverOrder, adParam, null);
    }

    public static final void dispatchNative(Context context, ArrayList<AdRequest> requestList,
                                      String serverOrder, AdParam adParam) {
        AdOrderDispatcher.INSTANCE.parseOrder(context, requestList, serverOrder, adParam, null);
    }

}
