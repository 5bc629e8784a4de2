// Stand-in for the ad-network adapter base of the maker's ad mediation library: the callbacks an
// adapter reports through while it loads and shows one ad.
package adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import app.ads2.TextValue;

public abstract class AdBase {

    public interface Listener {
        void onAdFinished(Context ctx);

        void onAdClick(Context ctx, View view);

        void onAdError(Activity activity, TextValue errorMessage);

        void onAdClose(Context ctx);

        void onAdDestroyed(Context ctx);

        void onAdDismissed(Context ctx);
    }
}
