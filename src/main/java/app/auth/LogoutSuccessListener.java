/*
 * Logs a Google sign-out success; GoogleLoginProvider.signOut passes INSTANCE to h on client.w().
 */
package app.auth;

final class LogoutSuccessListener<TResult> implements g7.h_2<Void> {
    public static final LogoutSuccessListener INSTANCE = new LogoutSuccessListener<>();

    LogoutSuccessListener() {
    }

    @Override
    public final void b(Void result) {
        AuthLogger.INSTANCE.log("google logout success");
    }
}
