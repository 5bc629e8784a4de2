// Stand-in for the CoverView of the maker's explore (discover) library, not served by any registry:
// an ImageView that shows the image path with Glide, with corner radius, shadow flag and a
// gradient background.
package com.cylalor.explore.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;

public class CoverView extends AppCompatImageView {
    private boolean showShadow;
    private boolean maxRadius;
    private float radius;

    public CoverView(Context context) {
        super(context);
    }

    public CoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
    }

    public void setImage(String path) {
        if (!TextUtils.isEmpty(path)) {
            Glide.with(getContext()).load(path).into(this);
        }
    }

    public void setMaxRadius(boolean maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setMaxRadiusWithSize(boolean maxRadius, int width, int height) {
        this.maxRadius = maxRadius;
        if (maxRadius) {
            radius = Math.min(width, height) / 2f;
        }
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * colors: {orientation, start colour, end colour}; null clears the background.
     */
    public void setGradient(int[] colors) {
        if (colors == null) {
            setBackground(null);
            return;
        }
        GradientDrawable drawable = new GradientDrawable(
                colors[0] == 0 ? GradientDrawable.Orientation.LEFT_RIGHT : GradientDrawable.Orientation.TOP_BOTTOM,
                new int[]{colors[1], colors[2]});
        drawable.setCornerRadius(radius);
        setBackground(drawable);
    }
}
