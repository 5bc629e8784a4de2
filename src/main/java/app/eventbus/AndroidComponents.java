package app.eventbus;

import tg.g_2;
import tg.h_2;

public abstract class AndroidComponents {
    private static final AndroidComponents instance = AndroidComponentsFactory.isMainLooperAvailable() ? AndroidComponentsFactory.createComponents() : null;

    public final g_2 logger;
    public final h_2 poster;

    public AndroidComponents(g_2 logger, h_2 poster) {
        this.logger = logger;
        this.poster = poster;
    }

    public static boolean isAvailable() {
        return instance != null;
    }

    public static AndroidComponents getInstance() {
        return instance;
    }

}
