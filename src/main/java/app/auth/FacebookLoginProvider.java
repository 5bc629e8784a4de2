/*
 * Facebook sign-in provider. attach stores the activity and callback through SocialLoginProvider,
 * registers a FacebookCallback on LoginManager against the CallbackManager, and starts a
 * read-permission login for email and public_profile. Activity results must reach
 * onActivityResult2 so the CallbackManager can deliver them to the registered callback. Cancel and
 * error go to whatever AuthCallback is attached at that moment.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.List;

public final class FacebookLoginProvider extends SocialLoginProvider {

    private final List<String> permissions = md.i_2.d(new String[]{"email", "public_profile"});
    private final ld.g_2 callbackManagerLazy = ld.h_2.a(CallbackManagerInitializer.INSTANCE);

    private CallbackManager getCallbackManager() {
        return (CallbackManager) callbackManagerLazy.getValue();
    }

    @Override
    public ProviderType getProviderType() {
        return ProviderType.FACEBOOK;
    }

    @Override
    public void attach(Activity activity, AuthCallback callback) {
        yd.j_2.f(activity, "activity");
        super.attach(activity, callback);
        LoginManager.getInstance().registerCallback(getCallbackManager(), new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
            }

            @Override
            public void onCancel() {
                AuthCallback callback = getCallback();
                if (callback != null) {
                    callback.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                AuthCallback callback = getCallback();
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
        // Login starts only after the callback is registered, so the outcome already has a
        // listener.
        LoginManager.getInstance().logInWithReadPermissions(getActivity(), permissions);
    }

    @Override
    public void signOut(Context context) {
        yd.j_2.f(context, "context");
        LoginManager.getInstance().logOut();
    }

    @Override
    public void onActivityResult2(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded regardless of requestCode.
        getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
