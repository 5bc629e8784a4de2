/*
 * Static helpers over the Firebase Auth session and LoginSp. They tell whether a user is signed in
 * and read the user's id, email, display name, login type, token and sync status. They also build
 * per-user cache paths under cacheDir/user_data/<uid>, creating directories and files on demand.
 * The paths follow whichever user is signed in when the call is made.
 */
package app.login;

import android.content.Context;

import androidx.core.lg.LoginSp;
import androidx.core.lg.sync.SyncStatus;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import java.io.File;
import java.io.IOException;

import app.analytics.ErrorReporter;
import appcontext.ContextHolder;

public final class LoginUtils {

    /**
     * Returns null instead of throwing when FirebaseAuth cannot be obtained, after printing and
     * reporting the error; callers must handle null.
     */
    public static final FirebaseAuth getFirebaseAuth() {
        try {
            return FirebaseAuth.getInstance();
        } catch (Exception e) {
            Exception firebaseAuthError = new LoginException("FirebaseAuth.getInstance() error (" + e.getMessage() + ")", e);
            firebaseAuthError.printStackTrace();
            try {
                ErrorReporter.reportError(ContextHolder.getContext(), firebaseAuthError);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return null;
        }
    }

    public static final LoginType getLoginType() {
        try {
            // A missing or unknown stored name makes valueOf throw, and the result falls back to
            // GOOGLE.
            return LoginType.valueOf(LoginSp.INSTANCE.getLoginType());
        } catch (Exception e) {
            e.printStackTrace();
            return LoginType.GOOGLE;
        }
    }

    /**
     * Creates cacheDir/user_data/<uid>/<str> as a directory when absent, e.g.
     * .../user_data/0/merged_data_files when no user is signed in.
     */
    private static final File getUserDataDir(Context context, String str) {
        StringBuilder sb = new StringBuilder();
        File cacheDir = context.getCacheDir();
        sb.append(cacheDir.getAbsolutePath());
        sb.append("/user_data/");
        sb.append(getUserId());
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, str);
        if (!file2.exists()) {
            file2.mkdir();
        }
        return file2;
    }

    /**
     * Builds the same path as getUserDataDir but creates the last element as an empty file; an
     * existing file is returned as it is, contents included.
     */
    private static final File createUserDataFile(Context context, String str) throws IOException {
        StringBuilder sb = new StringBuilder();
        File cacheDir = context.getCacheDir();
        sb.append(cacheDir.getAbsolutePath());
        sb.append("/user_data/");
        sb.append(getUserId());
        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }
        File file2 = new File(file, str);
        if (!file2.exists()) {
            file2.createNewFile();
        }
        return file2;
    }

    /**
     * A str that names a missing subfolder makes createNewFile throw IOException.
     */
    public static final File getMergedDataFile(Context context, String str) throws IOException {
        File file = new File(getMergedDataDir(context).getAbsoluteFile(), str);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static final File getMergedDataDir(Context context) {
        return getUserDataDir(context, "merged_data_files");
    }

    public static final File getMergedDataZip(Context context) throws IOException {
        return createUserDataFile(context, "merged_data.zip");
    }

    public static final SyncStatus getSyncStatus() {
        return LoginSp.INSTANCE.getSyncStatus();
    }

    /**
     * Empty string when signed out; otherwise the token stored in LoginSp.
     */
    public static final String getLoginToken() {
        return isLoggedIn() ? LoginSp.INSTANCE.getLoginToken() : "";
    }

    public static final File getRemoteDataDir(Context context) {
        return getUserDataDir(context, "remote_data_files");
    }

    public static final File getRemoteDataZip(Context context) throws IOException {
        return createUserDataFile(context, "remote_data.zip");
    }

    /**
     * Relative path only, e.g. "user_data/0/user_data.zip" when no user is signed in.
     */
    public static final String getUserDataZipPath() {
        return "user_data/" + getUserId() + "/user_data.zip";
    }

    public static final File getRemoteDataFile(Context context, String str) throws IOException {
        File file = new File(getRemoteDataDir(context).getAbsoluteFile(), str);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    // bit 0 of mask selects the default value for str
    public static String getUserEmailDefault(String str, int mask, Object obj) {
        // With mask 1 the default becomes "" whatever str was; with mask 0, str is passed through.
        if ((mask & 1) != 0) {
            str = "";
        }
        return getUserEmail(str);
    }

    /**
     * Signed out, returns str. Signed in, returns the account email when it is non-empty;
     * otherwise it returns the first non-empty email of a linked provider, or the original null or
     * empty email if none has one.
     */
    public static final String getUserEmail(String str) {
        if (isLoggedIn()) {
            FirebaseUser user;
            String email;
            FirebaseAuth firebaseAuth = getFirebaseAuth();
            email = (firebaseAuth == null || (user = firebaseAuth.getCurrentUser()) == null) ? null : user.getEmail();
            // Returns the account email directly when it is non-empty, or when FirebaseAuth or its
            // current user is missing.
            if (!(email == null || email.length() == 0) || firebaseAuth == null || firebaseAuth.getCurrentUser() == null) {
                return email;
            }
            user = firebaseAuth.getCurrentUser();

            // fall back to the first non-empty e-mail of a linked provider
            for (UserInfo userInfo : user.getProviderData()) {
                String providerEmail;
                if (userInfo == null || (providerEmail = userInfo.getEmail()) == null) {
                    providerEmail = "";
                }
                if (providerEmail.length() > 0) {
                    return providerEmail;
                }
            }
            return email;
        }
        return str;
    }

    /**
     * Reads the live Firebase session on each call, so the answer follows sign-in and sign-out
     * immediately.
     */
    public static final boolean isLoggedIn() {
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        return (firebaseAuth != null ? firebaseAuth.getCurrentUser() : null) != null;
    }

    /**
     * Signed in, returns the display name of the current user, which may be null. str is used only when signed
     * out.
     */
    public static final String getDisplayName(String str) {
        if (isLoggedIn()) {
            FirebaseAuth firebaseAuth = getFirebaseAuth();
            FirebaseUser user;
            return (firebaseAuth == null || (user = firebaseAuth.getCurrentUser()) == null) ? null : user.getDisplayName();
        }
        return str;
    }

    /**
     * Falls back to "0" when there is no user or the user id is null, so the paths built from this
     * never contain "null".
     */
    public static final String getUserId() {

        String str = null;

        FirebaseAuth firebaseAuth = getFirebaseAuth();
        FirebaseUser user;
        if (!(firebaseAuth == null || (user = firebaseAuth.getCurrentUser()) == null)) {
            str = user.getUid();
        }
        return str != null ? str : "0";
    }
}
