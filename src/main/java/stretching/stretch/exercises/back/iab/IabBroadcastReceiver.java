/*
 * Hands each broadcast to an optional callback, passing on neither the intent nor the context.
 */
package stretching.stretch.exercises.back.iab;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Forwards every received broadcast to the registered listener, if any.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    private OnBroadcastListener listener;
    @Override
    public void onReceive(Context context, Intent intent) {
        // The field is read once, so the null check and the call use the same listener even if it
        // is replaced in between.
        OnBroadcastListener current = listener;
        if (current!= null){
            current.onBroadcastReceived();
        }
    }

    public interface OnBroadcastListener{
        void onBroadcastReceived();
    }
}
