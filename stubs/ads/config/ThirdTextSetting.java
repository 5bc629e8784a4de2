// Stand-in for the AdMob unit setting ThirdTextSetting of the maker's ad mediation library (see TextSetting).
package ads.config;

import android.content.Context;

public class ThirdTextSetting extends TextSetting {
    public ThirdTextSetting(Context context, String first) {
        super(context, first);
    }
}
