/*
 * Runs Facebook sign-in. attach registers a result callback on the Facebook LoginManager and then
 * starts a read-permission login. The activity result must be fed through onActivityResult2 into
 * the same CallbackManager, which calls back with an access token; that token becomes a Firebase
 * credential for signIn. Cancel and error go straight to the attached LoginCallback.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FacebookAuthProvider;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FacebookLoginProvider extends BaseLoginProvider {

    private final List<String> permissions = Arrays.asList("email", "public_profile");

    /**
     * Lazy, so one CallbackManager per provider is shared by the registration in attach and the
     * forwarding in onActivityResult2; both must use the same instance.
     */
    private final Lazy callbackManagerHolder = LazyKt.lazy(CallbackManagerFactory.INSTANCE);

    private final CallbackManager getCallbackManager() {
        return (CallbackManager) callbackManagerHolder.getValue();
    }

    @Override
    public LoginType getProvider() {
        return LoginType.FACEBOOK;
    }

    @Override
    public void attach(Activity activity, LoginCallback callback) {
        super.attach(activity, callback);
        // Registration happens before the login request, so the result of that request reaches
        // this callback.
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onCancel() {
                // Exceptions thrown by the caller's callback are printed and swallowed, not
                // propagated back into the Facebook SDK.
                try {
                    LoginCallback callback = getCallback();
                    if (callback != null) {
                        callback.onCancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(FacebookException error) {
                try {
                    LoginCallback callback = getCallback();
                    if (callback != null) {
                        callback.onError(new LoginException("facebook Login error: " + error.getMessage(), error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(LoginResult loginResult) {
                // Any failure while building the credential or starting signIn is reported as a
                // LoginException that wraps the cause.
                try {
                    AuthCredential credential = FacebookAuthProvider.getCredential(loginResult.getAccessToken().getToken());
                    signIn(credential);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoginCallback callback = getCallback();
                    if (callback != null) {
                        callback.onError(new LoginException("facebook login success, but get credential error " + e.getMessage(), e));
                    }
                }
            }
        });

        // Uses the activity stored by super.attach and asks only for email and public profile.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);
    }

    @Override
    public void logout(Context context) {
        // Clears only the Facebook SDK session; the Firebase sign-out happens in
        // LoginManager2.logout.
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }

}
