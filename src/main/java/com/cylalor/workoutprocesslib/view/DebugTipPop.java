/*
 * A full-width, wrap-content popup showing the debugTipPop layout on a transparent background; it
 * neither takes focus nor dismisses on outside touches.
 */
package com.cylalor.workoutprocesslib.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import res.LayoutRes;

public class DebugTipPop extends PopupWindow {

    public DebugTipPop(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setFocusable(false);
        // A color value of 0 is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));

        LayoutInflater inflater = LayoutInflater.from(context);

        View contentView = inflater.inflate(LayoutRes.debugTipPop, null, false);

        setContentView(contentView);
    }
}
