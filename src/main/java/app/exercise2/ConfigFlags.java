/*
 * Reads feature flags from the JSON text returned by ConfigStore.getConfigJson. Each getter parses
 * the whole string again on every call. Each one returns its own default when the string is empty,
 * the key is missing, or parsing or reading an int throws, and it prints the exception in that
 * last case. The defaults are 0 for the rate index, true for TTS and the app wall, and false for
 * showing the rate prompt.
 */
package app.exercise2;

import android.content.Context;

import org.json.JSONObject;

import config.ConfigStore;

public class ConfigFlags extends ConfigStore {
    public static int getRateIndex(Context context) {
        String json = ConfigStore.getConfigJson(context);

        if (!json.equals("")) {
            try {
                JSONObject obj = new JSONObject(json);

                if (obj.has("mobvista_rate_index")) {
                    // Returns the stored int as it is, with no range check.
                    int rate = obj.getInt("mobvista_rate_index");
                    return rate;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return 0;
    }

    public static boolean isTtsEnabled(Context context) {
        String json = ConfigStore.getConfigJson(context);

        if (!json.equals("")) {
            try {
                JSONObject obj = new JSONObject(json);

                if (obj.has("tts_1")) {
                    int mobvista_tts_index = obj.getInt("tts_1");

                    // A value of 1 turns TTS off; any other int, such as 0 or 2, leaves it on.
                    return mobvista_tts_index != 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static boolean isAppWallEnabled(Context context) {
        String json = ConfigStore.getConfigJson(context);

        if (!json.equals("")) {
            try {
                JSONObject obj = new JSONObject(json);

                if (obj.has("app_wall")) {
                    int appwall = obj.getInt("app_wall");
                    // Only 1 enables the wall; a present key with any other value disables it,
                    // while a missing key keeps the true default.
                    return appwall == 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static boolean isShowRate(Context context) {
        String json = ConfigStore.getConfigJson(context);

        if (!json.equals("")) {
            try {
                JSONObject obj = new JSONObject(json);

                if (obj.has("show_rate")) {

                    int show = obj.getInt("show_rate");
                    // Only an explicit 1 shows the rate prompt.
                    return show == 1;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return false;
    }

}
