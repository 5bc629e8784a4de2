/*
 * Shared success listener for the Google sign-out task in GoogleLoginProvider.logout. It only
 * writes an info line through LoginLogger and changes no state.
 */
package app.login;

import com.google.android.gms.tasks.OnSuccessListener;

final class LogoutSuccessListener<TResult> implements OnSuccessListener<Void> {

    public static final LogoutSuccessListener INSTANCE = new LogoutSuccessListener();

    LogoutSuccessListener() {
    }

    @Override
    public final void onSuccess(Void result) {
        LoginLogger.INSTANCE.logInfo("google logout success");
    }
}
