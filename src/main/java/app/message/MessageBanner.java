/*
 * Shows a temporary message banner over a ViewGroup: it inflates an icon-and-text layout, slides
 * the message panel down while fading in a mask, holds it, slides it back up, removes it and calls
 * an optional DismissListener. showWithCallback is the entry; on Android P and later with an
 * Activity it defers building until the decor view can report its cutout inset, otherwise it
 * builds at once with a zero offset.
 */
package app.message;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.listener2.StringDecoder;
import stretching.stretch.exercises.back.R;

public class MessageBanner {
    public interface DismissListener {
        void onDismiss();
        
    }

    /**
     * Builds at once with a top offset the caller already has; the posted runnable in
     * showWithCallback uses it after reading the cutout.
     */
    static void showNow(Context context, ViewGroup viewGroup, String msgText, int iconRes, int topOffset, boolean isTransparentTheme, DismissListener listener) {
        buildBanner(context, viewGroup, msgText, iconRes, topOffset, isTransparentTheme, listener);
    }

    /**
     * getIdentifier gives 0 when no resource matches, so the method returns 0 rather than asking
     * for a pixel size.
     */
    private static int getStatusBarHeight(final Context context) {
        int id = context.getResources().getIdentifier(
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""),
                StringDecoder.decode("", ""));
        if (id > 0) {
            return context.getResources().getDimensionPixelSize(id);
        } else {
            return 0;
        }
    }

    public static void show(final Context context, final ViewGroup viewGroup, final String msgText, final int iconRes, final boolean isTransparentTheme) {
        showWithCallback(context, viewGroup, msgText, iconRes, isTransparentTheme, null);
    }

    public static void showWithCallback(final Context context, final ViewGroup viewGroup, final String msgText, final int iconRes, final boolean isTransparentTheme, final DismissListener dismissListener) {
        // Nothing is shown when context or container is null, or when a view with id ly_my_message
        // is already found in the container.
        if (context == null || viewGroup == null || viewGroup.findViewById(R.id.ly_my_message) != null) {
            return;
        }

        try {
            // Display cutouts exist only from API 28 and need a window, so this path requires an
            // Activity context.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && context instanceof Activity) {
                final Activity activity = (Activity) context;
                final View view = activity.getWindow().getDecorView();
                if (view != null) {
                    // Posting delays the inset read to a later UI-thread pass; getRootWindowInsets
                    // can be null before the decor view is attached, and the catch below absorbs
                    // that.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            try 
                            {
                                DisplayCutout displayCutout = view.getRootWindowInsets().getDisplayCutout();
                                // No cutout gives null and an offset of 0; a notch with a 90 px
                                // safe inset gives topOffset 90.
                                int topOffset = displayCutout != null ? displayCutout.getSafeInsetTop() : 0;
                                showNow(context, viewGroup, msgText, iconRes, topOffset, isTransparentTheme, dismissListener);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } else {
                buildBanner(context, viewGroup, msgText, iconRes, 0, isTransparentTheme, dismissListener);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static void buildBanner(final Context context, final ViewGroup viewGroup, final String msgText, int iconRes, int topOffset, boolean isTransparentTheme, final DismissListener dismissListener) {
        // Inflated without a parent, so the view has no layout params until addView supplies
        // defaults; the width and height writes below depend on that order.
        final View bannerView = LayoutInflater.from(context).inflate(R.layout.layout_my_message, null);
        final ImageView imageView = bannerView.findViewById(R.id.iv_icon);
        final TextView textView = bannerView.findViewById(R.id.tv_msg);
        final View lyMsg = bannerView.findViewById(R.id.ly_msg);
        final View notifyView = bannerView.findViewById(R.id.view_notification);
        imageView.setImageResource(iconRes);
        textView.setText(msgText);
        final View maskView = bannerView.findViewById(R.id.bg_mask);
        viewGroup.addView(bannerView);
        // From API 23 a full-screen activity sizes the top spacer from a positive cutout offset,
        // else a transparent theme uses the status bar height; below API 23 only the
        // transparent-theme rule applies.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Masking keeps only the full-screen bit: flags 0x480 AND 0x400 give 0x400, equal to
            // FLAG_FULLSCREEN, so the window counts as full screen.
            if ((context instanceof Activity) && ((((Activity) context).getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)) {
                if (topOffset > 0) {
                    notifyView.getLayoutParams().height = topOffset;
                }
            } else if (isTransparentTheme) {
                notifyView.getLayoutParams().height = getStatusBarHeight(context);
            }
        } else if (isTransparentTheme) {
            notifyView.getLayoutParams().height = getStatusBarHeight(context);
        }
        bannerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        bannerView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        // Posted so lyMsg has been laid out; before layout getHeight is 0 and the panel would
        // start at rest instead of above.
        bannerView.post(new Runnable() {
            @Override
            public void run() {
                // With a layout top of 0, a 200 px panel starts at y = -200, just above the
                // container, and animates translationY to 0 over 300 ms.
                lyMsg.setY(-((float) lyMsg.getHeight()));
                lyMsg.setVisibility(View.VISIBLE);
                maskView.setAlpha(0.0f);
                maskView.setVisibility(View.VISIBLE);
                maskView.animate().alpha(1.0f).setDuration(300).start();
                lyMsg.animate().translationY(0.0f).setDuration(300).setListener(new AnimatorEndListener() {
                    @Override
                    protected void onAnimationFinished(Animator animator) {
                        // A ViewPropertyAnimator keeps its listener for later animations, so it is
                        // cleared here to stop this hook firing again after the slide-out.
                        lyMsg.animate()
                                .setListener(null);
                        // The panel stays for 2000 ms before the 300 ms exit, so with the 300 ms
                        // entry a banner lasts about 2.6 s.
                        new Handler(Looper.getMainLooper())
                                .postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        maskView.animate()
                                                .alpha(0.0f)
                                                .setDuration(300)
                                                .start();
                                        lyMsg.animate()
                                                .translationY(-((float) lyMsg.getHeight()))
                                                .setDuration(300)
                                                .setListener(new AnimatorEndListener() {
                                                    @Override
                                                    protected void onAnimationFinished(Animator animator) {
                                                        // The whole banner is removed before the dismiss
                                                        // listener runs, and that listener is skipped when
                                                        // null, as when show was used.
                                                        lyMsg.animate()
                                                                .setListener((Animator.AnimatorListener) null);
                                                        viewGroup.removeView(bannerView);
                                                        if (dismissListener != null) {
                                                            dismissListener.onDismiss();
                                                        }
                                                    }
                                                })
                                                .start();
                                    }
                                    
                                }, 2000);
                    }
                })
                    .start();
            }
            
        });

    }
}
