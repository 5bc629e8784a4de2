/*
 * Shows a themed alert holding a single-line EditText filled with the given text, and passes the
 * trimmed text to the callback on save.
 */
package app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;

import stretching.stretch.exercises.back.R;
import stretching.stretch.exercises.back.dialog.ThemedAlertDialog;

/**
 * Asks for a name in a one-line text field; the entered text, trimmed, goes to the callback when
 * the user saves.
 */
public class InputDialog {

    public interface InputCallback {
        void onNameEntered(String name);
    }

    public static void show(Context context, String text, final InputCallback callback) {
        final EditText input = new EditText(context);
        input.setSingleLine(true);
        input.setHint(R.string.training_name_hint);
        if (text != null) {
            input.setText(text);
            // The cursor goes after the given text so typing continues at its end; a null text
            // leaves the field empty, showing the hint.
            input.setSelection(text.length());
        }
        new ThemedAlertDialog.Builder(context)
                .setView(input)
                .setPositiveButton(R.string.save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callback != null) {
                            // Trimming turns "  Legs " into "Legs" and blank input into "", which
                            // still reaches the callback.
                            callback.onNameEntered(input.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
