// Stand-in for the AdMob adapter of the maker's ad mediation library. It reaches no ad server:
// each request ends in "no fill" (see AdNetwork).
package adapter;

public class AdmobAdapter extends AdNetwork {
}
