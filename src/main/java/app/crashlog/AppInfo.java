/*
 * Appends timestamped lines to rolling log files, with the folder, file size and file count taken
 * from one shared LogConfig. setup must run first: until it sets the log dir, write and saveLog
 * return without doing anything. write starts a new file named after the current time whenever
 * none is open or the current one is over the size limit, and trims old files at that moment.
 */
package app.crashlog;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * The app's log file: lines go to files under the app's files dir in LogConfig's folder. A file
 * past LogConfig's size starts a new one; only LogConfig's number of files is kept.
 */
public final class AppInfo {
    private static final LogConfig config = new LogConfig();

    private AppInfo() {
    }

    /**
     * Sets the log folder up for the app and trims old files; a sizeLimit of -1 keeps LogConfig's
     * defaults.
     */
    public static synchronized void setup(Context context, int sizeLimit) {
        // The application context is kept when there is one, so the config does not hold on to the
        // passed context.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        config.setContext(appContext);
        File dir = new File(appContext.getFilesDir(), config.getLogFolder());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        config.setLogDir(dir);
        saveLog(appContext, sizeLimit);
    }

    public static String getAppId() {
        Context context = config.getContext();
        // Empty until setup has stored a context.
        return context != null ? context.getPackageName() : "";
    }

    public static void log(String message) {
        // An empty tag leaves two spaces between the time and the message in the written line.
        logWithTag(message, "");
    }

    public static void logWithTag(String message, String tag) {
        write(tag, message);
    }

    /**
     * Logs the stack trace; with flush the line is also sent to logcat at once.
     */
    public static void logThrowable(Throwable throwable, String tag, boolean flush) {
        StringWriter trace = new StringWriter();
        throwable.printStackTrace(new PrintWriter(trace));
        if (flush) {
            // The tag is logged as the logcat message, under the fixed tag "AppInfo".
            Log.e("AppInfo", tag, throwable);
        }
        write(tag, trace.toString());
    }

    /**
     * Deletes the oldest log files beyond LogConfig's count, and files larger than sizeLimit bytes
     * (when sizeLimit is above 0).
     */
    public static synchronized void saveLog(Context context, int sizeLimit) {
        File dir = config.getLogDir();
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        // Newest first, so index i counts files by recency; e.g. with a maximum of 3 and 5 files,
        // the two oldest are deleted.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        for (int i = 0; i < files.length; i++) {
            if (i >= config.getMaxFiles() || (sizeLimit > 0 && files[i].length() > sizeLimit)) {
                files[i].delete();
            }
        }
    }

    private static synchronized void write(String tag, String message) {
        File dir = config.getLogDir();
        if (dir == null) {
            return;
        }
        String fileName = config.getLogFileName();
        // The size is checked before writing, so a file can grow past getMaxFileSize by the one
        // line that crosses it.
        if (fileName == null || new File(dir, fileName).length() > config.getMaxFileSize()) {
            fileName = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date()) + ".log";
            config.setLogFileName(fileName);
            // -1 skips the size rule, so this trims only by count.
            saveLog(config.getContext(), -1);
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
        // Opened in append mode and closed after each line by try-with-resources.
        try (FileWriter writer = new FileWriter(new File(dir, fileName), true)) {
            writer.write(time + " " + tag + " " + message + "\n");
        } catch (IOException e) {
            // A failed write is reported to logcat and the line is lost; callers are not told.
            Log.e("AppInfo", "log write failed", e);
        }
    }
}
