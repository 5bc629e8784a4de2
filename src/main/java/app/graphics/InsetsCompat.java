package app.graphics;

import android.graphics.Insets;
import android.graphics.Rect;

public final class InsetsCompat {
  /** An immutable instance of {@code InsetsCompat} with no insets. */
  public static final InsetsCompat NONE = new InsetsCompat(0, 0, 0 , 0);

  /** The left inset in pixels. */
  public final int left;

  /** The top inset in pixels. */
  public final int top;

  /** The right inset in pixels. */
  public final int right;

  /** The bottom inset in pixels. */
  public final int bottom;

  private InsetsCompat(int left, int top, int right, int bottom) {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  public static InsetsCompat union(InsetsCompat i1, InsetsCompat i2) {
    int left = Math.max(i1.left, i2.left);
    int top = Math.max(i1.top, i2.top);
    int right = Math.max(i1.right, i2.right);
    int bottom = Math.max(i1.bottom, i2.bottom);
    return InsetsCompat.of(left, top, right, bottom);
  }

  /**
   * Create an instance of {@code InsetsCompat} in int pixels.
   * @param left inset in pixels
   * @param top inset in pixels
   * @param right inset in pixels
   * @param bottom inset in pixels
   */
  public static InsetsCompat of(int left, int top, int right, int bottom) {
    if ((left | top | right | bottom) == 0) return NONE;
    return new InsetsCompat(left, top, right, bottom);
  }

  public static InsetsCompat ofRect(Rect r) {
    return InsetsCompat.of(r.left, r.top, r.right, r.bottom);
  }

  public static InsetsCompat ofInsets(Insets i) {
    return InsetsCompat.of(i.left, i.top, i.right, i.bottom);
  }

  public Insets toPlatformInsets() {
    return Insets.of(left, top, right, bottom);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || InsetsCompat.class != o.getClass()) return false;

    InsetsCompat Insets = (InsetsCompat) o;

    if (bottom != Insets.bottom) return false;
    if (left != Insets.left) return false;
    if (right != Insets.right) return false;
    return top == Insets.top;
  }

  @Override
  public int hashCode() {
    int result = left;
    result = 31 * result + top;
    result = 31 * result + right;
    result = 31 * result + bottom;
    return result;
  }

  @Override
  public String toString() {
    return "Insets{" +
        "left=" + left +
        ", top=" + top +
        ", right=" + right +
        ", bottom=" + bottom +
        '}';
  }
}
