// Stand-in for the maker's ad SDK entry point (not served by any registry). Ads load nothing here,
// so setting the SDK up has nothing to do.
package ads;

import android.content.Context;

public final class AdSdk {

    private AdSdk() {
    }

    public static void init(Context context) {
    }
}
