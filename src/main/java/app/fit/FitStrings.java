/*
 * Package-private holder of string resource ids for the connect and disconnect toasts; the private
 * constructor keeps the class from being instantiated.
 */
package app.fit;

import stretching.stretch.exercises.back.R;

/**
 * Toast texts of GoogleFitController.showStatus.
 */
final class FitStrings {
    static final int loginSucceeded = R.string.google_fit_login_succeeded;
    static final int loginFailed = R.string.google_fit_login_failed;
    static final int disconnectSucceeded = R.string.google_fit_disconnect_succeeded;
    static final int disconnectFailed = R.string.google_fit_disconnect_failed;

    private FitStrings() {
    }
}
