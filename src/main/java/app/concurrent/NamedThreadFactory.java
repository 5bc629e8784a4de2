package app.concurrent;

import android.os.Process;

import com.google.android.gms.common.internal.Preconditions;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Factory that creates new threads and names them after the given name and a counter.
 */
public class NamedThreadFactory implements ThreadFactory {

  /**
   * Starts at zero and is shared by every thread this factory creates.
   */
  private final AtomicInteger threadCount = new AtomicInteger();
  private final ThreadFactory defaultFactory = Executors.defaultThreadFactory();
  private final String name;

  /**
   * Create a new factory with the passed in name.
   *
   * @param name Name prefix for the created threads. Must not be null.
   */
  public NamedThreadFactory(String name) {
    // Fails at construction, so threads can never be named "null[0]".
    Preconditions.checkNotNull(name, "Name must not be null");
    this.name = name;
  }

  @Override
  public final Thread newThread(Runnable runnable) {
    // Wrapping resets each new thread to the default priority before the task starts.
    Thread thread = defaultFactory.newThread(new PriorityRunnable(runnable, Process.THREAD_PRIORITY_DEFAULT));
    // Produces name[0], name[1] and so on; getAndIncrement keeps numbers unique across concurrent
    // callers.
    thread.setName(name + "[" + threadCount.getAndIncrement() + "]");
    return thread;
  }
}
