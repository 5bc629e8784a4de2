package stretching.stretch.exercises.back;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import app.exercise2.SevenMinsPrefs;

public abstract class ToolbarActivity extends BaseActivity {
    Toolbar toolbar;
    /** Set by a subclass while it restores state; cleared when it is created afresh. */
    protected boolean pendingRestore;

    protected abstract int getLayoutId();

    public void applyKeepScreenOn() {
        // Keep-screen-on is the default when the pref is unset.
        if (SevenMinsPrefs.getBooleanPref(this, "keep_screen_on", true)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            // clear the keep-screen-on flag (0x80)
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // Masking with -129 (~0x80) clears only that bit and keeps every other window flag.
            params.flags = params.flags &  -129;
            getWindow().setAttributes(params);
        }
    }

    protected abstract void setupToolbar();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after BaseActivity.onCreate so the layout inflates with the applied language.
        // setupToolbar runs only when the layout has a toolbar.
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setNavigationIcon(R.drawable.ic_ab_back_mtrl_am_alpha);
            setSupportActionBar(toolbar);
            setupToolbar();
        }
    }


}
