// Stand-in for the network check of the maker's ad mediation library: without a connection no
// request is worth making, so the list is cleared.
package device;

import android.content.Context;

import network.NetworkUtils;

public class NetworkChecker {

    public static boolean shouldClearAds(Context context) {
        return !NetworkUtils.isConnected(context);
    }
}
