package app.concurrent;

import android.os.Process;

/**
 * Runnable that sets the thread priority before executing.
 */
final class PriorityRunnable implements Runnable {

  /**
   * The runnable to actually run.
   */
  private final Runnable task;

  /**
   * Create a new priority runnable.
   * @param task Runnable to execute.
   * @param priority Not used; the thread priority is always set to the default.
   */
  public PriorityRunnable(Runnable task, int priority) {
    this.task = task;
  }

  @Override
  public final void run() {
    // Set on the running thread each time, before the task, whatever priority it held before.
    Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
    task.run();
  }
}
