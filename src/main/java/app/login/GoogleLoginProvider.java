/*
 * Runs Google sign-in. attach builds options that request an ID token for the server client id
 * plus email and profile, adds any scopes the last signed-in account already holds, and launches
 * the sign-in intent for a result. onActivityResult2 takes only that request code and turns the
 * returned account into a Firebase credential for signIn. Any non-OK result counts as a cancel.
 * logout builds a client with the same base options and signs it out.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.GoogleAuthProvider;

public final class GoogleLoginProvider extends BaseLoginProvider {

    /**
     * Ties the result in onActivityResult2 to the intent started in attach; results with other
     * codes are ignored.
     */
    private static final int RC_SIGN_IN = 30001;

    private GoogleSignInClient client;

    @Override
    public LoginType getProvider() {
        return LoginType.GOOGLE;
    }

    @Override
    public void attach(Activity activity, LoginCallback callback) {
        super.attach(activity, callback);

        GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(activity.getString(LoginResIds.serverClientIdRes)).requestEmail().requestProfile();

        // Re-requests each scope already granted to the last account, so the new client asks for
        // at least those scopes.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(activity);
        if (account != null) {
            LoginLogger.INSTANCE.logInfo("lastAccount grantedScopes: " + String.valueOf(account.getGrantedScopes()));
            Iterable<Scope> grantedScopes = account.getGrantedScopes();
            for (Scope scope : grantedScopes) {
                gsoBuilder.requestScopes(scope);
            }
        }

        GoogleSignInClient connect = GoogleSignIn.getClient(activity, gsoBuilder.build());
        this.client = connect;
        Intent signInIntent = connect.getSignInIntent();
        // Started on the passed activity, so that activity's onActivityResult must reach
        // LoginManager2.onActivityResult for the flow to finish.
        activity.startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void logout(Context context) {
        try {
            // Works from a Context alone, so logout needs no earlier attach.
            GoogleSignInOptions.Builder gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(context.getString(LoginResIds.serverClientIdRes)).requestEmail().requestProfile();
            GoogleSignInClient connect = GoogleSignIn.getClient(context, gso.build());
            this.client = connect;
            // Sign-out completes asynchronously and its outcome is only logged; the catch covers
            // failures while building the client.
            connect.signOut().addOnSuccessListener(LogoutSuccessListener.INSTANCE).addOnFailureListener(LogoutFailureListener.INSTANCE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        Task<GoogleSignInAccount> task;
        if (requestCode == RC_SIGN_IN) {
            if (resultCode == Activity.RESULT_OK) {
                task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // getResult with ApiException.class rethrows a failed sign-in as ApiException,
                    // which the catch below handles.
                    GoogleSignInAccount account = task.getResult(ApiException.class);
                    firebaseAuthWithGoogle(account);
                } catch (ApiException e) {
                    e.printStackTrace();
                    LoginLogger.INSTANCE.logError("Google sign in failed: " + e.getMessage());
                    LoginCallback callback = getCallback();
                    if (callback != null) {
                        callback.onError(new LoginException("Sign Google Failed:" + e.getMessage(), e));
                    }
                }
            } else {
                // Any other result code, RESULT_CANCELED included, is reported as a cancel, not as
                // an error.
                LoginCallback callback = getCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }
        }
    }

    /**
     * Continues only when the account id is non-null. Only the ID token is sent, with null as the access
     * token.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        LoginLogger logger = LoginLogger.INSTANCE;
        String id = acct.getId();
        if (id != null) {
            logger.logInfo("firebaseAuthWithGoogle:" + id);
            AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), (String) null);
            signIn(credential);
            return;
        }
        throw new NullPointerException();
    }
}
