/*
 * Reports free space on the data partition through one shared instance.
 */
package app.common;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the data partition, where the app keeps its files.
 */
public class StorageInfo {
    public static final StorageInfo INSTANCE = new StorageInfo();

    private StorageInfo() {
    }

    /**
     * Free space available to the app in MB, e.g. 9.876 for a little under 10 MB.
     */
    public float getFreeStorageMb() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Available bytes are divided by 1048576, so 524288 bytes gives 0.5; float division keeps
        // the fraction.
        return stat.getAvailableBytes() / (1024f * 1024f);
    }
}
