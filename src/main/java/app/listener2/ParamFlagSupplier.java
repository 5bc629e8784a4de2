package app.listener2;

import app.analytics.EnabledChecker;
import stretching.stretch.exercises.back.BaseApp;

/**
 * EnabledChecker that fixes a boolean at construction and, on each isEnabled call, returns
 * BaseApp.resolveFlag of it.
 */
public final class ParamFlagSupplier implements EnabledChecker {
    public final boolean enabled;

    public ParamFlagSupplier(boolean enabled) {
        this.enabled = enabled;

    }

    @Override
    public final boolean isEnabled() {
        return BaseApp.resolveFlag(enabled);
    }
}
