package app.future;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A future that supports listeners.
 */
public interface ListenableFuture<V> extends Future<V> {

  /**
   * Adds a listener to be run on the given executor.
   *
   * @param listener Listener to run.
   * @param executor Executor to run the listener on.
   */
  void addListener(Runnable listener, Executor executor);
}
