// Stand-in for the AdMob source ids of the maker's ad mediation library. A request's source names
// the adapter class that serves it; every AdMob format is served by the stand-in adapter.
package admob.video;

public class AdNetworkId {
    public static final String bannerId = "adapter.AdmobAdapter";
    public static final String nativeBannerId = "adapter.AdmobAdapter";
    public static final String nativeId = "adapter.AdmobAdapter";
    public static final String interstitialId = "adapter.AdmobAdapter";
    public static final String videoId = "adapter.AdmobAdapter";

    public static final String SPLASH = "adapter.AdmobAdapter";
    public static final String INTERSTITIAL = "adapter.AdmobAdapter";
    public static final String NATIVE_ADVANCED = "adapter.AdmobAdapter";
    public static final String NATIVE = "adapter.AdmobAdapter";
    public static final String REWARDED = "adapter.AdmobAdapter";
    public static final String APP_OPEN = "adapter.AdmobAdapter";
}
