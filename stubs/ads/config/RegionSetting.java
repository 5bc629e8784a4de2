// Stand-in for the Google Ad Manager unit setting RegionSetting of the maker's ad mediation library (see
// KeySetting).
package ads.config;

import android.content.Context;

public class RegionSetting extends KeySetting {
    public RegionSetting(Context context, String value) {
        super(context, value);
    }
}
