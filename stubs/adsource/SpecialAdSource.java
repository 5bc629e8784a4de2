// Stand-in for the house-ad ("s") source ids of the maker's ad mediation library.
package adsource;

public class SpecialAdSource {
    public static final String bannerSource = "adapter.ExtraAdapter";
    public static final String nativeSource = "adapter.ExtraAdapter";
}
