/*
 * Adds a suppressed exception to a cause. It uses Throwable.addSuppressed when the Android SDK
 * level, read by reflection, is 19 or higher or cannot be read, and falls back to the parent
 * strategy otherwise. The level is read once, in the nested holder's static initializer, the first
 * time isSdkAtLeast touches it.
 */
package compat.throwable;

import util.compat.SuppressStrategy;

import kotlin.jvm.internal.Intrinsics;

public class SuppressionCompat extends SuppressStrategy {
    @Override
    public void addSuppressed(Throwable cause, Throwable exception) {
        Intrinsics.checkNotNullParameter(cause, "cause");
        Intrinsics.checkNotNullParameter(exception, "exception");
        if (isSdkAtLeast(19)) {
            cause.addSuppressed(exception);
        } else {
            super.addSuppressed(cause, exception);
        }
    }

    private final boolean isSdkAtLeast(int i) {
        Integer obj = SdkVersion.sdkInt;
        // A null level means the build field could not be used, so off Android the call goes
        // straight to Throwable.addSuppressed.
        return obj == null || obj.intValue() >= i;
    }

    private static final class SdkVersion {
        public static final SdkVersion INSTANCE = new SdkVersion();
        public static final Integer sdkInt;

        // Reads Build.VERSION.SDK_INT by reflection; stays null outside Android
        static {
            Integer integer;
            try {
                Object obj = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (!(obj instanceof Integer)) {
                    obj = null;
                }
                integer = (Integer) obj;
            } catch (Throwable th) {
                integer = null;
            }
            // A zero or negative value is treated like a missing field.
            sdkInt = integer != null && integer.intValue() > 0 ? integer : null;
        }
    }
}
