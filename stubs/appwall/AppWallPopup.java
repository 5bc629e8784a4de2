// Stand-in for the app-wall (cross-promotion) popup of the maker's ad library. It has no
// promotions to load, so showing it adds nothing to the container.
package appwall;

import android.app.Activity;
import android.view.ViewGroup;

public class AppWallPopup {
    private final AppWallListener listener;

    public AppWallPopup(Activity activity, AppWallListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity, ViewGroup container) {
    }

    public void dismiss(Activity activity) {
    }
}
