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
import hg.f_2;
import params.AdParam;
import placement.PlacementIds;
import app.intrinsics.i_2;

public final class OrderLoader {
    /**
     * This is the only instance, since the constructor is private. It holds no fields, so sharing
     * it across calls carries no state.
     */
    public static final OrderLoader INSTANCE = new OrderLoader();

    private OrderLoader() {
    }

    public static final void loadAds(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        i_2.f(context, "context");
        i_2.f(requestList, "requestList");
        i_2.f(serverOrder, "serverOrder");
        i_2.f(adParam, "adParam");
        i_2.f(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * This is the only entry point that forwards a serverKey. The other loaders pass null.
     */
    public static final void loadAdsWithKey(Context context, ArrayList<AdRequest> requestList, String serverOrder, StringValue serverKey, AdParam adParam, String admobPublishId) {
        i_2.f(context, "context");
        i_2.f(requestList, "requestList");
        i_2.f(serverOrder, "serverOrder");
        i_2.f(serverKey, "serverKey");
        i_2.f(adParam, "adParam");
        i_2.f(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, serverKey);
    }

    /**
     * loadAds, loadAdsFor, loadAdsAll and loadAdsOrdered share the same body and all pass a null
     * serverKey.
     */
    public static final void loadAdsFor(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        i_2.f(context, "context");
        i_2.f(requestList, "requestList");
        i_2.f(serverOrder, "serverOrder");
        i_2.f(adParam, "adParam");
        i_2.f(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    public static final void loadAdsAll(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        i_2.f(context, "context");
        i_2.f(requestList, "requestList");
        i_2.f(serverOrder, "serverOrder");
        i_2.f(adParam, "adParam");
        i_2.f(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    public static final void loadAdsOrdered(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId) {
        i_2.f(context, "context");
        i_2.f(requestList, "requestList");
        i_2.f(serverOrder, "serverOrder");
        i_2.f(adParam, "adParam");
        i_2.f(admobPublishId, "admobPublishId");
        INSTANCE.loadOrder(context, requestList, serverOrder, adParam, admobPublishId, null);
    }

    /**
     * Entries are handled in array order, and only those passing matchesPublishId reach the prefix
     * checks.
     */
    private final void loadOrder(Context context, ArrayList<AdRequest> requestList, String serverOrder, AdParam adParam, String admobPublishId, StringValue serverKey) {
        // A JSONException from parsing or reading an element is printed and swallowed, so the
        // caller gets no error. Entries already handed to AdEntryFactory before the failure stay
        // in requestList.
        try {
            // If serverOrder is not a valid JSON array, this throws before any entry is processed.
            JSONArray orders = new JSONArray(serverOrder);
            int length = orders.length();
            for (int i = 0; i < length; i++) {
                String orderString = orders.getString(i);
                i_2.e(orderString, "order");
                // Orders matching none of the prefixes below are skipped without notice.
                if (matchesPublishId(admobPublishId, orderString)) {
                    if (f_2.h(orderString, "admob-n-", false, 2, null)) {
                        AltTextSetting altTextSetting = new AltTextSetting(context, f_2.f(orderString, "admob-n-", "", false, 4, null));
                        AdEntryFactory.addNativeAdvancedEntry(requestList, altTextSetting, orderString, adParam);
                    } else if (f_2.h(orderString, "admob-nb-", false, 2, null)) {
                        AltTextSetting altTextSetting2 = new AltTextSetting(context, f_2.f(orderString, "admob-nb-", "", false, 4, null));
                        AdEntryFactory.addNativeEntry(requestList, altTextSetting2, orderString, adParam);
                    } else if (f_2.h(orderString, "admob-b-", false, 2, null)) {
                        ModeTripleSetting modeTripleSetting = new ModeTripleSetting(context, f_2.f(orderString, "admob-b-", "", false, 4, null));
                        AdEntryFactory.addSplashEntry(requestList, modeTripleSetting, orderString, adParam);
                    } else if (f_2.h(orderString, "admob-i-", false, 2, null)) {
                        DefaultTextSetting defaultTextSetting = new DefaultTextSetting(context, f_2.f(orderString, "admob-i-", "", false, 4, null));
                        AdEntryFactory.addInterstitialEntry(requestList, defaultTextSetting, orderString, serverKey, adParam);
                    } else if (f_2.h(orderString, "admob-v-", false, 2, null)) {
                        FourthTextSetting fourthTextSetting = new FourthTextSetting(context, f_2.f(orderString, "admob-v-", "", false, 4, null));
                        AdEntryFactory.addAppOpenEntry(requestList, fourthTextSetting, orderString, adParam);
                    } else if (f_2.h(orderString, "admob-o-", false, 2, null)) {
                        ThirdTextSetting thirdTextSetting = new ThirdTextSetting(context, f_2.f(orderString, "admob-o-", "", false, 4, null));
                        AdEntryFactory.addRewardedEntry(requestList, thirdTextSetting, orderString, adParam);
                    } else if (f_2.h(orderString, "am1-n-", false, 2, null)) {
                        AltTextSetting altTextSetting3 = new AltTextSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-n-", "", false, 4, null)));
                        AdEntryFactory.addNativeAdvancedEntry(requestList, altTextSetting3, orderString, adParam);
                    } else if (f_2.h(orderString, "am1-nb-", false, 2, null)) {
                        AltTextSetting altTextSetting4 = new AltTextSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-nb-", "", false, 4, null)));
                        AdEntryFactory.addNativeEntry(requestList, altTextSetting4, orderString, adParam);
                    } else if (f_2.h(orderString, "am1-b-", false, 2, null)) {
                        ModeTripleSetting modeTripleSetting2 = new ModeTripleSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-b-", "", false, 4, null)));
                        AdEntryFactory.addSplashEntry(requestList, modeTripleSetting2, orderString, adParam);
                    } else if (f_2.h(orderString, "am1-i-", false, 2, null)) {
                        DefaultTextSetting defaultTextSetting2 = new DefaultTextSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-i-", "", false, 4, null)));
                        AdEntryFactory.addInterstitialEntry(requestList, defaultTextSetting2, orderString, serverKey, adParam);
                    } else if (!f_2.h(orderString, "am1-v-", false, 2, null)) {
                        if (f_2.h(orderString, "am1-o-", false, 2, null)) {
                            ThirdTextSetting thirdTextSetting2 = new ThirdTextSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-o-", "", false, 4, null)));
                            AdEntryFactory.addRewardedEntry(requestList, thirdTextSetting2, orderString, adParam);
                        }
                    } else {
                        FourthTextSetting fourthTextSetting2 = new FourthTextSetting(context, PlacementIds.resolve(f_2.f(orderString, "am1-v-", "", false, 4, null)));
                        AdEntryFactory.addAppOpenEntry(requestList, fourthTextSetting2, orderString, adParam);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // An order belongs to this publisher when it contains the publish id without its "pub" part.
    private final boolean matchesPublishId(String admobPublishId, String order) {
        return f_2.k(order, f_2.f(admobPublishId, "pub", "", false, 4, null), false, 2, null);
    }
}
