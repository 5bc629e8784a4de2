// Stand-in for the memory check of the maker's ad mediation library: asks the system whether it
// is low on memory before an ad request is made.
package device;

import android.app.ActivityManager;
import android.content.Context;

public class MemoryChecker {
    private static MemoryChecker instance;

    public static synchronized MemoryChecker getInstance() {
        if (instance == null) {
            instance = new MemoryChecker();
        }
        return instance;
    }

    public boolean isLowMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        return info.lowMemory;
    }
}
