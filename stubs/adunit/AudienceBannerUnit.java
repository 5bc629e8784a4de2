// Stand-in for the ad-unit setting AudienceBannerUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AudienceBannerUnit extends AdUnit {
    public AudienceBannerUnit(Context context, String id) {
        super(context, id);
    }
}
