// Stand-in for the ad-unit setting AdmobFixedBannerUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AdmobFixedBannerUnit extends AdUnit {
    public AdmobFixedBannerUnit(Context context, String id) {
        super(context, id);
    }
}
