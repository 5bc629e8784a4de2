/*
 * Runnable that keeps a context and two strings from construction and passes them to
 * ToastHelper.showToast when run, so it can be posted to a handler.
 */
package app.util3;

import android.content.Context;

/**
 * Shows the debug toast "name|value" when run on the UI thread.
 */
public final class ToastTask implements Runnable {

    private final Context context;
    private final String name;
    private final String value;

    public ToastTask(Context context, String name, String value) {
        this.context = context;
        this.name = name;
        this.value = value;
    }

    @Override
    public void run() {
        ToastHelper.showToast(context, name, value);
    }
}
