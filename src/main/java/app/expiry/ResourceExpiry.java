package app.expiry;

import android.content.Context;

import stretching.stretch.exercises.back.R;

public class ResourceExpiry {

    // True while the time read from the resources (in units of 10 seconds) still lies in the future.
    public static boolean isExpired(Context context) {
        // Stays 0 when the resource lookup throws, so the method then returns false.
        long expiryTimeMillis = 0L;
        boolean isExpired = false;
        try {
            // Widened to long before multiplying, so 170000000 gives 1700000000000 ms without int
            // overflow.
            expiryTimeMillis = (long) context.getResources().getInteger(R.integer.expiry_time)* 10000L;
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(expiryTimeMillis > System.currentTimeMillis()) {
            isExpired = true;
        }
        return isExpired;
    }
}
