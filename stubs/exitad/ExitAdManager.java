// Stand-in for the exit (back-press) card ad of the maker's ad mediation library. No ad server is
// reached: every load ends in "no fill", posted to the main looper, through the request list's
// listener (onConfigure is the error callback), so there is never an ad to show on exit.
package exitad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdLoader;
import app.ads2.TextValue;
import app.hook.BaseHook;

public class ExitAdManager {
    private static ExitAdManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ExitAdManager getInstance() {
        if (instance == null) {
            instance = new ExitAdManager();
        }
        return instance;
    }

    public boolean hasAd(Context context) {
        return false;
    }

    public void loadAd(final Activity activity, AdLoader requestList, boolean preload, boolean debug) {
        final BaseHook listener = requestList == null ? null : requestList.getAdListener();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onConfigure(activity, new TextValue("no fill"));
                }
            }
        });
    }

    /** Shows the loaded exit ad; with none loaded nothing shows and onClosed is not called. */
    public boolean showAd(Activity activity, Runnable onClosed) {
        return false;
    }

    public void clearAd() {
    }

    public void destroy(Activity activity) {
    }
}
