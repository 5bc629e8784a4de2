/*
 * Holds an immutable set of rotation settings (an on/off flag, speed, variance and 2D and 3D
 * multipliers) with value-based equality, hashing and text form. The masked constructor
 * substitutes defaults for chosen arguments, and the no-argument constructor routes through it
 * with every bit set, so a bare instance always carries the defaults.
 */
package app.motion;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class Rotation {
  public static final Companion companion = new Companion(null);
  
  private final boolean enabled;
  
  private final float multiplier2D;
  
  private final float multiplier3D;
  
  private final float speed;
  
  private final float variance;
  
  public Rotation() {
    // Mask 31 sets all five bits, so the passed values are ignored and the result is enabled true,
    // speed 1.0, variance 0.5, multiplier2D 8.0 and multiplier3D 1.5.
    this(false, 0.0F, 0.0F, 0.0F, 0.0F, 31, null);
  }
  
  public Rotation(boolean enabled, float speed, float variance, float multiplier2D, float multiplier3D) {
    this.enabled = enabled;
    this.speed = speed;
    this.variance = variance;
    this.multiplier2D = multiplier2D;
    this.multiplier3D = multiplier3D;
  }
  
  // Each set bit in mask replaces the matching argument with its default value.
  public Rotation(boolean enabled, float speed, float variance, float multiplier2D, float multiplier3D, int mask, DefaultConstructorMarker marker) {
    // Bits follow argument order: 1 is enabled, 2 speed, 4 variance, 8 multiplier2D and 0x10
    // multiplier3D. For example, mask 6 keeps the given flag and multipliers but takes speed 1.0
    // and variance 0.5.
    this((mask & 1) != 0 ? true : enabled,
      (mask & 2) != 0 ? 1.0F : speed,
      (mask & 4) != 0 ? 0.5F : variance,
      (mask & 8) != 0 ? 8.0F : multiplier2D,
      (mask & 0x10) != 0 ? 1.5F : multiplier3D);
  }
  
  public final boolean getEnabled() {
    return this.enabled;
  }
  
  public final float getMultiplier2D() {
    return this.multiplier2D;
  }
  
  public final float getMultiplier3D() {
    return this.multiplier3D;
  }
  
  public final float getSpeed() {
    return this.speed;
  }
  
  public final float getVariance() {
    return this.variance;
  }
  
  @Override
  public boolean equals(Object other) {
    if (this == other)
      return true; 
    if (!(other instanceof Rotation))
      return false; 
    Rotation rotation = (Rotation)other;
    // Fields are checked in the order enabled, speed, variance, multiplier2D, multiplier3D, and
    // the first mismatch yields false.
    return 
      (this.enabled == rotation.enabled) ? (Intrinsics.areEqual(Float.valueOf(this.speed), rotation.speed) ? (Intrinsics.areEqual(Float.valueOf(this.variance), rotation.variance) ? (Intrinsics.areEqual(Float.valueOf(this.multiplier2D), rotation.multiplier2D) ? (Intrinsics.areEqual(Float.valueOf(this.multiplier3D), rotation.multiplier3D)) : false) : false) : false) : false;
  }
  
  @Override
  public int hashCode() {
    int result = this.enabled ? 1 : 0;
    // Starts from 1 or 0 for the flag, then multiplies by 31 and adds each float's bit pattern in
    // the same field order that equals uses.
    return (((result * 31 + 
      Float.floatToIntBits(this.speed)) * 31 + 
      Float.floatToIntBits(this.variance)) * 31 + 
      Float.floatToIntBits(this.multiplier2D)) * 31 + 
      Float.floatToIntBits(this.multiplier3D);
  }
  
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder("Rotation(enabled=");
    builder.append(this.enabled);
    builder.append(", speed=");
    builder.append(this.speed);
    builder.append(", variance=");
    builder.append(this.variance);
    builder.append(", multiplier2D=");
    builder.append(this.multiplier2D);
    builder.append(", multiplier3D=");
    builder.append(this.multiplier3D);
    builder.append(')');
    return builder.toString();
  }
  
  /**
   * Has no members; the marker constructor only forwards to the private one so the static instance
   * can be built.
   */
  public static final class Companion {
    private Companion() {}
    
    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
