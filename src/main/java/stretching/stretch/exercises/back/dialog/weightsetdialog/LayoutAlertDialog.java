/*
 * Alert dialog base that builds its custom content from a subclass layout, letting subclasses bind
 * views before creation and act once it is done.
 */
package stretching.stretch.exercises.back.dialog.weightsetdialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

abstract public class LayoutAlertDialog extends AlertDialog {
    protected LayoutAlertDialog(Context context) {
        super(context);
    }

    abstract int getLayoutId();
    abstract void initViews();
    abstract void onDialogReady();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setView(view);

        initViews();

        // AlertDialog lays out its content here, so the view is set and bound first.
        super.onCreate(savedInstanceState);
        onDialogReady();
    }
}
