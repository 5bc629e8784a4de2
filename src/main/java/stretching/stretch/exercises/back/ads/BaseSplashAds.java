/*
 * Runs the launch screen. It decides whether to wait for a full-screen ad, waits a bounded time
 * and then opens the subclass's main screen with a flag saying whether the ad should show. Every
 * wait path posts the same one-shot runnable to a main-thread handler. The runnable re-checks ad
 * availability when it fires, so an ad that loads during the wait still counts. A low-storage
 * check can stop the flow before the ads SDK is initialized.
 */
package stretching.stretch.exercises.back.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obrobex.baseadlib.AdSdk;
import com.obrobex.config.ConfigProvider;

import java.math.BigDecimal;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.AppStatus;
import stretching.stretch.exercises.back.data.Prefs;
import stretching.stretch.exercises.back.dialog.ThemedDialogBuilder;
import stretching.stretch.exercises.back.utils.LocaleUtil;
import stretching.stretch.exercises.back.utils.LogUtil;
import stretching.stretch.exercises.back.utils.RemoteConfigUtils;
import stretching.stretch.exercises.back.utils.StorageUtils;

public abstract class BaseSplashAds extends AppCompatActivity {

    private Handler handler;
    /**
     * Several delays may be queued for this runnable at once, for example the load callback and
     * the timeout. The counter lets only the first one to fire open the main screen; later ones
     * return early.
     */
    private final Runnable startRunnable = new Runnable() {

        private int launchCount = 0;

        @Override
        public void run() {
            if (launchCount >= 1) {
                LogUtil.info("SplashActivity", "rwj 广告执行完成任务已经执行过一次。本次跳过...");
                return;
            }
            LogUtil.info("SplashActivity", "rwj 启动页面开屏广告加载任务结束，无加载结果则为超时。");
            launchCount++;
            boolean showSplashAd = hasSplashAd() && SplashAdManager.getInstance().canShow(BaseSplashAds.this) && SplashAdManager.getInstance().hasAd("rwj", BaseSplashAds.this);
            LogUtil.info("splash ads", "check has ad - show = " + showSplashAd);
            onSplashResult(showSplashAd);
            startMainAndFinish(showSplashAd);
        }
    };

    private long startTime;
    private long maxWaitMillis = 0L;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context in the saved language before the activity uses any resources; -1 is
        // passed when no language index is stored.
        super.attachBaseContext(LocaleUtil.attachLocale(newBase, Prefs.getInt(newBase, "langage_index", -1)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(Looper.getMainLooper());
        LogUtil.info("rwj", "进入启动页面...");
        startTime = System.currentTimeMillis();
        if (Prefs.isNewUser(this)) {
            AppStatus.get(this).isNewUser = true;
        }
        // A launch that only brings an existing task to the front closes the splash at once,
        // without starting the main screen again.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        setContentView(getLayoutId());
        // When storage is low, the warning dialog owns the screen, and nothing further, including
        // ad setup, runs.
        if (checkStorageAndWarn()) {
            return;
        }
        // 初始化广告sdk
        initAdSdk();
        if (SplashAdManager.getInstance().isEnabled(this)) {
            // Window-feature changes can throw at this point; the catches keep the splash flow
            // going, just without full screen.
            try {
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
            // 是否要加载广告
            if (!hasSplashAd() || !SplashAdManager.getInstance().canShow(this)) {
                // No ad is wanted here, so the splash simply stays up for 2000 ms.
                scheduleStart(2000);
            } else {

                boolean hasAd = SplashAdManager.getInstance().hasAd("rwj", this);
                if (hasAd) {
                    Log.e("splash ads", "check has ad");
                    // An ad is already available, so a shorter 1000 ms wait is enough.
                    scheduleStart(1000);
                } else {
                    Log.e("splash ads", "check no ad - load");
                    SplashAdManager.getInstance().load("rwj", this, new FullAdLoader.Listener() {
                        @Override
                        public void onStart() {

                        }
                        @Override
                        public void onLoaded(boolean success) {
                            LogUtil.info("rwj", "启动页面 SplashFullAds 加载结果=" + success);
                            // Tops the splash up to about 2000 ms in total. A load at 500 ms
                            // elapsed posts 1500 ms; a load at 3000 ms gives -1000, which the
                            // handler runs without delay.
                            scheduleStart(2000 - (System.currentTimeMillis() - startTime));
                        }
                    });
                    // Timeout guard in case the load never reports back; whichever post fires
                    // first wins.
                    scheduleStart(getMaxWaitMillis());
                }
            }
        } else {
            // With splash ads disabled, the main screen opens at once, with no delay.
            startMainAndFinish(false);
        }
    }

    private void initAdSdk() {
        AdSdk.Config sdkConfig = new AdSdk.Config();
        sdkConfig.serverUrl = "https://ad.example/stretch_workout";
        sdkConfig.versionCode = 35;
        sdkConfig.remoteConfig = ConfigProvider.get(this);
        sdkConfig.debug = false;
        try {
            AdSdk.init(this, sdkConfig);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private long getMaxWaitMillis() {
        // The remote value is read once per activity and cached in the field.
        if (maxWaitMillis > 0L) {
            return maxWaitMillis;
        }
        long max = RemoteConfigUtils.getSplashMaxTime(this);
        LogUtil.info("rwj", "rwj 远端配置的启动页面最大停留时长 = " + max);
        if (max <= 0L) {
            // A missing or non-positive remote value falls back to a 15000 ms limit.
            max = 15000L;
        }
        maxWaitMillis = max;
        return max;
    }

    public abstract boolean hasSplashAd();

    public abstract int getLayoutId();

    private boolean checkStorageAndWarn() {
        float remainSpace = StorageUtils.Companion.getFreeSpace();
        // Space above 10, in the units StorageUtils returns, passes; at 10 or below the launch
        // stops.
        if (remainSpace > 10) {
            return false;
        }
        try {
            BigDecimal b = new BigDecimal(remainSpace);
            // Rounds half up to two decimals for display, for example 3.456 shown as 3.46.
            String spaceText = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            String storageWarningText = getString(R.string.storage_warning, spaceText);
            AlertDialog.Builder builder = new ThemedDialogBuilder(this);
            builder.setMessage(storageWarningText);
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    BaseSplashAds.this.finish();
                    // The OK button ends the whole process, not just this screen.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            AlertDialog warningDialog = builder.create();
            warningDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even if building the dialog failed, so the launch is still stopped.
        return true;
    }

    private synchronized void startMainAndFinish(boolean showSplashAd) {

        try {
            LogUtil.info("rwj", "启动页面关闭，进入app");
            // finish() below runs even if starting the main activity throws, so the splash never
            // stays open.
            Intent intent = getMainIntent();
            intent.putExtra("show_splash", showSplashAd);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    public abstract Intent getMainIntent();

    public abstract void onSplashResult(boolean showSplashAd);

    @Override
    protected void onDestroy() {
        // Drops every queued copy of the runnable so that none fires after the activity is
        // destroyed.
        handler.removeCallbacks(startRunnable);
        super.onDestroy();
    }

    private void scheduleStart(long splashDelayTime) {
        LogUtil.debug("rwj", "startAppByHandler delay = " + splashDelayTime);
        handler.postDelayed(startRunnable, splashDelayTime);
    }
}
