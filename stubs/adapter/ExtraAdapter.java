// Stand-in for the the maker's own (house) ads adapter of the maker's ad mediation library. It reaches no ad server:
// each request ends in "no fill" (see AdNetwork).
package adapter;

public class ExtraAdapter extends AdNetwork {
}
