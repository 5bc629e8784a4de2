// Stand-in for the FloatValue holder of the maker's ad mediation library: a ratio passed to a request.
package ads.config;

public class FloatValue {
    private final float value;

    public FloatValue(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
