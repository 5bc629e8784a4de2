/*
 * Extracts a zip file into an output directory on its own thread and reports start, success or
 * error through a DownloadCallback. run walks the entries in order and rejects any entry whose
 * resolved path leaves the output directory. For each accepted entry it creates the needed
 * directories and copies the file's bytes. start must be called for this to run off the caller's
 * thread.
 */
package app.explore;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.widget.Logger;

public class Unzipper extends Thread {
    String zipPath;
    String outPath;
    DownloadCallback listener;

    public Unzipper(String zipFileString, String outPathString, DownloadCallback listener) {
        this.zipPath = zipFileString;
        this.outPath = outPathString;
        Logger.getInstance().log("UnZipMainThread:zipFileString:" + zipFileString + ":::outPathString:" + outPathString);
        this.listener = listener;
    }

    //判断是否是zip漏洞
    private void verifyEntryPath(File fileEntry, String parentPath) throws Exception {
        File parent = new File(parentPath);
        String canonicalizedParentPath = parent.getCanonicalPath();
        String canonicalizedEntryPath = fileEntry.getCanonicalPath();
        String parentPrefix = canonicalizedParentPath.endsWith(File.separator)
                ? canonicalizedParentPath
                : canonicalizedParentPath + File.separator;
        if (canonicalizedEntryPath.equals(canonicalizedParentPath)
                || canonicalizedEntryPath.startsWith(parentPrefix)) {
            // no operation
        } else {
            throw new Exception(String.format("Found Zip Path Traversal Vulnerability with %s", canonicalizedParentPath));
        }
    }

    /**
     * Highest percentage reported so far. reportProgress calls back only when a value exceeds it,
     * and since only 100 is ever reported, the callback fires once.
     */
    int progress = 0;

    private void reportProgress(int percentage, DownloadCallback listener) {
        if (percentage > progress) {
            progress = percentage;
            listener.onProgress(progress);
        }
    }

    @Override
    public void run() {
        super.run();
        try {
            listener.onStart();
            ZipInputStream zipIn = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
            try {
                byte[] buf = new byte[8192];
                ZipEntry ze;
                while ((ze = zipIn.getNextEntry()) != null) {
                    File file = new File(outPath, ze.getName());
                    // The check runs before any directory or file is created, so a rejected entry
                    // writes nothing, but files from earlier entries stay on disk.
                    verifyEntryPath(file, outPath);
                    // A directory entry creates its own directory, and a file entry creates its
                    // parent, so extraction works even when the zip lists no directory entries.
                    File dir = ze.isDirectory() ? file : file.getParentFile();
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " +
                                dir.getAbsolutePath());
                    }
                    if (ze.isDirectory())
                        continue;

                    FileOutputStream fout = new FileOutputStream(file);
                    try {
                        int number;
                        // read returns -1 at the end of the current entry, not of the whole
                        // archive, so each copy stops at its entry's boundary.
                        while ((number = zipIn.read(buf)) != -1) {
                            fout.write(buf, 0, number);
                            fout.flush();
                        }
                    } finally {
                        fout.close();
                    }
                }
            } finally {
                zipIn.close();
            }

            reportProgress(100, listener);
            listener.onSuccess();
        } catch (Exception e) {
            // Any failure, including a rejected path, ends the extraction and is passed to
            // onError.
            if (listener != null) listener.onError(e);
        }
    }
}
