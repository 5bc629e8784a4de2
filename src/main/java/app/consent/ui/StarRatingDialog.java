/*
 * Builds and shows a star-rating dialog from RatingOptions. It picks one of two layouts by
 * comparing the RTL locale flag with the app's RTL support, and optionally applies the alternate
 * background and text color. The dialog starts with the rate button disabled and the summary and
 * hint hidden. All five stars share one OptionClickListener that carries the options and update
 * listener. createDialog shows the dialog before returning it, and it can schedule
 * callback.onDismiss after a delay.
 */
package app.consent.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.StarCheckView;
import androidx.core.content.ContextCompat;

import ratingcallback.RatingCallback;
import app.callback2.UpdateListener;
import ratingoptions.RatingOptions;

/**
 * The star rating dialog factory.
 */
public class StarRatingDialog extends BaseDialogFactory {
    /**
     * Creates the dialog.
     *
     * @param context        the dialog context.
     * @param options        the dialog options.
     * @param callback       the alert callback.
     * @param updateListener the listener passed to the star click listener.
     */
    @Override
    public Dialog createDialog(final Context context, final RatingOptions options, final RatingCallback callback, final UpdateListener updateListener) {
        AppCompatDialog dialog = new AppCompatDialog(context);
        boolean isRTL = false,
                rtlSupported = false;

        if (options.rtlLocale) {
            isRTL = true;
        }

        if (options.rtlSupported) {
            rtlSupported = true;
        }

        View root;
        final int layoutId;

        // An RTL locale in an app without RTL support gets the alternate layout. An RTL locale in
        // a supporting app gets the default layout with the image and view flipped horizontally
        // through setScaleX(-1). For example, Arabic with the support flag set gives the default
        // layout mirrored, and with the flag unset it gives the alternate layout.
        if (isRTL && !rtlSupported) {
            layoutId = LayoutIds.layoutAlternate;
            root = LayoutInflater.from(context).inflate(layoutId, null);
        } else {
            layoutId = LayoutIds.layoutDefault;
            root = LayoutInflater.from(context).inflate(layoutId, null);
            if (isRTL) {
                ((ImageView) root.findViewById(ViewIds.mirroredImage)).setScaleX(-1);
                root.findViewById(ViewIds.mirroredView).setScaleX(-1);
            }
        }

        RelativeLayout layoutRoot = root.findViewById(ViewIds.dialogLayout);

        // Tapping the full-screen root dismisses the dialog. The inner layout is made clickable so
        // that taps on the panel itself are consumed there and do not reach root.
        if (options.canceledOnTouchOutside) {
            dialog.setCanceledOnTouchOutside(true);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }
            });
            layoutRoot.setClickable(true);
        }

        icon = root.findViewById(ViewIds.icon);
        titleView = root.findViewById(ViewIds.title);
        buttonBar = root.findViewById(ViewIds.buttonBar);
        actionButton = root.findViewById(ViewIds.actionButton);
        summaryView = root.findViewById(ViewIds.summary);
        hintView = root.findViewById(ViewIds.hint);

        // The colored variant swaps the panel background and gives the title, summary and hint the
        // same text color.
        if (options.coloredStars) {
            layoutRoot.setBackgroundResource(DrawableIds.background);

            titleView.setTextColor(ContextCompat.getColor(context, ColorIds.primaryTextColor));
            summaryView.setTextColor(ContextCompat.getColor(context, ColorIds.primaryTextColor));
            hintView.setTextColor(ContextCompat.getColor(context, ColorIds.primaryTextColor));
        }

        icon.setImageResource(DrawableIds.icon);
        titleView.setText(options.title);

        // Show the title, hide summary and hint.
        titleView.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the space of the summary and hint in the layout, so showing them later
        // does not move other views.
        summaryView.setVisibility(View.INVISIBLE);
        hintView.setVisibility(View.INVISIBLE);

        // Disable rate button
        actionButton.setEnabled(false);
        // The button and its bar are both dimmed to half opacity while the button is disabled.
        actionButton.setAlpha(0.5f);
        buttonBar.setAlpha(0.5f);

        // The button label comes from the options' string resource and is upper-cased.
        actionButton.setText(context.getString(options.buttonTextRes).toUpperCase());

        star1 = root.findViewById(ViewIds.star1);
        star2 = root.findViewById(ViewIds.star2);
        star3 = root.findViewById(ViewIds.star3);
        star4 = root.findViewById(ViewIds.star4);
        star5 = root.findViewById(ViewIds.star5);

        // One listener instance serves all five stars.
        OptionClickListener clickListener = new OptionClickListener(options, updateListener);
        star1.setOnClickListener(clickListener);
        star2.setOnClickListener(clickListener);
        star3.setOnClickListener(clickListener);
        star4.setOnClickListener(clickListener);
        star5.setOnClickListener(clickListener);

        // The no-title feature is requested both through AppCompat and on the window, before
        // setContentView, because Android requires window features to be requested before content
        // is set.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
        // The transparent background and match-parent size let root cover the whole screen, which
        // is what makes the outside-tap dismissal reach root.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // When enabled, root's handler calls callback.onDismiss 1200 ms after showing, whether or
        // not the dialog is still open.
        if (options.notifyAfterDelay) {
            // Notify the callback after 1200ms.
            root.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onDismiss();
                }
            }, 1200L);
        }

        // The returned dialog is already showing.
        return dialog;
    }
}
