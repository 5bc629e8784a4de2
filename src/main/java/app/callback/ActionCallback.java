/*
 * Extends the base callback with action and dismiss notifications.
 */
package app.callback;

import android.content.Context;

import ads.AdInfo;

public interface ActionCallback extends BaseCallback {
    void onAction(Context context, AdInfo adInfo);

    void onDismiss(Context context);
}
