/*
 * Returns the current process name, read from the first line of /proc/<pid>/cmdline. Both the pid
 * and the name are cached in static fields, so after one successful read the file is not touched
 * again. If an IOException occurs, the name stays null and the next call retries.
 */
package app.util;

import android.os.StrictMode;

import com.google.android.gms.common.internal.Preconditions;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.annotation.Nullable;

public class ProcessUtils {
    @Nullable
    private static String cachedProcessName;
    private static int cachedPid;

    public static String getProcessName() {
        if (cachedProcessName == null) {
            // Zero marks a pid that has not been fetched yet.
            if (cachedPid == 0) {
                cachedPid = android.os.Process.myPid();
            }

            if (cachedPid > 0) {
                BufferedReader reader = null;
                try {
                    final String path = "/proc/" + cachedPid + "/cmdline";
                    // opening the file is a disk read, allowed on any thread here
                    final StrictMode.ThreadPolicy policy = StrictMode.allowThreadDiskReads();
                    try {
                        reader = new BufferedReader(new FileReader(path));
                    } finally {
                        // The caller's thread policy is restored as soon as the reader is open, so
                        // the later readLine runs under the original policy.
                        StrictMode.setThreadPolicy(policy);
                    }
                    final String line = reader.readLine();
                    // A missing first line fails this check and is never cached.
                    Preconditions.checkNotNull(line);
                    // trim removes leading and trailing characters up to the space character,
                    // which includes NUL characters.
                    cachedProcessName = line.trim();
                } catch (IOException ignored) {
                } finally {
                    // Runs on every path, including when the open itself failed and reader is
                    // still null.
                    IoUtils.closeQuietly(reader);
                }
            }
        }

        return cachedProcessName;
    }
}
