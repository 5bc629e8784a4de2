// Stand-in for the order config of the maker's ad mediation library: the stored order string
// (a JSON array of order codes) of a placement key, "" when none is stored.
package adconfig;

import android.content.Context;

import config.ConfigStore;

public class AdOrderConfig {

    public static String getBannerOrder(Context context, String key) {
        return ConfigStore.getBannerConfig(context, key);
    }

    public static String getInterstitialOrder(Context context, String key) {
        return ConfigStore.getInterstitialConfig(context, key);
    }

    public static String getNativeOrder(Context context, String key) {
        return ConfigStore.getNativeConfig(context, key);
    }

    public static String getRewardOrder(Context context, String key) {
        return ConfigStore.getRewardConfig(context, key);
    }
}
