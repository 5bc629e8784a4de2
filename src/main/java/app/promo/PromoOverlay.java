/*
 * Shows a one-time full-screen image over an activity. showPromo waits one second on the main
 * thread, then checks and clears the "first" flag in the test_key preferences. It decodes an asset
 * as a bitmap, rounds its corners with roundCorners, and adds it as a clickable view that opens a
 * locale-dependent web page. An AnimatorSet fades the view in, holds it, fades it out and then
 * hides it.
 */
package app.promo;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class PromoOverlay {

    /**
     * Draws an opaque rounded rectangle, then draws bmp with SRC_IN so only pixels inside the
     * rectangle keep the source, and corners outside the radius stay transparent. The paint colour
     * only supplies full alpha. A null bmp throws NullPointerException at getWidth.
     */
    public static Bitmap roundCorners(Bitmap bmp, int radius) {
        Bitmap out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint pt = new Paint();
        Rect rect = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
        RectF rectF = new RectF(rect);
        float round = radius;
        pt.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        pt.setColor(0xff424242);
        canvas.drawRoundRect(rectF, round, round, pt);
        pt.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bmp, rect, rect, pt);
        return out;
    }

    public static void showPromo(Activity activity) {

        // Posting to the main looper runs all the view work on the UI thread, 1000 ms after the
        // call.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                Context context = activity.getApplicationContext();
                SharedPreferences prefs = context.getSharedPreferences("test_key", Context.MODE_PRIVATE);
                // The overlay is shown only once, on the first run
                if (prefs.getBoolean("first", true)) {

                    // The flag is cleared before the image is loaded, so an asset failure below
                    // still uses up the single showing.
                    context.getSharedPreferences("test_key", Context.MODE_PRIVATE).edit().putBoolean("first", false).apply();
                    Bitmap  bitmap;
                    ImageView promo = new ImageView(context);
                    try {
                        // The asset is decoded as an image despite its .json name.
                        InputStream inputStream = context.getAssets().open("aconnect-config.json");
                        bitmap = BitmapFactory.decodeStream(inputStream);
                        bitmap = PromoOverlay.roundCorners(bitmap, 50);
                        promo.setImageBitmap(bitmap);
                    } catch (IOException e) {
                        e.printStackTrace();
                        return;
                    }
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    final int width, height;
                    // Display size comes from the activity's display on API 30 and later, and from
                    // the window manager's default display before that.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        width = activity.getDisplay().getWidth(); // deprecated
                        height = activity.getDisplay().getHeight(); // deprecated
                    } else {
                        width = activity.getWindowManager().getDefaultDisplay().getWidth(); // deprecated
                        height = activity.getWindowManager().getDefaultDisplay().getHeight(); // deprecated
                    }
                    // Padding is a twentieth of each dimension, so a 1080 by 2400 display gives 54
                    // px left and right and 120 px top and bottom.
                    promo.setPadding(width / 20, height / 20, width / 20, height / 20);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // Raises the view above siblings with lower elevation on API 21 and later.
                        promo.setTranslationZ(1);
                    }
                    // The generated id lets the fade-out listener find the view again, and alpha 0
                    // matches the first value of fadeIn.
                    final int idImageView = View.generateViewId();
                    promo.setId(idImageView);
                    promo.setAlpha(0.f);
                    promo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String promoSite = "https://promo.example/";
                            // Languages ru, be and uk pick one address, zh picks another, and all
                            // others keep the default. zh needs no break because it is the last
                            // case.
                            switch (Locale.getDefault().getLanguage()) {
                                case "ru": case "be": case "uk": promoSite = "https://promo-ru.example/"; break;
                                case "zh": promoSite = "https://promo-zh.example/";
                            }
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promoSite));
                            activity.startActivity(browserIntent);
                        }
                    });

                    // The view fills the content area, so while it is visible it takes taps meant
                    // for the screen beneath it.
                    activity.addContentView(promo, params);

                    ObjectAnimator fadeIn = ObjectAnimator.ofFloat(promo, View.ALPHA, 0f, 1f).setDuration(1000);
                    Animator fadeOut = ObjectAnimator.ofFloat(promo, View.ALPHA, 1f, 0f).setDuration(1000);
                    // The timeline after the post is fade in for 1000 ms, wait 2500 ms, then fade
                    // out for 1000 ms, so the image is gone about 5.5 s after showPromo is called.
                    fadeOut.setStartDelay(2500);
                    fadeOut.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {}

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            try {
                                activity.findViewById(idImageView).setVisibility(View.GONE);
                            } catch (NullPointerException ignored) {}
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {}

                        @Override
                        public void onAnimationRepeat(Animator animation) {}
                    });

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(fadeIn).before(fadeOut);
                    animatorSet.start();
                }
            }
        }, 1000);
    }
}
