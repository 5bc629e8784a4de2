/*
 * Wraps a single VideoAdController for a reward video and offers load, show, pause, resume and
 * destroy through a static instance. load builds an AdLoader whose ContextStateHook forwards
 * ready, failure, reward and close events to the stored RewardCallback. The same hook clears the
 * loading flag once a load settles. The expected order is load, then show once isReady is true,
 * then destroy. destroy also drops the static instance, so the next getInstance starts with no
 * controller.
 */
package ads.manager;

import android.app.Activity;
import android.content.Context;

import adrequest.AdLoader;
import analytics.Analytics;
import app.ads2.TextValue;
import app.common.AdConfig;
import app.core.ConfigManager;
import app.hook.ContextStateHook;
import app.util.DebugFlags;
import videoad.VideoAdController;

public class RewardVideoAd {
    private VideoAdController rewardAd;
    private RewardCallback callback;
    /**
     * Set to true by onRelease when the reward event arrives.
     */
    private boolean loaded = false;
    /**
     * True from the start of load until onInit or onConfigure runs.
     */
    private boolean loading = false;
    private static RewardVideoAd instance;

    public static RewardVideoAd getInstance() {
        if (instance == null) {
            instance = new RewardVideoAd();
        }
        return instance;
    }

    public boolean isReady() {
        return rewardAd != null && rewardAd.isReady();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * The callback is replaced even when a controller already exists, so a second load call only
     * swaps the listener and does not start another request.
     */
    public void load(Activity activity, boolean finish, RewardCallback callback) {
        this.callback = callback;

        if (rewardAd != null) {
            return;
        }

        loading = true;
        AdLoader instance = new AdLoader(new ContextStateHook() {
            @Override
            public void onInit(Context context) {
                loading = false;
                if (RewardVideoAd.this.callback != null) {
                    RewardVideoAd.this.callback.onReady();
                }
            }

            @Override
            public void onStop(Context context) {
                if (RewardVideoAd.this.callback != null) {
                    RewardVideoAd.this.callback.close();
                }
                ConfigManager.companion.getInstance().detachContext(context);

                // finish decides whether closing the video also destroys this manager; the
                // instanceof check keeps a non-Activity context from being cast.
                if (finish && context instanceof Activity) {
                    destroy((Activity) context);
                }
            }

            @Override
            public void onStart(Context context) {
                Analytics.logEvent(context, "class", "激励视频点击");
            }

            @Override
            public void onConfigure(Context context, TextValue msg) {
                if (RewardVideoAd.this.callback != null) {
                    RewardVideoAd.this.callback.onLoadFailed();
                }
                loading = false;

                if (context instanceof Activity) {
                    destroy((Activity) context);
                }
            }

            // onRelease is the reward event: it marks loaded and calls onReward, separately from
            // close.
            @Override
            public void onRelease(Context context) {
                loaded = true;
                if (RewardVideoAd.this.callback != null) {
                    RewardVideoAd.this.callback.onReward();
                }
            }
        });
        instance.addAll(AdConfig.loadRestAds(activity));

        // The controller is created after the loader is filled; once it is assigned, later load
        // calls return early.
        rewardAd = new VideoAdController();
        rewardAd.loadAds(activity, instance, DebugFlags.isEnabled());
    }

    /**
     * Releases the controller and clears the callback and the static instance. The rewardAd field
     * of this object stays set, so reuse goes through getInstance, which then returns a new
     * object.
     */
    public void destroy(Activity activity) {
        if (rewardAd != null) {
            rewardAd.release(activity);
        }
        callback = null;
        instance = null;
    }

    public void pause(Activity activity) {
        if (rewardAd != null) {
            rewardAd.onPause(activity);
        }
    }

    public void resume(Activity activity) {
        if (rewardAd != null) {
            rewardAd.onResume(activity);
        }
    }
    public void setCallback(RewardCallback callback) {
        this.callback = callback;
    }
    
    /**
     * Returns true only when a controller exists and its show succeeds. The display is then
     * logged, and the activity is attached to ConfigManager, matching the detach in onStop.
     */
    public boolean show(Activity activity) {
        if (rewardAd != null && rewardAd.show(activity)) {
            Analytics.logEvent(activity, "class", "激励视频显示成功");
            ConfigManager.companion.getInstance().attachContext(activity);
            return true;
        }
        return false;
    }

    public interface RewardCallback {
        void onLoadFailed();

        void onReady();

        void onReward();

        void close();
    }

}
