// Stand-in for the ad-unit setting HuaweiInterstitialUnit of the maker's ad mediation library (see AdUnit): a Huawei
// slot id and the shared id.
package adunit;

import android.content.Context;

public class HuaweiInterstitialUnit extends AdUnit {
    public HuaweiInterstitialUnit(Context context, String id, String secondId) {
        super(context, id, secondId);
    }
}
