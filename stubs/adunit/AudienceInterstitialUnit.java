// Stand-in for the ad-unit setting AudienceInterstitialUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AudienceInterstitialUnit extends AdUnit {
    public AudienceInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
