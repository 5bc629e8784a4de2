/*
 * Counts onStart events while AppConfig.pendingSync is on and calls onThresholdReached once the
 * count reaches two; only onViewAction resets the count.
 */
package app.ads;

import android.content.Context;
import android.view.View;

import app.callback.ViewCallback;
import app.callback.ViewActionCallback;
import app.listener2.AppConfig;
import ads.AdInfo;
import ads.AdTag;

public abstract class FrequencyCappedAdListener implements ViewCallback, ViewActionCallback {
    private int eventCount = 0;

    @Override
    public void setListener(AdTag adTag) { }

    @Override
    public void onViewAction(Context context, View view, AdInfo adInfo) {
        eventCount = 0;
    }

    @Override
    public void onStart(Context context, AdInfo adInfo) {
        // 开关开启时计数，累计两次后回调
        if (AppConfig.pendingSync) {
            eventCount++;
        }

        // This check runs even when the flag is off, so after two counted starts every later
        // onStart fires again; counts of 2, 3 and 4 each trigger it.
        if (eventCount >= 2) {
            onThresholdReached(context);
        }
    }

    public abstract void onThresholdReached(Context context);
}
