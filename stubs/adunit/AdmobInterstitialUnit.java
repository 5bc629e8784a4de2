// Stand-in for the ad-unit setting AdmobInterstitialUnit of the maker's ad mediation library (see AdUnit).
package adunit;

import android.content.Context;

public class AdmobInterstitialUnit extends AdUnit {
    public AdmobInterstitialUnit(Context context, String id) {
        super(context, id);
    }
}
