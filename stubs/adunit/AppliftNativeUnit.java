// Stand-in for the ad-unit setting AppliftNativeUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AppliftNativeUnit extends AdUnit {
    public AppliftNativeUnit(Context context, String id) {
        super(context, id);
    }
}
