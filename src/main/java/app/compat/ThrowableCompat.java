/*
 * Attaches a suppressed exception to a cause. It calls Throwable.addSuppressed directly when the
 * Android SDK level is 19 or higher, or cannot be read at all, and otherwise hands the call to the
 * SuppressStrategy superclass. The SDK level is looked up once through reflection in a nested
 * holder, so the code also loads on a plain JVM without android classes.
 */
package app.compat;

import java.lang.reflect.Field;

import kotlin.jvm.internal.Intrinsics;

import util.compat.SuppressStrategy;

public class ThrowableCompat extends SuppressStrategy {

    /**
     * Holder whose static initializer runs once, on first access to sdkInt, and caches the result
     * for the life of the process.
     */
    private static final class AndroidVersion {
        public static final AndroidVersion instance = new AndroidVersion();

        // SDK_INT read through reflection; null when unavailable or not positive
        public static final Integer sdkInt;

        static {
            Integer s = null;

            Integer version = null;

            try {
                Class buildClassForReflection = Class.forName("android.os.Build$VERSION");
                Field sdkIntFieldForReflection = buildClassForReflection.getField("SDK_INT");

                Object sdkIntVal = sdkIntFieldForReflection.get(null);
                // Only an Integer value is accepted; a missing class or field throws, the
                // throwable is swallowed, and version stays null.
                if (sdkIntVal instanceof Integer)
                    version = (int) sdkIntVal;
            } catch (Throwable ignored) {
            }

            sdkInt = version != null && version > 0 ? version : s;
        }
    }

    /**
     * A null level counts as new enough, so outside Android the direct call is taken; on SDK 18
     * this returns false.
     */
    private final boolean isSdkAtLeast(int level) {
        Integer sdkInt = AndroidVersion.sdkInt;
        return sdkInt == null || sdkInt >= level;
    }

    @Override
    public void addSuppressed(Throwable t, Throwable exception) {
        Intrinsics.checkNotNullParameter(t, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            t.addSuppressed(exception);
        } else {
            super.addSuppressed(t, exception);
        }
    }
}
