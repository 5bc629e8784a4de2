package data.callback;

/**
 * Receives results of type R.
 */
public interface ResultCallback<R> {
}
