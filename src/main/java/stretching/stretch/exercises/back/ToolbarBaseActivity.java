package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;

import app.listener2.StringDecoder;

import app.stats.Prefs;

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
        ActivityHelper.setup(this);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            onToolbarReady();
        }
    }

    public void applyKeepScreenOn() {
        if (Prefs.getBoolean(this, StringDecoder.decode("", ""), true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.flags &= ~(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setAttributes(params);
        }
    }
}
