// Stand-in for the FloatSetter holder of the maker's ad mediation library: a ratio passed to a request.
package ads.config;

public class FloatSetter {
    private final float value;

    public FloatSetter(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
