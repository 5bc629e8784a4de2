package app.listener2;

import app.analytics.AnalyticsTracker;
import stretching.stretch.exercises.back.BaseApp;

public final class DefaultFlagSupplier implements AnalyticsTracker.EnabledChecker {
    public static final DefaultFlagSupplier INSTANCE;

    private DefaultFlagSupplier() {
        
    }

    @Override
    public final boolean isEnabled() {
        return BaseApp.isFeatureEnabled();
    }

    static {
        INSTANCE = new DefaultFlagSupplier();
    }
}
