package app.common;

/**
 * A no-argument, no-result action that callers pass around to run.
 */
public interface Callback {
    void execute();
}
