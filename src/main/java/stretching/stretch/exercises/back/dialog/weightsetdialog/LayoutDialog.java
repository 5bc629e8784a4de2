/*
 * Base AlertDialog that inflates a layout chosen by the subclass as its content, then lets the
 * subclass set up views and listeners in a fixed order.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

public abstract class LayoutDialog extends AlertDialog
{
    protected LayoutDialog(Context context)
    {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(this.getLayoutId(), null);
        // The view must be set before super.onCreate, where AlertDialog installs its content;
        // setupViews runs before that call and setupListeners after it.
        this.setView(view);
        this.setupViews();
        super.onCreate(savedInstanceState);
        this.setupListeners();
    }

    /**
     * These abstract methods are package-private, so subclasses must live in this package.
     */
    abstract int getLayoutId();

    abstract void setupViews();

    abstract void setupListeners();
}
