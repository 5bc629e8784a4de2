/*
 * Singleton entry point for a login. login creates the provider for the chosen type, attaches it
 * with an internal adapter, and keeps the caller's callback and the provider in static fields.
 * While a login runs, the host activity must forward its results through onActivityResult. The
 * adapter passes each outcome to the caller's callback, logs analytics events, and then resets,
 * which dismisses the progress dialog, clears the callback and detaches the provider. logout signs
 * out of each linked provider found on the Firebase user, then out of Firebase.
 */
package app.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import app.analytics.GameEvents;

public final class LoginManager2 {

    public static final LoginManager2 INSTANCE;

    /**
     * Shared by show and dismiss; showing first dismisses any earlier dialog.
     */
    private static ProgressDialog progressDialog;

    private static LoginCallback currentCallback;
    /**
     * Only detached by reset, not cleared, so onActivityResult still forwards to it and logEvent
     * still names its type until the next login replaces it.
     */
    private static BaseLoginProvider currentProvider;

    private BaseLoginProvider createProvider(LoginType type) {
        // Any type other than FACEBOOK yields a Google provider.
        return type == LoginType.FACEBOOK ? new FacebookLoginProvider() : new GoogleLoginProvider();
    }

    /**
     * Exceptions from isShowing or dismiss are printed and ignored, so a dialog problem cannot
     * break the outcome handling.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null) {
                ProgressDialog progressDialog2 = progressDialog;
                if (progressDialog2.isShowing()) {
                    ProgressDialog progressDialog3 = progressDialog;
                    if (progressDialog3 != null) {
                        progressDialog3.dismiss();
                    }
                    progressDialog = (ProgressDialog) null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after every outcome. Detaching clears the provider's callback, so a late Firebase
     * completion for this attempt finds no callback and is dropped.
     */
    private void reset() {
        dismissProgressDialog();
        currentCallback = null;
        BaseLoginProvider baseLoginProvider = currentProvider;
        if (baseLoginProvider != null) {
            baseLoginProvider.detach();
        }
    }

    /**
     * Does nothing without an attached activity. The dialog is cancelable, but no cancel handling
     * is set, so cancelling it only hides it.
     */
    private void showProgressDialog() {
        BaseLoginProvider baseLoginProvider = currentProvider;
        Activity activity = baseLoginProvider != null ? baseLoginProvider.getActivity() : null;
        if (activity != null) {
            INSTANCE.dismissProgressDialog();
            progressDialog = ProgressDialog.show(activity, (CharSequence) null, activity.getString(LoginResIds.loadingMessageRes));
            ProgressDialog dialog = progressDialog;
            if (dialog != null) {
                dialog.setCancelable(true);
            }
        }
    }

    /**
     * Attached to the provider in place of the caller's callback, so each outcome also logs and
     * resets the shared state.
     */
    private static final class LoginCallbackAdapter implements LoginCallback {

        @Override
        public void onCancel() {
            LoginManager2 loginManager2 = INSTANCE;
            LoginCallback callback = getCurrentCallback(loginManager2);
            if (callback != null) {
                callback.onCancel();
            }
            resetFromListener(loginManager2);
        }

        @Override
        public void onSuccess(FirebaseUser firebaseUser) {
            LoginManager2 loginManager2 = INSTANCE;
            LoginCallback callback = getCurrentCallback(loginManager2);
            if (callback != null) {
                callback.onSuccess(firebaseUser);
            }
            // Read after the caller's onSuccess but before the reset, while the provider still
            // holds its activity.
            BaseLoginProvider currentProvider = getCurrentProvider(loginManager2);
            GameEvents.logCustomEvent(currentProvider != null ? currentProvider.getActivity() : null, "login_success", "");
            resetFromListener(loginManager2);
        }

        @Override
        public void onError(Exception exc) {
            LoginManager2 loginManager2 = INSTANCE;
            LoginCallback callback = getCurrentCallback(loginManager2);
            if (callback != null) {
                callback.onError(exc);
            }
            // Only LoginExceptions are logged as login_error; a NetworkException from signIn is
            // passed on without an event.
            if (exc instanceof LoginException) {
                loginManager2.logEvent("login_error", exc.getClass().toString() + " " + exc.getMessage());
            }
            resetFromListener(loginManager2);
        }
    }

    private static final LoginCallbackAdapter listener = new LoginCallbackAdapter();

    private LoginManager2() {
    }

    static {
        LoginManager2 loginManager2 = new LoginManager2();
        INSTANCE = loginManager2;
    }

    /**
     * Forwards every result; the provider decides whether the request is its own.
     */
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        BaseLoginProvider baseLoginProvider = currentProvider;
        if (baseLoginProvider != null) {
            baseLoginProvider.onActivityResult2(requestCode, resultCode, data);
        }
    }

    /**
     * For each google.com or facebook.com entry on the current user, signs out of that SDK through
     * a fresh provider that is never attached, then signs out of Firebase. Without a Firebase
     * user, only the Firebase sign-out runs.
     */
    public final void logout(Context context) {
        FirebaseAuth firebaseAuth = LoginUtils.getFirebaseAuth();
        FirebaseUser firebaseUser;
        if (firebaseAuth != null) {
            firebaseUser = firebaseAuth.getCurrentUser();
        } else {
            firebaseUser = null;
        }
        if (firebaseUser != null) {
            Iterable iterable = firebaseUser.getProviderData();
            if (iterable != null) {
                for (UserInfo userInfo : (Iterable<UserInfo>) iterable) {
                    if ("google.com".equals(userInfo != null ? userInfo.getProviderId() : null)) {
                        LoginManager2.INSTANCE.createProvider(LoginType.GOOGLE).logout(context);
                    }
                    if ("facebook.com".equals(userInfo != null ? userInfo.getProviderId() : null)) {
                        LoginManager2.INSTANCE.createProvider(LoginType.FACEBOOK).logout(context);
                    }
                }
            }
        }
        FirebaseAuth firebaseAuth2 = LoginUtils.getFirebaseAuth();
        if (firebaseAuth2 != null) {
            firebaseAuth2.signOut();
        }
    }

    /**
     * Google shows the progress dialog right after attach starts the sign-in intent. Facebook
     * instead gets the dialog through ShowDialogAction when signIn begins.
     */
    public final void login(Activity activity, LoginType type, LoginCallback callback) {
        currentCallback = callback;
        currentProvider = createProvider(type);
        BaseLoginProvider currentProvider2 = currentProvider;
        if (currentProvider2 != null) {
            currentProvider2.attach(activity, listener);
        }
        // Runs after the provider is set, so the event detail names the new type, e.g. "GOOGLE, ".
        INSTANCE.logEvent("login_start", "");
        if (type == LoginType.GOOGLE) {
            INSTANCE.showProgressDialog();
        } else {
            BaseLoginProvider currentProvider3 = currentProvider;
            if (currentProvider3 != null) {
                currentProvider3.setListener(ShowDialogAction.INSTANCE);
            }
        }
    }

    /**
     * The detail joins the provider type and the given text with a comma, e.g. "FACEBOOK, ...";
     * the type appears as "null" before any login has started.
     */
    public final void logEvent(String title, String detail) {
        BaseLoginProvider provider = currentProvider;
        Activity activity = provider != null ? provider.getActivity() : null;
        StringBuilder sb = new StringBuilder();
        BaseLoginProvider provider2 = currentProvider;
        sb.append(provider2 != null ? provider2.getProvider() : null);
        sb.append(", ");
        sb.append(detail);
        GameEvents.logCustomEvent(activity, title, sb.toString());
    }

    /**
     * Static bridges used by ShowDialogAction and the nested adapter to reach private members.
     */
    public static final void showDialogFromListener(LoginManager2 loginManager2) {
        loginManager2.showProgressDialog();
    }

    public static final void resetFromListener(LoginManager2 loginManager2) {
        loginManager2.reset();
    }

    /**
     * Ignores its argument and returns the static field; getCurrentCallback below works the same
     * way.
     */
    public static final BaseLoginProvider getCurrentProvider(LoginManager2 loginManager2) {
        return currentProvider;
    }

    public static final LoginCallback getCurrentCallback(LoginManager2 loginManager2) {
        return currentCallback;
    }

}
