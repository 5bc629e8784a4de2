/*
 * Builds and returns a new ng.b_2 on each call. It uses fixed numeric settings and a list of four
 * colors read from resources.
 */
package app.util3;

import android.content.res.Resources;

import java.util.concurrent.TimeUnit;

import stretching.stretch.exercises.back.R;

public final class ConfettiFactory {

    public static final ConfettiFactory INSTANCE = new ConfettiFactory();

    private ConfettiFactory() {}

    public static final ng.b_2 createConfetti(Resources resources) {
        // Each call reads yellow, orange, purple and pink from resources in that order. A null
        // resources argument therefore throws before anything is built.
        return new ng.b_2(90, 360, 10.0f, 15.0f, 0.9f, of.k_2.b(new pg.b_2(12, 6.0f, 0.0f, 4, null)), of.k_2.e(new Integer[]{Integer.valueOf(resources.getColor(R.color.lt_yellow)), Integer.valueOf(resources.getColor(R.color.lt_orange)), Integer.valueOf(resources.getColor(R.color.lt_purple)), Integer.valueOf(resources.getColor(R.color.lt_pink))}), null, 2500L, false, new ng.e_2.b_2(0.0, 0.0).a(new ng.e_2.b_2(1.0, 0.0)), 0, null, new og.c_2(5L, TimeUnit.SECONDS).c(100), 6784, null);
    }
}
