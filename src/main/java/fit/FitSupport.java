/*
 * Static check that asks GoogleApiAvailability whether Play services are usable; any status other
 * than SUCCESS, such as missing or outdated services, counts as unsupported.
 */
package fit;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

/**
 * Whether this device can use Google Fit: Google Play services must be available.
 */
public final class FitSupport {

    private FitSupport() {
    }

    public static boolean isSupported(Context context) {
        // Any exception from the availability check is logged and answered with false instead of
        // reaching the caller.
        try {
            return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
