/*
 * Estimates calories burned by a session from its length, the user's age, weight and stored
 * gender, rounded to one decimal with half-even rounding. caloriesForDuration is the entry point.
 * It reads the latest weight and the stored birth date. When either is missing, it falls back to
 * defaultCalories, which feeds fixed weight and birth values into the same estimateCalories
 * formula and truncates the result to a whole number. estimateCalories turns totalMinutes into a
 * base rate, discounts it against an age-and-weight term and scales it by the share of the session
 * completed.
 */
package app.common;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Calendar;

import app.exercise2.SevenMinsPrefs;
import app.exercise2.WeightStatsRepository;

/**
 * 卡路里计算工具类
 * 基于用户数据计算锻炼消耗卡路里
 */
public class CalorieCalculator {

    /**
     * Multiplier inside the base rate of estimateCalories, read on every call.
     */
    public static int metFactor = 5;

    /**
     * 检查用户个人数据是否完整
     */
    public static boolean hasProfile(Context context) {
        double weight = WeightStatsRepository.getLatestWeight(context);
        long birthdate = SevenMinsPrefs.getLongPref(context, "user_birth_date", 0L);
        // Both values must be positive; a birth date that was never stored reads as the default 0
        // and fails the test.
        return birthdate > 0 && weight > 0;
    }

    /**
     * 保留一位小数（银行家舍入）
     */
    public static double roundOneDecimal(double value) {
        BigDecimal bd = new BigDecimal(value);
        // Rounds the exact binary value half-even, so 2.25, which is exactly representable,
        // becomes 2.2 and 2.75 becomes 2.8.
        bd = bd.setScale(1, BigDecimal.ROUND_HALF_EVEN);
        return bd.doubleValue();
    }

    /**
     * 计算年龄（基于出生日期）
     */
    private static int ageInYears(long birthdate) {
        if (birthdate == 0) return 0;
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(birthdate);
        int birthYear = cal.get(Calendar.YEAR);
        cal.setTimeInMillis(System.currentTimeMillis());
        int nowYear = cal.get(Calendar.YEAR);
        // Only calendar years are compared, so a birth late in a year already counts a full year
        // from January, and a future birth year gives a negative age.
        return nowYear - birthYear;
    }

    /**
     * 估算卡路里消耗
     *
     * @param context          上下文
     * @param durationSeconds  锻炼时长（秒）
     * @param weight           体重
     * @param birthdate        生日（毫秒）
     * @param totalMinutes     总分钟数
     * @return 卡路里消耗
     */
    public static double estimateCalories(Context context, double durationSeconds, double weight, long birthdate, int totalMinutes) {
        double calories = 0.0D;
        // Gender defaults to 1 when unset; any other stored value gets the reduced rate, scaled by
        // 186/200 = 0.93.
        int gender = SevenMinsPrefs.getIntPref(context, "user_gender", 1);

        int age = ageInYears(birthdate);
        if (age > 0) {
            double durationMinutes = durationSeconds / 60.0;
            float progress = 1.0f;

            // totalMinutes / 16 is integer division: with 32 total minutes the threshold is 2, so
            // a 1-minute session gives progress 0.5; below 16 total minutes the threshold is 0 and
            // progress stays 1.
            if (totalMinutes / 16 != 0.0 && durationMinutes < (double) (totalMinutes / 16)) {
                progress = (float) durationMinutes / (float) (totalMinutes / 16);
            }

            // With metFactor 5 and totalMinutes 7, 5 * 7 * 8 = 280 and 280 / 60.0 gives 4.67.
            double time = (double) (metFactor * totalMinutes * 8 / 60.0);
            double velocity = time * 1.15;

            if (gender != 1) {
                velocity = 186.0D * velocity / 200.0D;
            }

            double bmr = 0.3D * (double) age + 0.2D * weight;

            if (velocity < bmr) {
                // This equals velocity squared over bmr: velocity 5.37, age 30 and weight 60 give
                // bmr 21, velocity about 1.37 and calories 1.37 × 0.87 ≈ 1.19, rounded to 1.2.
                velocity = velocity - velocity * (bmr - velocity) / bmr;
            } else {
                velocity = velocity - bmr;
            }

            calories = velocity * (double) progress * 87.0D / 100.0D;
        }

        double result = (new BigDecimal(calories)).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        // Negative results are clamped to 0; an age of 0 or below already yields 0.
        return result < 0.0D ? 0.0D : result;
    }

    /**
     * 计算指定时长的卡路里消耗
     *
     * @param context       上下文
     * @param durationMillis 锻炼时长（毫秒）
     * @param totalMinutes  总分钟数
     * @return 卡路里消耗
     */
    public static double caloriesForDuration(Context context, long durationMillis, int totalMinutes) {
        // 除非有完整的个人资料，否则使用默认值
        if (!hasProfile(context)) {
            // Integer division drops the fractional second (1500 ms becomes 1 s), and the int from
            // defaultCalories is widened back to double.
            return defaultCalories(context, durationMillis / 1000L, totalMinutes);
        }

        double weight = WeightStatsRepository.getLatestWeight(context);
        long birthdate = SevenMinsPrefs.getLongPref(context, "user_birth_date", 0L);
        double durationSeconds = (double) durationMillis / 1000.0;
        return estimateCalories(context, durationSeconds, weight, birthdate, totalMinutes);
    }

    /**
     * 使用默认值计算卡路里
     *
     * @param context          上下文
     * @param durationSeconds  锻炼时长（秒）
     * @param totalMinutes     总分钟数
     * @return 卡路里消耗
     */
    public static int defaultCalories(Context context, long durationSeconds, int totalMinutes) {
        double weight = 121.25D;
        long birth = 631152000000L;
        // The cast truncates toward zero, so 1.9 becomes 1.
        return (int) estimateCalories(context, durationSeconds, weight, birth, totalMinutes);
    }
}
