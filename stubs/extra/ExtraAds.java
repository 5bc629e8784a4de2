// Stand-in for the house-ad request builder of the maker's ad mediation library: appends the
// house-ad entry (order "n", matched by the "s" token) to a placement's list.
package extra;

import java.util.ArrayList;

import ads.AdExtras;
import ads.AdRequest;
import adsource.SpecialAdSource;

public class ExtraAds {

    public static void addBanner(ArrayList<AdRequest> list, int adSize) {
        list.add(new AdRequest(SpecialAdSource.bannerSource, "n", new AdExtras("")));
    }

    public static void addNative(ArrayList<AdRequest> list, int adType) {
        list.add(new AdRequest(SpecialAdSource.nativeSource, "n", new AdExtras("")));
    }
}
