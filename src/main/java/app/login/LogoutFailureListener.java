/*
 * Shared failure listener for the Google sign-out task in GoogleLoginProvider.logout. It only logs
 * the exception message through LoginLogger and changes no state.
 */
package app.login;

import com.google.android.gms.tasks.OnFailureListener;

final class LogoutFailureListener implements OnFailureListener {

    public static final LogoutFailureListener INSTANCE = new LogoutFailureListener();

    LogoutFailureListener() {
    }

    @Override
    public final void onFailure(Exception it) {
        LoginLogger.INSTANCE.logError("google logout fail " + it.getMessage());
    }
}
