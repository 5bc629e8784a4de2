// Stand-in for the ad-unit setting AdmobUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AdmobUnit extends AdUnit {
    public AdmobUnit(Context context, String id) {
        super(context, id);
    }
}
