// Stand-in for the ad-unit setting MvAdsInterstitialUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class MvAdsInterstitialUnit extends AdUnit {
    public MvAdsInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
