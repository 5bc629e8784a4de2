// Stand-in for the native-card loader of the maker's ad mediation library. No ad server is
// reached: every load ends in "no fill", posted to the main looper, through the request list's
// listener (onConfigure is the error callback).
package videoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import adrequest.AdLoader;
import app.ads2.TextValue;
import app.hook.BaseHook;

public class CardLoader {
    protected final Handler handler = new Handler(Looper.getMainLooper());
    private boolean destroyed;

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

    public void destroy(Activity activity) {
        destroyed = true;
    }
}
