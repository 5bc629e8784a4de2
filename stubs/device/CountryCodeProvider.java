// Stand-in for the country lookup of the maker's ad mediation library: the upper-case country of
// the device locale, never null.
package device;

import android.content.Context;

import java.util.Locale;

public class CountryCodeProvider {

    public static String getCountryCode(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale == null ? "" : locale.getCountry();
        return country == null ? "" : country.toUpperCase(Locale.ENGLISH);
    }
}
