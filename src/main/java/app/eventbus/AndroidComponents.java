/*
 * Holds the EventBus logger and main-thread support for Android, built once during class
 * initialization and left null when no main looper exists or construction fails.
 */
package app.eventbus;

import org.greenrobot.eventbus.Logger;
import org.greenrobot.eventbus.MainThreadSupport;

public abstract class AndroidComponents {
    private static final AndroidComponents instance = AndroidComponentsFactory.isMainLooperAvailable() ? AndroidComponentsFactory.createComponents() : null;

    public final Logger logger;
    public final MainThreadSupport poster;

    public AndroidComponents(Logger logger, MainThreadSupport poster) {
        this.logger = logger;
        this.poster = poster;
    }

    /**
     * True only when that one-time construction produced components.
     */
    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

}
