/*
 * Base class for the sign-in providers. A subclass's attach starts its own sign-in flow and hands
 * the resulting credential to signIn, which exchanges it with Firebase Auth, saves the avatar URL
 * and login type in LoginSp, and reports to the attached LoginCallback. attach and detach bracket
 * one login attempt. The callback is read again when the Firebase task completes, so a detach in
 * between drops the result. The optional listener runs just before the Firebase call, once the
 * activity and network checks have passed.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.lg.LoginSp;

import com.zaldadex.workout.commonutils.io.NetworkException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import network.NetworkUtils;

public abstract class BaseLoginProvider {

    /**
     * Drives the avatar handling in saveAvatar, and supplies the name written to LoginSp and used
     * in the error messages.
     */
    public abstract LoginType getProvider();

    private Activity activity;
    private LoginCallback callback;


    public final Activity getActivity() {
        return activity;
    }

    public final LoginCallback getCallback() {
        return callback;
    }

    /**
     * Subclasses override this to start their flow and must call super first, because that flow
     * reads getActivity and getCallback.
     */
    public void attach(Activity activity, LoginCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void detach() {
        this.activity = null;
        this.callback = null;
    }

    public abstract void logout(Context context);

    /**
     * Receives the activity results that LoginManager2.onActivityResult forwards; each provider
     * picks out its own requests.
     */
    public abstract void onActivityResult2(int requestCode, int resultCode, Intent data);

    /**
     * Zero-argument hook that signIn invokes once the activity and network checks pass;
     * LoginManager2 sets it for Facebook so the progress dialog appears then.
     */
    private Function0<Unit> listener;

    public final void setListener(Function0<Unit> listener) {
        this.listener = listener;
    }

    /**
     * Static bridge that lets the anonymous completion listener in signIn reach the private
     * saveAvatar.
     */
    public static final void updateAvatar(BaseLoginProvider baseLoginProvider, Activity activity, FirebaseUser firebaseUser) {
        baseLoginProvider.saveAvatar(activity, firebaseUser);
    }

    /**
     * A user without a photo URL stores an empty string, so the saved value is overwritten rather
     * than kept from an earlier sign-in.
     */
    private void saveAvatar(Activity activity, FirebaseUser user) {

        String iconUrl;
        Uri photoUri = user.getPhotoUrl();
        if (photoUri != null) {
            iconUrl = String.valueOf(user.getPhotoUrl());

            // Facebook photo URLs get "?height=300&timestamp=" plus the current milliseconds
            // appended, so the URL differs on every login.
            if (getProvider() == LoginType.FACEBOOK) {
                iconUrl = iconUrl + "?height=300&timestamp=" + System.currentTimeMillis();
            } else {

                // For other providers the photo of the google.com provider entry replaces the
                // top-level one. If that entry has no photo, the URL becomes empty; if there is no
                // such entry, the top-level URL stays.
                for (UserInfo userInfo : user.getProviderData()) {
                    if ("google.com".equals(userInfo.getProviderId())) {
                        Uri uri = userInfo.getPhotoUrl();
                        if (uri != null) {
                            iconUrl = uri.toString();
                        } else {
                            iconUrl = "";
                        }
                        break;
                    }
                }

                // ask for the 300px avatar instead of the 96px one
                iconUrl = iconUrl.replace("s96-c", "s300-c");
            }
        } else {
            iconUrl = "";
        }
        LoginSp.INSTANCE.setUserAvatar(iconUrl);
    }

    /**
     * Fails fast through the callback, with a LoginException when no activity is attached and a
     * NetworkException when offline; neither case reaches the listener or Firebase.
     */
    public final void signIn(AuthCredential credential) {
        final Activity localActivity = activity;
        if (localActivity == null) {
            LoginCallback loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onError(new LoginException("context is null"));
            }
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(localActivity)) {
            LoginCallback loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onError(new NetworkException());
            }
            return;
        }

        Function0<Unit> listener = this.listener;
        if (listener != null) {
            listener.invoke();
        }
        // Null when FirebaseAuth cannot be obtained, which leads to the "Get auth instance error"
        // branch at the end.
        final FirebaseAuth auth = LoginUtils.getFirebaseAuth();

        if (auth != null) {
            // Registering with the activity ties the listener to it, so it is removed once that
            // activity stops.
            auth.signInWithCredential(credential).addOnCompleteListener(localActivity, new OnCompleteListener<AuthResult>() {
                @Override
                public final void onComplete(Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        // A successful task can still leave no current user; that case is reported
                        // as an error instead of passing null to onSuccess.
                        FirebaseUser user = auth.getCurrentUser();
                        if (user == null) {
                            LoginCallback loginCallback = getCallback();
                            if (loginCallback != null) {
                                loginCallback.onError(new LoginException("Auth with " + getProvider().name() + " user return null"));
                            }
                        } else {
                            // The avatar and login type are saved before onSuccess, so the
                            // callback already finds them in LoginSp.
                            updateAvatar(BaseLoginProvider.this, localActivity, user);
                            LoginSp.INSTANCE.setLoginType(getProvider().name());
                            LoginCallback loginCallback = getCallback();
                            if (loginCallback != null) {
                                loginCallback.onSuccess(user);
                            }
                        }
                    } else {
                        // A failed task without an exception gives an empty message, e.g. "Auth
                        // with GOOGLE failed:".
                        String message = task.getException() == null ? "" : task.getException().getMessage();
                        LoginCallback loginCallback = getCallback();
                        if (loginCallback != null) {
                            loginCallback.onError(new LoginException("Auth with " + getProvider().name() + " failed:" + message));
                        }
                    }
                }
            });
        } else {
            LoginCallback loginCallback = callback;
            if (loginCallback != null) {
                loginCallback.onError(new LoginException("Get auth instance error"));
            }
        }
    }
}
