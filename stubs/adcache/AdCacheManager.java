// Stand-in for the ad cache of the maker's ad mediation library. No ad is ever cached here, so
// releasing has nothing to free.
package adcache;

public class AdCacheManager {
    private static AdCacheManager instance;

    public static synchronized AdCacheManager getInstance() {
        if (instance == null) {
            instance = new AdCacheManager();
        }
        return instance;
    }

    public void release() {
    }
}
