/*
 * Download failure raised when a task may only run on a wifi network.
 */
package app.download.exception;

public class WifiOnlyException extends DownloadException {

    public WifiOnlyException() {
        super("Only allows downloading this task on the wifi network type");
    }
}
