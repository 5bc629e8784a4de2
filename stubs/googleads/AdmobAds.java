// Stand-in for the AdMob request builder of the maker's ad mediation library: appends one request
// for a unit, tagged with its order ("h", "m", "r"), to a placement's list.
package googleads;

import java.util.ArrayList;

import admob.video.AdNetworkId;
import ads.AdExtras;
import ads.AdRequest;
import adunit.AdGroup;
import adunit.AdUnit;
import adunit.FrequencyOption;
import adunit.ScreenExclude;

public class AdmobAds {

    static void add(ArrayList<AdRequest> list, String source, AdUnit unit, String order) {
        AdExtras extras = new AdExtras(unit.getId());
        list.add(new AdRequest(source, order, extras));
    }

    public static void addBanner(ArrayList<AdRequest> list, AdUnit unit, String order, int adSize) {
        add(list, AdNetworkId.bannerId, unit, order);
    }

    public static void addFixedBanner(ArrayList<AdRequest> list, AdUnit unit, String order) {
        add(list, AdNetworkId.bannerId, unit, order);
    }

    public static void addInterstitial(ArrayList<AdRequest> list, AdUnit unit, String order, AdGroup group, FrequencyOption frequency) {
        add(list, AdNetworkId.interstitialId, unit, order);
    }

    public static void addNative(ArrayList<AdRequest> list, AdUnit unit, String order, int adType, ScreenExclude exclude) {
        add(list, AdNetworkId.nativeId, unit, order);
    }

    public static void addReward(ArrayList<AdRequest> list, AdUnit unit, String order) {
        add(list, AdNetworkId.videoId, unit, order);
    }
}
