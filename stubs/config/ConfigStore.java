// Stand-in for the store of the maker's remote-config library: the config that the library keeps
// on the device, read from its own SharedPreferences. Nothing is fetched (see
// remoteconfig.RemoteConfig), so each read gives the stored value or the caller's default.
package config;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigStore {
    private static final String PREFS = "remote_config";
    private static final String KEY_CONFIG_JSON = "config_json";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    /**
     * A stored value read as a whole number; the caller's default when none is stored or it is
     * not a number.
     */
    public static int getInt(Context context, String key, int defValue) {
        try {
            return Integer.parseInt(getString(context, key, ""));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    /**
     * The whole app config as JSON text, "" when none is stored.
     */
    public static String getConfigJson(Context context) {
        return getString(context, KEY_CONFIG_JSON, "");
    }

    public static String getBannerConfig(Context context, String group) {
        return getString(context, "banner_" + group, "");
    }

    public static String getInterstitialConfig(Context context, String group) {
        return getString(context, "interstitial_" + group, "");
    }

    public static String getNativeConfig(Context context, String group) {
        return getString(context, "native_" + group, "");
    }

    public static String getRewardConfig(Context context, String group) {
        return getString(context, "reward_" + group, "");
    }
}
