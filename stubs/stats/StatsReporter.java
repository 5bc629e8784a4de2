// Stand-in for the usage reporter of the maker's explore (discover) library, not served by any
// registry. There is no explore server to report to, so nothing is sent.
package stats;

public class StatsReporter {
    public static void report() {
    }
}
