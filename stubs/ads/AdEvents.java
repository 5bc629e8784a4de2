// Stand-in for the callback holder of the maker's ad request library (not served by any
// registry). Callers implement nothing; no ad ever reports through it.
package ads;

public class AdEvents {
    public interface AdCallback {
    }
}
