/*
 * Extends the base callback with one view-action notification carrying the view and ad info.
 */
package app.callback;

import android.content.Context;
import android.view.View;

import ads.AdInfo;

public interface ViewActionCallback extends BaseCallback {
    void onViewAction(Context context, View view, AdInfo adInfo);
}
