/*
 * Reads the int pref langage_index, defaulting to -1 when it is absent, and passes it unchanged to
 * LocaleUtil.applyLanguage for the given context.
 */
package language;

import android.content.Context;

import app.common.LocaleUtil;
import app.exercise2.SevenMinsPrefs;

/**
 * Applies the saved app language (pref langage_index, -1 for the system language) to a context
 * whose configuration has lost it.
 */
public class LanguageUpdater {
    public static void updateLanguage(Context context) {
        LocaleUtil.applyLanguage(context, SevenMinsPrefs.getIntPref(context, "langage_index", -1));
    }
}
