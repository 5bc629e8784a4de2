// Stand-in for the ad-unit setting DfpInterstitialUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class DfpInterstitialUnit extends AdUnit {
    public DfpInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
