// Stand-in for the IconView of the maker's explore (discover) library, not served by any registry:
// the same image view as CoverView (the image path shown with Glide, corner radius, shadow flag and
// a gradient background).
package com.cylalor.explore.view;

import android.content.Context;
import android.util.AttributeSet;

public class IconView extends CoverView {

    public IconView(Context context) {
        super(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
