package app.listener2;

import app.analytics.AnalyticsTracker;
import stretching.stretch.exercises.back.BaseApp;

public final class ParamFlagSupplier implements AnalyticsTracker.EnabledChecker {
    public final boolean enabled;

    public ParamFlagSupplier(boolean enabled) {
        this.enabled = enabled;

    }

    @Override
    public final boolean isEnabled() {
        return BaseApp.passThrough(enabled);
    }
}
