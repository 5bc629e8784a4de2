/*
 * Gives each activity one c_2 observer built lazily from the activity itself. The observer is
 * passed to androidx.appcompat.ui.base.a.a.c.a().b after the base onCreate and to its c after the
 * base onDestroy.
 */
package androidx.appcompat.ui.base;

import android.os.Bundle;

import androidx.appcompat.ui.base.a.b_2;
import androidx.appcompat.ui.base.a.c_2;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public abstract class BaseObserverActivity extends BaseActivity implements b_2 {
  private final Lazy observerProvider;

  protected final c_2 getActivityObserver() {
    return (c_2) this.observerProvider.getValue();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    androidx.appcompat.ui.base.a.a.c.a().b(this.getActivityObserver());
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    androidx.appcompat.ui.base.a.a.c.a().c(this.getActivityObserver());
  }

  public BaseObserverActivity() {
    // Creates the observer lazily on first access
    final class ObserverFactory extends Lambda<c_2> implements Function0<c_2> {
      ObserverFactory() {
        super(0);
      }

      @Override
      public final c_2 invoke() {
        return new c_2(BaseObserverActivity.this);
      }
    }
    // Being lazy, the observer is created on the first getActivityObserver call, which onCreate
    // makes, and the same instance then reaches both b and c.
    this.observerProvider = LazyKt.lazy(new ObserverFactory());
  }
}
