/*
 * Base activity for playback screens. On creation it styles the status bar, sends hardware volume
 * keys to the music stream and binds to PlayService, then hands the bound service to subclasses
 * through onServiceReady. Every setContentView variant installs the layout's toolbar as the action
 * bar, so subclass layouts must contain a view with id toolbar. Before attachment, the base
 * context is wrapped with the locale held by ExerciseManager; up navigation finishes the activity,
 * and permission results go on to PermissionDispatcher. The binding made in onCreate is released
 * in onDestroy.
 */
package app.player;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.obrobex.musiclib.service.PlayService;

import app.ui.LocaleWrapper;
import app.ui.PermissionDispatcher;

import stretching.stretch.exercises.back.R;

import app.listener2.StringDecoder;

import app.exercise3.ExerciseManager;

public abstract class BasePlayActivity extends AppCompatActivity {

    /**
     * Created in onCreate on the main looper, so subclasses can post work to the UI thread.
     */
    protected Handler mainHandler;
    /**
     * Null until onServiceConnected runs, which happens asynchronously after bindService, so
     * subclasses should use it from onServiceReady on and not directly in onCreate.
     */
    protected PlayService playService;

    private ServiceConnection connection;

    private class PlayServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // The cast holds only for a service bound in this process, whose binder is
            // PlayService.LocalBinder.
            playService = ((PlayService.LocalBinder) binder).getService();
            onServiceReady();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Only logs an error; nothing is cleared or rebound here.
            Log.e(getClass().getSimpleName(), StringDecoder.decode("", ""));
        }
    }

    private void bindPlayService() {
        Intent intent = new Intent();
        intent.setClass(this, PlayService.class);
        connection = new PlayServiceConnection();
        // BIND_AUTO_CREATE starts the service if it is not running; the connection is kept so that
        // onDestroy can unbind the same object.
        bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            // Any layout passed to setContentView must therefore include a Toolbar with id
            // toolbar, or the activity fails here.
            throw new IllegalStateException(StringDecoder.decode("", ""));
        }
        setSupportActionBar(toolbar);
        // The up arrow's click arrives as android.R.id.home in onOptionsItemSelected, which
        // finishes the activity.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void setupStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // draw the layout behind a transparent status bar
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            // This flag is needed for setStatusBarColor to have any effect; colour 0 is fully
            // transparent.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // translucent status bar
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        if (context == null) return;
        try {
            // The locale wrap applies only when an ExerciseManager instance exists and has a
            // locale; otherwise the context is attached unchanged.
            if (ExerciseManager.getInstance(context) != null && ExerciseManager.getInstance(context).locale != null)
                context = LocaleWrapper.wrap(context, ExerciseManager.getInstance(context).locale);
            super.attachBaseContext(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called on the main thread once playService is set; it does nothing by default.
     */
    protected void onServiceReady() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupStatusBar();

        // Hardware volume keys adjust music volume while this activity is in front, even when
        // nothing is playing.
        this.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        mainHandler = new Handler(Looper.getMainLooper());

        // Binding starts here, so onServiceReady can fire at any time after onCreate returns.
        bindPlayService();
    }

    @Override
    protected void onDestroy() {
        // connection stays null only if bindPlayService never ran, so no unregistered connection
        // is passed to unbindService.
        if (connection != null) {
            unbindService(connection);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first, then PermissionDispatcher receives the same results.
        PermissionDispatcher.dispatchResult(requestCode, permissions, grantResults);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // Runs after super so that findViewById can find the newly set toolbar; the other two
        // overloads do the same.
        setupToolbar();
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);
        setupToolbar();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        setupToolbar();
    }
}
