// Stand-in for the AdMob unit setting ModeTripleSetting of the maker's ad mediation library (see TextSetting).
package ads.config;

import android.content.Context;

public class ModeTripleSetting extends TextSetting {
    public ModeTripleSetting(Context context, String first) {
        super(context, first);
    }
}
