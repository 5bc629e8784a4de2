/*
 * Keeps one shared instance that binds to PlayService, copies start settings onto the
 * ExerciseManager singleton, and holds the playback host and connection listener until release.
 * start stores the connection listener, configures, then binds with auto-create; when the bind
 * succeeds the inner connection forwards it to that listener. release clears both listeners, sends
 * a decoded action to the service, stops and unbinds it, and drops the shared instance so the next
 * getInstance builds a fresh one. A separate static helper copies a storage folder into the cache
 * on a background thread.
 */
package music.service;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import androidx.core.content.ContextCompat;

import app.exercise3.ExerciseManager;
import app.listener2.StringDecoder;
import app.prefs.FeatureFlags;
import app.ui.FileUtils;
import app.ui.PrefsUtils;

import com.obrobex.musiclib.service.PlayService;

import java.io.File;
import java.util.Locale;

import musiclib.MusicLibrary;

public class MusicManager {
    /**
     * Created lazily by getInstance and set back to null by release.
     */
    private static MusicManager instance;
    /**
     * Host given to start; checkReady asks it whether playback may go on, and release clears it.
     */
    private PlaybackHost listener;
    /**
     * Told by MusicServiceConnection when the bind succeeds; once release nulls it, a late connect
     * does nothing.
     */
    private ConnectionListener connectionListener;
    /**
     * Kept so release can unbind the same object that was passed to bindService.
     */
    private ServiceConnection serviceConnection;

    // Copies a folder from external storage into the cache once, remembered by a preference flag.
    public static void restoreFromStorage(Context appContext, String relativePath) {
        // The checks and the copy run on a new thread, so the method returns at once and the
        // caller gets no result or error.
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Once the decoded flag is set, every later call returns without copying.
                if (PrefsUtils.getBoolean(appContext, StringDecoder.decode("", ""), false)) {
                    return;
                }
                // Without the decoded permission nothing happens and the flag stays unset, so a
                // call after the grant tries again.
                if (ContextCompat.checkSelfPermission(appContext, StringDecoder.decode("", "")) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                String s = Environment.getExternalStorageState();
                // Anything else than the decoded storage state leaves the flag unset for a later
                // retry.
                if (s.equals(StringDecoder.decode("", ""))) {
                    File f = new File(Environment.getExternalStorageDirectory() + StringDecoder.decode("", "") + relativePath);
                    // A missing source folder still reaches the flag below, so the copy is then
                    // never tried again.
                    if (f.exists()) {
                        boolean r = FileUtils.copyDirectory(f.getAbsolutePath(),
                                appContext.getCacheDir().getAbsolutePath());
                        // A failed copy returns before the flag is set, so the next call retries.
                        if (!r) {
                            return;
                        }

                    }
                    PrefsUtils.putBoolean(appContext, StringDecoder.decode("", ""), true);
                }
            }
        }.start();
    }

    /**
     * Callbacks the caller supplies through start; within this class only isAvailable and stop are
     * called, by checkReady.
     */
    public interface PlaybackHost {
        String resolveText(String localizedText, String key);

        void onEvent(String key, String value);

        boolean isAvailable();

        void stop();

    }

    public static MusicManager getInstance() {
        if (instance == null) {
            instance = new MusicManager();
        }
        return instance;
    }

    /**
     * Hands MusicLibrary the application context even when given an Activity; any exception is
     * printed and swallowed.
     */
    public static void initLibrary(Context context) {
        try {
            MusicLibrary.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every setting is written onto the ExerciseManager singleton before its init runs, so init
     * sees the new values; fastEnabled lands in enabled and someValue in count.
     */
    private void configure(Application application, String languageTag, boolean fastEnabled,
                           int someValue, float ratio, Locale locale, PlaybackHost playbackHost) {
        this.listener = playbackHost;
        ExerciseManager.getInstance(application).languageTag = languageTag;
        ExerciseManager.getInstance(application).count = someValue;
        ExerciseManager.getInstance(application).ratio = ratio;
        ExerciseManager.getInstance(application).locale = locale;
        ExerciseManager.getInstance(application).enabled = fastEnabled;
        ExerciseManager.getInstance(application).init(application);
    }

    /**
     * Returns false, after telling the host to stop, only when a host is set and reports it is
     * unavailable; with no host (before start or after release) it returns true.
     */
    public boolean checkReady() {
        if (listener != null) {
            if (!listener.isAvailable()) {
                listener.stop();
                return false;
            }
        }
        return true;
    }

    /**
     * Listeners are cleared first so a late connect sees null, then the action is sent and the
     * service stopped and unbound; an exception in any step skips the rest, including resetting
     * instance.
     */
    public void release(Application application) {
        try {
            connectionListener = null;
            listener = null;
            PlayService.startAction(application, StringDecoder.decode("", ""));
            application.stopService(new Intent(application, PlayService.class));
            // Null when start never ran or failed before building the connection.
            if (serviceConnection != null) {
                application.unbindService(serviceConnection);
            }
            instance = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result mirrors FeatureFlags.isEnabled().
     */
    public boolean isSupported() {
        if (!FeatureFlags.isEnabled()) {
            return false;
        }
        return true;
    }

    public PlaybackHost getListener() {
        return listener;
    }

    /**
     * The connection listener and the configuration are set before binding, so both are in place
     * when onServiceConnected arrives; exceptions are printed and swallowed, leaving whatever
     * fields were already set.
     */
    public void start(Application application, String languageTag, boolean fastEnabled, int someValue,
                      float ratio, Locale locale, PlaybackHost playbackHost,
                      ConnectionListener connectionListener) {
        try {
            this.connectionListener = connectionListener;
            configure(application, languageTag, fastEnabled, someValue, ratio, locale, playbackHost);
            Intent intent = new Intent(application, PlayService.class);
            serviceConnection = new MusicServiceConnection();
            application.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the outer connectionListener at callback time, so a listener cleared after start is
     * not called.
     */
    private class MusicServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            if (connectionListener != null) {
                connectionListener.onConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // A disconnect is only logged; the connection listener is not told.
            Log.e(getClass().getSimpleName(), StringDecoder.decode("", ""));
        }
    }

    public interface ConnectionListener {
        void onConnected();
    }
}
