/*
 * Relays each paid-revenue event from a loaded rewarded ad to RewardLoadCallback.reportPaidEvent,
 * using the context and adapter captured when the listener was attached.
 */
package ads.nativebanner;

import android.content.Context;
import d5.AdValue;
import d5.OnPaidEventListener;

/**
 * Forwards paid events of the loaded ad to RewardLoadCallback.reportPaidEvent.
 */
public final class PaidEventForwarder implements OnPaidEventListener {

    private final Context context;
    private final RewardVideoAdapter adapter;

    public PaidEventForwarder(Context context, RewardVideoAdapter adapter) {
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void onPaidEvent(AdValue adValue) {
        // Ad details are read from the adapter when the event fires, not when the listener was
        // attached.
        RewardLoadCallback.reportPaidEvent(context, adapter, adValue);
    }
}
