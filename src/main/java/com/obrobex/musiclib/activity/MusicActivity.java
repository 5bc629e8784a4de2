/*
 * Shows a music screen whose real setup waits for the playback side to be ready. onCreate only
 * finds the back button, the pager and the list button. onServiceReady fills the pager with one
 * RateListFragment, wires the clicks, attaches a PlayerControlsView to the shared AudioPlayer and
 * then reads the intent's extra. The back key, the home item and the back button all leave through
 * exitActivity. onResume posts IntBox(1), and onPause posts IntBox(0) unless the activity is
 * finishing. onDestroy detaches the controls and releases the DownloadManager singleton.
 */
package com.obrobex.musiclib.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import adapter.MusicPagerAdapter;
import app.player.BasePlayActivity;
import app.eventbus.EventBusManager;
import config.AppConfig;
import player.ui.PlayerControlsView;
import app.model.IntBox;
import fragment.RateListFragment;
import app.ui.DownloadManager;
import locale.LocaleHelper;
import audio.player.AudioPlayer;
import stretching.stretch.exercises.back.R;
import app.listener2.StringDecoder;

public class MusicActivity extends BasePlayActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    private RateListFragment musicListFragment;
    private ImageView backButton;
    private ViewPager viewPager;
    private boolean fragmentHidden;
    /**
     * Only exitActivity sets this; it lets onPause tell a deliberate exit from an ordinary pause.
     */
    private boolean finishing;
    private PlayerControlsView musicPresenter;
    private View listButton;

    private void exitActivity() {
        finishing = true;
        finish();
    }

    /**
     * Runs from onServiceReady and onNewIntent. When the intent carries the extra, it is replaced
     * with an empty Intent so a later check of the same intent does nothing.
     */
    private void handleIntentExtra() {
        if (getIntent().hasExtra(StringDecoder.decode("", ""))) {
            hideFragment();
            setIntent(new Intent());
        }
    }

    private void initViews() {
        musicListFragment = new RateListFragment();
        MusicPagerAdapter pagerAdapter = new MusicPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(musicListFragment);
        viewPager.setAdapter(pagerAdapter);
        backButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    private void hideFragment() {
        // The flag makes the transaction commit at most once per activity instance.
        if (fragmentHidden) {
            return;
        }

        getSupportFragmentManager().beginTransaction().commit();
        fragmentHidden = true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onServiceReady() {
        // The views are built before handleIntentExtra runs, so hideFragment acts after the
        // pager's fragment exists.
        initViews();

        musicPresenter = new PlayerControlsView(MusicActivity.this, listButton);
        // AudioPlayer is a singleton that outlives this activity, so onDestroy must remove this
        // same listener object.
        AudioPlayer.getInstance().addListener(musicPresenter);

        handleIntentExtra();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_music_tab_second) {
            viewPager.setCurrentItem(1);
        } else if (id == R.id.tv_music_tab_first) {
            viewPager.setCurrentItem(0);
        } else {
            if (id == R.id.iv_music_open) {
                hideFragment();
            } else if (id == R.id.iv_music_back) {
                exitActivity();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppConfig.apply(this);
        LocaleHelper.apply(this);
        setContentView(R.layout.activity_music);

        backButton = findViewById(R.id.iv_music_back);
        viewPager = findViewById(R.id.vp_music);
        listButton = findViewById(R.id.iv_music_list);
    }

    @Override
    protected void onDestroy() {
        AudioPlayer.getInstance().removeListener(musicPresenter);
        DownloadManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key is consumed and goes through exitActivity, so finishing is already true when
        // onPause runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so handleIntentExtra reads the new intent rather than the one that
        // started the activity.
        setIntent(intent);
        handleIntentExtra();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            exitActivity();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPause posts IntBox(0) only when the user is not leaving, while onResume posts
        // IntBox(1) every time.
        if (!finishing) {
            EventBusManager.getDefault().post(new IntBox(0));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBusManager.getDefault().post(new IntBox(1));
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
