/*
 * Android string resource ids for the progress-dialog message and for the server client id used to
 * request Google ID tokens.
 */
package app.login;

public final class LoginResIds {

    // string resource ids
    public static final int loadingMessageRes = 2131755375;
    public static final int serverClientIdRes = 2131755164;

}
