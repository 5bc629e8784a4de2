/*
 * Mutable value object for one workout: an id, start and end times, calories, and a name and type
 * string. equals and hashCode cover all six fields. toString prints both times as date-time text
 * through formatTime.
 */
package app.fit;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import locale.LocaleHolder;

public final class WorkoutRecord {
   private long id;
   private long startTime;
   private long endTime;
   private double calories;
   private String fitName;
   /**
    * fitType has no setter, so only the six-argument constructor sets it.
    */
   private String fitType;

   /**
    * Builds a new SimpleDateFormat on each call, with the LocaleHolder locale and the default time
    * zone, so calls and threads share no formatter.
    */
   private final String formatTime(long timeInMills) {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", LocaleHolder.getLocale());
      Date date = new Date();
      date.setTime(timeInMills);
      String formatted = sdf.format(date);
      return formatted;
   }

   public final double getCalories() {
      return this.calories;
   }

   public final long getEndTime() {
      return this.endTime;
   }

   public final String getFitName() {
      return this.fitName;
   }

   public final String getFitType() {
      return this.fitType;
   }

   public final long getStartTime() {
      return this.startTime;
   }

   public final void setCalories(double calories) {
      this.calories = calories;
   }

   public final void setEndTime(long endTime) {
      this.endTime = endTime;
   }

   public final void setFitName(String fitName) {
      this.fitName = fitName;
   }

   public final void setId(long id) {
      this.id = id;
   }

   public final void setStartTime(long startTime) {
      this.startTime = startTime;
   }

   @Override
   public String toString() {
      return "GoogleFitWorkout(id=" + this.id + ", startTime=" + this.formatTime(this.startTime) + ", endTime=" + this.formatTime(this.endTime) + ", calories=" + this.calories + ", fitName=" + this.fitName + ", fitType=" + this.fitType + ")";
   }

   @Override
   public int hashCode() {
      // Each long is folded as its high 32 bits XOR its low 32 bits. For the default id -1 all 64
      // bits are set, and bits >>> 32 keeps only the low 32. The XOR then leaves only the high 32,
      // which is 0 when cast to int.
      long bits = this.id;
      int idHash = (int)(bits ^ bits >>> 32);
      bits = this.startTime;
      int startHash = (int)(bits ^ bits >>> 32);
      bits = this.endTime;
      int endHash = (int)(bits ^ bits >>> 32);
      // Calories hash through their raw long bits, which agrees with the Double.compare test in
      // equals.
      bits = Double.doubleToLongBits(this.calories);
      int caloriesHash = (int)(bits ^ bits >>> 32);
      String text = this.fitName;
      int nameHash;
      if (text != null) {
         nameHash = text.hashCode();
      } else {
         nameHash = 0;
      }

      text = this.fitType;
      int typeHash;
      if (text != null) {
         typeHash = text.hashCode();
      } else {
         typeHash = 0;
      }

      // Chain with multiplier 31, in the same field order as equals; null strings add 0.
      return ((((idHash * 31 + startHash) * 31 + endHash) * 31 + caloriesHash) * 31 + nameHash) * 31 + typeHash;
   }

   @Override
   public boolean equals(Object it) {
      if (this == it) {
         return true;
      } else if (!(it instanceof WorkoutRecord)) {
         return false;
      } else {
         WorkoutRecord other = (WorkoutRecord)it;
         // Fields are compared in declaration order. Calories use Double.compare, so two NaN
         // values match, and the strings use Objects.equals, so two nulls match.
         if (this.id != other.id) {
            return false;
         } else if (this.startTime != other.startTime) {
            return false;
         } else if (this.endTime != other.endTime) {
            return false;
         } else if (Double.compare(this.calories, other.calories) != 0) {
            return false;
         } else if (!Objects.equals(this.fitName, other.fitName)) {
            return false;
         } else {
            return Objects.equals(this.fitType, other.fitType);
         }
      }
   }

   public WorkoutRecord(long id, long startTime, long endTime, double calories, String fitName, String fitType) {
      this.id = id;
      this.startTime = startTime;
      this.endTime = endTime;
      this.calories = calories;
      this.fitName = fitName;
      this.fitType = fitType;
   }

   // Defaults: no id (-1), zero times and calories, no name or type
   public WorkoutRecord() {
      this(-1L, 0L, 0L, 0.0D, null, null);
   }
}
