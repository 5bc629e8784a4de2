// Stand-in for the full-screen (interstitial) loader of the maker's ad mediation library. No ad
// server is reached: every load ends in "no fill" as in CardLoader.
package videoad;

import android.app.Activity;

public class FullScreenLoader extends CardLoader {

    public interface ShowListener {
        void onShow(boolean showSuc);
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
}
