package app.util3;

public class TimeUtils {
    // Converts milliseconds to whole days, counting any partial day as a full one
    public static int toDaysRoundedUp(long msec) {
        long remainder = msec % 86400000L;
        int days = (int) (msec / 86400000L);
        if (remainder != 0L) {
            days++;
        }
        return days;
    }
}
