// Stand-in for the ad requester of the maker's ad request library (not served by any registry).
// No ad server is reached: a request asks for nothing and the callback never hears of an ad.
package app.ads;

import android.content.Context;

public class AdRequester {
    public AdRequester(Context context) {
    }

    public void request(AdCallbacks.AdCallback callback) {
    }
}
