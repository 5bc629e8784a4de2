/*
 * Holds the settings a logger reads: context, directory, folder, file name, file count and size
 * caps, buffer size and report id. The size cap, buffer size and calendar have no setters; the
 * rest can be changed.
 */
package app.crashlog;

import android.content.Context;

import java.io.File;
import java.util.Calendar;

/*
* LogConfig.java - Logger Config
* */

public final class LogConfig {
    private Context context;
    /**
     * Volatile, so a directory set on one thread is seen by reads on other threads.
     */
    private volatile File logDir;
    /**
     * Made once at construction; getCalendar hands this same mutable instance to every caller.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final long maxFileSize = 104857L;
    private String logFileName;
    private int maxFiles = 5;
    /**
     * 1024 * 1024 = 1,048,576 bytes.
     */
    private final int bufferSize = 1024 * 1024;
    private String logFolder = "mainP/";
    /**
     * Null until setReportId is called.
     */
    private String reportId = null;

    public final Context getContext() {
        return context;
    }

    public final void setContext(Context context) {
        this.context = context;
    }

    public final Calendar getCalendar() {
        return calendar;
    }

    public final File getLogDir() {
        return logDir;
    }

    public final void setLogDir(File logDir) {
        this.logDir = logDir;
    }

    public final long getMaxFileSize() {
        return maxFileSize;
    }

    public final String getLogFileName() {
        return logFileName;
    }

    public final void setLogFileName(String logFileName) {
        this.logFileName = logFileName;
    }

    public final int getMaxFiles() {
        return maxFiles;
    }

    public final void setMaxFiles(int maxFiles) {
        this.maxFiles = maxFiles;
    }

    public final int getBufferSize() {
        return bufferSize;
    }

    public final String getLogFolder() {
        return logFolder;
    }

    public final void setLogFolder(String logFolder) {
        this.logFolder = logFolder;
    }

    public final String getReportId() {
        return reportId;
    }

    public final void setReportId(String reportId) {
        this.reportId = reportId;
    }
}
