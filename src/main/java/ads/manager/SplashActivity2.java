/*
 * Launch screen that applies the saved language, checks storage and a decoder, fetches remote
 * config, and may wait for a splash ad before opening the app's main screen. After the checks,
 * onCreate posts startTask with a delay picked by ad state; a splash-ad load callback may post it
 * again sooner. startTask acts only on its first run: it checks whether a splash ad is ready,
 * reports that through onSplashAdResult, and opens the main intent with a show_splash extra.
 * Subclasses give the layout, the main intent, whether splash ads are on, and the result hook.
 */
package ads.manager;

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

import java.math.BigDecimal;

import app.ads.AdRegistry;
import app.common.AbTestConfig;
import app.common.AppLog;
import app.common.LocaleUtil;
import app.common.StorageInfo;
import app.exercise2.SevenMinsPrefs;
import app.support.DecoderBridge;
import remoteconfig.RemoteConfig;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

public abstract class SplashActivity2 extends AppCompatActivity {
    private final long timeoutMs = 15000L;
    private final long minSplashMs = 2000L;

    /**
     * Cached maximum wait; 0 means it has not been read from config yet.
     */
    private long maxStayMs = 0L;
    private Handler handler;
    private long startTime;

    public SplashActivity2() {
        this.handler = new Handler(Looper.getMainLooper());
        // The task may be posted more than once (the first delay and the load callback); runCount
        // makes only the first run open the main screen.
        this.startTask = new Runnable() {
            private int runCount = 0;

            @Override
            public void run() {
                boolean isReady = false;
                if (runCount >= 1) {
                    AppLog.log("SplashActivity", "adtag 广告执行完成任务已经执行过一次。本次跳过...");
                    return;
                }

                AppLog.log("SplashActivity", "adtag 启动页面开屏广告加载任务结束，无加载结果则为超时。");
                runCount++;
                // The ad counts as ready only when the subclass enables splash ads, SplashAd
                // allows showing, and an ad has loaded.
                if (isSplashAdEnabled() && SplashAd.getInstance().shouldShowAd(SplashActivity2.this)) {
                    if (SplashAd.getInstance().isReady("adtag", SplashActivity2.this)) {
                        isReady = true;
                    }
                } else {
                    isReady = false;
                }
                AppLog.log("splash ads", "check has ad - show = " + isReady);

                // The subclass hears the result before the main screen is started and this
                // activity finishes.
                onSplashAdResult(isReady);
                openMainActivity(isReady);
            }
        };
    }

    // 保持启动广告等待最大时间，直到广告展示或无广告或超时，进入app
    private Runnable startTask;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The stored language index, or -1 when none is saved, picks the locale for the context
        // the activity runs with.
        int index = SevenMinsPrefs.getIntPref(newBase, "langage_index", -1);
        Context newContext = LocaleUtil.createLocalizedContext(newBase, index);
        super.attachBaseContext(newContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppLog.log("adtag", "进入启动页面...");
        startTime = System.currentTimeMillis();

        if (SevenMinsPrefs.consumeNewUser(this)) {
            CacheData.getInstance(this).newUser = true;
        }

        // When the activity is only being brought to the front of an existing task it closes at
        // once and opens nothing.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
        } else {
            setContentView(getLayoutRes());
            // With low storage the dialog is the only way out; no start task is posted.
            if (checkLowMemory()) {
                return;
            }
            // When this check fails, onCreate stops and startup goes no further.
            if (!DecoderBridge.checkOrShowError(this, "https://play.google.com/store/apps/details?id=stretching.stretch.exercises.back")) {
                return;
            }

            fetchRemoteConfig();
            if (SplashAd.getInstance().shouldShowSplash(this)) {

                //没有标题
                try {
                    // Failures here, including Errors, are printed so the splash flow continues.
                    requestWindowFeature(Window.FEATURE_NO_TITLE);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

                // Example: no splash ad waits 2000 ms, a ready ad waits 1000 ms, and an ad still
                // loading waits up to getMaxStayTime.
                long delayStart = 2000L;

                boolean useSplashAd = isSplashAdEnabled() && SplashAd.getInstance().shouldShowAd(SplashActivity2.this);
                if (useSplashAd) {
                    delayStart = 1000L;
                    if (SplashAd.getInstance().isReady("adtag", this)) {
                        //有广告准备好
                        Log.e("splash ads", "check has ad");
                    } else {
                        Log.e("splash ads", "check no ad - load");
                        SplashAd.getInstance().load("adtag", SplashActivity2.this, new FullScreenAd.AdCallback() {
                            @Override
                            public void onShowResult(boolean showSuc) {
                                AppLog.log("adtag", "启动页面 SplashFullAds 加载结果=" + showSuc);
                                // Example: a result 1500 ms after start waits 500 ms more; a
                                // result at 3000 ms gives -1000, and a negative delay runs as soon
                                // as possible.
                                long waitPopTime = 2000L - (System.currentTimeMillis() - startTime);
                                startDelayed(waitPopTime);
                            }

                            @Override
                            public void onAdClosed() {

                            }

                        });
                        // Fallback deadline in case the load never reports; whichever post runs
                        // first opens the app.
                        delayStart = getMaxStayTime();
                    }
                }

                startDelayed(delayStart);
            } else {
                // With no splash screen, the main screen opens at once with hasAd false.
                openMainActivity(false);
            }
        }
    }

    //远程配置
    private void fetchRemoteConfig() {
        RemoteConfig.Options conf = new RemoteConfig.Options();
        conf.url = "https://config.example/stretch_workout";
        conf.version = 38;
        conf.publisherId = AdRegistry.getPublisherId(this);
        conf.debug = false;
        // Any Throwable from init is printed, so a config failure does not stop startup.
        try {
            RemoteConfig.init(this, conf);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private long getMaxStayTime() {
        if (maxStayMs > 0) {
            return maxStayMs;
        }
        maxStayMs = AbTestConfig.getMaxSplashTime(this);
        AppLog.log("adtag", "adtag 远端配置的启动页面最大停留时长 = " + maxStayMs);
        // A remote value of 0 or less falls back to 15000 ms.
        if (maxStayMs <= 0) {
            maxStayMs = 15000L;// 15秒
        }
        return maxStayMs;
    }

    public abstract boolean isSplashAdEnabled();
    public abstract int getLayoutRes();
    public abstract Intent createMainIntent();
    public abstract void onSplashAdResult(boolean hasAd);

    // 剩余空间不足时弹窗提示，确认后退出
    private boolean checkLowMemory() {
        float f = StorageInfo.INSTANCE.getFreeStorageMb();
        // 10 MB or more free is enough; example: 7.456 MB shows as "7.46" after half-up rounding
        // to two places.
        if (f > 10) {
            return false;
        }
        try {
            BigDecimal b = new BigDecimal(f);
            String m = b.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            AlertDialog.Builder builder = new ThemedAlertDialog.Builder(this);
            builder.setMessage(getString(R.string.phone_memery_low, m));
            builder.setCancelable(false);
            builder.setPositiveButton(getString(R.string.OK), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                    // The process is killed after finishing, so the app does not stay in memory
                    // after the warning.
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even if building the dialog failed, so onCreate still stops.
        return true;
    }

    private synchronized void openMainActivity(boolean hasAd) {
        try {
            AppLog.log("adtag", "启动页面关闭，进入app");
            final Intent intent = createMainIntent();
            intent.putExtra("show_splash", hasAd);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even if starting the main screen threw, so the splash screen always closes.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Removes every pending post of startTask, so it cannot open the main screen after this
        // activity is destroyed.
        handler.removeCallbacks(startTask);
        super.onDestroy();
    }

    // 等待广告展示或关闭或超时，进入app
    private void startDelayed(long delayStart) {
        AppLog.debug("adtag", "startAppByHandler delay = " + delayStart);
        handler.postDelayed(startTask, delayStart);
    }
}
