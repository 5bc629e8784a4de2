/*
 * Extends BaseHook with an attachView callback taking a Context and a View.
 */
package app.hook;

import android.content.Context;
import android.view.View;

public interface ViewHook extends BaseHook {
    void attachView(Context context, View view);
}
