/*
 * Routes fragment handling through a SupportActivityDelegate from the Fragmentation library. Back
 * presses, touch dispatch, the fragment animator, and the create, post-create and destroy
 * callbacks all go to the delegate.
 */
package androidx.appcompat.ui.base;

import android.os.Bundle;
import android.view.MotionEvent;

import me.yokeyword.fragmentation.ISupportActivity;
import me.yokeyword.fragmentation.SupportActivityDelegate;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public abstract class WorkoutSupportActivity extends BaseObserverActivity implements ISupportActivity {
  private final SupportActivityDelegate fragmentDelegate;

  @Override
  public String[] w() {
    return new String[0];
  }

  @Override
  public void a() {
    this.fragmentDelegate.onBackPressedSupport();
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The delegate sees each touch first; normal dispatch runs only when it returns false.
    return this.fragmentDelegate.dispatchTouchEvent(ev) || super.dispatchTouchEvent(ev);
  }

  @Override
  public FragmentAnimator l() {
    FragmentAnimator animator = this.fragmentDelegate.onCreateFragmentAnimator();
    return animator;
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called here, so back handling is left entirely to the delegate.
    this.fragmentDelegate.onBackPressed();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The delegate runs its onCreate before the base chain sets the layout and runs the init
    // hooks. On destroy, it likewise runs before the base onDestroy.
    this.fragmentDelegate.onCreate(savedInstanceState);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onDestroy() {
    this.fragmentDelegate.onDestroy();
    super.onDestroy();
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    super.onPostCreate(savedInstanceState);
    this.fragmentDelegate.onPostCreate(savedInstanceState);
  }

  public WorkoutSupportActivity() {
    this.fragmentDelegate = new SupportActivityDelegate(this);
  }
}
