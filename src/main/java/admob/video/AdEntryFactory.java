/*
 * Builds ad requests from configuration and appends them to a list the caller supplies. Each
 * public method takes a settings object whose first value becomes the AdExtras identifier and
 * whose second and third values are stored under "adh_id" and "ads_id". It then copies optional
 * AdParam fields into the extras and finally adds one AdRequest tagged with a fixed AdNetworkId
 * and the given provider. The methods share no state, and a call whose first value is null or
 * empty returns without touching the list.
 */
package admob.video;

import android.text.TextUtils;

import java.util.ArrayList;

import ads.AdExtras;
import ads.AdRequest;
import ads.config.AltTextSetting;
import ads.config.DefaultTextSetting;
import ads.config.FourthTextSetting;
import ads.config.ModeTripleSetting;
import ads.config.StringValue;
import ads.config.ThirdTextSetting;
import ads.param.AdParam;

/**
 * Factory creating ad entries with appropriate {@link AdExtras}
 * bundles.
 */
public class AdEntryFactory {

    /**
     * Adds a splash request; beyond the shared ids and optional keys, it can carry a maximum
     * height.
     */
    public static void addSplashEntry(ArrayList<AdRequest> adRequests,
                                      ModeTripleSetting adContent, String provider, AdParam adParam) {
        // TextUtils.isEmpty treats both null and "" as empty, so a missing ad unit identifier
        // means no request is built and the list is left unchanged.
        if (adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }
        AdExtras extras = new AdExtras(adContent.getFirst());
        // The second and third values are stored as they are, with no emptiness check, unlike the
        // first.
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());

        // With a null AdParam the request carries only the identifier and the two ids.
        if (adParam != null) {
            adParam.getExtraConfig();
            if (adParam.getInitParam() != null) {
                // The key is written only when an init param exists, so a request can lack
                // "skip_init" entirely rather than hold false.
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }
            // Only positive heights are stored; a height of 0 or below leaves "max_height" out.
            if (adParam.getMaxHeight() > 0) {
                extras.getExtras().putInt("max_height", adParam.getMaxHeight());
            }
            // Both null and "" leave "common_config" out of the extras.
            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        adRequests.add(new AdRequest(AdNetworkId.SPLASH, provider, extras));
    }

    /**
     * Adds an interstitial request, which can also carry an ad position key.
     */
    public static void addInterstitialEntry(ArrayList<AdRequest> adRequests,
                                            DefaultTextSetting adContent, String provider, StringValue positionKey, AdParam adParam) {
        if (adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }

        AdExtras extras = new AdExtras(adContent.getFirst());
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());
        // A null key object omits "ad_position_key", but the value it holds is stored unchecked.
        if (positionKey != null) {
            extras.getExtras().putString("ad_position_key", positionKey.getValue());
        }

        if (adParam != null) {
            if (adParam.getInitParam() != null) {
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }
            adParam.getExtraConfig();

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        adRequests.add(new AdRequest(AdNetworkId.INTERSTITIAL, provider, extras));
    }

    /**
     * Adds a native advanced request, the variant with the most optional keys: layout, cover
     * width, ad-choices position and video ban.
     */
    public static void addNativeAdvancedEntry(ArrayList<AdRequest> adRequests,
                                              AltTextSetting adContent, String provider, AdParam adParam) {
        if (adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }

        AdExtras extras = new AdExtras(adContent.getFirst());
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());

        if (adParam != null) {
            // A layout id of 0 counts as unset and is not stored.
            if (adParam.getLayoutId() != 0) {
                extras.getExtras().putInt("layout_id", adParam.getLayoutId());
            }
            // Cover width needs both a layout param and a percent above 0; a percent of 0 leaves
            // the key out.
            if (adParam.getCreateLayoutParam() != null && adParam.getCreateLayoutParam().getCoverWidthPercent() > 0) {
                extras.getExtras().putFloat("cover_width", adParam.getCreateLayoutParam().getCoverWidthPercent());
            }
            if (adParam.getInitParam() != null) {
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }
            adParam.getExtraConfig();

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
            // Unlike the conditional keys above, "ad_choices_position" and "ban_video" are always
            // written whenever AdParam is non-null; a position of 5, for example, is stored as 1.
            extras.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(adParam.getAdChoicesPosition()));
            extras.getExtras().putBoolean("ban_video", adParam.isBanVideo());
        }

        adRequests.add(new AdRequest(AdNetworkId.NATIVE_ADVANCED, provider, extras));
    }

    /**
     * Adds a native request; it differs from the native advanced one by carrying a root layout id
     * and having no cover width or video ban.
     */
    public static void addNativeEntry(ArrayList<AdRequest> adRequests,
                                      AltTextSetting adContent, String provider, AdParam adParam) {
        if (adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }

        AdExtras extras = new AdExtras(adContent.getFirst());
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());

        if(adParam!=null) {
            if (adParam.getLayoutId() != 0) {
                extras.getExtras().putInt("layout_id", adParam.getLayoutId());
            }
            // A root layout id of 0 counts as unset and is not stored.
            if (adParam.getRootLayoutID() != 0) {
                extras.getExtras().putInt("root_layout_id", adParam.getRootLayoutID());
            }
            adParam.getExtraConfig();
            if(adParam.getInitParam()!=null){
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
            // The mapped position is always written when AdParam is present, so an out-of-range
            // value becomes 1.
            extras.getExtras().putInt("ad_choices_position", mapAdChoicesPosition(adParam.getAdChoicesPosition()));
        }
        adRequests.add(new AdRequest(AdNetworkId.NATIVE, provider, extras));
    }

    /**
     * Adds a rewarded request carrying only the ids, "skip_init" and "common_config".
     */
    public static void addRewardedEntry(
            ArrayList<AdRequest> adRequests, ThirdTextSetting adContent, String provider, AdParam adParam) {
        if(adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }

        AdExtras extras = new AdExtras(adContent.getFirst());
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());

        if(adParam != null) {
            if(adParam.getInitParam()!=null){
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }
            adParam.getExtraConfig();
            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        adRequests.add(new AdRequest(AdNetworkId.REWARDED, provider, extras));
    }

    /**
     * Adds an app-open request with the same keys as the rewarded one but tagged APP_OPEN.
     */
    public static void addAppOpenEntry(
            ArrayList<AdRequest> adRequests, FourthTextSetting adContent, String provider, AdParam adParam) {
        if(adContent == null || TextUtils.isEmpty(adContent.getFirst())) {
            return;
        }

        AdExtras extras = new AdExtras(adContent.getFirst());
        extras.getExtras().putString("adh_id", adContent.getSecond());
        extras.getExtras().putString("ads_id", adContent.getThird());

        if(adParam != null) {
            adParam.getExtraConfig();
            if(adParam.getInitParam()!=null){
                extras.getExtras().putBoolean("skip_init", adParam.getInitParam().isSkipInit());
            }
            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                extras.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        adRequests.add(new AdRequest(AdNetworkId.APP_OPEN, provider, extras));
    }

    // Positions 0, 2 and 3 are passed through; anything else falls back to 1.
    private static int mapAdChoicesPosition(int adChoicesPosition) {
        // For example, 2 returns 2 and 3 returns 3, while -1 or 4 fall through to 1; an input of 1
        // also reaches that final return.
        switch (adChoicesPosition) {
            case 0:
                return 0;
            case 2:
                return 2;
            case 3:
                return 3;
        }
        return 1;
    }
}
