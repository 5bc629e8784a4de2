// Stand-in for the frequency-capping option of the maker's ad mediation library.
package adunit;

public class FrequencyOption {
    private final boolean enabled;

    public FrequencyOption(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
