// Stand-in for the maker's fitness helper library (not served by any registry): a switch the app
// turns on after migrating its Google Fit settings.
package fitness;

public final class ActivityResultDispatcher {
    public static final ActivityResultDispatcher instance = new ActivityResultDispatcher();

    private boolean enabled;

    private ActivityResultDispatcher() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
