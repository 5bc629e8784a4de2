// Stand-in for the ad-unit setting MvAdsNativeUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class MvAdsNativeUnit extends AdUnit {
    public MvAdsNativeUnit(Context context, String id) {
        super(context, id);
    }
}
