// Stand-in for the Google Ad Manager request builder of the maker's ad mediation library: appends
// one request for a unit, tagged with its order, to a placement's list.
package googleads;

import java.util.ArrayList;

import ads.AdRequest;
import ads.nativebanner.AdSdkInitializer;
import adunit.AdGroup;
import adunit.AdUnit;
import adunit.ScreenExclude;

public class DfpAds {

    public static void addBanner(ArrayList<AdRequest> list, AdUnit unit, String order, int adSize) {
        AdmobAds.add(list, AdSdkInitializer.TYPE_BANNER_ADS, unit, order);
    }

    public static void addFixedBanner(ArrayList<AdRequest> list, AdUnit unit, String order) {
        AdmobAds.add(list, AdSdkInitializer.TYPE_BANNER_ADS, unit, order);
    }

    public static void addInterstitial(ArrayList<AdRequest> list, AdUnit unit, String order, AdGroup group) {
        AdmobAds.add(list, AdSdkInitializer.TYPE_INTERSTITIAL_ADS, unit, order);
    }

    public static void addNative(ArrayList<AdRequest> list, AdUnit unit, String order, int adType, ScreenExclude exclude) {
        AdmobAds.add(list, AdSdkInitializer.TYPE_NATIVE_ADS, unit, order);
    }

    public static void addReward(ArrayList<AdRequest> list, AdUnit unit, String order) {
        AdmobAds.add(list, AdSdkInitializer.TYPE_VIDEO_ADS, unit, order);
    }
}
