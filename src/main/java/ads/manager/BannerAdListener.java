package ads.manager;

import android.content.Context;
import android.view.View;

import app.ads2.TextValue;
import app.hook.ViewAttachHook;
import app.hook.ViewHook;

import app.util.DebugFlags;

/**
 * Counts onInit calls only when DebugFlags.isEnabled() is true. The second call since the last
 * attachView triggers onImpressionLimit; otherwise the count stays 0 and the limit never fires.
 */
public abstract class BannerAdListener implements ViewHook, ViewAttachHook {
    private int impressionCount = 0;

    @Override
    public void onInit(Context context) {
        if (DebugFlags.isEnabled()) {
            impressionCount++;
        }
        if (impressionCount >= 2) {
            onImpressionLimit(context);
        }
    }

    @Override
    public void onConfigure(Context context, TextValue textValue) {

    }

    @Override
    public void attachView(Context context, View view) {
        impressionCount = 0;
    }

    public abstract void onImpressionLimit(Context context);

}
