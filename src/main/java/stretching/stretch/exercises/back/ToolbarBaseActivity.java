/*
 * Base activity that registers itself with ActivityTracker, runs DatePickerCompat setup, shows the
 * subclass layout and, if a toolbar view exists, makes it the action bar with a back icon.
 */
package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.common.DatePickerCompat;

import app.listener2.StringDecoder;

import app.exercise2.SevenMinsPrefs;

import tracker.ActivityTracker;

/**
 * 带 Toolbar 的 Activity 基类。
 */
abstract public class ToolbarBaseActivity extends BaseActivity {
    protected abstract int getLayoutId();
    protected abstract void onToolbarReady();
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);
        DatePickerCompat.setup(this);
        // The layout must be set before the toolbar lookup, or findViewById would return null.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            // Called only when a toolbar was found, so layouts without one never get this
            // callback.
            onToolbarReady();
        }
    }

    public void applyKeepScreenOn() {
        // The preference defaults to true; only a stored false clears the keep-screen-on bit from
        // the window attributes.
        if (SevenMinsPrefs.getBooleanPref(this, StringDecoder.decode("", ""), true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setAttributes(params);
        }
    }
}
