// Stand-in for the Google Ad Manager unit setting of the maker's ad mediation library: the unit
// path of one placement.
package ads.config;

import android.content.Context;

public class KeySetting {
    private final String value;

    public KeySetting(Context context, String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
