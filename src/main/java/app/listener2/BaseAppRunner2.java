/*
 * Singleton Runnable whose run only calls BaseApp.updateCrashUserId, so it can be passed wherever
 * a callback is expected.
 */
package app.listener2;

import stretching.stretch.exercises.back.BaseApp;

/**
 * Runs after Firebase is set up: sets the crash-report user id.
 */
public final class BaseAppRunner2 implements Runnable {
    public static final BaseAppRunner2 INSTANCE = new BaseAppRunner2();

    private BaseAppRunner2() {
    }

    @Override
    public final void run() {
        BaseApp.updateCrashUserId();
    }
}
