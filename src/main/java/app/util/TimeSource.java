/*
 * Declares three millisecond clock readings: wall time, elapsed time and uptime.
 */
package app.util;

public interface TimeSource {

    long getWallMillis();

    long getElapsedMillis();

    long getUptimeMillis();
}
