/*
 * Turns a server-supplied JSON array of order strings into ad request entries appended to a
 * caller-owned list. Each public entry point checks its arguments and delegates to one shared
 * loader, which keeps only orders that contain the publisher id. It then picks a setting type and
 * an AdEntryFactory method from the order's prefix. For "am1-" orders, the remainder is first
 * passed through PlacementIds.resolve, while "admob-" orders use the remainder as is. Entries are
 * appended in array order, so the list's order follows the server's order.
 */
package admob.video;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import ads.config.AltTextSetting;
import ads.config.DefaultTextSetting;
import ads.config.FourthTextSetting;
import ads.config.ModeTripleSetting;
import ads.config.StringValue;
import ads.config.ThirdTextSetting;
import ads.AdRequest;
import ads.param.AdParam;
import placement.PlacementIds;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds no state; every call works only on its arguments, so the shared instance exists just to
 * reach the private loader.
 */
public final class OrderLoader {
    public static final OrderLoader INSTANCE = new OrderLoader();

    private OrderLoader() {
    }

    /**
     * Loads orders without a server key, so interstitial entries receive null for it. Each null
     * check throws before any order is read.
     */
    public static final void loadAds(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * The only entry point that forwards a server key; within the loader, that key reaches only
     * the interstitial branches ("admob-i-" and "am1-i-").
     */
    public static final void loadAdsWithKey(Context context, ArrayList<AdRequest> requestList, String serverOrder, StringValue serverKey, AdParam adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(serverKey, "serverKey");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, serverKey);
    }

    /**
     * Behaves exactly like loadAds: same checks, and null as the server key.
     */
    public static final void loadAdsFor(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * Behaves exactly like loadAds: same checks, and null as the server key.
     */
    public static final void loadAdsAll(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * Behaves exactly like loadAds: same checks, and null as the server key.
     */
    public static final void loadAdsOrdered(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(requestList, "requestList");
        Intrinsics.checkNotNullParameter(serverOrder, "serverOrder");
        Intrinsics.checkNotNullParameter(adParam, "adParam");
        Intrinsics.checkNotNullParameter(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * Appends to requestList in place and returns nothing; callers see the result only through the
     * list.
     */
    private final void loadOrder(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId, StringValue serverKey) {
        try {
            // A malformed serverOrder throws here, before the loop, so nothing is appended.
            JSONArray orders = new JSONArray(serverOrder);
            int length = orders.length();
            // If an element can't be read as a string, the exception ends the loop at that
            // element, and entries added before it stay in the list.
            for (int i = 0; i < length; i++) {
                String orderString = orders.getString(i);
                Intrinsics.checkNotNullExpressionValue(orderString, "order");
                // Orders that don't match the publisher are skipped silently, as are matching
                // orders whose prefix fits none of the branches below.
                if (matchesPublishId(admobPublishId, orderString)) {
                    // "admob-n-" can't also match "admob-nb-", because their eighth characters
                    // differ ('-' versus 'b'), so these two checks don't shadow each other.
                    if (orderString.startsWith("admob-n-")) {
                        // replace removes every occurrence of the prefix, not just the leading
                        // one; for example, "admob-n-a-admob-n-b" yields "a-b".
                        AltTextSetting altTextSetting = new AltTextSetting(context, orderString.replace("admob-n-", ""));
                        AdEntryFactory.addNativeAdvancedEntry(requestList, altTextSetting, orderString, adParam);
                    } else if (orderString.startsWith("admob-nb-")) {
                        AltTextSetting altTextSetting2 = new AltTextSetting(context, orderString.replace("admob-nb-", ""));
                        AdEntryFactory.addNativeEntry(requestList, altTextSetting2, orderString, adParam);
                    } else if (orderString.startsWith("admob-b-")) {
                        ModeTripleSetting modeTripleSetting = new ModeTripleSetting(context, orderString.replace("admob-b-", ""));
                        AdEntryFactory.addSplashEntry(requestList, modeTripleSetting, orderString, adParam);
                    } else if (orderString.startsWith("admob-i-")) {
                        DefaultTextSetting defaultTextSetting = new DefaultTextSetting(context, orderString.replace("admob-i-", ""));
                        // Only the interstitial factory call takes serverKey, which may be null
                        // here.
                        AdEntryFactory.addInterstitialEntry(requestList, defaultTextSetting, orderString, serverKey, adParam);
                    } else if (orderString.startsWith("admob-v-")) {
                        FourthTextSetting fourthTextSetting = new FourthTextSetting(context, orderString.replace("admob-v-", ""));
                        AdEntryFactory.addAppOpenEntry(requestList, fourthTextSetting, orderString, adParam);
                    } else if (orderString.startsWith("admob-o-")) {
                        ThirdTextSetting thirdTextSetting = new ThirdTextSetting(context, orderString.replace("admob-o-", ""));
                        AdEntryFactory.addRewardedEntry(requestList, thirdTextSetting, orderString, adParam);
                    } else if (orderString.startsWith("am1-n-")) {
                        // The "am1-" branches resolve the stripped remainder through PlacementIds
                        // before building the setting; apart from that, they mirror the "admob-"
                        // branches.
                        AltTextSetting altTextSetting3 = new AltTextSetting(context, PlacementIds.resolve(orderString.replace("am1-n-", "")));
                        AdEntryFactory.addNativeAdvancedEntry(requestList, altTextSetting3, orderString, adParam);
                    } else if (orderString.startsWith("am1-nb-")) {
                        AltTextSetting altTextSetting4 = new AltTextSetting(context, PlacementIds.resolve(orderString.replace("am1-nb-", "")));
                        AdEntryFactory.addNativeEntry(requestList, altTextSetting4, orderString, adParam);
                    } else if (orderString.startsWith("am1-b-")) {
                        ModeTripleSetting modeTripleSetting2 = new ModeTripleSetting(context, PlacementIds.resolve(orderString.replace("am1-b-", "")));
                        AdEntryFactory.addSplashEntry(requestList, modeTripleSetting2, orderString, adParam);
                    } else if (orderString.startsWith("am1-i-")) {
                        DefaultTextSetting defaultTextSetting2 = new DefaultTextSetting(context, PlacementIds.resolve(orderString.replace("am1-i-", "")));
                        AdEntryFactory.addInterstitialEntry(requestList, defaultTextSetting2, orderString, serverKey, adParam);
                    } else if (!orderString.startsWith("am1-v-")) {
                        if (orderString.startsWith("am1-o-")) {
                            ThirdTextSetting thirdTextSetting2 = new ThirdTextSetting(context, PlacementIds.resolve(orderString.replace("am1-o-", "")));
                            AdEntryFactory.addRewardedEntry(requestList, thirdTextSetting2, orderString, adParam);
                        }
                    } else {
                        FourthTextSetting fourthTextSetting2 = new FourthTextSetting(context, PlacementIds.resolve(orderString.replace("am1-v-", "")));
                        AdEntryFactory.addAppOpenEntry(requestList, fourthTextSetting2, orderString, adParam);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSON error is only printed; the method returns normally, and callers can't tell a
            // partial load from a full one.
            e.printStackTrace();
        }
    }

    // An order belongs to this publisher when it contains the publish id without its "pub" part.
    private final boolean matchesPublishId(String admobPublishId, String order) {
        // Every "pub" is removed from the id before the substring test; for example, id "pub-123"
        // becomes "-123", which matches the order "admob-i-x-123".
        return order.contains(admobPublishId.replace("pub", ""));
    }
}
