/*
 * Hosts the settings screen: it attaches a SettingFragment under the tag "SettingFragment" and
 * sends both the back key and Up to a fresh MainActivity. When started with tag_from equal to
 * "tag_select_tts", it opens TTS engine selection once. The ttsDialogShown flag survives
 * re-creation through the saved instance state, so a rotation does not reopen the selection. While
 * alive, the activity is registered in ActivityCloser, and every activity result is forwarded to
 * TtsEngine.
 */
package stretching.stretch.exercises.back;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.zj.lib.tts.TtsEngine;

import app.exercise.fragment.SettingFragment;

import app.common.ActivityCloser;
import app.common.EventLogger;
import app.util3.FragmentTransactions;
import app.common.LocaleUtil;

import app.exercise2.SevenMinsPrefs;

public class SettingActivity extends ToolbarActivity {

    private boolean ttsDialogShown;

    private void returnToMain() {
        Intent i = new Intent(SettingActivity.this, MainActivity.class);
        i.putExtra(MainActivity.fromDesktopKey, false);
        startActivity(i);
        finish();
    }

    private void showTtsSelection() {
        ttsDialogShown = true;
        EventLogger.logWithTags(this, "Setting", "点击切换TTS引擎", "");
        TtsEngine.getInstance(this).init(this);
        // One-shot callback: on completion it shows the test tip and then clears itself, so later
        // completions show nothing.
        TtsEngine.getInstance(this).callback = new TtsEngine.TtsCallback() {
            @Override
            public void onComplete() {
                TtsEngine.getInstance(SettingActivity.this).showTip(SettingActivity.this.getString(R.string.test_result_tip));
                TtsEngine.getInstance(SettingActivity.this).callback = null;
            }
        };
    }

    @Override
    protected String getPageName() {
        return "设置界面";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.setting));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is handed to TtsEngine, which deals with those from the screens it started.
        TtsEngine.getInstance(this).handleActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle onSaveInstanceState) {
        super.onCreate(onSaveInstanceState);
        ActivityCloser.getInstance().settingActivity = this;
        Intent i = getIntent();
        if (i != null) {
            if (onSaveInstanceState != null) {
                ttsDialogShown = onSaveInstanceState.getBoolean("hasShowSelectTTS", false);
            }
            if (!ttsDialogShown && TextUtils.equals(i.getStringExtra("tag_from"), "tag_select_tts")) {
                showTtsSelection();
            }
        }

        String fragmentTag = "SettingFragment";
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        // A fresh fragment is made on first creation or when none is found by tag; after
        // re-creation the restored one is reused.
        if (onSaveInstanceState == null || fragment == null) {
            fragment = SettingFragment.newInstance();
        }

        FragmentTransactions.addFragmentWithTag(getSupportFragmentManager(), R.id.container, fragment, fragmentTag);
    }

    @Override
    public void onDestroy() {
        ActivityCloser.getInstance().settingActivity = null;
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        // Back opens MainActivity and finishes, and the key is still passed on to super.
        if (keycode == KeyEvent.KEYCODE_BACK) {
            returnToMain();
        }
        return super.onKeyDown(keycode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            returnToMain();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Re-applies the saved language on leaving; the index is -1 when none was chosen.
        LocaleUtil.applyLanguage(this,SevenMinsPrefs.getIntPref(this,"langage_index",-1));
    }

    @Override
    public void onResume() {
        // Clears any views in the inherited ad container before resuming.
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("hasShowSelectTTS", ttsDialogShown);
        super.onSaveInstanceState(outState);
    }
}
