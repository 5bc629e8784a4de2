/*
 * Extends BaseHook with one callback that receives a Context and a View.
 */
package app.hook;

import android.content.Context;
import android.view.View;

public interface ViewAttachHook extends BaseHook {
    void attachView(Context context, View view);
}
