// Stand-in for the Google Ad Manager source ids of the maker's ad mediation library. A request's
// source names the adapter class that serves it; every format is served by the stand-in adapter.
package ads.nativebanner;

public class AdSdkInitializer {
    public static final String TYPE_BANNER_ADS = "adapter.AdManagerAdapter";
    public static final String TYPE_NATIVE_BANNER_ADS = "adapter.AdManagerAdapter";
    public static final String TYPE_NATIVE_ADS = "adapter.AdManagerAdapter";
    public static final String TYPE_INTERSTITIAL_ADS = "adapter.AdManagerAdapter";
    public static final String TYPE_VIDEO_ADS = "adapter.AdManagerAdapter";
}
