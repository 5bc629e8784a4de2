/*
 * Google sign-in provider built on the Play services sign-in client. attach builds sign-in options
 * with the webClientId string, adds any scopes granted to the last signed-in account, and launches
 * the sign-in intent with request code 30001. onActivityResult2 turns that result into an account,
 * and firebaseAuthWithGoogle builds a credential from it for signInWithCredential. signOut builds
 * a fresh client and logs the outcome through the two logout listeners.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.auth.c_2;
import com.google.firebase.auth.v_2;

import g7.l_2;

public final class GoogleLoginProvider extends SocialLoginProvider {

    /**
     * Set by both attach and signOut, and each call replaces it with a newly obtained client.
     */
    private com.google.android.gms.auth.api.signin.b_2 googleClient;

    private final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        AuthLogger authLogger = AuthLogger.INSTANCE;
        StringBuilder sb = new StringBuilder();
        sb.append("firebaseAuthWithGoogle:");
        // The c0() value only goes into the log line, while d0() is what v_2.a uses to build the
        // credential.
        String accountId = acct.c0();
        if (accountId == null) {
            yd.j_2.n();
        }
        sb.append(accountId);
        authLogger.log(sb.toString());
        c_2 credential = v_2.a(acct.d0(), null);
        yd.j_2.b(credential, "GoogleAuthProvider.getCr\u2026ntial(acct.idToken, null)");
        signInWithCredential(credential);
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.GOOGLE;
    }

    @Override
    public void attach(Activity activity, AuthCallback callback) {
        yd.j_2.f(activity, "activity");
        super.attach(activity, callback);
        GoogleSignInOptions.a_2 gso = new GoogleSignInOptions.a_2(GoogleSignInOptions.A).d(activity.getString(AuthResources.webClientId)).b().e();
        // When an earlier account exists, each scope in its b0() list is passed to gso.f before
        // the options are built with a().
        GoogleSignInAccount lastAccount = com.google.android.gms.auth.api.signin.a_2.d(activity);
        if (lastAccount != null) {
            AuthLogger.INSTANCE.log("lastAccount grantedScopes: " + lastAccount.b0());
            Iterable<Scope> grantedScopes = lastAccount.b0();
            yd.j_2.b(grantedScopes, "lastAccount.grantedScopes");
            for (Scope scope : grantedScopes) {
                gso.f(scope);
            }
        }
        com.google.android.gms.auth.api.signin.b_2 client = com.google.android.gms.auth.api.signin.a_2.b(activity, gso.a());
        yd.j_2.b(client, "GoogleSignIn.getClient(activity, gso)");
        this.googleClient = client;
        if (client == null) {
            yd.j_2.r("mGoogleSignInClient");
        }
        Intent signInIntent = client.u();
        yd.j_2.b(signInIntent, "mGoogleSignInClient.signInIntent");
        // 30001 must equal the code checked in onActivityResult2, or the result is ignored.
        activity.startActivityForResult(signInIntent, 30001);
    }

    @Override
    public void signOut(Context context) {
        yd.j_2.f(context, "context");
        try {
            // Rebuilds the options without the previously granted scopes. Any exception here is
            // printed and swallowed, so the caller never sees a sign-out failure.
            com.google.android.gms.auth.api.signin.b_2 client = com.google.android.gms.auth.api.signin.a_2.c(context, new GoogleSignInOptions.a_2(GoogleSignInOptions.A).d(context.getString(AuthResources.webClientId)).b().e().a());
            yd.j_2.b(client, "GoogleSignIn.getClient(context, gso)");
            this.googleClient = client;
            if (client == null) {
                yd.j_2.r("mGoogleSignInClient");
            }
            client.w().h(LogoutSuccessListener.INSTANCE).f(LogoutFailureListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Results for other request codes are ignored without touching the callback.
        if (requestCode != 30001) {
            return;
        }
        // -1 is Activity.RESULT_OK, and any other result code reports onCancel rather than an
        // error.
        if (resultCode == -1) {
            l_2<GoogleSignInAccount> task = com.google.android.gms.auth.api.signin.a_2.e(data);
            try {
                // An e6.a_2 thrown here is logged and reported to the callback as an AuthException
                // that carries its message and cause.
                GoogleSignInAccount account = task.p(e6.a_2.class);
                if (account == null) {
                    yd.j_2.n();
                }
                firebaseAuthWithGoogle(account);
            } catch (e6.a_2 e) {
                e.printStackTrace();
                AuthLogger authLogger = AuthLogger.INSTANCE;
                authLogger.logError("Google sign in failed: " + e.getMessage());
                AuthCallback callback = getCallback();
                if (callback != null) {
                    callback.onError(new AuthException("Sign Google Failed:" + e.getMessage(), e));
                }
            }
        } else {
            AuthCallback callback2 = getCallback();
            if (callback2 != null) {
                callback2.onCancel();
            }
        }
    }
}
