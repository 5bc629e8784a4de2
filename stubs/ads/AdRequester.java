// Stand-in for the ad requester of the maker's ad request library (not served by any registry).
// No ad server is reached: a load requests nothing and the callback never hears of an ad.
package ads;

import android.app.Activity;

public class AdRequester {
    public AdRequester(Activity activity) {
    }

    public void load(AdEvents.AdCallback callback) {
    }
}
