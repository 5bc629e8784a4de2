// Stand-in for the request list of the maker's ad mediation library (not served by any registry):
// the ad requests to try, in order, and the listener that hears how they end.
package adrequest;

import java.util.ArrayList;

import org.json.JSONArray;

import ads.AdRequest;
import app.hook.BaseHook;

public class AdLoader extends ArrayList<AdRequest> {
    private final BaseHook adListener;
    private JSONArray config;

    public AdLoader(BaseHook adListener) {
        this.adListener = adListener;
    }

    public BaseHook getAdListener() {
        return adListener;
    }

    /**
     * The order tokens the list was built from.
     */
    public void setConfig(JSONArray config) {
        this.config = config;
    }

    public JSONArray getConfig() {
        return config;
    }
}
