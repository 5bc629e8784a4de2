// Stand-in for the BooleanValue holder of the maker's ad mediation library: a flag passed to a request.
package ads.config;

public class BooleanValue {
    private final boolean value;

    public BooleanValue(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }
}
