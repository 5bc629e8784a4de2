// Stand-in for the Google Ad Manager unit setting UrlSetting of the maker's ad mediation library (see
// KeySetting).
package ads.config;

import android.content.Context;

public class UrlSetting extends KeySetting {
    public UrlSetting(Context context, String value) {
        super(context, value);
    }
}
