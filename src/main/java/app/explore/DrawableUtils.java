/*
 * Loads a drawable resource and tints it with one colour, giving null back when the resource
 * lookup yields null; both entry points share tintDrawable for the tinting.
 */
package app.explore;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

import androidx.core.content.ContextCompat;

public class DrawableUtils {
    public static Drawable getTintedDrawable(Context context, int resId, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable = tintDrawable(drawable, color);
        }
        return drawable;
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the tint does not spread to other
            // drawables sharing that constant state; wrapping lets setTint work across platform
            // levels.
            drawable = DrawableCompat.wrap(drawable.mutate());
            DrawableCompat.setTint(drawable, color);
        }
        return drawable;
    }
}
