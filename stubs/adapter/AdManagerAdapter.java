// Stand-in for the Google Ad Manager adapter of the maker's ad mediation library. It reaches no ad server:
// each request ends in "no fill" (see AdNetwork).
package adapter;

public class AdManagerAdapter extends AdNetwork {
}
