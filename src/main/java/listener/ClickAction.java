/*
 * Forwards SafeClickListener's onSafeClick to onClickAction, so subclasses implement only that
 * method and keep the inherited click filtering.
 */
package listener;

import android.view.View;

import app.widget.SafeClickListener;

/**
 * A click listener that drops repeated clicks within a second (see SafeClickListener).
 */
public abstract class ClickAction extends SafeClickListener {
    public abstract void onClickAction(View view);

    @Override
    public void onSafeClick(View v) {
        onClickAction(v);
    }
}
