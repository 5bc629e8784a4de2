// Stand-in for the maker's language library (not served by any registry): a code is supported
// when it is one of the app's languages (app.common.LocaleUtil.locales).
package locale;

import java.util.Locale;

import app.common.LocaleUtil;

public final class LocaleStrings {

    private LocaleStrings() {
    }

    public static boolean isSupported(String code) {
        for (Locale locale : LocaleUtil.locales) {
            if (LocaleCodes.fromLocale(locale).equals(code)) {
                return true;
            }
        }
        return false;
    }
}
