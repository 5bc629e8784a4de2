/*
 * Builds one AdRequest per call and appends it to the given list, keyed by a setting object's
 * value and tagged with the ad kind and the caller's source-type string. Each builder returns
 * without adding anything when the setting is null or its value is empty. Otherwise it copies
 * optional fields from AdParam into the AdExtras bundle under fixed keys. Builders differ in which
 * fields they copy and in whether they read them before or after calling adParam.refresh();
 * toChoicesPosition clamps the ad-choices corner for the two native kinds.
 */
package admob.video;

import android.text.TextUtils;
import ads.AdExtras;
import ads.AdRequest;
import ads.config.RegionSetting;
import ads.config.StringValue;
import ads.config.TokenSetting;
import ads.config.UrlSetting;
import ads.config.UserSetting;
import java.util.ArrayList;
import ads.param.AdParam;
import ads.nativebanner.AdSdkInitializer;

/**
    构建单个SDK请求
 */
public class AdRequestFactory {

    //横幅广告 banner
    public static void addBannerRequest(ArrayList<AdRequest> adRequests, UrlSetting serverKey,
                                        String adSourceType, AdParam adParam) {

        // A missing key means no request: the list is left unchanged and the caller gets no
        // signal.
        if (serverKey == null || TextUtils.isEmpty(serverKey.getValue())) {
            return;
        }
        AdExtras a = new AdExtras(serverKey.getValue());
        if (adParam != null) {
            // refresh() runs before any getter here, so every copied value reflects the refreshed
            // state.
            adParam.refresh();

            if (adParam.getSkipInit() != null) {
                a.getExtras().putBoolean("skip_init",
                        adParam.getSkipInit().getValue());
            }

            // An empty common config is treated like null and leaves the key out.
            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                a.getExtras().putString("common_config", adParam.getCommonConfig());
            }

            // Zero or negative heights are left out rather than sent.
            if (adParam.getMaxHeight() > 0) {
                a.getExtras().putInt("max_height", adParam.getMaxHeight());
            }
        }
        // The whole order string, e.g. "ad_m-b-42", is stored as the source type, not the stripped
        // key.
        adRequests.add(new AdRequest(AdSdkInitializer.TYPE_BANNER_ADS, adSourceType, a));
    }

    //插屏广告
    public static void addInterstitialRequest(ArrayList<AdRequest> adRequests, TokenSetting serverKey,
                                              String adSourceType, StringValue adPositionKey,
                                              AdParam adParam) {

        if (serverKey == null || TextUtils.isEmpty(serverKey.getValue())) {
            return;
        }

        AdExtras a = new AdExtras(serverKey.getValue());
        if (adParam != null) {
            adParam.refresh();

            if (adParam.getSkipInit() != null) {
                a.getExtras().putBoolean("skip_init",
                        adParam.getSkipInit().getValue());
            }

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                a.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        // Added even when adParam is null, since it sits outside that block; AdOrderDispatcher
        // passes a non-null key only from dispatchWithKey.
        if (adPositionKey != null) {
            a.getExtras().putString("ad_position_key", adPositionKey.getValue());
        }
        adRequests.add(new AdRequest(AdSdkInitializer.TYPE_INTERSTITIAL_ADS,
                adSourceType, a));
    }
    //原生广告
    public static void addNativeRequest(ArrayList<AdRequest> adRequests, UserSetting serverKey,
                                        String adSourceType, AdParam adParam) {

        if (serverKey == null || TextUtils.isEmpty(serverKey.getValue())) {
            return;
        }

        AdExtras a = new AdExtras(serverKey.getValue());
        if (adParam != null) {
            // skip_init, layout_id and cover_width are read before refresh() below, so they come
            // from adParam's state before that call; common_config is read after it.
            if (adParam.getSkipInit() != null) {
                a.getExtras().putBoolean("skip_init",
                        adParam.getSkipInit().getValue());
            }

            if (adParam.getLayoutId() != 0) {
                a.getExtras().putInt("layout_id", adParam.getLayoutId());
            }

            // A cover width of 0.0 or less is dropped, as is a null wrapper.
            if (adParam.getCoverWidth() != null &&
                    adParam.getCoverWidth().getValue() > 0.0f) {
                a.getExtras().putFloat("cover_width",
                        adParam.getCoverWidth().getValue());
            }
            adParam.refresh();
            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                a.getExtras().putString("common_config", adParam.getCommonConfig());
            }
            // Unlike the optional fields, ban_video and the ad-choices position are always written
            // when adParam exists.
            a.getExtras().putBoolean("ban_video", adParam.isBanVideo());
            a.getExtras().putInt("ad_choices_position",
                    toChoicesPosition(adParam.getAdChoicesPosition()));
        }
        adRequests.add(new AdRequest(AdSdkInitializer.TYPE_NATIVE_ADS,
                adSourceType, a));
    }

    //原生banner广告
    public static void addNativeBannerRequest(ArrayList<AdRequest> adRequests, UserSetting serverKey,
                                              String adSourceType, AdParam adParam) {

        if (serverKey == null || TextUtils.isEmpty(serverKey.getValue())) {
            return;
        }
        AdExtras a = new AdExtras(serverKey.getValue());
        if (adParam != null) {
            // The order is reversed from the native builder: the layout ids are read before
            // refresh() and skip_init after it.
            if (adParam.getLayoutId() != 0) {
                a.getExtras().putInt("layout_id", adParam.getLayoutId());
            }

            // A zero id counts as unset, so 0 is never forwarded.
            if (adParam.getRootLayoutId() != 0) {
                a.getExtras().putInt("root_layout_id",
                        adParam.getRootLayoutId());
            }

            adParam.refresh();
            if (adParam.getSkipInit() != null) {
                a.getExtras().putBoolean("skip_init",
                        adParam.getSkipInit().getValue());
            }

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                a.getExtras().putString("common_config", adParam.getCommonConfig());
            }

            a.getExtras().putInt("ad_choices_position",
                    toChoicesPosition(adParam.getAdChoicesPosition()));
        }

        adRequests.add(new AdRequest(AdSdkInitializer.TYPE_NATIVE_BANNER_ADS,
                adSourceType, a));
    }
    //视频广告
    public static void addVideoRequest(ArrayList<AdRequest> adRequests, RegionSetting serverKey,
                                       String adSourceType, AdParam adParam) {

        if (serverKey == null || TextUtils.isEmpty(serverKey.getValue())) {
            return;
        }

        AdExtras a = new AdExtras(serverKey.getValue());
        if (adParam != null) {
            // Video carries only skip_init and common_config, both read after refresh().
            adParam.refresh();

            if (adParam.getSkipInit() != null) {
                a.getExtras().putBoolean("skip_init",
                        adParam.getSkipInit().getValue());
            }

            if (adParam.getCommonConfig() != null && !adParam.getCommonConfig().equals("")) {
                a.getExtras().putString("common_config", adParam.getCommonConfig());
            }
        }

        adRequests.add(new AdRequest(AdSdkInitializer.TYPE_VIDEO_ADS,
                adSourceType, a));
    }

    // 0、2、3 原样返回，其余一律为 1
    private static int toChoicesPosition(int position) {
        int i;

        // Worked example: 2 falls to case 2 and stays 2, while -1 or 7 reach default and become 1,
        // so the result is always between 0 and 3.
        switch (position) {
            case 0:
                i = 0;
                break;
            case 1:
                i = 1;
                break;
            case 2:
                i = 2;
                break;
            case 3:
                i = 3;
                break;
            default:
                i = 1;
                break;
        }

        return i;
    }

}
