// Stand-in for the maker's Google Fit helper library (com.google.android.fitness.FitPermissionDialog1):
// a dialog that asks the user to let the app use Google Fit, with allow and deny buttons.
package com.google.android.fitness;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

public class FitPermissionDialog1 extends AppCompatDialog {

    /** What the user chose; a dismissal without a choice is onDismiss. */
    public interface Listener {
        void onDismiss();

        void onAllow();

        void onDeny();
    }

    private Listener listener;
    private boolean chosen;
    private final String text;
    private final String denyText;

    public FitPermissionDialog1(Context context) {
        this(context, "Connect to Google Fit to keep your weight and height in sync?", "Not now");
    }

    protected FitPermissionDialog1(Context context, String text, String denyText) {
        super(context);
        this.text = text;
        this.denyText = denyText;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(getContext());
        message.setText(text);
        root.addView(message);
        Button allow = new Button(getContext());
        allow.setText("OK");
        allow.setOnClickListener(v -> choose(true));
        root.addView(allow);
        Button deny = new Button(getContext());
        deny.setText(denyText);
        deny.setOnClickListener(v -> choose(false));
        root.addView(deny);
        setContentView(root);
        setOnDismissListener(d -> {
            if (!chosen && listener != null) {
                listener.onDismiss();
            }
        });
    }

    private void choose(boolean allowed) {
        chosen = true;
        dismiss();
        if (listener != null) {
            if (allowed) {
                listener.onAllow();
            } else {
                listener.onDeny();
            }
        }
    }
}
