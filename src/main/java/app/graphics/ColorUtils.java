package app.graphics;

import android.graphics.Color;

public final class ColorUtils {

  private static final ThreadLocal<double[]> TEMP_ARRAY = new ThreadLocal<>();

  // screen PorterDuff mode to combine two color channels.
  private static int screenChannel(int src, int dst) {
    return 0xFF - (((0xFF - dst) * (0xFF - src)) / 0xFF);
  }

  /**
   * Composites src over dst; the resulting alpha uses the screen formula.
   */
  public static int alphaComposite(int src, int dst) {
    final int d_A = Color.alpha(dst);
    final int s_A = Color.alpha(src);
    final int A = screenChannel(s_A, d_A);

    final int R = blendChannel(Color.red(src), s_A, Color.red(dst), d_A, A);
    final int G = blendChannel(Color.green(src), s_A, Color.green(dst), d_A, A);
    final int B = blendChannel(Color.blue(src), s_A, Color.blue(dst), d_A, A);
    return Color.argb(A, R, G, B);
  }

  private static int blendChannel(int src, int s_A, int dst, int d_A, int o_A) {
    if (o_A == 0) return 0;
    final int s_Ap = 0xFF * s_A;
    final int s_c = src * s_Ap;
    final int d_c = dst * d_A * (0xFF - s_A);
    return (s_c + d_c) / (o_A * 0xFF);
  }

  /**
   * Change the alpha value of color.
   *
   * @param color The color wants to change the alpha.
   * @param alpha value from 0x00 to 0xFF.
   */
  public static int withAlpha(int color, int alpha) {
    if (alpha < 0x00 || alpha > 0xFF) {
      throw new IllegalArgumentException("alpha must be between 0 and 255.");
    }
    return (color & 0x00FFFFFF) | (alpha << 24);
  }
}
