// Stand-in for the ad-unit setting AdmobRewardUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AdmobRewardUnit extends AdUnit {
    public AdmobRewardUnit(Context context, String id) {
        super(context, id);
    }
}
