// Stand-in for the AdMob unit setting of the maker's ad mediation library: the unit id of one
// placement (first), with the optional high-floor and standard ids (second, third) that the
// library would read from its own config. None are stored here, so those two are "".
package ads.config;

import android.content.Context;

public class TextSetting {
    private final String first;

    public TextSetting(Context context, String first) {
        this.first = first;
    }

    public String getFirst() {
        return first;
    }

    public String getSecond() {
        return "";
    }

    public String getThird() {
        return "";
    }
}
