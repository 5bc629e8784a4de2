// Stand-in for the ad-unit setting AppliftInterstitialUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AppliftInterstitialUnit extends AdUnit {
    public AppliftInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
