/*
 * Filesystem helpers: a recursive directory copy, resolving the app cache directory and creating
 * it when absent, and joining two path strings while dropping empty parts.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import app.listener2.StringDecoder;

public class FileUtils {

    private static final String NAME_PRIMARY = StringDecoder.decode("", "");

    private static final String NAME_SECONDARY = StringDecoder.decode("", "");

    // Returns false if any file failed to copy; results of nested directories are not checked.
    public static boolean copyDirectory(String src, String tgt) {
        boolean result = true;
        try {
            // The mkdirs result is ignored. If the target can't be created, opening the output
            // stream throws and result becomes false.
            new File(tgt).mkdirs();
            String[] list = new File(src).list();
            // list() returns null when src isn't a readable directory, and that case counts as
            // success.
            if (list == null) {
                return true;
            }
            for (int i = 0; i < list.length; i++) {
                // A separator is inserted only when src doesn't already end with one, so "a/" and
                // "a" both give "a/name".
                File f = src.endsWith(File.separator) ? new File(src + list[i]) : new File(src + File.separator + list[i]);
                if (f.isFile()) {
                    FileInputStream input = null;
                    FileOutputStream output = null;
                    try {
                        input = new FileInputStream(f);
                        output = new FileOutputStream(tgt + StringDecoder.decode("", "") + f.getName());
                        // The copy moves 5120-byte chunks until read returns -1.
                        byte[] b = new byte[5120];
                        while (true) {
                            int len = input.read(b);
                            if (len != -1) {
                                output.write(b, 0, len);
                            } else {
                                break;
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        result = false;
                    } finally {
                        // Output is flushed and closed before input. A failure while closing is
                        // only printed and does not change result.
                        try {
                            if (output != null) {
                                output.flush();
                                output.close();
                            }
                            if (input != null) {
                                input.close();
                            }
                        } catch (IOException e3) {
                            e3.printStackTrace();
                        }
                    }
                }
                if (f.isDirectory()) {
                    copyDirectory(src + StringDecoder.decode("", "") + list[i], tgt + StringDecoder.decode("", "") + list[i]);
                }
            }
            return result;
        } catch (Exception e4) {
            e4.printStackTrace();
            return false;
        }
    }

    /**
     * The path is returned whether or not mkdirs succeeded. The second mkdirs runs only if the
     * first left no directory.
     */
    private static String getCacheDirPath(Context context) {
        File cacheDir = new File(context.getCacheDir().getAbsolutePath());
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
            if (!cacheDir.isDirectory()) {
                cacheDir.mkdirs();
            }
        }
        return cacheDir.getAbsolutePath();
    }

    /**
     * TextUtils.isEmpty treats null as empty, so joinPaths(null, "x") returns "x". The separator
     * is added only when both parts are non-empty.
     */
    public static String joinPaths(String a, String b) {
        if (TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return "";
        }
        if (!TextUtils.isEmpty(a) && TextUtils.isEmpty(b)) {
            return a;
        }
        if (TextUtils.isEmpty(a) && !TextUtils.isEmpty(b)) {
            return b;
        }
        return a + StringDecoder.decode("", "") + b;
    }

    /**
     * DownloadManager prefixes its file paths with this value.
     */
    public static String getCacheDirWithSlash(Context context) {
        String dir = getCacheDirPath(context) + StringDecoder.decode("", "");
        return ensureDirectory(dir);
    }

    /**
     * The input path is returned unchanged whether or not the directory could be created.
     */
    private static String ensureDirectory(String dirPath) {
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dirPath;
    }
}
