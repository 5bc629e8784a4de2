// Stand-in for the ad-unit setting DfpRewardUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class DfpRewardUnit extends AdUnit {
    public DfpRewardUnit(Context context, String id) {
        super(context, id);
    }
}
