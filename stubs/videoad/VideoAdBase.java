// Stand-in for the video (rewarded) controller base of the maker's ad mediation library: the
// auto-show flag and tag of the current load, and what happens once an ad has loaded.
package videoad;

import android.app.Activity;
import android.content.Context;

public abstract class VideoAdBase {
    protected boolean autoShow = false;
    protected String tag = "";

    public abstract boolean show(Activity activity);

    /**
     * The stand-in never shows an ad by itself, so none is on screen while a request starts.
     */
    public boolean isShowing(Activity activity) {
        return false;
    }

    /**
     * An ad has loaded: with auto-show it is shown at once.
     */
    public void onFinish(Context ctx) {
        if (autoShow && ctx instanceof Activity) {
            show((Activity) ctx);
        }
    }
}
