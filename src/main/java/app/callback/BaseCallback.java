/*
 * Base contract shared by the callbacks: a start notification with ad info, plus listener-tag
 * assignment.
 */
package app.callback;

import android.content.Context;

import ads.AdInfo;
import ads.AdTag;

public interface BaseCallback {
    void onStart(Context context, AdInfo adInfo);

    void setListener(AdTag adTag);
}
