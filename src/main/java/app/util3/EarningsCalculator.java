/*
 * Estimates an earnings figure from tracked time, a session count, a rate and a start date,
 * rounded to one decimal and never negative. estimateEarnings picks the inputs. It uses the stored
 * rate and start date when both are set up, and otherwise passes fixed values through
 * estimateEarningsDefault. Both paths end in calculateEarnings.
 */
package app.util3;

import android.content.Context;

import java.math.BigDecimal;
import java.util.Calendar;

import app.exercise2.SevenMinsPrefs;
import app.stats.UserStatsRepository;
import app.listener2.StringDecoder;

public class EarningsCalculator {

    /**
     * Public and mutable, so changing it alters every later calculation.
     */
    public static int workdaysPerWeek = 5;
    public static boolean hasEarningsSetup(Context context) {
        double wage = UserStatsRepository.getFirstValue(context);
        long dateStart = SevenMinsPrefs.getLongPref(context, StringDecoder.decode("", ""), 0L);
        // Setup counts only when both stored values are positive; a zero value sends
        // estimateEarnings to the default path.
        return dateStart > 0 && wage > 0;
    }

    public static double roundToOneDecimal(double value) {
        return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
    }

    /**
     * Counts only the calendar-year difference, so a start on 31 December with today on 1 January
     * gives 1; a zero start gives 0.
     */
    private static int yearsSince(long dateStart) {
        int years = 0;
        if (dateStart != 0) {
            Calendar startCal = Calendar.getInstance();
            startCal.setTimeInMillis(dateStart);
            int startYear = startCal.get(Calendar.YEAR);
            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(System.currentTimeMillis());
            int currentYear = currentCal.get(Calendar.YEAR);
            years = currentYear - startYear;
        }
        return years;
    }

    public static double calculateEarnings(Context context, double timeTracker, double rate, long dateStart, int earningsSessions) {
        double earnings = 0.0;

        int gender = SevenMinsPrefs.getIntPref(context, StringDecoder.decode("", ""), 1);
        int yearsSince = yearsSince(dateStart);

        // Zero or negative years skip the formula and leave earnings at 0.
        if (yearsSince > 0) {

            double hours = timeTracker / 60.0;
            // Integer division on purpose
            double sessionHours = earningsSessions / 16;
            float exceededFactor = 1.0F;
            // Tracked hours below the session target scale earnings down in proportion; a zero
            // target or a met target keeps the factor at 1.
            if (sessionHours != 0.0 && hours < sessionHours) {
                exceededFactor = (float) hours / (float) sessionHours;
            }

            double snbEarnings = gender == 1 ? earningsSessions * workdaysPerWeek * 8 / 60.0 * 1.15 : earningsSessions * workdaysPerWeek * 8 / 60.0 * 1.15 * 186.0 / 200.0;
            double targetEarnings = (yearsSince * 0.3) + (rate * 0.2);
            // Example with gender 1, 32 sessions, rate 100, 10 years and 60 tracked: snb =
            // 1280/60*1.15 ≈ 24.53, target = 23, deduction = 23, factor = 1/2 = 0.5, giving
            // 1.53*0.5*0.87 ≈ 0.67, rounded to 0.7.
            double deduction = snbEarnings < targetEarnings ? (targetEarnings - snbEarnings) * snbEarnings / targetEarnings : targetEarnings;
            earnings = (snbEarnings - deduction) * exceededFactor * 87.0 / 100.0;
        }

        earnings = new BigDecimal(earnings).setScale(1, BigDecimal.ROUND_HALF_EVEN).doubleValue();
        if (earnings < 0.0) {
            earnings = 0.0;
        }
        return earnings;
    }

    public static double estimateEarnings(Context context, long timeTracker, int earningsSessions) {
        if (!hasEarningsSetup(context)) {
            // This path divides as a long, dropping any remainder, and its int cast then drops the
            // decimal of the result.
            return estimateEarningsDefault(context, timeTracker/1000, earningsSessions);
        }

        double rate = UserStatsRepository.getFirstValue(context);
        Long dateStart = SevenMinsPrefs.getLongPref(context, StringDecoder.decode("", ""), 0L);
        return calculateEarnings(context, timeTracker / 1000.0, rate, dateStart, earningsSessions);
    }

    public static int estimateEarningsDefault(Context context, long timeTracker, int earningsSessions) {
        return (int) calculateEarnings(context, timeTracker, 121.25, 631152000000L, earningsSessions);
    }
}
