// Stand-in for the maker's language library (not served by any registry): applies the app's saved
// language ("langage_index", -1 = system) through app.common.LocaleUtil.
package locale;

import android.content.Context;
import android.content.res.Configuration;

import app.common.LocaleUtil;
import app.exercise2.SevenMinsPrefs;

public final class LocaleUpdater {

    private LocaleUpdater() {
    }

    private static int savedIndex(Context context) {
        return SevenMinsPrefs.getIntPref(context, "langage_index", -1);
    }

    /**
     * Re-applies the saved language after a configuration change.
     */
    public static void applyConfiguration(Context context, Configuration newConfig) {
        LocaleUtil.applyLanguage(context, savedIndex(context));
    }

    /**
     * A context that carries the saved language.
     */
    public static Context wrap(Context context) {
        return LocaleUtil.createLocalizedContext(context, savedIndex(context));
    }

    /**
     * Takes over a language index the app kept under its older setting.
     */
    public static void scheduleReminder(Context context, int index) {
        LocaleUtil.setLocal(context, index);
    }

    /**
     * Nothing was kept under the older setting: the saved language stays as it is.
     */
    public static void cancelReminder(Context context) {
    }
}
