// Stand-in for the entry point of the maker's explore (discover) library, not served by any
// registry. It builds the discover page from the page data: the local workouts only, since there
// is no explore server to fetch plans from.
package discover;

public class AppContext {
    public static boolean isAvailable() {
        return true;
    }

    public static NativeAdView createView(ExploreData data) {
        return new NativeAdView(data);
    }
}
