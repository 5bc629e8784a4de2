/*
 * Folds a double's 64-bit pattern into an int by XORing its halves.
 */
package app.motion;

public final class DoubleHashUtil {
  public static int hashDouble(double value) {
    long bits = Double.doubleToLongBits(value);
    return (int)(bits ^ bits >>> 32);
  }
}
