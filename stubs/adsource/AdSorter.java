// Stand-in for the sorter of the maker's ad mediation library, which would rank requests by the
// fill rates it learnt from its server. There are none here, so the built order is kept.
package adsource;

import java.util.ArrayList;

import ads.AdRequest;
import ads.param.AdParam;

public class AdSorter {

    public static void sortBannerAds(ArrayList<AdRequest> list, AdParam param) {
    }

    public static void sortNativeAds(ArrayList<AdRequest> list, AdParam param) {
    }
}
