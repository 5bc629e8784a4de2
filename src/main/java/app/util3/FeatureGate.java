/*
 * Feature gate whose isAllowed returns true for every context and every feature id.
 */
package app.util3;

import android.content.Context;

public class FeatureGate {
    public static boolean isAllowed(Context context, long featureId) {
        return true;
    }
}
