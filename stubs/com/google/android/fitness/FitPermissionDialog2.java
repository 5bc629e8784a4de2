// Stand-in for the maker's Google Fit helper library (com.google.android.fitness.FitPermissionDialog2):
// the second ask after a deny, the same dialog as FitPermissionDialog1 with its own texts.
package com.google.android.fitness;

import android.content.Context;

public class FitPermissionDialog2 extends FitPermissionDialog1 {

    public FitPermissionDialog2(Context context) {
        super(context, "Without Google Fit your weight and height are kept on this device only.", "Don't ask again");
    }
}
