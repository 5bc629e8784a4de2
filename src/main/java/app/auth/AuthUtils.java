/*
 * Static helpers around the Firebase sign-in state and the per-user cache folders. getFirebaseAuth
 * returns null on failure, so getUserDataId, isLoggedIn and the profile getters treat a missing
 * instance as signed out. getUserDataId keys every cache path, which puts signed-out data under
 * user_data/0. Each call to a dir getter creates missing folders, and each call to a zip or file
 * getter also creates a missing empty file. Stored login values such as provider type, avatar and
 * sync status come from LoginSp.
 */
package app.auth;

import android.content.Context;

import androidx.core.lg.LoginSp;
import androidx.core.lg.sync.SyncStatus;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.UserInfo;

import app.analytics.ErrorReporter;
import app.login.LoginType;
import appcontext.ContextHolder;

import java.io.File;
import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

public final class AuthUtils {

    public static final FirebaseAuth getFirebaseAuth() {
        try {
            return FirebaseAuth.getInstance();
        } catch (Exception e) {
            // The failure is wrapped with the original message and cause, printed and reported. A
            // failure while reporting is only printed, so this method does not throw and callers
            // get null instead.
            Exception authException = new AuthException("FirebaseAuth.getInstance() error (" + e.getMessage() + ")", e);
            authException.printStackTrace();
            try {
                ErrorReporter.reportError(ContextHolder.getContext(), authException);
            } catch (Exception reportError) {
                reportError.printStackTrace();
            }
            return null;
        }
    }

    public static final LoginType getProviderType() {
        try {
            // valueOf throws on a null stored name or on one that matches no LoginType constant,
            // and any exception here yields GOOGLE.
            return LoginType.valueOf(LoginSp.INSTANCE.getLoginType());
        } catch (Exception e) {
            e.printStackTrace();
            return LoginType.GOOGLE;
        }
    }

    /**
     * Returns <cacheDir>/user_data/<uid>/<str> and creates each missing level. For example, uid
     * abc and str merged_data_files give cache/user_data/abc/merged_data_files. The results of
     * mkdirs and mkdir are not checked.
     */
    private static final File getUserDataDir(Context context, String str) {
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
        File file = new File(cacheDir.getAbsolutePath() + "/user_data/" + getUserDataId());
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
     * Same layout as getUserDataDir, but the last level is an empty file created only when
     * missing, so an existing file keeps its contents.
     */
    private static final File createUserDataFile(Context context, String str) throws IOException {
        File cacheDir = context.getCacheDir();
        Intrinsics.checkNotNullExpressionValue(cacheDir, "context.cacheDir");
        File file = new File(cacheDir.getAbsolutePath() + "/user_data/" + getUserDataId());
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
     * The merged folder is created first through getMergedDataDir, and an existing file with this
     * name is returned as is, without truncation.
     */
    public static final File getMergedDataFile(Context context, String str) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "fileName");
        File file = new File(getMergedDataDir(context).getAbsoluteFile(), str);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    public static final File getMergedDataDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getUserDataDir(context, "merged_data_files");
    }

    public static final File getMergedDataZip(Context context) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        return createUserDataFile(context, "merged_data.zip");
    }

    public static final SyncStatus getSyncStatus() {
        return LoginSp.INSTANCE.getSyncStatus();
    }

    public static final File getRemoteDataDir(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return getUserDataDir(context, "remote_data_files");
    }

    public static final File getRemoteDataZip(Context context) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        return createUserDataFile(context, "remote_data.zip");
    }

    /**
     * Mirrors getMergedDataFile for the remote_data_files folder.
     */
    public static final File getRemoteDataFile(Context context, String str) throws IOException {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(str, "fileName");
        File file = new File(getRemoteDataDir(context).getAbsoluteFile(), str);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }

    /**
     * Falls back to "0" when the auth instance, the current user or the uid is null, so all
     * signed-out data shares one folder.
     */
    public static final String getUserDataId() {
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        FirebaseUser user;
        String uid;
        return (firebaseAuth == null || (user = firebaseAuth.getCurrentUser()) == null || (uid = user.getUid()) == null) ? "0" : uid;
    }

    /**
     * Relative path, not under the cache dir; when signed out it is user_data/0/user_data.zip.
     */
    public static final String getUserDataPath() {
        return "user_data/"+getUserDataId()+"/user_data.zip";
    }

    /**
     * A null auth instance counts as signed out.
     */
    public static final boolean isLoggedIn() {
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        return (firebaseAuth != null ? firebaseAuth.getCurrentUser() : null) != null;
    }

    /**
     * The saved avatar (photo URL) is returned only while a signed-in user exists; otherwise it is empty.
     */
    public static final String getUserAvatar() {
        String t;
        if (isLoggedIn()) {
            t = LoginSp.INSTANCE.getUserAvatar();
        } else {
            t = "";
        }
        return t;
    }

    // Kotlin default-argument bridge: bit 0 of the mask selects the empty default
    public static String getUserEmailOrDefault$default(String defaultEmail, int mask, Object marker) {
        return getUserEmailOrDefault((mask & 1) != 0 ? "" : defaultEmail);
    }

    // Falls back to the first non-empty e-mail of the linked providers
    public static final String getUserEmailOrDefault(String defaultEmail) {
        // Signed out, this returns defaultEmail. Signed in, defaultEmail is never used: if neither
        // the user nor any provider has an e-mail, the user's own null or empty value comes back.
        if (!isLoggedIn()) {
            return defaultEmail;
        }
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        FirebaseUser currentUser;
        String email = (firebaseAuth == null || (currentUser = firebaseAuth.getCurrentUser()) == null) ? null : currentUser.getEmail();
        if ((email == null || email.length() == 0) && firebaseAuth != null && firebaseAuth.getCurrentUser() != null) {
            FirebaseUser user = firebaseAuth.getCurrentUser();
            if (user == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkNotNullExpressionValue(user, "auth.currentUser!!");
            // Providers are scanned in getProviderData order, and a null entry or null e-mail
            // counts as empty. The first non-empty e-mail wins, so entries holding null and then a
            // filled e-mail return the second one.
            for (UserInfo userInfo : user.getProviderData()) {
                String providerEmail;
                if (userInfo == null || (providerEmail = userInfo.getEmail()) == null) {
                    providerEmail = "";
                }
                Intrinsics.checkNotNullExpressionValue(providerEmail, "providerData?.email ?: \"\"");
                if (providerEmail.length() > 0) {
                    return providerEmail;
                }
            }
        }
        return email;
    }

    /**
     * Signed in, this returns the user's display name even when it is null. defaultName is used only
     * when signed out.
     */
    public static final String getDisplayNameOrDefault(String defaultName) {
        String str = null;
        if (!isLoggedIn()) {
            return defaultName;
        }
        FirebaseAuth firebaseAuth = getFirebaseAuth();
        FirebaseUser user;
        if (!(firebaseAuth == null || (user = firebaseAuth.getCurrentUser()) == null)) {
            str = user.getDisplayName();
        }
        return str;
    }
}
