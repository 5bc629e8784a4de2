// Stand-in for com.google.android.ump.UserMessagingPlatform of the Google User Messaging Platform
// SDK. Google's consent server is never reached: the status stays UNKNOWN with no form, and every
// request and form load fails as the SDK does without a connection, posted to the main looper.
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    private static final int INTERNET_ERROR = 2;
    private static ConsentInformation consentInformation;

    public interface OnConsentFormLoadSuccessListener {
        void onConsentFormLoadSuccess(ConsentForm consentForm);
    }

    public interface OnConsentFormLoadFailureListener {
        void onConsentFormLoadFailure(FormError formError);
    }

    private static void postError(final Runnable report) {
        new Handler(Looper.getMainLooper()).post(report);
    }

    public static synchronized ConsentInformation getConsentInformation(Context context) {
        if (consentInformation == null) {
            consentInformation = new ConsentInformation() {
                @Override
                public int getConsentStatus() {
                    return ConsentStatus.UNKNOWN;
                }

                @Override
                public boolean isConsentFormAvailable() {
                    return false;
                }

                @Override
                public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
                                                     OnConsentInfoUpdateSuccessListener successListener,
                                                     final OnConsentInfoUpdateFailureListener failureListener) {
                    // The activity, params and success listener are ignored, so debug settings can
                    // never force a form; the UMP SDK sends the params with its request.
                    postError(new Runnable() {
                        @Override
                        public void run() {
                            if (failureListener != null) {
                                failureListener.onConsentInfoUpdateFailure(new FormError(INTERNET_ERROR, "consent server not reachable"));
                            }
                        }
                    });
                }
            };
        }
        return consentInformation;
    }

    public static void loadConsentForm(Context context, OnConsentFormLoadSuccessListener successListener,
                                       final OnConsentFormLoadFailureListener failureListener) {
        postError(new Runnable() {
            @Override
            public void run() {
                if (failureListener != null) {
                    failureListener.onConsentFormLoadFailure(new FormError(INTERNET_ERROR, "consent server not reachable"));
                }
            }
        });
    }
}
