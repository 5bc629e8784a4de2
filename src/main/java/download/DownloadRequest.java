/*
 * A Runnable download job set up through setters; url, target file and listener are set before
 * run.
 */
package download;

import java.io.File;

/** Downloads one url into a target file when run, telling its listener how it goes. */
public interface DownloadRequest extends Runnable {
    void setUrl(String url);

    void setTargetFile(File file);

    void setListener(DownloadListener listener);
}
