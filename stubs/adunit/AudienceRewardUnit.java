// Stand-in for the ad-unit setting AudienceRewardUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AudienceRewardUnit extends AdUnit {
    public AudienceRewardUnit(Context context, String id) {
        super(context, id);
    }
}
