// Stand-in for the AdMob unit setting FourthTextSetting of the maker's ad mediation library (see TextSetting).
package ads.config;

import android.content.Context;

public class FourthTextSetting extends TextSetting {
    public FourthTextSetting(Context context, String first) {
        super(context, first);
    }
}
