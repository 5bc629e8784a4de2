// Stand-in for the ScreenExclude screen-ratio option of the maker's ad mediation library.
package adunit;

public class ScreenExclude {
    private final float value;

    public ScreenExclude(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
