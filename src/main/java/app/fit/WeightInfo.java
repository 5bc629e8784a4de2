/*
 * Mutable holder for a float weight and a long time, with value equality over both fields.
 */
package app.fit;

public final class WeightInfo {
   private float weight;
   private long time;

   public final long getTime() {
      return this.time;
   }

   public final float getWeight() {
      return this.weight;
   }

   public final void setTime(long time) {
      this.time = time;
   }

   public final void setWeight(float weight) {
      this.weight = weight;
   }

   @Override
   public String toString() {
      return "WeightInfo(weight=" + this.weight + ", time=" + this.time + ")";
   }

   @Override
   public int hashCode() {
      // Computes 31 times the weight bits plus the folded time, so objects that are equal get
      // equal hashes.
      return Float.floatToIntBits(this.weight) * 31 + (int)(this.time ^ this.time >>> 32);
   }

   @Override
   public boolean equals(Object it) {
      if (this == it) {
         return true;
      } else if (!(it instanceof WeightInfo)) {
         return false;
      } else {
         WeightInfo other = (WeightInfo)it;
         // Float.compare counts NaN as equal to NaN and 0.0 as different from -0.0, unlike ==.
         if (Float.compare(this.weight, other.weight) != 0) {
            return false;
         } else {
            return this.time == other.time;
         }
      }
   }

   public WeightInfo(float weight, long time) {
      this.weight = weight;
      this.time = time;
   }

   public WeightInfo() {
      this(0.0F, 0L);
   }
}
