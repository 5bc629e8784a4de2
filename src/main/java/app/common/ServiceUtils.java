/*
 * Checks by class name whether a service appears among ActivityManager's running services.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ServiceUtils {

    /**
     * True when a service of this app's process list runs whose class name is the given name, or
     * ends with "." + name (so a simple class name matches too).
     */
    public static boolean isServiceRunning(Context context, String name) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
            if (services == null) {
                return false;
            }
            for (ActivityManager.RunningServiceInfo info : services) {
                String className = info.service.getClassName();
                // The "." prefix keeps partial names out: "SyncService" matches
                // "app.x.SyncService" but not "app.x.MySyncService".
                if (className.equals(name) || className.endsWith("." + name)) {
                    return true;
                }
            }
        } catch (Exception e) {
            // Any exception, for example when the system service cannot be obtained, is printed
            // and the method answers false.
            e.printStackTrace();
        }
        return false;
    }
}
