/*
 * Single shared EnabledChecker, built in the static block behind a private constructor, whose
 * isEnabled asks BaseApp.isEnabledByDefault on every call.
 */
package app.listener2;

import app.analytics.EnabledChecker;
import stretching.stretch.exercises.back.BaseApp;

public final class DefaultFlagSupplier implements EnabledChecker {
    public static final DefaultFlagSupplier INSTANCE;

    private DefaultFlagSupplier() {
        
    }

    @Override
    public final boolean isEnabled() {
        return BaseApp.isEnabledByDefault();
    }

    static {
        INSTANCE = new DefaultFlagSupplier();
    }
}
