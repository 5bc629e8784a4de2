/*
 * Logs a failed Google sign-out with the exception message; GoogleLoginProvider.signOut passes
 * INSTANCE to f on client.w().
 */
package app.auth;

final class LogoutFailureListener implements g7.g_2 {
    public static final LogoutFailureListener INSTANCE = new LogoutFailureListener();

    LogoutFailureListener() {
    }

    @Override
    public final void e(Exception exception) {
        yd.j_2.f(exception, "it");
        AuthLogger.INSTANCE.logError("google logout fail " + exception.getMessage());
    }
}
