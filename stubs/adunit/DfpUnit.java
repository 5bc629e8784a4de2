// Stand-in for the ad-unit setting DfpUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class DfpUnit extends AdUnit {
    public DfpUnit(Context context, String id) {
        super(context, id);
    }
}
