/*
 * Callback with no arguments and no result, run through execute.
 */
package app.util3;

public interface Action {
    void execute();
}
