/*
 * Singleton EventSink that passes each category, action and label unchanged to
 * BaseApp.reportError; the private constructor leaves INSTANCE as the only object.
 */
package app.listener2;

import app.analytics.EventSink;
import stretching.stretch.exercises.back.BaseApp;

/**
 * Event sink set in debug mode: each copied event goes to BaseApp's error log.
 */
public final class BaseAppCallback implements EventSink {
    public static final BaseAppCallback INSTANCE = new BaseAppCallback();

    private BaseAppCallback() {
    }

    @Override
    public final void log(String category, String action, String label) {
        BaseApp.reportError(category, action, label);
    }
}
