/*
 * Runs one ad request at a time for a FragmentActivity. load stores the mode and network
 * requirement, checks connectivity and tries an ad that is already ready. Otherwise it starts a
 * splash load, or a fallback after a failure, shows a loading indicator and queues a timeout
 * message on the Handler. The splash callbacks, the open-ad network listener, delayed runnables
 * and handler messages all converge on the same steps: dismiss the loading UI, empty the handler
 * queue and post a ProgressEvent code on the EventBus. These paths share the flags resultPending,
 * remoteMode, retryCount, firstRun and closing. After release, load and most callbacks return
 * early because the activity is null.
 */
package app.util3;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import app.ads.AdGate;
import app.ads.NetworkStatusNotifier;
import app.ads.OpenAdManager;
import app.ads.SplashAdManager;
import app.analytics.GameEvents;
import app.bus.EventBus;
import app.dialogs.LoadingAdsDialog;
import app.dialogs.RetainLoadingAdsDialog;
import app.events.ProgressEvent;
import app.listener2.StringDecoder;
import app.network.NetworkChecker;
import app.stats.CheckPoints;
import stretching.stretch.exercises.back.R;

/**
 * 管理广告加载与展示流程的控制器。
 * 主要职责：
 * 1. 协调网络检测与广告加载
 * 2. 显示/隐藏加载指示（进度条或进度弹窗）
 * 3. 处理广告加载／展示回调
 * <p>
 * 使用方式：
 * 调用 load(...) 发起请求；
 * startListening()/stopListening() 控制生命周期；
 * release() 释放资源。
 */
public class SyncFlowController {


    /**
     * Tag used by the network-progress log calls in this class.
     */
    public static final String logTag = StringDecoder.decode("", "");
    // 资源引用
    private FragmentActivity activity;

    // Handler消息类型
    public final int stateIdle = 1;
    /**
     * Sent by close() after retryDelayMillis when retry is enabled; handlerCallback answers it by
     * opening the retry dialog, while stateIdle marks the load timeout.
     */
    public final int stateError = 2;

    // Handler超时时长（毫秒）
    public final long timeoutMillis = 40000;

    // UI 延迟（毫秒）
    public final long retryDelayMillis = 300;

    // 标志位
    private boolean remoteMode;
    /**
     * True while a caller waits for the outcome. Set by startListening, and by load when
     * showLoading is true; cleared by stopListening, the timeout and user cancellation. Delayed
     * runnables dismiss the UI first and then return without posting events when it is false.
     */
    private boolean resultPending;
    /**
     * Incremented only in onAdFailed and never reset in this class. Example: first failure gives
     * 1, so retryLoad reloads and load takes the fallback branch; a second failure gives 2, so
     * retryLoad does nothing.
     */
    private int retryCount = 0;
    /**
     * Cleared once an ad is ready, shown or delivered through AdGate; close() logs its extra event
     * only while this is still true.
     */
    public boolean firstRun = true;
    /**
     * Holds the requireNet value of the last load so that retries and the retry dialog reuse it.
     */
    public boolean networkRequired = true;
    /**
     * Set by onAdShown; close() arms the retry dialog only while this is still false.
     */
    private boolean closing = false;

    private boolean dialogShowing;

    /**
     * Only one of progressDialog and loadingFragment is used, chosen by AppConfig.loadingMode: 0
     * selects the ProgressDialog, any other value the LoadingAdsDialog. Each is created lazily and
     * then reused.
     */
    private ProgressDialog progressDialog;
    private LoadingAdsDialog loadingFragment;
    private RetainLoadingAdsDialog retryDialog;

    /**
     * Carries the timeout and retry messages and every delayed runnable. cancelPendingCallbacks
     * empties it completely, so clearing at one step also drops the others.
     */
    private Handler handler;

    // 网络监控回调
    private final NetworkStatusNotifier.NetworkStatusListener networkCallback =
            new NetworkStatusNotifier.NetworkStatusListener() {
                @Override
                public void onNetworkStatusChanged(boolean connected) {
                    // The boolean from the notifier selects the path: success continues like an
                    // available ad, failure closes the progress after a delay that depends on
                    // progress.
                    if (connected) {
                        onNetworkSuccess();
                    } else {
                        onNetworkFailure();
                    }
                }

                @Override
                public void onNetworkLost() {
                    if (getActivity() == null)
                        return;
                    // Losing the network only closes the loading UI; resultPending and the queued
                    // messages are left as they are.
                    dismissProgress();
                }
            };

    // 广告加载/展示回调
    private final SplashAdManager.AdCallback syncCallback = new SplashAdManager.AdCallback() {
        @Override
        public void onAdLoaded() {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (getActivity() == null)
                return;
            // 上报广告加载成功事件
            GameEvents.logCustomEvent(getActivity(),
                    StringDecoder.decode("", ""),
                    remoteMode ? StringDecoder.decode("", ""): StringDecoder.decode("", ""));

            // In loadingMode 2 with the dialog present, the bar is filled and the runnable waits
            // 200 ms so the animation can finish; in every other case the delay is 0.
            int delay = 0;
            // 如果是进度弹窗模式，先让进度条跑满，再开始展示
            if (loadingFragment != null && AppConfig.loadingMode == 2) {
                loadingFragment.finishProgress();
                delay = 200;
            }
            // The runnable runs after this callback returns, and its clearPendingWork also removes
            // the 40000 ms stateIdle timeout queued by load.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 无论 show 成功与否，都先关闭 loading UI
                    dismissProgress();
                    clearPendingWork();

                    // If the caller cancelled or stopped listening, the ad is not shown and no
                    // event is posted.
                    if (!resultPending)
                        return;

                    // 非远程模式下直接展示广告
                    if (!remoteMode) {
                        // 如果 show 失败，还是要触发后续流程
                        SplashAdManager.getInstance().show(getActivity());
                    }
                    // firstRun is cleared and event 1 is posted in both modes, and whatever show
                    // returned.
                    firstRun = false;
                    EventBus.getInstance().post(new ProgressEvent(1));

                }
            }, delay);
        }

        @Override
        public void onAdFailed() {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            if (getActivity() == null)
                return;
            retryCount++;
            GameEvents.logCustomEvent(getActivity(),
                    StringDecoder.decode("", ""),
                    remoteMode ? StringDecoder.decode("", ""): StringDecoder.decode("", ""));
            // The failed ad is destroyed before retryLoad may call load again.
            SplashAdManager.getInstance().destroy(getActivity());

            // 广告加载失败后重试
            retryLoad();
        }

        @Override
        public void onAdShown() {
            Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
            // closing is set before the null-activity check, so a later close() does not arm the
            // retry dialog even when the activity is gone.
            closing = true;
            if (getActivity() == null)
                return;
            firstRun = false;

            dismissProgress();
            GameEvents.logCustomEvent(getActivity(),
                    StringDecoder.decode("", ""),
                    AppConfig.flavor == 1 ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
            EventBus.getInstance().post(new ProgressEvent(2));
            // Records a date for the activity through Dates, using the value CheckPoints returns
            // for the current date.
            Dates.getInstance().markDate(getActivity(), CheckPoints.getCurrentDate(getActivity()));
        }

        @Override
        public void close() {
            if (getActivity() == null)
                return;
            dismissProgress();
            SplashAdManager.getInstance().destroy(getActivity());
            if (firstRun) {

                GameEvents.logCustomEvent(getActivity(), StringDecoder.decode("", ""), AppConfig.flavor == 1 ? StringDecoder.decode("", "") : StringDecoder.decode("", "nQussyQU"));
            }
            // An ad closed before onAdShown ran, with retry enabled, leads to stateError after 300
            // ms and so to the retry dialog.
            if (!closing && AppConfig.retryEnabled) {
                closing = false;
                handler.sendEmptyMessageDelayed(stateError, retryDelayMillis);
            }
        }
    };

    // Handler 消息处理
    private final Handler.Callback handlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case stateIdle:
                    // 超时后释放 loading UI
                    Log.d(StringDecoder.decode("", ""), StringDecoder.decode("", ""));
                    if (getActivity() == null)
                        return true;
                    GameEvents.logCustomEvent(getActivity(),
                            StringDecoder.decode("", ""),remoteMode?StringDecoder.decode("", ""):StringDecoder.decode("", ""));
                    // The timeout closes the loading UI, posts event 3 and then clears
                    // resultPending, so any runnable still queued returns without posting.
                    dismissProgress();
                    EventBus.getInstance().post(new ProgressEvent(3));
                    resultPending = false;
                    break;

                case stateError:
                    // This case does not check the activity; showRetryDialog catches and prints
                    // any exception from showing.
                    showRetryDialog();
                    break;
            }
            return true;
        }
    };
    private int progressLength;

    public SyncFlowController(FragmentActivity activity) {
        // 构造时初始化 Handler
        this.activity = activity;
        // Handler(Callback) binds to the Looper of the constructing thread, so the controller has
        // to be built on a thread that has one, such as the UI thread.
        handler = new Handler(handlerCallback);
    }

    // 供同包的延时任务访问当前状态
    FragmentActivity getActivity() {
        return activity;
    }

    boolean isResultPending() {
        return resultPending;
    }

    boolean isRemoteMode() {
        return remoteMode;
    }

    /**
     * Package-level entry to cancelPendingCallbacks, so DelayedSyncTask can empty the same queue.
     */
    void clearPendingWork() {
        cancelPendingCallbacks();
    }


    /**
     * 每次加载失败后重试当前模式的加载
     */
    private void retryLoad() {
        // 最多只重试一次
        if (retryCount <= 1) {
            // The retry passes showLoading false, so no new indicator appears, and it keeps the
            // current mode and network requirement. retryCount 1 passes the check; 2 or more stops
            // it.
            load(remoteMode, false, networkRequired);
        }
    }

    private void cancelPendingCallbacks() {
        // A null token removes every pending runnable and message on this handler, including
        // stateIdle and stateError.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 网络连接失败时的回调：
     * - 根据当前进度计算等待时间并延迟关闭进度
     */
    private void onNetworkFailure() {
        showNetworkProgress();
    }

    private boolean tryConnect() {
        boolean isReady;
        // 远程模式只检查广告是否就绪，否则直接尝试展示
        if (remoteMode) {
            isReady = SplashAdManager.getInstance().isReady();
        } else {
            isReady = SplashAdManager.getInstance().show(activity);
        }
        // 如果 isReady == true，立即注册回调
        if (isReady) {
            SplashAdManager.getInstance().setListener(syncCallback);
        }

        // A ready ad ends the flow here. firstRun is cleared and event 1 is posted, and load
        // returns without loading UI or timeout.
        if (isReady) {
            firstRun = false;

            EventBus.getInstance().post(new ProgressEvent(1));
        }
        return isReady;
    }

    /**
     * 网络连接失败时，按当前进度延迟关闭进度
     */
    private void showNetworkProgress() {
        Log.d(logTag, StringDecoder.decode("", ""));
        if (getActivity() == null)
            return;

        // 上报“显示失败的加载进度条”事件
        GameEvents.logCustomEvent(getActivity(),
                StringDecoder.decode("", ""),
                remoteMode ? StringDecoder.decode("", ""): StringDecoder.decode("", ""));
        // Example in loadingMode 2 with the dialog present: progress 20 waits 6000 ms, 50 waits
        // 5000 ms and 80 waits 4000 ms; 0, or 98 and above, waits 3000 ms. Without the dialog the
        // delay is 0.
        int delay = 0;
        // 如果是进度弹窗模式，根据当前进度决定关闭前的等待时间
        if (loadingFragment != null && AppConfig.loadingMode == 2) {
            if (progressLength > 0 && progressLength < 33) {
                delay = 6000;
            } else if (progressLength >= 33 && progressLength < 66) {
                delay = 5000;
            } else if (progressLength >= 66 && progressLength < 98) {
                delay = 4000;
            } else {
                delay = 3000;
            }
        }
        Log.d(logTag, StringDecoder.decode("", "")+progressLength);
        Log.d(logTag, StringDecoder.decode("", "")+delay);
        // After the wait, the UI is closed and the queue emptied; event 3 is posted only if the
        // caller is still waiting.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
                clearPendingWork();
                if (!resultPending)
                    return;

                EventBus.getInstance().post(new ProgressEvent(3));
            }
        }, delay);
    }

    /**
     * 网络恢复时的回调：
     * - 让进度跑满后执行延时任务。
     */
    private void onNetworkSuccess() {

        Log.d(logTag, StringDecoder.decode("", ""));
        if (getActivity() == null)
            return;
        // 上报“显示成功的加载进度条”事件
        GameEvents.logCustomEvent(getActivity(),
                StringDecoder.decode("", ""),
                remoteMode ? StringDecoder.decode("", "") : StringDecoder.decode("", ""));
        int delay = 0;
        // 如果是进度弹窗模式，设置当前进度到 100%，保证动画跑满
        if (loadingFragment != null && AppConfig.loadingMode == 2) {
            // The same fill-then-wait-200-ms handling as in onAdLoaded, so the bar reaches its end
            // before it closes.
            loadingFragment.finishProgress();
            // 稍微留出一点时间让动画播放
            delay = 200;
        }
        // The continuation is a DelayedSyncTask, which reads this controller's state through the
        // package-level accessors.
        handler.postDelayed(new DelayedSyncTask(this), delay);
    }

    /**
     * 开始监听结果。
     */
    public void startListening() {
        // Marks the caller as waiting, so delayed runnables post their events when they fire, and
        // resumes the splash manager with the activity.
        resultPending = true;
        SplashAdManager.getInstance().resume(activity);
    }

    /**
     * 显示加载指示：
     * - 如果配置为进度条模式，则显示 ProgressDialog
     * - 如果配置为进度弹窗模式，则显示自定义 LoadingFragment
     */
    protected void showLoading() {
        // Mode 0 shows the ProgressDialog; modes 1, 2 and any other value use the
        // LoadingAdsDialog, and the event below is labelled by mode.
        if (AppConfig.loadingMode == 0) {
            showProgressDialog();
        } else {
            showLoadingFragment();
        }
        // 上报“显示总的加载进度条”事件，根据当前配置模式标明来源
        switch (AppConfig.loadingMode) {
            case 0:
                GameEvents.logCustomEvent(getActivity(),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                break;
            case 1:
                GameEvents.logCustomEvent(getActivity(),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                break;
            default:
                GameEvents.logCustomEvent(getActivity(),
                        StringDecoder.decode("", ""),
                        StringDecoder.decode("", ""));
                break;
        }
    }

    /**
     * 显示 ProgressDialog（若已存在则复用）
     */
    protected void showProgressDialog() {
        try {
            // 重用已存在的 dialog
            if (progressDialog == null) {
                // Created once and kept. A back-press cancel dismisses it, empties the handler
                // queue including the timeout, and ends the wait.
                progressDialog = ProgressDialog.show(activity, null, activity.getString(R.string.loading));
                progressDialog.setCancelable(true);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                        clearPendingWork();
                        // 用户取消时，将 resultPending 置 false
                        resultPending = false;
                    }
                });
            } else if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            // Any exception while showing is caught and printed, so the flow continues without a
            // visible indicator.
            dialogShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示自定义的 LoadingFragment（若已存在则复用）
     */
    protected void showLoadingFragment() {
        try {
            if (loadingFragment == null) {
                loadingFragment = new LoadingAdsDialog();
                loadingFragment.setListener(new LoadingAdsDialog.ProgressListener() {
                    @Override
                    public void onCancelled() {
                        dismissLoadingFragment();
                        clearPendingWork();
                        resultPending = false;
                    }

                    @Override
                    public void onProgress(int percent) {
                        // The dialog reports its percentage here; showNetworkProgress reads the
                        // last value to choose its closing delay.
                        progressLength = percent;
                    }
                });
            }
            // 确保不会重复 add
            if (!loadingFragment.isAdded() && !loadingFragment.isVisible() && !loadingFragment.isRemoving()) {
                loadingFragment.show(activity.getSupportFragmentManager(), StringDecoder.decode("", ""));
            }
            dialogShowing = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示重试对话框
     */
    protected void showRetryDialog() {
        try {
            if (retryDialog == null) {
                // Created once; its listener stays attached for later retries.
                retryDialog = new RetainLoadingAdsDialog();
                retryDialog.setListener(new RetainLoadingAdsDialog.RetainListener() {
                    @Override
                    public void onTryAgain() {
                        // Trying again reloads with the loading UI shown, in the last mode and
                        // network setting.
                        dismissRetryDialog();
                        // 重新发起加载
                        load(remoteMode, true, networkRequired);
                    }

                    @Override
                    public void onDismiss() {
                        dismissRetryDialog();
                    }
                });
            }
            // 确保不会重复 add
            if (!retryDialog.isAdded()
                    && !retryDialog.isVisible()
                    && !retryDialog.isRemoving()) {
                retryDialog.show(activity.getSupportFragmentManager(), StringDecoder.decode("", ""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 释放本类所有资源：
     * - 清除 Handler 中的消息队列
     * - 移除 SplashAdManager 中已注册的回调
     */
    public void release() {
        // 清 UI/消息
        cancelPendingCallbacks();
        // 断开广告回调
        SplashAdManager.getInstance().setListener(null);
        // 清空所有依赖
        activity = null;
        // Only the activity and the loading fragment are dropped here; the other dialog fields
        // keep their references.
        loadingFragment = null;
    }


    /**
     * 关闭 loading 相关 UI：
     * - 如果配置为进度条模式，则隐藏 ProgressDialog
     * - 如果配置为进度弹窗模式，则立即关闭 Fragment
     */
    protected void dismissProgress() {
        // Uses the same loadingMode test as showLoading, so the indicator closed matches the one
        // shown as long as the mode does not change in between.
        if (AppConfig.loadingMode == 0) {
            dismissProgressDialog();
        } else {
            dismissLoadingFragment();
        }
    }

    /**
     * 隐藏并关闭 ProgressDialog（若正在显示）
     * 同时重置 dialogShowing = false。
     */
    protected void dismissProgressDialog() {
        try {
            // dialogShowing is cleared before the dismiss, so it ends false even if dismissing
            // throws.
            dialogShowing = false;
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 立即关闭 LoadingFragment（若当前正在显示）
     * 同时重置 dialogShowing = false。
     */
    protected void dismissLoadingFragment() {
        try {
            dialogShowing = false;
            // isDialogShowing guards the dismiss so that a dialog that is not showing is left
            // alone.
            if (loadingFragment != null && loadingFragment.isDialogShowing()) {
                loadingFragment.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 隐藏重试对话框
     */
    protected void dismissRetryDialog() {
        try {
            if (retryDialog != null) {
                // Dismiss is called without a visibility check; any exception it raises is caught
                // and printed.
                retryDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 对外提供的加载接口：
     * @param forceRemote true 时只检查广告是否就绪；false 时直接尝试展示
     * @param showLoading 是否需要显示加载指示
     * @param requireNet  是否要求网络连接
     */
    public void load(boolean forceRemote, boolean showLoading, boolean requireNet) {
        // After release the activity is null, so load does nothing.
        if (activity == null)
            return;
        // The mode and network flag are stored before the connectivity check, so retries triggered
        // later still read these values.
        networkRequired = requireNet;
        remoteMode = forceRemote;
        // 1. 网络检测（如果要求网络但当前没有网络，则 Toast + return）
        if (requireNet && !NetworkChecker.isOnline(activity)) {
            // When offline with requireNet, only the Toast appears: no loading UI, no timeout, and
            // resultPending stays unchanged.
            Toast.makeText(activity, activity.getString(R.string.drive_network_error), Toast.LENGTH_SHORT).show();
            return;
        }

        // 2. 尝试直接使用已就绪的广告
        boolean connected = tryConnect();
        // 3. 未就绪时加载广告
        if (connected) {
            // A ready or shown ad skips both the loading UI and the timeout.
            return;
        } else {
            // retryCount 逻辑：首次（retryCount==0）加载广告；
            // 之后若有可用广告则执行延时任务，否则改用开屏广告
            if (retryCount >= 1) {
                // With retryCount at 1 or more, any ad AdGate holds is used through the
                // network-success path; otherwise OpenAdManager is asked, and its outcome arrives
                // through networkCallback.
                if (AdGate.INSTANCE.hasAnyAd(activity)) {
                    onNetworkSuccess();
                } else {
                    OpenAdManager.getInstance().showAd(StringDecoder.decode("", ""), activity, networkCallback);
                }
            } else if (retryCount == 0) {
                GameEvents.logCustomEvent(activity,
                        StringDecoder.decode("", ""),
                        (forceRemote ? StringDecoder.decode("", "") : StringDecoder.decode("", "")));
                if (!SplashAdManager.getInstance().isLoading()) {
                    // A new splash load starts only when none is already running; syncCallback
                    // then receives the loaded, failed, shown and close events.
                    SplashAdManager.getInstance().loadAd(activity, true, syncCallback);
                }
            }

            // 4. 如果需要显示加载指示，就显示
            if (showLoading) {
                // resultPending is set only together with the loading UI; a silent retry keeps its
                // earlier value. Each load that reaches this branch also queues another stateIdle
                // message below.
                resultPending = true;
                showLoading();
            }

            // 5. 安排超时逻辑：如果在 timeoutMillis 时间内广告没有加载完成，就关闭 Loading
            handler.sendEmptyMessageDelayed(stateIdle, timeoutMillis);

        }
    }

    /**
     * 停止监听结果。
     */
    public void stopListening() {
        // Clears resultPending so that delayed runnables return without events, then pauses the
        // splash manager; queued messages stay on the handler.
        resultPending = false;
        SplashAdManager.getInstance().pause(activity);
    }

}
