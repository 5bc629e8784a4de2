/*
 * Keeps login and sync state in the preferences file that getPrefName names, through PrefModel's
 * getPreferences, with a single shared INSTANCE. Each getter reads one key with a default, and
 * each setter writes that key with apply(), which updates the in-memory values at once and saves
 * to disk in the background. The sync status is kept as Gson JSON of a SyncStatus.
 */
package androidx.core.lg;

import androidx.core.lg.sync.SyncStatus;

import com.google.gson.Gson;

import prefs.PrefModel;

/**
 * Login and sync state in the "login_sp" preferences: how the user signed in, the avatar, and
 * the state of the Firebase Storage sync (status, last sync time, generation of the remote zip).
 */
public final class LoginSp extends PrefModel {

    public static final LoginSp INSTANCE = new LoginSp();

    /**
     * The private constructor makes INSTANCE the only object.
     */
    private LoginSp() {
    }

    @Override
    public String getPrefName() {
        return "login_sp";
    }

    /** Name of the LoginType the user signed in with; "" when never signed in. */
    public String getLoginType() {
        return getPreferences().getString("login_type", "");
    }

    public void setLoginType(String loginType) {
        getPreferences().edit().putString("login_type", loginType).apply();
    }

    /** Photo URL of the signed-in account; "" when it has none. */
    public String getUserAvatar() {
        return getPreferences().getString("user_avatar", "");
    }

    public void setUserAvatar(String userAvatar) {
        getPreferences().edit().putString("user_avatar", userAvatar).apply();
    }

    /**
     * The token is "" when none has been stored.
     */
    public String getLoginToken() {
        return getPreferences().getString("login_token", "");
    }

    public void setLoginToken(String loginToken) {
        getPreferences().edit().putString("login_token", loginToken).apply();
    }

    public SyncStatus getSyncStatus() {
        // A missing key gives null, and so does stored JSON "null", and both fall back to new
        // SyncStatus(), which is status 0 at time 0. Malformed JSON makes Gson throw
        // JsonSyntaxException.
        String json = getPreferences().getString("sync_status", null);
        SyncStatus status = json == null ? null : new Gson().fromJson(json, SyncStatus.class);
        return status != null ? status : new SyncStatus();
    }

    public void setSyncStatus(SyncStatus syncStatus) {
        // Gson writes the two private fields, for example {"status":2,"time":1000}, and
        // getSyncStatus reads them back the same way.
        getPreferences().edit().putString("sync_status", new Gson().toJson(syncStatus)).apply();
    }

    public long getLastSyncTime() {
        // The value is 0 when no sync time has been stored.
        return getPreferences().getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long lastSyncTime) {
        getPreferences().edit().putLong("last_sync_time", lastSyncTime).apply();
    }

    /** Generation of the remote zip that the local remote-data cache holds; "" when none. */
    public String getRemoteGeneration() {
        return getPreferences().getString("remote_generation", "");
    }

    public void setRemoteGeneration(String remoteGeneration) {
        getPreferences().edit().putString("remote_generation", remoteGeneration).apply();
    }
}
