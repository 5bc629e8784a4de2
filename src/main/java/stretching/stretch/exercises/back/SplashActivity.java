/*
 * Startup screen that overrides SplashActivity2's hooks for layout, splash-ad switch, next screen
 * and ad result. onCreate checks free storage first: with 10 MB or less it hands off to
 * Viewloge.start and skips every startup task. Otherwise runStartupTasks records the launch
 * source, refreshes the ad flag, prepares TTS, turns music on once, initialises AppContext and
 * queries purchases, and then a data sync starts for a logged-in user. createMainIntent sends a
 * first run to one of two guide screens and later runs to MainActivity.
 */
package stretching.stretch.exercises.back;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.LinearLayout;

import com.android.app.Activity.Viewloge;
import com.zj.lib.tts.TtsSettings;

import java.util.Locale;

import app.common.AbTestConfig;
import app.common.EventLogger2;
import app.common.LocaleUtil;
import app.util3.FreeStorageSpace;
import app.common.UiUtils;

import app.auth.AuthUtils;
import app.billing.IapManager;
import app.sync.UserDataSync;

import app.exercise2.ConfigFlags;
import app.exercise2.SettingsState;
import app.exercise2.SevenMinsPrefs;

import ads.manager.SplashActivity2;

import display.DimenUtil;

import analytics.Analytics;

import startup.AppContext;

import app.ui.PrefsUtils;
import music.service.MusicManager;

import stretching.stretch.exercises.back.data.CacheData;

public class SplashActivity extends SplashActivity2 {
    /**
     * Created on the main thread, so posted work runs on the main looper after the current step,
     * such as onCreate, returns.
     */
    private Handler handler2 = new Handler();

    private boolean checkLowMemory() {
        // Low means 10 MB or less free: 10.0 counts as low, while 10.5 does not.
        return !(FreeStorageSpace.INSTANCE.getFreeMegabytes() > 10.0F);
    }

    private void syncDataIfNeeded() {
        // Sync starts only for a logged-in user whose sync status is 0.
        if (AuthUtils.isLoggedIn() && AuthUtils.getSyncStatus().getStatus() == 0) {
            Log.d("SyncCheck", "checkIfNeedSyncData 开始同步");
            UserDataSync.startSync(this);
        }
    }

    private void runStartupTasks() {
        EventLogger2.getInstance().logEvent(this, "SplashActivity onCreate");
        new AsyncTask<Integer, Integer, String>() {
            @Override
            protected String doInBackground(Integer... integers) {
                return null;
            }
        };

        // whether the app was started from the launcher icon
        if (getIntent() != null && getIntent().getAction() != null && Intent.ACTION_MAIN.equals(getIntent().getAction())
                && getIntent().getCategories() != null && getIntent().getCategories().size() > 0
                && getIntent().getCategories().contains(Intent.CATEGORY_LAUNCHER)) {
            (CacheData.getInstance(SplashActivity.this)).startedFromLauncher = true;
        } else {
            (CacheData.getInstance(SplashActivity.this)).startedFromLauncher = false;
        }
        Log.e("BOOM", "can_count_rate=" + (CacheData.getInstance(SplashActivity.this)).startedFromLauncher);

        // The ad flag is drawn again only when the configured rate differs from the one stored at
        // the last draw. The stored default of -1 makes the first launch draw, unless the
        // configured rate is also -1.
        int funnyAdRate = ConfigFlags.getRateIndex(this);
        int funnyAdRateIndex = SevenMinsPrefs.getIntPref(this, "curr_mobvista_rate_index", -1);
        if (funnyAdRate != funnyAdRateIndex) {
            updateFunnyAdFlag();
            funnyAdRateIndex = funnyAdRate;
            SevenMinsPrefs.setIntPref(this, "curr_mobvista_rate_index", funnyAdRateIndex);
        }

        onStartupHook();

        setBottomPadding();
        initTtsLocale();
        showRateDialogIfNeeded();
        AppContext.init(getApplicationContext());
        IapManager.getInstance().queryPurchases();
    }

    private void initTtsLocale() {
        handler2.post(new Runnable() {
            @Override
            public void run() {
                // Runs after onCreate through handler2. Only when TTS is enabled does it prepare
                // TTS and initialise it with the locale that applyLanguage returns for the saved
                // language index.
                if (ConfigFlags.isTtsEnabled(getApplicationContext())) {
                    TtsSettings.getInstance().prepare(getApplicationContext());
                    Locale languageLocale = LocaleUtil.applyLanguage(getApplicationContext(), SevenMinsPrefs.getIntPref(getApplicationContext(), "langage_index", -1));

                    TtsSettings.getInstance().init(getApplicationContext(), languageLocale, SplashActivity.class, new TtsSettings.LogListener() {
                        @Override
                        public void onLog(String pageName, String event) {
                            Analytics.logEvent(getApplicationContext(), pageName, event);
                        }
                    });
                }
            }
        });
    }

    private void onStartupHook() {

    }

    private void setBottomPadding() {
        try {
            LinearLayout funnyAdLayout = findViewById(R.id.bottom_tip);   //  底部tip
            // With a navigation bar, the bottom tip gets 56dp of padding; any exception, such as a
            // missing view, is printed and ignored.
            if (DimenUtil.hasNavigationBar(this)) {
                funnyAdLayout.setPadding(0, 0, 0, DimenUtil.dpToPx(this, 56));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateFunnyAdFlag() {
        // The draw is compared with the rate: with a rate of 30, a draw of 25 lies in 1..30 and
        // stores false, while a draw of 70 stores true.
        int userRandomRate = UiUtils.randomInt(100) + 1;
        int currFunnyAdRate = ConfigFlags.getRateIndex(this);
        if (!(userRandomRate > 0 && userRandomRate <= currFunnyAdRate)) {
            SevenMinsPrefs.setBooleanPref(this, "show_funny_ad_index", true);
        } else {
            SevenMinsPrefs.setBooleanPref(this, "show_funny_ad_index", false);
        }
    }

    private void showRateDialogIfNeeded() {
        // Runs once: if background music is supported but off, it is switched on. The state is
        // then marked as updated either way.
        if (!SevenMinsPrefs.hasUpdatedMusicState(this)) {
            if (MusicManager.getInstance().isSupported() && !PrefsUtils.isEnabled(this)) {
                PrefsUtils.setEnabled(this, true);
            }
        }
        SevenMinsPrefs.setMusicStateUpdated(this, true);
    }

    @Override
    public boolean isSplashAdEnabled() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public Intent createMainIntent() {
        Context context = this;

        Intent result;
        // The guide is shown on the first run only; the flag is set as soon as the guide intent is
        // built.
        if (SevenMinsPrefs.getBooleanPref(context, "already_show_guide_page", false)) {
            result = new Intent(context, MainActivity.class);
        } else {
            // The A/B value use_new_guide_info picks GuideIntroActivity when it is 1, and only
            // then is main_page_use_new_style read.
            AbTestConfig.abValueB = AbTestConfig.getValue(this, "use_new_guide_info");
            if (AbTestConfig.abValueB == 1) {
                AbTestConfig.abValueA = AbTestConfig.getValue(this, "main_page_use_new_style");
                result = new Intent(context, GuideIntroActivity.class);
            } else {
                result = new Intent(context, GuideActivity.class);
            }
            SevenMinsPrefs.setBooleanPref(this, "already_show_guide_page", true);
        }
        return result;
    }

    @Override
    public void onSplashAdResult(boolean hasAd) {
        // Sound is enabled only when the splash ad result reports no ad.
        SettingsState.getInstance().soundEnabled = !hasAd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DimenUtil.setImmersive(this,false);
        if (checkLowMemory()) {
            Viewloge.start(this, 64565);
        } else {
            runStartupTasks();
            syncDataIfNeeded();
        }
    }

}
