// Stand-in for the AdMob unit setting DefaultTextSetting of the maker's ad mediation library (see TextSetting).
package ads.config;

import android.content.Context;

public class DefaultTextSetting extends TextSetting {
    public DefaultTextSetting(Context context, String first) {
        super(context, first);
    }
}
