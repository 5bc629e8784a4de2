/*
 * Callbacks of one download run: onProgress after each written chunk, then onSuccess or onError at
 * the end.
 */
package download;

import java.io.File;

/** Hears of one file download: bytes written so far, the saved file, or the error. */
public interface DownloadListener {
    void onError(Throwable t);

    void onSuccess(File file);

    void onProgress(long writtenBytes, long totalBytes);
}
