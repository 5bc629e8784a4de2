/*
 * Splash-screen base that checks free space and runs a DecoderHelper check, resets session flags,
 * and starts consent and the ad SDK. It then decides whether a frequency ad may show before
 * launching the subclass's next activity. onCreate posts MSG_CHECK_COMPLETE, and the handler runs
 * startFlow only while canProceed is true; on some API 30–32 devices that flag follows window
 * focus instead. startFlow ends by scheduling delayedCheck, whose body acts once: it reports the
 * decision to onAdChecked and calls launchNextActivity, which finishes this activity.
 */
package app.ads;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.data.CacheData;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog$Builder;

import app.util3.EventLogger2;
import app.util3.FreeStorageSpace;
import app.util3.ListenerHolder;
import app.common.PurchaseHelper;
import app.util3.SettingsConfig;
import app.listener2.StringDecoder;
import app.stats.Prefs;
import app.stats.SessionFlags;
import app.consent.ConsentManager;
import app.decodeutil.DecoderHelper;
import app.sdk.AdSdk;
import app.params.SdkParams;
import app.network.NetworkChecker;
import app.context.ContextHelper;
import app.hooks.ActivityHooks;
import app.watcher.ActivityWatcher;

public abstract class BaseSplashActivity extends AppCompatActivity {

    // 最大等待时间
    private final long MAX_WAIT_TIME = 15000;
    /**
     * Set in startFlow and read by the ad result listener to measure elapsed time.
     */
    private long startTime;

    // 检查间隔时间
    private final long CHECK_INTERVAL = 1000;

    /**
     * Handler on the main looper, so startFlow runs on the UI thread; it acts only on
     * MSG_CHECK_COMPLETE.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_CHECK_COMPLETE) {
                if (canProceed) {
                    startFlow();
                }
            }
        }
    };
    private static final int MSG_CHECK_COMPLETE = 1001;

    /**
     * Zero means not yet computed; after the first getAdDelay call it holds a positive value that
     * is returned directly.
     */
    private long cachedDelayValue = 0;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextHelper.wrap(newBase));
    }

    private Boolean canProceed = false;  // 是否可以继续执行
    private Boolean hasSavedState = false;  // 是否有保存的状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored instance skips the device test, so canProceed keeps its initial false until a
        // focus change sets it.
        hasSavedState = (savedInstanceState != null);

        if (!hasSavedState) {
            canProceed = !isProblematicDevice();
        }

        super.onCreate(savedInstanceState);

        ActivityHooks.attach(this);
        ActivityWatcher.attach(this);

        EventLogger2.logDebug(StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        ""));

        // 应用已在运行、仅被带到前台时直接结束
        if ((getIntent().getFlags() & 0x400000) != 0) {
            // 0x400000 is Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT; finishing here means this
            // instance sets no layout and starts no ads or SDK.
            finish();
            return;
        }

        setContentView(getLayoutId());

        // Both checks return before resetFlags and ad setup; checkLowMemory returns true once it
        // has taken its dialog path.
        if (checkLowMemory()) return;
        if (!DecoderHelper.checkOrShowError(this, StringDecoder.decode("",
                ""))) return;

        this.resetFlags();

        this.initAds();
        this.initSdk();
        // Sent with no delay; on a fresh start of an unaffected device canProceed is already true,
        // so startFlow runs on the next loop pass.
        this.handler.sendEmptyMessage(MSG_CHECK_COMPLETE);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在 onPause 中判断是否为问题设备
        if (this.isProblematicDevice()) {
            // Clearing canProceed and the pending message keeps startFlow from running while the
            // activity is paused; onWindowFocusChanged re-arms both.
            canProceed = false;
            this.handler.removeMessages(MSG_CHECK_COMPLETE);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a delayedCheck that is still queued.
        this.handler.removeCallbacks(this.delayedCheck);
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // On affected devices every focus change cancels the pending message, and regaining focus
        // re-posts it after getResumeDelay, so startFlow runs only once focus has held for that
        // delay.
        if (this.isProblematicDevice()) {
            this.handler.removeMessages(MSG_CHECK_COMPLETE);
            super.onWindowFocusChanged(hasFocus);

            canProceed = hasFocus;
            if (hasFocus) {
                handler.sendEmptyMessageDelayed(MSG_CHECK_COMPLETE, getResumeDelay());
            }
        } else {
            canProceed = true;
        }
    }

    private Long getResumeDelay() {
        // 2500 ms when isSpecificManufacturer matches, otherwise 1000 ms.
        return this.isSpecificManufacturer() ? 2500L : 1000L;
    }

    /**
     * 判断是否为问题设备
     */
    private Boolean isProblematicDevice() {
        int deviceVersion = Build.VERSION.SDK_INT;
        // Applies only from API 30 through 32; outside that range the manufacturer checks are
        // never consulted.
        if (deviceVersion >= 30 && deviceVersion <= 32) {
            if(this.isSpecialManufacturers()
                    || this.isSpecificManufacturer()
                    || this.isSpecialManufacturer()){
                return true;
            }
        }
        return false;
    }

    private Boolean isSpecialManufacturer(){
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode("",
                ""));
    }

    private Boolean isSpecialManufacturers(){
        String manufacturer = Build.MANUFACTURER;
        return (manufacturer.toLowerCase().equals(StringDecoder.decode("",
                ""))
                || manufacturer.toLowerCase().equals(StringDecoder.decode("",
                ""))
                || manufacturer.toLowerCase().equals(StringDecoder.decode("",
                "")));
    }

    private Boolean isSpecificManufacturer(){
        return Build.MANUFACTURER.toLowerCase().equals(StringDecoder.decode("",
                ""));
    }

    private void resetFlags() {
        // Cleared on each fresh launch that passes the earlier checks, before ads or the SDK
        // start.
        SessionFlags.getInstance().sessionStarted = false;
        SessionFlags.getInstance().adShown = false;
        SessionFlags.getInstance().splashShown = false;
    }

    // 低内存检测
    private boolean checkLowMemory() {
        // At 10 MB or less the dialog path is taken. For example, 7.456 is shown as "7.46" after
        // rounding to scale 2 with HALF_UP.
        float availableMB = FreeStorageSpace.INSTANCE.getFreeMegabytes();

        if (availableMB <= 10) {
            try {
                String memoryStr = new BigDecimal(availableMB).setScale(2, RoundingMode.HALF_UP).toString();

                AlertDialog.Builder builder = new ThemedAlertDialog$Builder(this);
                builder.h(getString(R.string.phone_memery_low, memoryStr));
                builder.d(false);
                builder.q(getString(R.string.OK), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishes the activity and then ends the process, so nothing else from
                        // this launch keeps running.
                        finish();
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                    }
                });

                AlertDialog dialog = builder.a();
                dialog.show();

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Returns true even if building the dialog threw, so onCreate stops in both cases.
            return true;
        }

        return false;
    }


    private void startFlow() {
        if(Prefs.isFirstRun(this)){
            // On the first run, the shared CacheData locked flag is set before any ad decision is
            // made.
            CacheData.getInstance(this).locked = true;
        }
        this.startTime = System.currentTimeMillis();
        // When clicks are not allowed, the next activity opens at once with false and no check is
        // scheduled.
        if (!FrequencyAdManager.getInstance().isClickAllowed(this)) {
            this.launchNextActivity(Boolean.valueOf(false));
            return;
        }
        try {
            // 1 is Window.FEATURE_NO_TITLE and 4 is View.SYSTEM_UI_FLAG_FULLSCREEN. Requesting a
            // feature after setContentView can throw, and both catches let the flow continue.
            requestWindowFeature(1);
            getWindow().getDecorView().setSystemUiVisibility(4);
        } catch (Exception e) {
            e.printStackTrace();
        }
        catch(Error e2) {
            e2.printStackTrace();
        }
        // The ad path needs the subclass switch, the manager's show permission and no available
        // purchase; otherwise a one-second check follows.
        if (this.isAdEnabled() && FrequencyAdManager.getInstance().isShowAllowed(this)
                && !PurchaseHelper.isPurchaseAvailable(this)) {
            if (!FrequencyAdManager.getInstance().canShow(StringDecoder.decode("", ""), this)) {
                Log.e(StringDecoder.decode("", ""), StringDecoder.decode("",
                        ""));
                // When canShow is false, the manager is asked to show with a listener, and
                // getAdDelay is scheduled as the upper bound. Whichever post runs first decides,
                // because delayedCheck acts only once.
                FrequencyAdManager.getInstance().showAd(StringDecoder.decode("", ""), this,
                        new NetworkStatusNotifier.NetworkStatusListener() {
                            @Override
                            public void onAdLoaded() {
                            }

                            @Override
                            public void onAdResult(boolean adShown) {
                                EventLogger2.logDebug(StringDecoder.decode("", ""),
                                        StringDecoder.decode("", "") + adShown);
                                // Aims the check at one second after startFlow began. A result
                                // after 400 ms posts with a 600 ms delay; a result after 1000 ms
                                // or more gives zero or a negative delay, which the handler runs
                                // without waiting.
                                BaseSplashActivity.this
                                        .scheduleCheck((long) (CHECK_INTERVAL - (System.currentTimeMillis() - startTime)));
                            }
                        });
                scheduleCheck((long) getAdDelay());
                return;
            }
            Log.e(StringDecoder.decode("", ""), StringDecoder.decode("",
                    ""));
        }
        // Reached when canShow was true or the ad path was not taken; the check then runs after
        // CHECK_INTERVAL.
        scheduleCheck((long) CHECK_INTERVAL);
    }

    private Runnable delayedCheck = new Runnable() {

        // The counter lives as long as this Runnable, which is the activity's only one, so any
        // post after the first run only logs.
        int checkCount = 0;

        @Override
        public void run() {
            // 只执行一次
            if (checkCount >= 1) {
                EventLogger2.logDebug(StringDecoder.decode("", ""),
                        StringDecoder.decode("",
                                ""));
                return;
            }
            EventLogger2.logDebug(StringDecoder.decode("", ""),
                    StringDecoder.decode("",
                            ""));
            checkCount++;
            boolean canShow = false;
            // Re-evaluates three of the conditions at launch time; canShow is true only when all
            // hold, and it feeds both the hook and the intent extra.
            if (BaseSplashActivity.this.isAdEnabled() && FrequencyAdManager.getInstance()
                    .isShowAllowed(BaseSplashActivity.this) && FrequencyAdManager.getInstance()
                    .canShow(StringDecoder.decode("", ""), BaseSplashActivity.this)) {
                canShow = true;
            }
            EventLogger2.logDebug(StringDecoder.decode("", ""),
                    StringDecoder.decode("",
                            "") + canShow);
            onAdChecked(canShow);
            launchNextActivity(canShow);
        }
    };


    public abstract int getLayoutId();

    /**
     * Subclass switch that gates both the ad request in startFlow and the decision in
     * delayedCheck.
     */
    public abstract boolean isAdEnabled();

    public abstract void onAdChecked(boolean adShown);

    public abstract Intent createNextIntent();


    private void launchNextActivity(boolean adShown) {
        // Locks the activity so overlapping calls run one at a time; finish runs even if building
        // or starting the intent threw.
        synchronized (this) {
            try {
                EventLogger2.logDebug(StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                Intent nextIntent = createNextIntent();
                nextIntent.putExtra(StringDecoder.decode("", ""), adShown);
                startActivity(nextIntent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    private void scheduleCheck(long delayMs) {
        EventLogger2.logInfo(StringDecoder.decode("", ""),
                StringDecoder.decode("",
                        "") + delayMs);
        // The same Runnable is posted each time, so several posts can be pending, yet only the
        // first one to run launches.
        this.handler.postDelayed(this.delayedCheck, delayMs);
    }

    private void initAds() {
        // Starts the consent request with the listener from ListenerHolder; startFlow does not
        // wait for it.
        ConsentManager.getInstance().requestConsentInfo(this, ListenerHolder.getListener());
    }

    private void initSdk() {
        AdSdk.Config config = new AdSdk.Config();
        config.tag = StringDecoder.decode("", "");
        config.version = 46;
        config.params = SdkParams.create(this);
        config.enabled = !NetworkChecker.check();
        try {
            // Any Throwable from SDK start is printed and swallowed so the splash continues.
            AdSdk.init(this, config);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private long getAdDelay() {
        if (this.cachedDelayValue > 0) {
            return this.cachedDelayValue;
        }

        // Read only on the first call; a zero or negative value falls back to MAX_WAIT_TIME, so 0
        // becomes 15000 ms, and the result is cached.
        long delayMs = SettingsConfig.getInstallTime(this);

        EventLogger2.logDebug(StringDecoder.decode("", ""),
                StringDecoder.decode("", "") + delayMs);

        if (delayMs <= 0) {
            delayMs = MAX_WAIT_TIME;
        }

        this.cachedDelayValue = delayMs;

        return delayMs;
    }

}
