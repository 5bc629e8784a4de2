// Stand-in for the bottom-sheet dialog base of the maker's feedback library (not served by any
// registry): a material BottomSheetDialog.
package com.zaldadex.alpha.feedbacklib.dialog;

import android.content.Context;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public class BaseBottomSheetDialog extends BottomSheetDialog {

    public BaseBottomSheetDialog(Context context) {
        super(context);
    }
}
