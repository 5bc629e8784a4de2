/*
 * Loads and shows a rewarded video for a FragmentActivity, falling back to a full-screen ad once
 * the video has failed, while a loading dialog and a 40-second timeout cover the wait. loadReward
 * is the entry point. It uses an ad that is already ready; otherwise it starts the video load (no
 * failures yet) or the full-screen path (after a failure), then optionally opens the dialog and
 * schedules timeout message 1 on the handler. Results from rewardCallback and fullAdCallback, the
 * timeout and dialog cancels all meet in shared flags, chiefly waitingForAd, which decides whether
 * a late result still shows anything. Outcomes go out as RewardAdEvent codes 1, 2 and 3 on the
 * event bus. destroy detaches the callback and nulls activity, after which the callbacks return
 * early.
 */
package app.common;

import ads.manager.FullScreenAd;
import ads.manager.FullScreenAd2;
import ads.manager.FullScreenAdHelper;
import ads.manager.RewardVideoAd;
import analytics.Analytics;
import app.exercise2.SevenMinsPrefs;
import dialog.LoadingDialog;
import dialog.RetainDialog;
import app.eventbus.EventBusManager;
import events.RewardAdEvent;
import network.NetworkUtils;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import stretching.stretch.exercises.back.R;

/**
 * Helper class for managing reward ad display and callbacks.
 * Centralizes reward ad loading, timeout handling, and dialog management.
 */
public class RewardAdHelper {
  /**
   * Starts true and turns false once an ad has been shown or a reward granted; close() checks it
   * to log an early exit.
   */
  public boolean needReward = true;
  /**
   * Remembered from the last loadReward call, so the internal retry and the retain dialog reuse
   * the same network requirement.
   */
  public boolean needNetwork = true;
  /**
   * Set by onReward even after destroy; nothing here sets it back to false once it is true, so
   * after one reward, later closes never queue the retain dialog.
   */
  private boolean rewardEarned = false;

  private LoadingDialog loadingDialog;
  private RetainDialog retainDialog;
  /**
   * Results show an ad or post events only while this is true; it is set by dialog-backed loads
   * and requestAd, and cleared by the timeout, dialog cancels and stopRewardAd.
   */
  private boolean waitingForAd;
  private FragmentActivity activity;
  private ProgressDialog progressDialog;
  private boolean dialogShowing;
  /**
   * Counts rewarded-video load failures: 0 selects the video path in loadReward, and 1 or more
   * selects the full-screen fallback. Nothing here resets it, so after one failure this helper
   * keeps using the fallback.
   */
  private int failCount = 0;
  /**
   * Latest percent reported by LoadingDialog; onFullAdFailed uses it to choose its delay.
   */
  private int progress = 0;
  /**
   * In auto mode a ready ad counts as success without being shown, and the analytics labels take
   * their auto variant.
   */
  private boolean autoTrigger = false;

  /**
   * Receives the full-screen fallback's results from FullScreenAd2.load.
   */
  private FullScreenAd.AdCallback fullAdCallback = new FullScreenAd.AdCallback() {
    @Override
    public void onAdClosed() {
      if (RewardAdHelper.this.activity == null) {
        return;
      }

      RewardAdHelper.this.dismissDialog();
    }

    @Override
    public void onShowResult(boolean loaded) {
      if (loaded) {
        RewardAdHelper.this.onFullAdLoaded();
      } else {
        RewardAdHelper.this.onFullAdFailed();
      }

    }
  };

  /**
   * Passed to RewardVideoAd.load and setCallback; each method ignores the event once destroy has
   * nulled activity, except that onReward records rewardEarned first.
   */
  private RewardVideoAd.RewardCallback rewardCallback = new RewardVideoAd.RewardCallback() {
    @Override
    public void onLoadFailed() {
      Log.d("DisRewardAdHelper", "RewardVideoAd\u52a0\u8f7d\u5931\u8d25");
      if (RewardAdHelper.this.activity == null) {
        return;
      }
      RewardAdHelper host = RewardAdHelper.this;
      host.failCount = host.failCount + 1;
      Analytics.sendEvent(host.activity, "class",
          host.autoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u5931\u8d25-\u81ea\u52a8" : "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u5931\u8d25");
      // The failed ad is destroyed before the retry; with failCount now 1, the retry takes the
      // full-screen branch.
      RewardVideoAd.getInstance().destroy(RewardAdHelper.this.activity);
      RewardAdHelper.this.retryAfterFailure();
    }

    @Override
    public void onReady() {
      Log.d("DisRewardAdHelper", "RewardVideoAd\u52a0\u8f7d\u6210\u529f");
      if (RewardAdHelper.this.activity == null) {
        return;
      }
      Analytics.sendEvent(RewardAdHelper.this.activity, "class",
          RewardAdHelper.this.autoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u6210\u529f-\u81ea\u52a8"
              : "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u6210\u529f");

      int delay = 0;
      // Only the progress-bar variant (abValueD 2) fills the bar and waits 200 ms before the ad
      // opens; other variants proceed at once.
      if (RewardAdHelper.this.loadingDialog != null && AbTestConfig.abValueD == 2) {
        RewardAdHelper.this.loadingDialog.showComplete();
        delay = 200;
      }

      // clearTimeout inside the runnable also drops the pending timeout and any queued
      // retain-dialog message.
      RewardAdHelper.this.handler.postDelayed(new Runnable() {
        @Override
        public void run() {
          RewardAdHelper.this.dismissDialog();
          RewardAdHelper.this.clearTimeout();
          // If the wait was cancelled or timed out in the meantime, the loaded ad is not shown and
          // no event is posted.
          if (RewardAdHelper.this.waitingForAd) {
            if (!RewardAdHelper.this.autoTrigger) {
              RewardVideoAd.getInstance().show(RewardAdHelper.this.activity);
            }
            RewardAdHelper.this.needReward = false;
            EventBusManager.getDefault().post(new RewardAdEvent(1));
          }
        }
      }, delay);
    }

    @Override
    public void onReward() {
      Log.d("DisRewardAdHelper", "RewardVideoAd\u6fc0\u52b1\u89c6\u9891\u770b\u5b8c");
      RewardAdHelper.this.rewardEarned = true;
      if (RewardAdHelper.this.activity == null) {
        return;
      }
      RewardAdHelper host = RewardAdHelper.this;
      // Cleared so that the close which follows does not log an early exit.
      host.needReward = false;
      host.dismissDialog();
      Analytics.sendEvent(host.activity, "class",
          AbTestConfig.abValueC == 1 ? "\u6fc0\u52b1\u89c6\u9891\u770b\u5b8c\u89c6\u9891-\u81ea\u52a8"
              : "\u6fc0\u52b1\u89c6\u9891\u89c2\u770b\u5b8c");
      EventBusManager.getDefault().post(new RewardAdEvent(2));
      // Unlocks the workout type that SevenMinsPrefs reports as current for this activity.
      WorkoutUnlockCache.getInstance().markUnlocked(host.activity, SevenMinsPrefs.getCurrentType(host.activity));
    }

    @Override
    public void close() {
      if (RewardAdHelper.this.activity == null) {
        return;
      }
      RewardAdHelper.this.dismissDialog();
      // The finished ad is destroyed, so the next loadReward has to start a new load.
      RewardVideoAd.getInstance().destroy(RewardAdHelper.this.activity);
      RewardAdHelper host = RewardAdHelper.this;
      if (host.needReward) {
        Analytics.sendEvent(host.activity, "class",
            AbTestConfig.abValueC == 1 ? "\u6fc0\u52b1\u89c6\u9891\u672a\u8fbe\u6307\u5b9a\u65f6\u957f\u4e2d\u9014\u9000\u51fa-\u81ea\u52a8"
                : "\u6fc0\u52b1\u89c6\u9891\u672a\u8fbe\u6307\u5b9a\u65f6\u957f\u4e2d\u9014\u9000\u51fa");
      }

      // The retain dialog is queued only when the ad closed without a reward and abValueE is on. It
      // appears retryDelayMillis (300 ms) later.
      if (host.rewardEarned || !AbTestConfig.abValueE) {
        return;
      }

      host.rewardEarned = false;
      host.handler.sendEmptyMessageDelayed(2, host.retryDelayMillis);
    }
  };
  /**
   * Built with the no-argument constructor, so it binds to the looper of the thread that creates
   * this helper, which must therefore have one, such as the main thread.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
        // Arrives timeoutMillis after loadReward unless clearTimeout ran first; it closes the
        // dialog, posts code 3 and clears waitingForAd, so late results stay hidden.
        case 1:
          Log.d("DisRewardAdHelper", "加载超时");
          if (RewardAdHelper.this.activity == null) {
            return;
          }
          Analytics.sendEvent(RewardAdHelper.this.activity, "class",
              RewardAdHelper.this.autoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u8d85\u65f6-\u81ea\u52a8"
                  : "\u6fc0\u52b1\u89c6\u9891\u52a0\u8f7d\u8d85\u65f6");
          RewardAdHelper.this.dismissDialog();
          EventBusManager.getDefault().post(new RewardAdEvent(3));
          RewardAdHelper.this.waitingForAd = false;
          break;
        // Queued by close() after an ad closed without a reward.
        case 2:
        RewardAdHelper.this.showRetainDialog();
      }
    }
  };

  /**
   * The activity is kept until destroy; every dialog and ad call uses it.
   */
  public RewardAdHelper(FragmentActivity activity) {
    this.activity = activity;
  }

  private void retryAfterFailure() {
    // Only the first failure retries. The retried call passes needDialog false, so the dialog and
    // waitingForAd are left as they are.
    if (failCount <= 1) {
      loadReward(autoTrigger, false, needNetwork);
    }

  }

  private void clearTimeout() {
    // Removes every pending message and runnable on the handler, not only the timeout.
    handler.removeCallbacksAndMessages(null);
  }

  /**
   * Returns true when an already-loaded video is used, which lets loadReward skip loading, the
   * dialog and the timeout.
   */
  private boolean tryShowReadyReward() {
    boolean shown;
    if (autoTrigger) {
      shown = RewardVideoAd.getInstance().isReady();
    } else {
      shown = RewardVideoAd.getInstance().show(activity);
    }

    if (shown) {
      // Set only for a ready ad, because the load path already hands the callback to load.
      RewardVideoAd.getInstance().setCallback(rewardCallback);
    }

    if (shown) {
      needReward = false;
      EventBusManager.getDefault().post(new RewardAdEvent(1));
    }

    return shown;
  }

  private void onFullAdFailed() {
    Log.d("DisRewardAdHelper", "RewardFullAds\u52a0\u8f7d\u5931\u8d25");
    if (activity == null) {
      return;
    }

    Analytics.sendEvent(activity, "class",
        autoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u5168\u5c4f\u52a0\u8f7d\u5931\u8d25-\u81ea\u52a8" : "\u6fc0\u52b1\u89c6\u9891\u5168\u5c4f\u52a0\u8f7d\u5931\u8d25");

    // Only the progress-bar variant waits before reporting, and it waits longer when the bar is
    // less advanced. For example, progress 50 lies in 33 to 65 and gives 5000 ms, while 0 or 98
    // and above give 3000 ms.
    int delay = 0;
    if (loadingDialog != null) {
      if (AbTestConfig.abValueD == 2) {
        int current = progress;
        if (current > 0 && current < 33) {
          delay = 6000;
        } else if (current >= 33 && current < 66) {
          delay = 5000;
        } else if (current >= 66 && current < 98) {
          delay = 4000;
        } else {
          delay = 3000;
        }
      }
    }

    Log.d("DisRewardAdHelper", "mProgress: " + progress);
    Log.d("DisRewardAdHelper", "delayTime: " + delay);
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissDialog();
        clearTimeout();
        // The dialog is closed either way, but code 3 is posted only if someone is still waiting.
        if (waitingForAd) {
          EventBusManager.getDefault().post(new RewardAdEvent(3));
        }

      }
    }, (long) delay);
  }

  private void onFullAdLoaded() {
    Log.d("DisRewardAdHelper", "RewardFullAds\u52a0\u8f7d\u6210\u529f");
    if (activity == null) {
      return;
    }
    Analytics.sendEvent(activity, "class",
        autoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u5168\u5c4f\u52a0\u8f7d\u6210\u529f-\u81ea\u52a8" : "\u6fc0\u52b1\u89c6\u9891\u5168\u5c4f\u52a0\u8f7d\u6210\u529f");
    int delay = 0;

    if (loadingDialog != null && AbTestConfig.abValueD == 2) {
      loadingDialog.showComplete();
      delay = 200;
    }

    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        dismissDialog();
        clearTimeout();
        if (waitingForAd) {
          EventBusManager.getDefault().post(new RewardAdEvent(1));
          if (!autoTrigger) {
            // In auto mode the fallback is reported but not shown. Otherwise FullScreenAdHelper
            // shows it, and a true result clears needReward and posts code 2.
            FullScreenAdHelper.instance.showFullAd(activity, "video.load.fail", success -> onAdResult(success));
          }
        }
      }

      private void onAdResult(boolean success) {
        if (success) {
          RewardAdHelper.this.needReward = false;
          EventBusManager.getDefault().post(new RewardAdEvent(2));
        }
      }
    }, (long) delay);
  }

  /**
   * Delay of the timeout message that each loadReward call past the ready check schedules.
   */
  public final long timeoutMillis = 40000L;
  public final int typeOne = 1;
  public final int typeTwo = 2;
  /**
   * Delay between an unrewarded close and the retain dialog.
   */
  public final long retryDelayMillis = 300L;

  /**
   * Pending handler work is cleared and the video callback detached before activity is nulled;
   * open dialogs are not dismissed here.
   */
  public void destroy() {
    clearTimeout();
    RewardVideoAd.getInstance().setCallback(null);
    activity = null;
    loadingDialog = null;
  }

  /**
   * The variant is read from abValueD at dismiss time, so it picks the same dialog type that
   * showLoadingDialog chose for the same value.
   */
  protected void dismissDialog() {
    if (AbTestConfig.abValueD == 0) {
      dismissProgressDialog();
    } else {
      dismissLoadingAdsDialog();
    }
  }

  protected void dismissProgressDialog() {
    try {
      dialogShowing = false;
      if (progressDialog != null && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void dismissLoadingAdsDialog() {
    try {
      dialogShowing = false;
      if (loadingDialog != null && loadingDialog.isDialogShowing()) {
        loadingDialog.dismiss();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected void dismissRetainDialog() {
    try {
      if (retainDialog != null) {
        retainDialog.dismiss();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * isAutoTrigger and needNetwork replace the stored settings, while needDialog affects only this
   * call.
   */
  public void loadReward(boolean isAutoTrigger, boolean needDialog, boolean needNetwork) {
    if (activity == null) {
      return;
    }

    this.needNetwork = needNetwork;
    this.autoTrigger = isAutoTrigger;

    // With no connection the call ends after the toast (0 is Toast.LENGTH_SHORT): no load, no
    // dialog and no timeout.
    if (needNetwork && !NetworkUtils.isConnected(activity)) {
      Toast.makeText(activity, activity.getString(R.string.drive_network_error), 0).show();
      return;
    }

    if (tryShowReadyReward()) {
      return;
    }

    // A cached fallback ad is reported at once through onFullAdLoaded; otherwise FullScreenAd2
    // loads one and reports through fullAdCallback.
    if (failCount >= 1) {
      if (FullScreenAdHelper.instance.hasFullAd(activity)) {
        onFullAdLoaded();
      } else {
        FullScreenAd2.getInstance().load("rwj", activity, fullAdCallback);
      }
    } else if (failCount == 0) {
      Analytics.sendEvent(activity, "class",
          isAutoTrigger ? "\u6fc0\u52b1\u89c6\u9891\u5f00\u59cb\u52a0\u8f7d-\u81ea\u52a8" : "\u6fc0\u52b1\u89c6\u9891\u5f00\u59cb\u52a0\u8f7d");
      // A video load already in progress is not started a second time.
      if (!RewardVideoAd.getInstance().isLoading()) {
        RewardVideoAd.getInstance().load(activity, true, rewardCallback);
      }
    }

    if (needDialog) {
      // A call without needDialog leaves waitingForAd unchanged, for example true for the internal
      // retry after a dialog-backed load.
      waitingForAd = true;
      showLoadingDialog();
    }

    // Scheduled even when no dialog is shown; each result path cancels it through clearTimeout.
    handler.sendEmptyMessageDelayed(1, timeoutMillis);
  }

  protected void showRetainDialog() {
    try {
      // Created once and reused; its retry button starts a new dialog-backed load with the stored
      // mode and network setting.
      if (retainDialog == null) {
        retainDialog = new RetainDialog();
        retainDialog.setListener(new RetainDialog.RetainListener() {
          @Override
          public void onRetry() {
            RewardAdHelper.this.dismissRetainDialog();
            RewardAdHelper.this.loadReward(autoTrigger, true, needNetwork);
          }

          @Override
          public void onDismiss() {
            RewardAdHelper.this.dismissRetainDialog();
          }
        });
      }
      // Skips when the fragment is already attached or on its way out, since adding a
      // DialogFragment that is already added throws.
      if (retainDialog.isAdded() || retainDialog.isVisible() || retainDialog.isRemoving()) {
        return;
      } else {
        retainDialog.show(this.activity.getSupportFragmentManager(), "LoadingAdsRetainDialog");
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  protected void showLoadingDialog() {
    // abValueD 0 uses the platform ProgressDialog, and any other value uses the LoadingDialog
    // fragment; the analytics label separates 0, 1 and the rest.
    if (AbTestConfig.abValueD == 0) {
      this.showProgressDialog();
    } else {
      this.showLoadingAdsDialog();
    }

    if (AbTestConfig.abValueD == 0) {
      Analytics.sendEvent(this.activity, "class", "线上激励视频加载弹窗");
    } else if (AbTestConfig.abValueD == 1) {
      Analytics.sendEvent(this.activity, "class", "新激励视频弹框（无进度条）");
    } else {
      Analytics.sendEvent(this.activity, "class", "新激励视频弹框（有进度条）");
    }
  }

  protected void showProgressDialog() {
    try {
      if (progressDialog == null) {
        // ProgressDialog.show already displays the new dialog, so only later calls need the
        // explicit show below.
        progressDialog = ProgressDialog.show(this.activity, null, this.activity.getString(R.string.loading));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        // Back-press cancel ends the wait: the timeout is removed and waitingForAd is cleared, so
        // a late result shows no ad. Touching outside does not cancel.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
          @Override
          public void onCancel(DialogInterface dialog) {
            RewardAdHelper.this.dismissProgressDialog();
            RewardAdHelper.this.clearTimeout();
            RewardAdHelper.this.waitingForAd = false;
          }
        });
      } else if (!progressDialog.isShowing()) {
        progressDialog.show();
      }

      dialogShowing = true;
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  protected void showLoadingAdsDialog() {
    try {
      if (loadingDialog == null) {
        loadingDialog = new LoadingDialog();
        loadingDialog.setListener(new LoadingDialog.LoadingListener() {
          @Override
          public void onCancelled() {
            RewardAdHelper.this.dismissLoadingAdsDialog();
            RewardAdHelper.this.clearTimeout();
            RewardAdHelper.this.waitingForAd = false;
          }

          @Override
          public void onProgress(int percent) {
            // Stored for onFullAdFailed's choice of delay.
            RewardAdHelper.this.progress = percent;
          }
        });
      }
      if (!loadingDialog.isAdded() && !loadingDialog.isVisible() && !loadingDialog.isRemoving()) {
        loadingDialog.show(this.activity.getSupportFragmentManager(), "LoadingAdsDialog");
      }
      dialogShowing = true;
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * While waitingForAd is false, results that arrive show nothing and post no events; requestAd
   * sets it again before resuming.
   */
  public void stopRewardAd() {
    waitingForAd = false;

    RewardVideoAd.getInstance().pause(activity);
  }

  public void requestAd() {
    waitingForAd = true;
    RewardVideoAd.getInstance().resume(activity);
  }
}
