// Stand-in for the ad-network adapter of the maker's ad mediation library. No ad server is
// reached: each load ends in "no fill", posted to the main looper as a real SDK would. A test can
// let the pending request fill with a rewarded ad by calling grantReward(); showing that ad then
// reports the reward and the close. Nothing else grants a reward.
package adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import ads.AdRequest;
import app.ads2.TextValue;

public class AdNetwork extends AdBase {
    private static AdNetwork pending;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private Runnable noFill;
    private boolean loaded;

    public void load(final Activity activity, AdRequest request, Listener listener) {
        this.listener = listener;
        pending = this;
        noFill = new Runnable() {
            @Override
            public void run() {
                noFill = null;
                if (pending == AdNetwork.this) {
                    pending = null;
                }
                if (AdNetwork.this.listener != null) {
                    AdNetwork.this.listener.onAdError(activity, new TextValue("no fill"));
                }
            }
        };
        handler.post(noFill);
    }

    /**
     * For tests only: the request still waiting for an answer fills with a rewarded ad instead of
     * ending in "no fill". Returns false when no request is waiting.
     */
    public static boolean grantReward(Context ctx) {
        AdNetwork network = pending;
        if (network == null || network.noFill == null) {
            return false;
        }
        pending = null;
        network.handler.removeCallbacks(network.noFill);
        network.noFill = null;
        network.loaded = true;
        if (network.listener != null) {
            network.listener.onAdFinished(ctx);
        }
        return true;
    }

    public void start(Activity activity) {
    }

    public boolean isReady() {
        return loaded;
    }

    /**
     * Showing the ad a test filled reports the reward, then the close.
     */
    public boolean show(Activity activity) {
        if (!loaded) {
            return false;
        }
        loaded = false;
        if (listener != null) {
            listener.onAdDismissed(activity);
            listener.onAdClose(activity);
        }
        return true;
    }

    public void release(Activity activity) {
        if (noFill != null) {
            handler.removeCallbacks(noFill);
            noFill = null;
        }
        if (pending == this) {
            pending = null;
        }
        listener = null;
        loaded = false;
    }

    public void onAdShown(Context ctx) {
    }

    public void onAdClicked(Context ctx) {
    }

    public void onAdError(Activity activity, String message) {
    }

    public void onAdCompleted(Context ctx) {
    }

    public void onAdDismissed(Context ctx) {
    }

    public void onResume(Context ctx) {
    }

    public void onPause(Context ctx) {
    }
}
