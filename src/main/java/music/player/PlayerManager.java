/*
 * Manages a music playback service through a lazily created singleton. start2 stores the
 * listeners, copies settings into the ExerciseManager singleton and binds PlayService.
 * ServiceReadyListener fires once the connection arrives. release clears the listeners, stops and
 * unbinds the service and drops the singleton, so the next getInstance builds a fresh object. A
 * separate static helper copies a file or directory from external storage into the cache directory
 * on a background thread, recording success in preferences.
 */
package music.player;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;

import com.obrobex.musiclib.service.PlayService;

import java.io.File;
import java.util.Locale;

import androidx.core.content.ContextCompat;

import app.exercise3.ExerciseManager;
import app.ui.FileUtils;
import app.ui.PrefsUtils;
import audio.player.AudioPlayer;
import musiclib.MusicLibrary;

public class PlayerManager {

    /**
     * Runs on a new thread. The has_migration_data flag is set only when the source is absent or
     * the copy succeeds. So a failed copy, missing write permission or unmounted storage leaves
     * the flag unset, and a later call tries again.
     */
    public static void scheduleMigration(final Context context, final String fileName) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                if (PrefsUtils.getBoolean(context, "has_migration_data",
                        false)) {
                    return;
                }

                // 检查权限
                if (ContextCompat.checkSelfPermission(context, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }

                // The source path is fileName joined to the external storage root with "/".
                String path = Environment.getExternalStorageDirectory() + "/" + fileName;
                boolean mounted = Environment.getExternalStorageState().equals(Environment
                        .MEDIA_MOUNTED);
                if (mounted) {
                    // 判断是否有文件
                    File file = new File(path);
                    if (!file.exists() || FileUtils.copyDirectory(file.getAbsolutePath(),
                            context.getCacheDir().getAbsolutePath())) {
                        PrefsUtils.putBoolean(context, "has_migration_data", true);
                    }
                }
            }
        }.start();
    }

    /**
     * Creates the instance on first call. release sets instance back to null, so calls after
     * release get a new, unconfigured object.
     */
    public static PlayerManager getInstance() {
        if (instance == null) {
            instance = new PlayerManager();
        }
        return instance;
    }

    private static PlayerManager instance;


    private PlayerListener listener;
    /**
     * Kept so release can unbind the connection that start2 bound; it is null when nothing is
     * bound.
     */
    private ServiceConnection serviceConnection;
    private ServiceReadyListener readyCallback;

    /**
     * Initialises the music library with the application context. A failure is printed and not
     * rethrown, so callers carry on as if it succeeded.
     */
    public static void initialize(Context context) {
        try {
            MusicLibrary.init(context.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the player listener, then assigns every setting to ExerciseManager before calling its
     * init, so init runs with the new values. The mapping is by position: cachePath goes to
     * languageTag, tonePosition to count, volume to ratio, locale to locale, and disableButtons to
     * enabled.
     */
    private void applyConfig(Application application, String cachePath, boolean disableButtons, int tonePosition, float volume, Locale locale, PlayerListener playerListener) {
        listener = playerListener;
        ExerciseManager downloadState = ExerciseManager.getInstance(application);
        downloadState.languageTag = cachePath;
        downloadState.count = tonePosition;
        downloadState.ratio = volume;
        downloadState.locale = locale;
        downloadState.enabled = disableButtons;
        downloadState.init(application);

    }

    /**
     * With no listener set, the player counts as ready and the method returns true. onStop is
     * called only on the false path.
     */
    public boolean isPlayerReady() {
        if (listener != null && !listener.confirmStop()) {
            listener.onStop();
            return false;
        }
        return true;
    }

    /**
     * Clears both callbacks before stopping, so a connection event during teardown reaches no one.
     * Any exception is printed and swallowed, and the steps after the failing one are skipped.
     */
    public void release(Application application) {
        try {
            readyCallback = null;
            listener = null;
            PlayService.startAction(application, "com.obrobex.musiclib.ACTION_STOP");
            application.stopService(new Intent(application, PlayService.class));
            instance = null;
            // Guarded because unbinding a connection that was never bound throws. Nulling the
            // field keeps a second release from unbinding again.
            if (serviceConnection != null) {
                application.unbindService(serviceConnection);
                serviceConnection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the AudioPlayer singleton's state rather than any field here, so the result does not
     * depend on start2 having run.
     */
    public boolean isActive() {
        return AudioPlayer.getInstance().isPlaying();
    }

    public PlayerListener getListener() {
        return listener;
    }

    /**
     * The ready callback and settings are stored before bindService, so they are in place when
     * onServiceConnected fires. BIND_AUTO_CREATE starts the service if it is not running. If an
     * exception occurs, it is printed and swallowed, and the ready callback never fires.
     */
    public void start2(
            Application application,
            String cachePath,
            boolean disableButtons,
            int tonePosition,
            float volume,
            Locale locale,
            PlayerListener playerListener,
            ServiceReadyListener callback) {

        try {
            readyCallback = callback;
            applyConfig(application, cachePath, disableButtons, tonePosition, volume, locale, playerListener);
            serviceConnection = new PlayServiceConnection();
            Intent serviceIntent = new Intent(application, PlayService.class);
            application.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * As an inner class, it reads the manager's readyCallback at the moment the connection
     * arrives, not the value it had at bind time.
     */
    private class PlayServiceConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (readyCallback != null) {
                readyCallback.onServiceReady();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // A disconnect is only logged; the connection field and callbacks are left unchanged.
            Log.e(getClass().getSimpleName(), "service disconnected");
        }
    }


    public interface ServiceReadyListener {
        void onServiceReady();
    }


    public interface PlayerListener {
        void onTrackChanged(String text, String speech);

        // 返回false时，isPlayerReady()会调用onStop()
        boolean confirmStop();

        void onStop();

        String getText(String exerciseId, String defaultText);
    }


}
