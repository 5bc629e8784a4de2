/*
 * Probes by reflection whether Android's main looper and the EventBus Android implementation are
 * present, and builds AndroidComponents from that implementation's logger and main-thread support.
 */
package app.eventbus;

import java.lang.reflect.InvocationTargetException;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public class AndroidComponentsFactory {

    public static boolean hasComponentsImpl() {
        try {
            // Lets the compiler accept the ClassNotFoundException handler
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Loads the class by name; if it is absent, a ClassNotFoundException is thrown and the
            // method returns false.
            Class.forName(AndroidComponentsImpl.class.getName());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static AndroidComponents createComponents() {
        try {
            AndroidComponentsImpl impl = AndroidComponentsImpl.class.getConstructor().newInstance();
            // AndroidComponents is abstract, so an empty anonymous subclass wraps the two values.
            return new AndroidComponents(impl.logger, impl.defaultMainThreadSupport) {
            };
        } catch (Throwable e) {
            return null;
        }
    }

    public static boolean isMainLooperAvailable() {
        try {
            // Calls the static getMainLooper with a null receiver; returns false when the class is
            // missing, as on a plain JVM, or when the call returns null.
            return Class.forName("android.os.Looper").getDeclaredMethod("getMainLooper").invoke((Object)null) != null;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

}
