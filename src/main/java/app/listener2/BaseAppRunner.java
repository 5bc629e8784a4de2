/*
 * Wraps a BaseApp so that running it on any thread or executor calls BaseApp.runInitAppSettings
 * with that app.
 */
package app.listener2;

import stretching.stretch.exercises.back.BaseApp;

public final class BaseAppRunner implements Runnable {
    public final BaseApp app;

    public BaseAppRunner(BaseApp app) {
        this.app = app;
    }

    @Override
    public final void run() {
        BaseApp.runInitAppSettings(this.app);
    }
}
