/*
 * Provides one lazily created AppInstance shared across the process. Callers go through
 * holder.getInstance(), which reads the volatile static field and, only when it is still null,
 * locks the holder and checks again before creating and storing the instance, so concurrent first
 * calls produce one object.
 */
package app.core;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AppInstance {
    private static volatile AppInstance instance;
    public static final InstanceHolder holder = new InstanceHolder(null);

    private int state = -1;

    public static final class InstanceHolder {
        private InstanceHolder() {

        }

        public InstanceHolder(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final AppInstance getInstance() {
            AppInstance app = AppInstance.getInstance();
            if (app == null) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                synchronized (this) {
                    app = AppInstance.getInstance();
                    if (app == null) {
                        app = new AppInstance();
                        AppInstance.setInstance(app);
                    }
                }
            }
            return app;
        }
    }

    public final void attach(Context context) {
        Intrinsics.checkNotNull(context, "context");
    }

    public final void detach(Context context) {
        Intrinsics.checkNotNull(context, "context");
    }

    public static final AppInstance getInstance() {
        return instance;
    }

    public static final void setInstance(AppInstance instance) {
        AppInstance.instance = instance;
    }
}
