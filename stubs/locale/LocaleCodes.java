// Stand-in for the maker's language library (not served by any registry): the language code the
// library uses for a locale ("en", "de", ...; Chinese with its region, "zh_CN" / "zh_TW").
package locale;

import java.util.Locale;

public final class LocaleCodes {

    private LocaleCodes() {
    }

    public static String fromLocale(Locale locale) {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            return "TW".equals(country) || "HK".equals(country) ? "zh_TW" : "zh_CN";
        }
        return language;
    }
}
