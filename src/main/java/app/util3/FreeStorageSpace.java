/*
 * Reports free space on the device data partition in megabytes via StatFs, through a single shared
 * instance; any exception or error is printed and the result is 0.
 */
package app.util3;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

import app.listener2.StringDecoder;
import kotlin.jvm.internal.Intrinsics;

public final class FreeStorageSpace {
    public static final FreeStorageSpace INSTANCE = new FreeStorageSpace();

    private FreeStorageSpace() {
    }

    public float getFreeMegabytes() {
        float freeMegabytes = 0;
        try {
            File rootDirectory = Environment.getDataDirectory();
            Intrinsics.checkNotNullExpressionValue(rootDirectory, StringDecoder.decode("", ""));
            StatFs stat = new StatFs(rootDirectory.getPath());
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSize = stat.getBlockSizeLong();
                long availableBlocks = stat.getFreeBlocksLong();
                // The block count is cast to float first, so the product is computed in float, not
                // long.
                freeMegabytes = (float) availableBlocks * blockSize;
            } else {
                long availableBytes = stat.getAvailableBytes();
                freeMegabytes = availableBytes;
            }
            // Two divisions by 1024 turn bytes into megabytes; for example, 2,147,483,648 bytes
            // gives 2048.0.
            freeMegabytes /= 1024;
            freeMegabytes /= 1024;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
        return freeMegabytes;
    }
}
