// Stand-in for the full-screen (interstitial) loader of the maker's ad mediation library. No ad
// server is reached: every load ends in "no fill", posted to the main looper as a real SDK would,
// through the request list's listener (onConfigure is the error callback).
package videoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdLoader;
import app.ads2.TextValue;
import app.hook.BaseHook;

public class FullScreenLoader {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

    public interface ShowListener {
        void onShow(boolean showSuc);
    }

    public void load(final Activity activity, AdLoader requestList, boolean debug) {
        final BaseHook listener = requestList == null ? null : requestList.getAdListener();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onConfigure(activity, new TextValue("no fill"));
                }
            }
        });
    }

    /**
     * Nothing ever loads here.
     */
    public boolean isLoaded() {
        return false;
    }

    /**
     * There is no ad to show, so the result is a failure, posted like the load result.
     */
    public void show(Activity activity, final ShowListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onShow(false);
                }
            }
        });
    }

    public void destroy(Activity activity) {
        destroyed = true;
    }
}
