/*
 * Empty abstract base; subclasses must implement uncaughtException(Thread, Throwable) themselves.
 */
package app.crashlog;

public abstract class UncaughtLogHandler implements Thread.UncaughtExceptionHandler {

}
