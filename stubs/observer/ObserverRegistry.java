// Stand-in for the maker's app-observer library (not served by any registry): it only keeps the
// application that registered.
package observer;

import android.app.Application;

public final class ObserverRegistry {
    public static final ObserverRegistry instance = new ObserverRegistry();

    private Application application;

    private ObserverRegistry() {
    }

    public void register(Application app) {
        application = app;
    }
}
