// Stand-in for the maker's language library (not served by any registry): one language the app
// offers, by its index in app.common.LocaleUtil's list.
package locale;

import java.util.Locale;

import app.common.LocaleUtil;

public final class LocaleOption {
    public final int index;

    public LocaleOption(int index) {
        this.index = index;
    }

    public Locale getLocale() {
        return LocaleUtil.getLocale(index);
    }

    public String getCode() {
        return LocaleCodes.fromLocale(getLocale());
    }
}
