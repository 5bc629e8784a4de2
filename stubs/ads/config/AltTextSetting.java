// Stand-in for the AdMob unit setting AltTextSetting of the maker's ad mediation library (see TextSetting).
package ads.config;

import android.content.Context;

public class AltTextSetting extends TextSetting {
    public AltTextSetting(Context context, String first) {
        super(context, first);
    }
}
