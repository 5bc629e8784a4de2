/*
 * Writes verbose and debug messages to the Android log, but only while enabled is true. Each
 * message uses a tag made from the decoded base tag, a separator and the caller's tag, and the
 * text gets a short indented trace of calling stack frames. buildCallerTrace finds the last Logger
 * frame with findCallerIndex and prints up to two frames above it. The outer frame comes first,
 * and each frame is indented four more spaces.
 */
package app.util2;

import android.util.Log;

import app.listener2.StringDecoder;

public final class Logger {
    private static String tag = StringDecoder.decode("", "");

    private static boolean enabled = false;

    /**
     * Scans from index 3 for the first frame outside Logger and returns the index before it. For
     * example, if frames 3 and 4 are Logger and frame 5 is not, it returns 4. If every frame from
     * 3 on belongs to Logger, it returns -1.
     */
    private static int findCallerIndex(java.lang.StackTraceElement[] stakctraceElements) {
        int length = stakctraceElements.length;

        for (int i = 3; i < length; i++) {
            if (!stakctraceElements[i].getClassName().equals(Logger.class.getName()))
                return i - 1;
        }

        return -1;
    }

    private static String stripPackage(final String str) {
        // When the separator is absent, lastIndexOf gives -1 and the whole name is kept.
        return str.substring(str.lastIndexOf(StringDecoder.decode("", "")) + 1);
    }

    private static String buildCallerTrace() {
        String result = "";

        try {
            java.lang.StackTraceElement[] stackTraceElements = Thread.currentThread()
                .getStackTrace();

            // The loop visits callerIndex+2 and then callerIndex+1, the outer frame before the
            // nearer one. For example, with 10 frames and callerIndex 4, it prints frames 6 and 5.
            int startIndex = 2;

            int callerIndex = findCallerIndex(stackTraceElements);
            // For example, with 6 frames and callerIndex 5, startIndex becomes 0 and no frames are
            // printed.
            if (callerIndex + 2 > stackTraceElements.length) {
                // Clamp the start so every index stays inside the trace
                startIndex = stackTraceElements.length - callerIndex - 1;
            }

            StringBuilder build = new StringBuilder();

            String space = "    ";

            for (int count = startIndex; count > 0; count--) {
                int index = count + callerIndex;

                if (index < stackTraceElements.length) {
                    build.append("\n");
                    build.append(space);

                    build.append(stripPackage(stackTraceElements[index].getClassName()));
                    build.append(StringDecoder.decode("", ""));
                    build.append(stackTraceElements[index].getMethodName());

                    build.append(" ");

                    build.append(StringDecoder.decode("", ""));
                    build.append(stackTraceElements[index].getFileName());
                    build.append(StringDecoder.decode("", ""));
                    build.append(stackTraceElements[index].getLineNumber());
                    build.append(StringDecoder.decode("", ""));

                    space = space + "    ";
                }
            }

            result = build.toString();
        } catch (Exception e) {
            // Any failure while reading frames is logged as a warning under the base tag, and the
            // message is then logged without a trace.
            Log.w(tag, e);
        }

        return result;
    }

    public static void verbose(Object obj, String str) {
        // The object's simple class name becomes the tag.
        verbose(obj.getClass().getSimpleName(), str);
    }

    public static void verbose(String str) {
        verbose("", str);
    }

    public static void verbose(String tag, String str) {
        if (enabled) {
            // For a blank tag the separator is left out, leaving just the base tag.
            Log.v(Logger.tag + (((tag == null) || (tag.trim().length() == 0)) ? ""
                : StringDecoder.decode("", "")) + tag,
                str + buildCallerTrace());
        }
    }

    public static void debug(String str) {
        debug("", str);
    }

    /**
     * This works like verbose but logs at debug level.
     */
    public static void debug(String tag, String str) {
        if (enabled) {
            Log.d(Logger.tag + (((tag == null) || (tag.trim().length() == 0)) ? ""
                : StringDecoder.decode("", "")) + tag,
                str + buildCallerTrace());
        }
    }
}
