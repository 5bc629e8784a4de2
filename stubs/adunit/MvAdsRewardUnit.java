// Stand-in for the ad-unit setting MvAdsRewardUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class MvAdsRewardUnit extends AdUnit {
    public MvAdsRewardUnit(Context context, String id) {
        super(context, id);
    }
}
