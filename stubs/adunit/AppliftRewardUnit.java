// Stand-in for the ad-unit setting AppliftRewardUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AppliftRewardUnit extends AdUnit {
    public AppliftRewardUnit(Context context, String id) {
        super(context, id);
    }
}
