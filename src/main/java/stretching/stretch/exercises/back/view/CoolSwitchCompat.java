package stretching.stretch.exercises.back.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A {@link SwitchCompat} whose checked state can be changed without notifying its listener.
 */
public class CoolSwitchCompat extends SwitchCompat {

  /**
   * Kept separately because the superclass listener is cleared for a moment in
   * setCheckedNoListener.
   */
  private OnCheckedChangeListener checkedListener;

  public CoolSwitchCompat(Context context) {
    super(context);
  }

  public CoolSwitchCompat(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * The state changes with no listener attached, so no callback fires. The listener set last is
   * then restored.
   */
  public void setCheckedNoListener(boolean checked) {
    /// remove the listener
    super.setOnCheckedChangeListener(null);
    setChecked(checked);
    /// put it back
    super.setOnCheckedChangeListener(this.checkedListener);
  }

  @Override public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
    // setCheckedNoListener calls super directly, so the stored copy is never overwritten with
    // null.
    super.setOnCheckedChangeListener(listener);
    this.checkedListener = listener;
  }

}
