/*
 * Holds a JSONArray and a list of AdRequest and returns them through two getters. Both references
 * are stored as given, so later changes to either object show through the getters.
 */
package app.ads2;

import java.util.ArrayList;

import org.json.JSONArray;

import ads.AdRequest;

/**
 * A built request list together with the order tokens that matched an entry.
 */
public class AdResult {
    private final JSONArray config;
    private final ArrayList<AdRequest> adRequests;

    public AdResult(JSONArray config, ArrayList<AdRequest> adRequests) {
        this.config = config;
        this.adRequests = adRequests;
    }

    public JSONArray getConfig() {
        return config;
    }

    public ArrayList<AdRequest> getAdRequests() {
        return adRequests;
    }
}
