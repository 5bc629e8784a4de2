// Stand-in for the ad-unit setting HuaweiNativeUnit of the maker's ad mediation library (see AdUnit): a Huawei
// slot id and the shared id.
package adunit;

import android.content.Context;

public class HuaweiNativeUnit extends AdUnit {
    public HuaweiNativeUnit(Context context, String id, String secondId) {
        super(context, id, secondId);
    }
}
