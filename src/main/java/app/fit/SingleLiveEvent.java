/*
 * LiveData that hands each value set to at most one observer call, for one-off events such as the
 * Google Fit status codes. setValue raises the pending flag, and the wrapper made by observe
 * lowers it atomically as it delivers.
 */
package app.fit;

import android.util.Log;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SingleLiveEvent<T> extends MutableLiveData<T> {
   private final AtomicBoolean pending = new AtomicBoolean(false);

   public static final AtomicBoolean getPending(SingleLiveEvent event) {
      return event.pending;
   }

   @Override
   public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
      // Every wrapper shares the one flag, so only the first wrapper to run delivers.
      if (this.hasActiveObservers()) {
         Log.w("SingleLiveEvent", "Multiple observers registered but only one will be notified of changes.");
      }

      super.observe(owner, new Observer<T>() {
         @Override
         public final void onChanged(T it) {
            // Deliver only once per value set
            if (SingleLiveEvent.getPending(SingleLiveEvent.this).compareAndSet(true, false)) {
               observer.onChanged(it);
            }

         }
      });
   }

   @Override
   public void setValue(T t) {
      this.pending.set(true);
      super.setValue(t);
   }
}
