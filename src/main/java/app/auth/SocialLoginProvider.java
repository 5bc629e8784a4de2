/*
 * Shared base for the social sign-in providers. attach records the activity and AuthCallback,
 * subclasses obtain a credential and call signInWithCredential, and detach clears both references.
 * signInWithCredential checks the activity, the network and the Firebase auth instance, then runs
 * the optional start listener. On completion it saves the avatar URL and provider name to LoginSp
 * before reporting the user. Each outcome goes through getCallback() at the moment it happens, so
 * a provider detached before completion notifies no one.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.lg.LoginSp;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.c_2;
import com.google.firebase.auth.h0_2;
import com.google.firebase.auth.q_2;

import common.NetworkUtils;
import errors.NetworkException;

import g7.f_2;
import g7.l_2;

import ld.t_2;

public abstract class SocialLoginProvider {

    private Activity activity;
    private AuthCallback callback;
    /**
     * Optional hook run just before the credential is submitted; set through setListener.
     */
    private xd.a_2<t_2> listener;

    public abstract ProviderType getProviderType();

    public final Activity getActivity() {
        return activity;
    }

    public final AuthCallback getCallback() {
        return callback;
    }

    public void attach(Activity activity, AuthCallback callback) {
        yd.j_2.f(activity, "activity");
        this.activity = activity;
        this.callback = callback;
    }

    public abstract void signOut(Context context);
    public abstract void onActivityResult2(int requestCode, int resultCode, Intent data);

    public final void detach() {
        activity = null;
        callback = null;
    }

    public final void setListener(xd.a_2<t_2> listener) {
        yd.j_2.f(listener, "listener");
        this.listener = listener;
    }

    /**
     * Stores an empty URL when the user has no photo. Otherwise Facebook URLs get a height and
     * timestamp query. Other providers prefer the photo of the google.com provider entry, then go
     * through de.e_2.g with the tokens s96-c and s300-c.
     */
    private final void saveAvatar(Activity activity, q_2 user) {
        String avatarUrl = "";
        Uri uri = user.f();
        if (uri != null) {
            avatarUrl = String.valueOf(user.f());
            if (getProviderType() != ProviderType.FACEBOOK) {
                for (h0_2 userInfo : user.Z()) {
                    yd.j_2.b(userInfo, "providerData");
                    if (yd.j_2.a(userInfo.v(), "google.com")) {
                        // A Google entry replaces the account photo, even when it has none
                        avatarUrl = "";
                        Uri userInfoPhotoUri = userInfo.f();
                        if (userInfoPhotoUri != null) {
                            String photoUrl = userInfoPhotoUri.toString();
                            if (photoUrl != null) {
                                avatarUrl = photoUrl;
                            }
                        }
                        break;
                    }
                }
                avatarUrl = de.e_2.g(avatarUrl, "s96-c", "s300-c", false, 4, null);
            } else {
                // The timestamp changes the URL on every sign-in: the photo URL followed by
                // ?height=300&timestamp= and the current epoch milliseconds.
                avatarUrl += "?height=300&timestamp=" + System.currentTimeMillis();
            }
        }
        LoginSp.INSTANCE.setPhotoUrl(avatarUrl);
    }

    public final void signInWithCredential(final c_2 credential) {
        yd.j_2.f(credential, "credential");
        // The activity is read once here and reused for the completion listener, so a later detach
        // does not change what the task is given.
        final Activity activity = this.activity;
        // Each early exit reports to the callback when one is attached and otherwise returns
        // silently. The start listener has not run for the first two exits.
        if (activity == null) {
            AuthCallback authCallback = this.callback;
            if (authCallback != null) {
                authCallback.onError(new AuthException("context is null"));
                return;
            }
            return;
        } if (!NetworkUtils.isConnected(activity)) {
            AuthCallback authCallback = this.callback;
            if (authCallback != null) {
                authCallback.onError(new NetworkException(null, 1, null));
                return;
            }
            return;
        }
        final xd.a_2<t_2> startListener = this.listener;
        if (startListener != null) {
            // Runs before the auth instance is fetched, so it also fires when that lookup fails
            // just below.
            startListener.invoke();
        }
        final FirebaseAuth auth = AuthUtils.getFirebaseAuth();
        if (auth == null) {
            AuthCallback authCallback = this.callback;
            if (authCallback != null) {
                authCallback.onError(new AuthException("Get auth instance error"));
                return;
            }
            return;
        } auth.f(credential).c(activity, new f_2<Object>() {
            @Override
            public final void a(l_2<Object> task) {
                yd.j_2.f(task, "task");
                if (task.s()) {
                    q_2 user = auth.c();
                    if (user == null) {
                        AuthCallback authCallback = SocialLoginProvider.this.getCallback();
                        if (authCallback != null) {
                            authCallback.onError(new AuthException("Auth with " + SocialLoginProvider.this.getProviderType().name() + " user return null"));
                            return;
                        }
                        return;
                    }
                    // Avatar and provider name are saved before onSuccess, so the callback can
                    // read them from LoginSp.
                    SocialLoginProvider.updateAvatar(SocialLoginProvider.this, activity, user);
                    LoginSp.INSTANCE.setProviderName(SocialLoginProvider.this.getProviderType().name());
                    AuthCallback authCallback = SocialLoginProvider.this.getCallback();
                    if (authCallback != null) {
                        authCallback.onSuccess(user);
                        return;
                    }
                    return;
                }
                // An absent exception leaves the message empty, giving text such as "Auth with
                // GOOGLE failed:" with nothing after it.
                String message = "";
                if (task.n() != null) {
                    Exception e = task.n();
                    if (e == null) {
                        yd.j_2.n();
                    }
                    message = e.getMessage();
                }
                AuthCallback authCallback = SocialLoginProvider.this.getCallback();
                if (authCallback != null) {
                    authCallback.onError(new AuthException("Auth with " + SocialLoginProvider.this.getProviderType().name() + " failed:" + message));
                }
            }
        });
    }

    public static final void updateAvatar(SocialLoginProvider provider, Activity activity, q_2 user) {
        provider.saveAvatar(activity, user);
    }
}
