// Stand-in for the Facebook Audience Network request builder of the maker's ad mediation library:
// appends one request for a unit, tagged with its order, to a placement's list.
package audience;

import android.content.Context;

import java.util.ArrayList;

import ads.AdExtras;
import ads.AdRequest;
import adunit.AdGroup;
import adunit.AdUnit;
import adunit.ScreenExclude;
import adunit.ScreenMedium;

public class AudienceAds {
    public static final String SOURCE = "adapter.AudienceAdapter";

    private static void add(ArrayList<AdRequest> list, AdUnit unit, String order) {
        list.add(new AdRequest(SOURCE, order, new AdExtras(unit.getId())));
    }

    public static void addBanner(Context context, ArrayList<AdRequest> list, AdUnit unit, String order, AdGroup group, int adSize, ScreenMedium medium) {
        add(list, unit, order);
    }

    public static void addFixedBanner(ArrayList<AdRequest> list, AdUnit unit, String order) {
        add(list, unit, order);
    }

    public static void addInterstitial(ArrayList<AdRequest> list, AdUnit unit, String order, AdGroup group) {
        add(list, unit, order);
    }

    public static void addNative(Context context, ArrayList<AdRequest> list, AdUnit unit, String order, AdGroup group, int adType, ScreenExclude exclude, ScreenMedium medium) {
        add(list, unit, order);
    }

    public static void addReward(ArrayList<AdRequest> list, AdUnit unit, String order) {
        add(list, unit, order);
    }
}
