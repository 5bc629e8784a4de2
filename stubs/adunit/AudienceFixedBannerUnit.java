// Stand-in for the ad-unit setting AudienceFixedBannerUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AudienceFixedBannerUnit extends AdUnit {
    public AudienceFixedBannerUnit(Context context, String id) {
        super(context, id);
    }
}
