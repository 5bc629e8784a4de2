// Stand-in for the ad-unit setting DfpFixedBannerUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class DfpFixedBannerUnit extends AdUnit {
    public DfpFixedBannerUnit(Context context, String id) {
        super(context, id);
    }
}
