// Stand-in for the maker's privacy-consent dialog library (not served by any registry). There is
// no consent service to ask, so the dialog is never needed and never shown.
package consent;

import android.app.Activity;

public class PrivacyConsent {
    /** Returns true when the consent dialog was shown. */
    public static boolean showIfNeeded(Activity activity, String settingsPath, boolean force) {
        return false;
    }
}
