/*
 * Wraps the Google User Messaging Platform consent flow in one lazily created shared instance.
 * Call init or requestConsentInfo first: it stores the listener and requests a consent info
 * update. When consent is still needed and a form is available, it loads that form into
 * consentForm. showConsentForm then displays the stored form and reports the dismissal result to
 * the same stored callback. Failures at each step are logged through Analytics and passed to
 * onError as strings rather than thrown, and reset drops all of this state along with the shared
 * instance.
 */
package app.consent;

import android.app.Activity;
import android.content.Context;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import analytics.Analytics;

public class ConsentManager {

    /**
     * Assigned by init and read later by the update and dismissal callbacks to report the current
     * status.
     */
    private ConsentInformation consentInformation;

    /**
     * Filled only when loadForm succeeds; until then showConsentForm reports "consentForm is
     * null".
     */
    private ConsentForm consentForm;

    private static ConsentManager instance;

    /**
     * Listener from the most recent init, reused by showConsentForm, so each new init call
     * replaces who hears the dismissal events.
     */
    private ConsentCallback callback;

    /**
     * Turns UMP status constants into names for log lines; any other int, such as the UNKNOWN
     * status, falls to the default and yields "UNKNOWN".
     */
    public static String consentStatusToString(int status) {
        switch (status) {
            case ConsentInformation.ConsentStatus.NOT_REQUIRED:
                return "NOT_REQUIRED";
            case ConsentInformation.ConsentStatus.REQUIRED:
                return "REQUIRED";
            case ConsentInformation.ConsentStatus.OBTAINED:
                return "OBTAINED";
            default:
                return "UNKNOWN";
        }
    }

    private ConsentManager() {

    }

    /**
     * Creates the shared object on first use; after reset, the next call builds a fresh one with
     * empty fields.
     */
    public static ConsentManager getInstance() {
        if (instance == null) {
            instance = new ConsentManager();
        }
        return instance;
    }

    /**
     * Loads the form asynchronously. Success stores the form and calls onFormLoaded. A reported
     * failure and a synchronous throw both reach onError, each with its own message prefix.
     */
    private void loadForm(final Context context, final ConsentCallback listener) {
        try {
            UserMessagingPlatform.loadConsentForm(
                    context,
                    new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                        @Override
                        public void onConsentFormLoadSuccess(ConsentForm consentForm) {

                            // Written to the outer instance so that a later showConsentForm call
                            // finds the form.
                            ConsentManager.this.consentForm = consentForm;

                            if (listener != null) {
                                listener.onFormLoaded();
                            }

                        }
                    },
                    new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                        @Override
                        public void onConsentFormLoadFailure(FormError formError) {

                            // A failure whose message is "m" produces "ConsentManager
                            // onConsentFormLoadFailure:m"; with no FormError only the prefix is
                            // sent.
                            String error = "ConsentManager onConsentFormLoadFailure";

                            if (formError != null) {
                                error += ":" + formError.getMessage();
                            }
                            Analytics.getInstance().log(context, error);

                            if (listener != null) {
                                listener.onError(error);
                            }

                        }
                    }
            );
        } catch (Throwable e) {
            // Catching Throwable turns any failure while starting the load into an onError call
            // instead of propagating to the caller.
            Analytics.getInstance().logException(context, e);
            if (listener != null) {
                listener.onError("loadForm exception " + e.getMessage());
            }
        }
    }

    /**
     * Clears this object's fields and the static instance. An update callback still pending on
     * this object then finds consentInformation null and does nothing.
     */
    public void reset() {
        consentInformation = null;
        consentForm = null;
        callback = null;
        instance = null;
    }

    /**
     * Same as init with no debug settings.
     */
    public void requestConsentInfo(Activity activity, ConsentCallback listener) {
        init(activity, listener, null);
    }

    public void init(final Activity activity, final ConsentCallback listener, final ConsentDebugSettings debugSettings) {

        // The application context is used for logging and form loading; only the update request
        // itself receives the activity.
        final Context appContext = activity.getApplicationContext();

        // Stored before the request starts, so showConsentForm uses this listener even if the
        // update is still running.
        this.callback = listener;

        try {
            Analytics.getInstance().log(appContext, "ConsentManager init...");

            // The under-age tag is always false here; debug settings are added only when given.
            ConsentRequestParameters.Builder params = new ConsentRequestParameters.Builder()
                    .setTagForUnderAgeOfConsent(false);
            if (debugSettings != null) {
                params.setConsentDebugSettings(debugSettings);
            }

            consentInformation = UserMessagingPlatform.getConsentInformation(appContext);
            consentInformation.requestConsentInfoUpdate(
                    activity,
                    params.build(),
                    new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                        @Override
                        public void onConsentInfoUpdateSuccess() {

                            // Guards against reset having cleared the field between the request
                            // and this callback.
                            if (consentInformation != null) {

                                Analytics.getInstance().log(appContext, "ConsentManager ConsentStatus:" + consentStatusToString(consentInformation.getConsentStatus()));

                                // A form is loaded only for the REQUIRED or UNKNOWN status, and
                                // only if one is available. A required status with no available
                                // form ends here without any listener call.
                                if (consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.NOT_REQUIRED
                                        && consentInformation.getConsentStatus() != ConsentInformation.ConsentStatus.OBTAINED
                                ) {

                                    Analytics.getInstance().log(appContext, "ConsentManager isFormAvailable:" + consentInformation.isConsentFormAvailable());

                                    if (consentInformation.isConsentFormAvailable()) {
                                        loadForm(appContext, listener);
                                    }
                                } else {

                                    // NOT_REQUIRED and OBTAINED are both reported through onError
                                    // with a fixed message, so callers see onError for "nothing to
                                    // show" as well as for real failures.
                                    if (listener != null) {
                                        listener.onError("Don't need to load form");
                                    }
                                }
                            }
                        }
                    },
                    new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                        @Override
                        public void onConsentInfoUpdateFailure(FormError formError) {
                            // A failure whose message is "m" is logged and sent as "ConsentManager
                            // FormError:m".
                            String error = "ConsentManager FormError:" + formError.getMessage();
                            Analytics.getInstance().log(appContext, error);

                            if (listener != null) {
                                listener.onError(error);
                            }
                        }
                    }
            );
        } catch (Throwable e) {
            Analytics.getInstance().logException(appContext, e);
            if (listener != null) {
                listener.onError("init exception " + e.getMessage());
            }
        }
    }

    /**
     * Shows the form that loadForm stored; the result goes to the callback saved by init, not to a
     * parameter.
     */
    public void showConsentForm(final Activity activity) {

        final Context appContext = activity.getApplicationContext();

        try {
            if (consentForm != null) {

                if (callback != null) {
                    // onFormShowing fires before show is called, so it fires even when show then
                    // throws.
                    callback.onFormShowing();
                }

                consentForm.show(
                        activity,
                        new ConsentForm.OnConsentFormDismissedListener() {
                            @Override
                            public void onConsentFormDismissed(FormError formError) {

                                // Dismissal counts as an error when the form reports one or when
                                // reset has cleared the consent information. Otherwise the fresh
                                // status is reported, for example OBTAINED after the user agrees.
                                if (formError != null || consentInformation == null) {

                                    // With no FormError but cleared state, the message ends in
                                    // ":null".
                                    String error = "ConsentManager onConsentFormDismissed:" + (formError != null ? formError.getMessage() : null);
                                    Analytics.getInstance().log(appContext, error);

                                    if (callback != null) {
                                        callback.onError(error);
                                    }

                                } else {

                                    Analytics.getInstance().log(appContext, "ConsentManager ConsentStatus:" + consentStatusToString(consentInformation.getConsentStatus()));

                                    if (callback != null) {
                                        callback.onStatusChanged(consentInformation.getConsentStatus());
                                    }
                                }
                            }
                        }
                );
            } else {
                if (callback != null) {
                    callback.onError("consentForm is null");
                }
            }
        } catch (Throwable e) {
            // Any throw from showing is logged and reported as "showConsentForm exception" plus
            // its message.
            Analytics.getInstance().logException(appContext, e);
            if (callback != null) {
                callback.onError("showConsentForm exception " + e.getMessage());
            }
        }
    }
}
