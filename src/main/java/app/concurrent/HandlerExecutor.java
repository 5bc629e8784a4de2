package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.internal.common.zzi;

import java.util.concurrent.Executor;

/**
 * Executor that posts runnables to a Handler on the given Looper.
 */
public class HandlerExecutor implements Executor {

  private final Handler handler;

  public HandlerExecutor(Looper looper) {
    this.handler = new zzi(looper);
  }

  @Override
  public final void execute(Runnable runnable) {
    // Returns at once; the runnable runs later on the Looper's thread, in posting order.
    handler.post(runnable);
  }
}
