// Stand-in for the ad-unit setting AudienceNativeUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AudienceNativeUnit extends AdUnit {
    public AudienceNativeUnit(Context context, String id) {
        super(context, id);
    }
}
