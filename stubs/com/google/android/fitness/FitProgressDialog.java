// Stand-in for the maker's Google Fit helper library (com.google.android.fitness.FitProgressDialog):
// a small progress dialog shown while Google Fit permissions are requested.
package com.google.android.fitness;

import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatDialog;

public class FitProgressDialog extends AppCompatDialog {

    public FitProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new ProgressBar(getContext()));
    }
}
