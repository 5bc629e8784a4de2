// Stand-in for the maker's workout-helper library (com.cylalor.workouthelper): unpacks a zip
// archive into a folder, reporting start, whole-percent progress, the end or the error.
package com.cylalor.workouthelper.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.Enumeration;

public class ZipThread {

    public interface Listener {
        void onStart();

        void onProgress(int progress);

        void onFinished();

        void onError(Exception exception);
    }

    private final String zipPath;
    private final String outDir;
    private final Listener listener;

    public ZipThread(String zipPath, String outDir, Listener listener) {
        this.zipPath = zipPath;
        this.outDir = outDir;
        this.listener = listener;
    }

    /** Unpacks on the calling thread. */
    public void unzip() {
        listener.onStart();
        try {
            ZipFile zip = new ZipFile(zipPath);
            try {
                int total = zip.size();
                int done = 0;
                File root = new File(outDir).getCanonicalFile();
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    File target = new File(root, entry.getName()).getCanonicalFile();
                    if (!target.getPath().startsWith(root.getPath())) {
                        throw new IOException("entry outside the target folder: " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        target.mkdirs();
                    } else {
                        target.getParentFile().mkdirs();
                        InputStream in = zip.getInputStream(entry);
                        OutputStream out = new FileOutputStream(target);
                        try {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                    }
                    done++;
                    listener.onProgress(done * 100 / total);
                }
            } finally {
                zip.close();
            }
            listener.onFinished();
        } catch (IOException e) {
            listener.onError(e);
        }
    }
}
