// Stand-in for the ad-unit settings of the maker's ad mediation library: one network's unit id
// (and, for Huawei, its second slot id) for one placement.
package adunit;

import android.content.Context;

public class AdUnit {
    private final String id;
    private final String secondId;

    public AdUnit(Context context, String id) {
        this(context, id, "");
    }

    public AdUnit(Context context, String id, String secondId) {
        this.id = id;
        this.secondId = secondId;
    }

    public String getId() {
        return id;
    }

    public String getSecondId() {
        return secondId;
    }
}
