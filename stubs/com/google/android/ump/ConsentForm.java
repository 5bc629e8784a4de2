// Stand-in for com.google.android.ump.ConsentForm of the Google User Messaging Platform SDK. No
// form is ever loaded here (see UserMessagingPlatform), so none is shown.
package com.google.android.ump;

import android.app.Activity;

public interface ConsentForm {

    void show(Activity activity, OnConsentFormDismissedListener listener);

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
