package app.compat;

import java.lang.reflect.Field;

import app.intrinsics.i_2;

public class ThrowableCompat extends tf.a_2 {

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
                if (sdkIntVal instanceof Integer)
                    version = (int) sdkIntVal;
            } catch (Throwable ignored) {
            }

            sdkInt = version != null && version > 0 ? version : s;
        }
    }

    private final boolean isSdkAtLeast(int level) {
        Integer sdkInt = AndroidVersion.sdkInt;
        return sdkInt == null || sdkInt >= level;
    }

    @Override
    public void a(Throwable t, Throwable exception) {
        i_2.f(t, "cause");
        i_2.f(exception, "exception");
        if (isSdkAtLeast(19)) {
            t.addSuppressed(exception);
        } else {
            super.a(t, exception);
        }
    }
}
