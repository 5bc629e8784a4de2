/*
 * Extends the base callback with action, cancel and dismiss notifications, each given a Context.
 */
package app.callback;

import android.content.Context;

import ads.AdInfo;

public interface FullCallback extends BaseCallback {
    void onAction(Context context, AdInfo adInfo);

    void onCancel(Context context);

    void onDismiss(Context context);
}
