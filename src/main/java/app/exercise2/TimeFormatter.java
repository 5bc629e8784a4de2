/*
 * Formats a stored hour and minute as text, either in 24-hour form or as a 12-hour clock with a
 * period label. The label comes from formatting two sample times with a SimpleDateFormat pattern.
 * Whether the label goes before or after the digits depends on the device language. format takes
 * its mode from its argument, and the twelveHour field plays no part in it.
 */
package app.exercise2;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.listener2.StringDecoder;

public class TimeFormatter {

    public int hour, minute;
    public boolean twelveHour = false;

    public TimeFormatter() {
    }

    public TimeFormatter(int hour, int minute) {
        this.hour = hour;
        this.minute = minute;
    }

    public TimeFormatter(int hour, int minute, boolean twelveHour) {
        this.hour = hour;
        this.minute = minute;
        this.twelveHour = twelveHour;
    }

    private String formatHourMinute(Context context, int hour, int min) {
        boolean isPM = false;
        // Maps 0–23 onto a 12-hour clock: 0 becomes 12 AM, 12 stays 12 PM, 13 becomes 1 PM and 23
        // becomes 11 PM.
        if (hour >= 12) {
            if (hour != 12) {
                hour = hour - 12;
            }
            isPM = true;
        } else if (hour == 0) {
            hour = 12;
        }

        StringBuilder b = new StringBuilder();
        b.append(hour);
        b.append(StringDecoder.decode("", ""));
        // Formats the minute with Locale.ENGLISH, so the device locale does not change how it is
        // written.
        b.append(String.format(Locale.ENGLISH,
                StringDecoder.decode("", ""), min));
        // If the language matches, the label is put before the time; otherwise it follows it.
        if (isDefaultLanguage(context)) {
            b.insert(0, " ");
            b.insert(0, getPeriodLabel(context, isPM));
        } else {
            b.append(" ");
            b.append(getPeriodLabel(context, isPM));
        }

        return b.toString();
    }

    private String getPeriodLabel(Context context, boolean isPM) {
        final Calendar cal = Calendar.getInstance();
        // Hours 6 and 22 serve as sample morning and evening times that the pattern turns into the
        // two period labels.
        cal.set(Calendar.HOUR_OF_DAY, 6);

        final SimpleDateFormat format = new SimpleDateFormat(
                StringDecoder.decode("", ""));
        final String am = format.format(cal.getTime());

        cal.set(Calendar.HOUR_OF_DAY, 22);
        final String pm = format.format(cal.getTime());

        return isPM ? pm : am;

    }

    private boolean isDefaultLanguage(Context context) {
        // Compares the lowercased language code of the current configuration with a decoded
        // string.
        return context.getResources().
                getConfiguration().locale.getLanguage().toLowerCase().equals(
                StringDecoder.decode("", ""));
    }

    public String format(Context context, boolean twentyFourHourMode) {
        String value;
        if (twentyFourHourMode) {
            // 24-hour mode uses the hour as stored, with no mapping.
            value = this.hour + StringDecoder.decode("", "") +
                    String.format(Locale.ENGLISH, StringDecoder.decode("", ""),
                            minute);
        } else {
            value = formatHourMinute(context, this.hour, this.minute);
        }
        return value;
    }

}
