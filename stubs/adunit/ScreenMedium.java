// Stand-in for the ScreenMedium screen-ratio option of the maker's ad mediation library.
package adunit;

public class ScreenMedium {
    private final float value;

    public ScreenMedium(float value) {
        this.value = value;
    }

    public float getValue() {
        return value;
    }
}
